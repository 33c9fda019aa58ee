/*
 * Drives the main editing screen of a video editor by binding a thumbnail/timeline view (mvsvThum)
 * to a bottom tab bar (mainTabBottom) and routing each tab action to a function sub-fragment via
 * showFunsFragment or to a picker activity with a request code. Results come back in two ways:
 * onActivityResult handles request codes 2/3 (music), 4/5 (audio edit), 7 (custom sticker image)
 * and 1002 (added clips), and hidFunsFragment reacts when a sub-fragment closes. The model is the
 * TimelineData singleton, so after each change the view is re-bound and seekTimeline refreshes the
 * preview at the current time. Two fields carry shared state: mSelectAudioInfo, written by the
 * voice-track callbacks and read by the audio actions, and isInMain, which mutes seek, time and
 * play callbacks while a sub-fragment covers the screen. initData and initClick both use the views
 * looked up in initView.
 */
package com.talvito.media.ui.fragment.cut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvito.media.R;
import com.talvito.media.helper.DraftsHelper;
import com.talvito.media.helper.MusicSpecialHelper;
import com.talvito.media.ui.activity.cut.MusicVideoSelectActivity;
import com.talvito.media.ui.activity.cut.VideoMusicEditActivity;
import com.talvito.media.ui.activity.cut.VideoMusicSelectActivity;
import com.talvito.media.ui.activity.cut.VideoPhotoVideoSelectActivity;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.dialog.EnsureDialog;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.ui.funs.built.BuidTxtIml;
import com.talvito.media.ui.widget.cut.MainBottomTabCallback;
import com.talvito.media.ui.widget.cut.MainBottomTabView;
import com.talvito.media.ui.widget.cut.TxtEdit;
import com.talvito.media.ui.widget.cut.main.MainVideoShowView;
import com.talvito.media.ui.widget.cut.main.MainVideoShowViewCallback;
import com.talvito.media.ui.widget.cut.main.MainVoiceShowView;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.media.BaseInfo;
import com.dzm.liblibrary.utils.media.MediaData;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.MyNvsMultiThumbnailSequenceView;
import com.nv.sdk.dataInfo.BackupData;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnTxtRemoveCallback so the text builder can report removed captions; the callback is
 * registered in initClick and unregistered in onDestroyView.
 */
@BindLayout(R.layout.fragment_new_video_main)
public class VideoNewMainFragment extends BaseVideoFragment implements BuidTxtIml.OnTxtRemoveCallback {
    /**
     * Serves as the tab-change listener of the bottom bar and owns the timeline editor shared by
     * the text and sticker builders.
     */
    private MainVideoShowView mvsvThum;
    private MainBottomTabView mainTabBottom;

    /**
     * Holds the music or recorded-audio item last picked on the voice track, or null when nothing
     * is picked; the delete, edit, volume and whine actions all act on it.
     */
    private BaseInfo mSelectAudioInfo;

    /**
     * Goes false while a function sub-fragment covers this screen (see changeIsInMain); while
     * false, seek, time-info and play callbacks return early.
     */
    private boolean isInMain = true;

    @Override
    protected void initView() {
        mvsvThum = findViewById(R.id.mvsvThum);
        mainTabBottom = findViewById(R.id.mainTabBottom);
        // Tab switches on the bottom bar are delivered straight to the thumbnail view.
        mainTabBottom.setMainTabChangeIml(mvsvThum);
    }

    @Override
    protected void initData() {
        mainTabBottom.initTabs();
        // Sticker and text builders both edit through the same timeline editor from the thumbnail
        // view and act on the same mTimeline.
        mActivity.getBuiltSticker().bindEditor(mvsvThum.getTimelineEditor());
        mActivity.getBuiltSticker().setTimeline(mTimeline);
        mActivity.getBuiltTxt().bindEditor(mvsvThum.getTimelineEditor());
        mActivity.getBuiltTxt().setTimeline(mTimeline);
        mActivity.getBuiltTxt().setImlCallback(new BuidTxtIml.OnTxtImlCallback() {
            @Override
            public void onCaptionUpdated(boolean exists) {
                // With no caption left, the text actions stay visible while the text tab or a sub
                // tab is active, so they are not pulled out from under the user.
                if (exists) {
                    mainTabBottom.showTxtActions();
                } else {
                    if (mainTabBottom.isTxtActive()) return;
                    if (mainTabBottom.isSubTabActive()) return;
                    mainTabBottom.hideTxtActions();
                }
            }

            @Override
            public void onCaptionDone() {

            }
        });
        mvsvThum.setTimeline(mTimeline);
        // When there is no cover info, an empty path is passed instead of reading a file path from
        // null.
        if (TimelineData.instance().getCoverInfo() == null) {
            mvsvThum.setCoverImage("");
        } else {
            mvsvThum.setCoverImage(TimelineData.instance().getCoverInfo().getFilePath());
        }
        // Starts the preview at time 0 with seek flags 0.
        seekTimeline(0L, 0);
    }


    @Override
    protected void initClick() {
        // Paired with unregisterRemoveCallback in onDestroyView.
        mActivity.getBuiltTxt().registerRemoveCallback(this);
        mvsvThum.setOnSeqyenceViewClickListener(new MyNvsMultiThumbnailSequenceView.OnSeqyenceViewClickListener() {
            @Override
            public void onSequenceClick(float time) {
                // A tap on the sequence collapses an expanded tab and turns the bar animation off;
                // taps with no expanded tab do nothing.
                if (mainTabBottom.isTabExpanded()) {
                    mainTabBottom.collapseTab();
                    setBarAnim(false);
                }
            }
        });

        mvsvThum.setVideoShowViewCallback(new MainVideoShowViewCallback() {
            @Override
            public void onSeekPosition(long position) {
                // Scrubbing is ignored while a sub-fragment is in front.
                if (!isInMain) return;

                // Text and sticker tabs pause their builder and seek with that builder's own
                // flags. The scale tab reselects a clip from the position the timeline reports
                // before this seek runs; every other tab seeks with flags 0.
                if (mainTabBottom.isTxtTab()) {
                    mActivity.getBuiltTxt().pause();
                    seekTimeline(position, mActivity.getBuiltTxt().getSeekFlags());
                } else if (mainTabBottom.isStickerTab()) {
                    mActivity.getBuiltSticker().pause();
                    seekTimeline(position, mActivity.getBuiltSticker().getSeekFlags());
                } else if (mainTabBottom.isScaleTab()) {
                    mActivity.getBuiltScaleTrans().selectClipAt(getTimelineCurrentPosition(), false);
                    seekTimeline(position, 0);
                } else {
                    seekTimeline(position, 0);
                }
            }

            @Override
            public void onCoverClick() {

                // Playback is stopped before most sub-screens or pickers open, so the preview is
                // still when they take over.
                stopEngine();
                showFunsFragment(VideoNewCoverFragment.class, new Bundle());
            }

            @Override
            public void onAddClick(int position) {
                stopEngine();

                // Empties the shared add list so that only the clips picked this time are inserted
                // when request 1002 returns; the insert position travels as an extra and is read
                // back in onActivityResult.
                BackupData.instance().clearAddClipInfoList();
                UiHelper.with(VideoNewMainFragment.this).requestCode(1002).put("toAddPosition", position).put("visitMethod", 1002).start(VideoPhotoVideoSelectActivity.class);
            }

            @Override
            public void onClipClick(ClipInfo info) {
                stopEngine();

                // Looks the clip up by equality; if it is no longer in the clip list, indexOf
                // returns -1 and no screen opens.
                int selectPosition = TimelineData.instance().getClipInfoData().indexOf(info);
                if (selectPosition == -1) return;

                Bundle bundle = new Bundle();
                bundle.putInt("selectPosition", selectPosition);
                showFunsFragment(VideoNewTransitionFragment.class, bundle);
            }
        });

        mvsvThum.setOnMainVoiceShowClick(new MainVoiceShowView.OnMainVoiceShowClick() {
            @Override
            public void onMusicSelected(MusicInfo musicInfo) {
                // Both voice callbacks write the same field; a null item means the selection was
                // dropped, so the audio actions are hidden.
                mSelectAudioInfo = musicInfo;
                if (musicInfo != null) {
                    mainTabBottom.showAudioActions();
                } else {
                    mainTabBottom.hideAudioActions();
                }

            }

            @Override
            public void onRecordAudioSelected(RecordAudioInfo recordAudioInfo) {
                // A recorded clip replaces any music selection, and the reverse holds as well,
                // because only one audio item is tracked at a time.
                mSelectAudioInfo = recordAudioInfo;
                if (recordAudioInfo != null) {
                    mainTabBottom.showAudioActions();
                } else {
                    mainTabBottom.hideAudioActions();
                }
            }
        });

        mainTabBottom.setMainBottomTabCallback(new MainBottomTabCallback() {
            @Override
            public void onScale() {
                stopEngine();

                showFunsFragment(VideoNewVideoScaleFragment.class, new Bundle());
            }

            @Override
            public void onSelectVideo() {
                // Request 7 allows one photo only; its result is read from NvAssetManager's custom
                // stickers in onActivityResult, not from the returned intent.
                UiHelper.with(VideoNewMainFragment.this).put("maxSelectCount", 1).put("mediaType", MediaData.TYPE_PHOTO).put("visitMethod", 2500).requestCode(7).start(VideoPhotoVideoSelectActivity.class);
            }

            @Override
            public void onSelectMusic() {
                stopEngine();

                // Request 2 shares its result handling with request 3.
                UiHelper.with(VideoNewMainFragment.this).requestCode(2).start(VideoMusicSelectActivity.class);
            }

            @Override
            public void onMusicVideo() {
                stopEngine();
                mActivity.removeNvCallback();
                // Request 3 returns music the same way as request 2, and may also set
                // isVideoToMusic.
                UiHelper.with(VideoNewMainFragment.this).requestCode(3).put("type", 1602).start(MusicVideoSelectActivity.class);
            }

            @Override
            public void onRecord() {
                stopEngine();

                // This sub-fragment gets a null bundle, unlike the others, which get an empty or
                // filled one.
                showFunsFragment(VideoNewAudioRecordFragment.class, null);
            }

            @Override
            public void onTxtEdit(TxtEdit txtEdit) {
                Bundle bundle = new Bundle();
                bundle.putString("type", txtEdit.name());
                showFunsFragment(VideoNewTxtEditFragment.class, bundle);
            }

            @Override
            public void onTxtClear() {
                stopEngine();

                // Clears the text params before opening the input dialog, then moves the thumbnail
                // view to the timeline's position.
                mActivity.getBuiltTxt().setParams(null);
                mActivity.getBuiltTxt().showInputDialog(true);
                mvsvThum.setCurrentPosition(getTimelineCurrentPosition());
            }

            @Override
            public void onSticker() {
                // Hides the sticker region, clears the selection and redraws the editor before the
                // history screen opens; hidFunsFragment repeats these steps when that screen
                // closes.
                mActivity.getBuiltSticker().setRegionVisible(false);
                mActivity.getBuiltSticker().clearSelection();
                mvsvThum.getTimelineEditor().refresh();
                showFunsFragment(VideoNewVideoStickerHistoryFragment.class, new Bundle());
            }

            @Override
            public void onClearSelection() {
                stopEngine();

                // Drops the highlighted item in the view as well as its selection state.
                mvsvThum.setSelectInfo(null);
                mvsvThum.clearSelection();
            }

            @Override
            public void onDeleteAudio() {
                stopEngine();

                // Without a selected audio item this does nothing beyond stopping the engine.
                if (mSelectAudioInfo != null) {
                    EnsureDialog dialog = new EnsureDialog(mContext);
                    dialog.setContent(getString(R.string.clip_delete_audio));
                    dialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                // The item is removed from the list that matches its runtime type,
                                // so music and recorded audio stay in separate lists.
                                if (mSelectAudioInfo instanceof RecordAudioInfo) {
                                    TimelineData.instance().getRecordAudioData().remove(mSelectAudioInfo);
                                } else if (mSelectAudioInfo instanceof MusicInfo) {
                                    TimelineData.instance().getMusicData().remove(mSelectAudioInfo);
                                }
                                // After deletion the selection is cleared, the view is rebuilt
                                // from the timeline, and the preview seeks to the view's current
                                // time to show the change.
                                mSelectAudioInfo = null;
                                mainTabBottom.hideAudioActions();
                                mvsvThum.setSelectInfo(null);
                                mvsvThum.setTimeline(mTimeline);
                                seekTimeline(mvsvThum.getCurrentTime(), 0);
                            }
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onAudioEditMusic() {
                // Music opens the editor with request 4 and recorded audio with request 5, and
                // onActivityResult handles both the same way. The position may be -1 if the item
                // is no longer in its list.
                if (mSelectAudioInfo == null) return;
                if (mSelectAudioInfo instanceof MusicInfo) {
                    int position = TimelineData.instance().getMusicData().indexOf(mSelectAudioInfo);
                    UiHelper.with(VideoNewMainFragment.this).put("type", BaseInfo.AUDIO_TYPE_MUSIC).put("position", position).requestCode(4).start(VideoMusicEditActivity.class);
                } else if (mSelectAudioInfo instanceof RecordAudioInfo) {
                    int position = TimelineData.instance().getRecordAudioData().indexOf(mSelectAudioInfo);
                    UiHelper.with(VideoNewMainFragment.this).put("type", BaseInfo.AUDIO_TYPE_RECORD).put("position", position).requestCode(5).start(VideoMusicEditActivity.class);
                }
            }

            @Override
            public void onAudioEdit() {
                stopEngine();
                if (mSelectAudioInfo != null) {
                    // position stays -1 unless the item is found in the list of its own type;
                    // audioType comes from the item itself.
                    int position = -1;
                    if (mSelectAudioInfo instanceof MusicInfo) {
                        position = TimelineData.instance().getMusicData().indexOf(mSelectAudioInfo);
                    } else if (mSelectAudioInfo instanceof RecordAudioInfo) {
                        position = TimelineData.instance().getRecordAudioData().indexOf(mSelectAudioInfo);
                    }
                    int audioType = mSelectAudioInfo.getAudioType();
                    Bundle bundle = new Bundle();
                    bundle.putInt("selectPosition", position);
                    bundle.putInt("audioType", audioType);
                    showFunsFragment(VideoNewAudioVolumeFragment.class, bundle);
                }
            }

            @Override
            public void onWhine() {
                stopEngine();
                if (mSelectAudioInfo != null) {
                    // Builds the same selectPosition/audioType bundle as onAudioEdit, but opens
                    // the whine screen.
                    int position = -1;
                    if (mSelectAudioInfo instanceof MusicInfo) {
                        position = TimelineData.instance().getMusicData().indexOf(mSelectAudioInfo);
                    } else if (mSelectAudioInfo instanceof RecordAudioInfo) {
                        position = TimelineData.instance().getRecordAudioData().indexOf(mSelectAudioInfo);
                    }
                    int audioType = mSelectAudioInfo.getAudioType();
                    Bundle bundle = new Bundle();
                    bundle.putInt("selectPosition", position);
                    bundle.putInt("audioType", audioType);
                    showFunsFragment(VideoNewAudioWhineFragment.class, bundle);
                }
            }

            @Override
            public void onMusicSpecial() {
                stopEngine();
                // Requires at least 1000000 timeline units between the playhead and the end. For
                // example, duration 5000000 at position 4500000 leaves 500000, so a toast shows
                // and nothing opens.
                if (getDuration() - getTimelineCurrentPosition() < 1000000L) {
                    ToastUtils.show(R.string.clip_music_du);
                    return;
                }
                Bundle bundle = new Bundle();
                // Passes the thumbnail view's time; the chosen music comes back through
                // MusicSpecialHelper in hidFunsFragment.
                bundle.putLong("currentTime", mvsvThum.getCurrentTime());
                showFunsFragment(VideoNewAudioMusicSpecialFragment.class, bundle);
            }

            @Override
            public void onCut() {
                stopEngine();
                // The clip at the view's selected index decides which screen opens: photos get the
                // duration screen and videos get the cut screen, both with the same index.
                ClipInfo clipInfo = TimelineData.instance().getClipInfoData().get(mvsvThum.getSelectPosition());
                if (clipInfo == null) return;

                Bundle bundle = new Bundle();
                bundle.putInt("selectPosition", mvsvThum.getSelectPosition());
                if (clipInfo.isPhoto()) {
                    showFunsFragment(VideoNewPhotoTimeChangeFragment.class, bundle);
                } else {
                    showFunsFragment(VideoNewCutFragment.class, bundle);
                }
            }

            @Override
            public void onSpeed() {

                stopEngine();

                Bundle bundle = new Bundle();
                bundle.putInt("selectPosition", mvsvThum.getSelectPosition());
                showFunsFragment(VideoNewSpeedFragment.class, bundle);
            }

            @Override
            public void onTurn() {
                stopEngine();

                Bundle bundle = new Bundle();
                bundle.putInt("selectPosition", mvsvThum.getSelectPosition());
                showFunsFragment(VideoNewTurnFragment.class, bundle);
            }

            @Override
            public void onFilterPanel() {

                // Opens the filter panel, whereas onFilter opens the filter-color screen; both get
                // the selected clip index.
                Bundle bundle = new Bundle();
                bundle.putInt("selectPosition", mvsvThum.getSelectPosition());
                showFunsFragment(VideoNewVideoFilterFragment.class, bundle);
            }

            @Override
            public void onFilter() {
                Bundle bundle = new Bundle();
                bundle.putInt("selectPosition", mvsvThum.getSelectPosition());
                showFunsFragment(VideoNewVideoFilterColorFragment.class, bundle);
            }

            @Override
            public void onVolume() {
                stopEngine();
                Bundle bundle = new Bundle();
                bundle.putInt("selectPosition", mvsvThum.getSelectPosition());
                showFunsFragment(VideoNewVideoVolumeFragment.class, bundle);
            }

            @Override
            public void onBackVideo() {
                // The back-video and back-type screens need no clip index, while back-color
                // receives one.
                showFunsFragment(VideoNewVideoBackVideoFragment.class, new Bundle());
            }

            @Override
            public void onBackColor() {
                Bundle bundle = new Bundle();
                bundle.putInt("selectPosition", mvsvThum.getSelectPosition());
                showFunsFragment(VideoNewVideoBackColorFragment.class, bundle);
            }

            @Override
            public void onBackType() {
                showFunsFragment(VideoNewVideoBackTypeFragment.class, new Bundle());
            }

            @Override
            public void onTabChanged(int enterTab, int leftTab) {
                // The select table goes back to 0 on every tab change. Only enterTab 1 sets it to
                // 1.
                mvsvThum.setSelectTable(0);
                // Entering tab 4 clears the text selection and switches the text builder to edit
                // mode 1.
                if(enterTab == 4){
                    mActivity.getBuiltTxt().clearSelection();
                    mActivity.getBuiltTxt().onEditModeChanged(1);
                }else if(enterTab == 1){
                    mvsvThum.setSelectTable(1);
                    // Leaving and then entering edit mode restarts the text or sticker editor for
                    // the tab left.
                    if(leftTab == 4){
                        mActivity.getBuiltTxt().commitEdit();
                        mActivity.getBuiltTxt().initEditor();
                    }else if(leftTab == 5){
                        mActivity.getBuiltSticker().commitEdit();
                        mActivity.getBuiltSticker().initEditor();
                    }

                }else if(enterTab == 5){
                    // Entering tab 5 does the same for the sticker builder.
                    mActivity.getBuiltSticker().clearSelection();
                    mActivity.getBuiltSticker().onModeChanged(1);
                }else if(enterTab == 2){
                    // Entering tab 2 shows a hint toast, binds the scale builder to the timeline
                    // in mode 0, selects the clip under the playhead and shows the scale overlay.
                    ToastUtils.show("双指可拖动缩放视频画面");
                    mActivity.getBuiltScaleTrans().setTimeline(mTimeline);
                    mActivity.getBuiltScaleTrans().onModeChanged(0);
                    mActivity.getBuiltScaleTrans().selectClipAt(getTimelineCurrentPosition(), true);
                    showScale(true);
                }

                // Text stays editable only when enterTab is 4 or 7, and stickers only when enterTab
                // is 5.
                if(enterTab == 4 || enterTab == 7){
                    mActivity.getBuiltTxt().setEditable(true);
                }else{
                    mActivity.getBuiltTxt().setEditable(false);
                }
                if(enterTab == 5){
                    mActivity.getBuiltSticker().setEditable(true);
                    mActivity.getBuiltSticker().refreshView();
                }else{
                    mActivity.getBuiltSticker().setEditable(false);
                }

                // This check runs after the enterTab branches. So when leftTab is 2, the scale
                // overlay ends up hidden and its clip cleared, even if enterTab was also 2.
                if(leftTab == 2){
                    mActivity.getBuiltScaleTrans().setClip(null);
                    showScale(false);
                }

                // The bar is shown only when enterTab is 1.
                if(enterTab != 1){
                    mvsvThum.setBarVisible(false);
                }else{
                    mvsvThum.setBarVisible(true);
                }
            }

            @Override
            public void onBarAnim(boolean isAnim) {
                // Passed through to the base class bar animation.
                setBarAnim(isAnim);
            }

            @Override
            public void onTxtReset() {
                mActivity.getBuiltTxt().getInOutPoints();
                // If a text item is selected, the tab bar steps back one level, as if back were
                // pressed.
                if(mainTabBottom.isTxtSelected()){
                    mainTabBottom.onBackPressed();
                }
            }

            @Override
            public void onMosaic() {
                Bundle bundle = new Bundle();
                bundle.putInt("selectPosition", mvsvThum.getSelectPosition());
                // The two mosaic actions open the same screen and differ only in specialType: 2
                // here, 1 in onMosaicType1.
                bundle.putInt("specialType", 2);
                showFunsFragment(VideoNewVideoSpecialMosicFragment.class, bundle);
            }

            @Override
            public void onMosaicType1() {
                Bundle bundle = new Bundle();
                bundle.putInt("selectPosition", mvsvThum.getSelectPosition());
                bundle.putInt("specialType", 1);
                showFunsFragment(VideoNewVideoSpecialMosicFragment.class, bundle);
            }
        });
    }


    @Override
    public void changeIsInMain(boolean isInMain) {
        // In the scale tab, returning to main reselects the clip under the playhead and shows the
        // overlay, while leaving clears the clip and hides it. In every other tab the overlay is
        // hidden, and the scale clip is cleared except in the text tab.
        this.isInMain = isInMain;
        if(mainTabBottom.isScaleTab()){
            if(isInMain){
                mActivity.getBuiltScaleTrans().selectClipAt(getTimelineCurrentPosition(), true);
                showScale(true);
            }else{
                mActivity.getBuiltScaleTrans().setClip(null);
                showScale(false);
            }
        }else{
            if(!mainTabBottom.isTxtTab()){
                mActivity.getBuiltScaleTrans().setClip(null);
            }
            showScale(false);
        }
    }

    @Override
    public void hidFunsFragment(Class<? extends BaseVideoFragment> cls) {
        // Closing the text-edit screen leaves this screen untouched.
        if (TextUtils.equals(cls.getName(), VideoNewTxtEditFragment.class.getName())) return;
        // When the sticker history closes, the view syncs and the sticker selection is reset, and
        // the method returns without re-binding or seeking.
        if (TextUtils.equals(cls.getName(), VideoNewVideoStickerHistoryFragment.class.getName())) {
            mvsvThum.setCurrentPosition(getTimelineCurrentPosition());
            mActivity.getBuiltSticker().setRegionVisible(false);
            mActivity.getBuiltSticker().clearSelection();
            mvsvThum.getTimelineEditor().refresh();
            return;
        }
        // The cover screen refreshes the cover image first and then falls through to the common
        // re-bind and seek.
        if (TextUtils.equals(cls.getName(), VideoNewCoverFragment.class.getName())) {
            if (TimelineData.instance().getCoverInfo() == null) {
                mvsvThum.setCoverImage("");
            } else {
                mvsvThum.setCoverImage(TimelineData.instance().getCoverInfo().getFilePath());
            }
        }

        // Every other closing screen, the cover screen included, re-binds the timeline data and
        // seeks to the view's current time to redraw the preview.
        mvsvThum.setTimelineData(mTimeline);

        seekTimeline(mvsvThum.getCurrentTime(), 0);

        if (TextUtils.equals(cls.getName(), VideoNewAudioMusicSpecialFragment.class.getName())) {
            // 特殊音效音乐处理
            MusicInfo musicInfo = MusicSpecialHelper.getMusicInfo();
            // MusicSpecialHelper holds the chosen music in static state. Clearing it before adding
            // the clone means a later close of this screen cannot add the same music again. The
            // music is placed at the helper's position, the preview seeks there, and the position
            // is then reset to 0.
            if (musicInfo != null) {
                MusicInfo info = musicInfo.clone();
                MusicSpecialHelper.setMusicInfo(null);
                transMusicInfo(info, MusicSpecialHelper.getPosition());
                mvsvThum.setCurrentPosition(MusicSpecialHelper.getPosition());
                seekTimeline(MusicSpecialHelper.getPosition(), 0);
                MusicSpecialHelper.setPosition(0L);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 2 || requestCode == 3) {
            // When the music came from a video, timelineConect is set on the shared view model
            // before the music is added.
            boolean isConect = data.getBooleanExtra("isVideoToMusic", false);
            if (isConect) {
                videoShareViewModel.timelineConect.setValue(1);
            }
            // The "select" extra must hold a serializable MusicInfo; without one, nothing further
            // happens.
            final MusicInfo musicInfo = (MusicInfo) data.getSerializableExtra("select");
            if (musicInfo == null) return;
            if (isConect) {
                // When the selection came from a video, timelineConect is set first and the music
                // is added 200 ms later rather than in the same pass, and the draft is saved then.
                HanderUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        transMusicInfo(musicInfo, getTimelineCurrentPosition());
                        DraftsHelper.getInstance().saveCurrentDraft(mTimeline.getDuration());
                    }
                }, 200L);
            } else {
                transMusicInfo(musicInfo, getTimelineCurrentPosition());
                DraftsHelper.getInstance().saveCurrentDraft(mTimeline.getDuration());
            }
        } else if (requestCode == 4 || requestCode == 5) {
            //音频编辑完成后回调
            long position = getTimelineCurrentPosition();
            mvsvThum.setTimelineData(mTimeline);
            mvsvThum.setCurrentPosition(position);
            seekTimeline(mvsvThum.getCurrentTime(), 0);
            DraftsHelper.getInstance().saveCurrentDraft(mTimeline.getDuration());
        } else if (requestCode == 7) {

            // Only the first custom sticker is used. It is added with type 2 plus its uuid and
            // image path, and the draft is saved only when a sticker exists.
            ArrayList<NvAssetManager.NvCustomStickerInfo> resultStickers = NvAssetManager.getInstance().getCustomStickers();
            if (resultStickers.size() > 0) {
                NvAssetManager.NvCustomStickerInfo stickerInfo = resultStickers.get(0);
                Map<String, Object> stickerAttr = new HashMap<>();
                stickerAttr.put("uuid_key", stickerInfo.uuid);
                stickerAttr.put("type_key", 2);
                stickerAttr.put("key_custom_path", stickerInfo.customImagePath);
                mActivity.getBuiltSticker().add(stickerAttr);
                DraftsHelper.getInstance().saveCurrentDraft(mTimeline.getDuration());
            }
        } else if (requestCode == 1002) {
            // An extra of -1, or a position past the end, appends the new clips; otherwise they
            // are inserted there. For example, with 3 clips, position 1 and 2 new clips, the new
            // clips land at 1 and 2 and the old ones shift to 3 and 4. Position 3 also appends,
            // through addAll at that index.
            int toAddPosition = data.getIntExtra("toAddPosition", -1);
            ArrayList<ClipInfo> srcDatas = TimelineData.instance().getClipInfoData();
            ArrayList<ClipInfo> newDatas = BackupData.instance().getAddClipInfoList();
            if (newDatas.size() > 0) {
                if (toAddPosition == -1) {
                    srcDatas.addAll(newDatas);
                } else {
                    if (toAddPosition > srcDatas.size()) {
                        srcDatas.addAll(newDatas);
                    } else {
                        srcDatas.addAll(toAddPosition, newDatas);
                    }
                }
                BackupData.instance().clearAddClipInfoList();
            }
            // The view is rebuilt from toAddPosition even when no clips were added.
            mvsvThum.setTimelineAt(mTimeline, toAddPosition);
            seekTimeline(mvsvThum.getCurrentTime(), 0);
        }
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo info) {
        // Time updates are dropped while a sub-fragment is in front. In the scale tab the clip
        // under the playhead is reselected with false, the same flag the seek path uses.
        if(!isInMain) return;
        mvsvThum.updateTimeInfo(info);
        if(mainTabBottom.isScaleTab()){
            mActivity.getBuiltScaleTrans().selectClipAt(getTimelineCurrentPosition(), false);
        }
    }

    /**
     * Stamps the music with the current wall-clock time and a 1000000 fade, places it at seekTime,
     * and copies in/out/trim values to their originals before any clamping, so the originals keep
     * the untrimmed length. If the end would reach the timeline end, trimOut is shortened. For
     * example, duration 10000000, seekTime 8000000, trimIn 0 and trimOut 5000000 give 13000000 ≥
     * 10000000, so itme is 2000000 and trimOut becomes 2000000. The music is then appended and the
     * view re-bound.
     */
    private void transMusicInfo(MusicInfo info, long seekTime) {
        info.setBaseTime(System.currentTimeMillis());
        info.setFadeDuration(1000000L);
        info.setInPoint(seekTime);
        info.setOriginalInPoint(info.getInPoint());
        info.setOriginalOutPoint(info.getOutPoint());
        info.setOriginalTrimIn(info.getTrimIn());
        info.setOriginalTrimOut(info.getTrimOut());
        if ((info.getInPoint() + info.getTrimOut() - info.getTrimIn()) >= mTimeline.getDuration()) {
            long itme = mTimeline.getDuration() - info.getInPoint();
            info.setTrimOut(info.getTrimIn() + itme);
        }
        TimelineData.instance().getMusicData().add(info);
        mvsvThum.setTimelineData(mTimeline);
    }

    @Override
    public boolean canOnBackPressed() {
        // The tab bar's return value decides whether back is handled here.
        return mainTabBottom.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the callback registered in initClick.
        mActivity.getBuiltTxt().unregisterRemoveCallback(this);
    }

    @Override
    public void onPlayStart() {
        // While playing, the view leaves seek mode, and the text or sticker region is hidden with
        // its selection cleared; the sticker builder is also paused. The editor is refreshed
        // whatever tab is active, and onPlayStop turns seek mode back on.
        if(!isInMain) return;
        mvsvThum.setIsSeekTimeline(false);
        if (mainTabBottom.isTxtTab()) {
            mActivity.getBuiltTxt().setRegionVisible(false);
            mActivity.getBuiltTxt().clearSelection();
        } else if (mainTabBottom.isStickerTab()) {
            mActivity.getBuiltSticker().setRegionVisible(false);
            mActivity.getBuiltSticker().clearSelection();
            mActivity.getBuiltSticker().pause();
        }
        mvsvThum.getTimelineEditor().refresh();

    }

    @Override
    public void onPlayStop() {
        if(!isInMain) return;
        mvsvThum.setIsSeekTimeline(true);
    }

    @Override
    public void onDrivingPlayStart() {
        // Playback started by other means gets the same handling as a normal start.
        onPlayStart();
    }

    @Override
    public void txtRemove(int id) {
        // When a caption is removed while a text item is selected, the tab bar steps back a level,
        // as onTxtReset does.
        if(mainTabBottom.isTxtSelected()){
            mainTabBottom.onBackPressed();
        }
    }
}
