/*
 * Loads one track onto the screen's timeline, lets the user narrow it to a range on the thumbnail
 * strip and play that range, then compiles the range into a music file. startTime and endTime are
 * shared by the strip listener, the play button and the save path, while saveName links the rename
 * dialog to the compile callbacks. The compile writes to a temporary path. Only onCompileFinished
 * for this screen's own timeline moves the file to its final name, records it and opens the next
 * screen.
 */
package com.talvito.media.ui.activity.cut;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.helper.RxBusHelper;
import com.talvito.media.ui.activity.cut.base.BaseMusicActivity;
import com.talvito.media.ui.dialog.RenameDialog;
import com.talvito.media.ui.widget.cut.thum.BaseThumbView;
import com.talvito.media.ui.widget.cut.thum.VideoThumbnailView;
import com.talvito.media.utils.FileNameUtils;
import com.talvito.media.utils.TimeUtils;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.loading.DialogHelper;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.utils.VideoCompileUtil;

import java.io.File;

/**
 * Cuts one local track ("data", a MusicInfo): the handles of the strip choose the range, the play
 * button plays it, and saving asks for a name, compiles the range to a music file, lists it as a
 * music row (type 3) and opens MusicEditorOverActivity on it.
 */
@BindLayout(R.layout.activity_music_editor_cut)
@BindAction(actionRightTxt = R.string.save, actionRightTxtColor = R.color.color_main)
public class MusicEditorCutActivity extends BaseMusicActivity {
    private VideoThumbnailView vtView;
    private View ivControll;
    private TextView tvTime;

    // The chosen range, in µs of the timeline.
    private long startTime;
    /**
     * Starts as the whole timeline length, and startTime as 0, so until a handle moves the range
     * is the full track.
     */
    private long endTime;
    /**
     * Null until a name is confirmed; onCompileFinished names both the file and the row with it.
     */
    private String saveName;

    @Override
    protected void initView() {
        vtView = (VideoThumbnailView) findViewById(R.id.video_thumb);
        ivControll = findViewById(R.id.ivControll);
        tvTime = (TextView) findViewById(R.id.tvTime);
    }

    @Override
    protected void initClick() {
        setOnClickListener(ivControll);
        vtView.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
            @Override
            public void onSeekStart() {
                stopEngine();
            }

            @Override
            public void onSeekProgress(int start, int end) {
            }

            @Override
            public void onSeekFinish() {
                // The strip works in ms.
                long[] interval = vtView.getCutInterval();
                // A handle at 1500 ms gives a startTime of 1,500,000 µs.
                startTime = interval[0] * 1000;
                endTime = interval[1] * 1000;
                playMusci(startTime, endTime);
            }
        });
    }

    @Override
    protected void initData() {
        // The intent must carry a MusicInfo under "data"; without it musicInfo is null and the
        // next line throws.
        MusicInfo musicInfo = (MusicInfo) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.batch_action_title)).setText(musicInfo.getTitle());
        // mTimeline must already exist here; endTime then reads its length after the clip is
        // appended.
        mTimeline.appendAudioTrack().appendClip(musicInfo.getPath());
        endTime = mTimeline.getDuration();
        // The strip takes ms: a 185,000,000 µs track becomes a strip from 0 to 185,000.
        vtView.setTimeline(mTimeline, 0, endTime / 1000);
        showTime(0);
    }

    @Override
    public void onClick(View v) {
        // With a range that starts at 10 s, playback stopped at 4 s resumes at 10 s, and playback
        // stopped at 12 s resumes at 12 s.
        if (isPlay()) {
            stopEngine();
        } else {
            // Goes on from where it stopped, or from the range start when outside the range.
            playMusci(Math.max(getCurrentTime(), startTime), endTime);
        }
    }

    @Override
    protected long getDefultStartTime() {
        return startTime;
    }

    @Override
    public void onPlayStart() {
        ivControll.setSelected(true);
    }

    @Override
    public void onPlayStop() {
        ivControll.setSelected(false);
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long timestamp) {
        super.onPlaybackTimelinePosition(timeline, timestamp);
        showTime(timestamp);
    }

    private void showTime(long position) {
        // Shows the position against the whole timeline length, not the chosen range.
        tvTime.setText(TextUtils.concat(TimeUtils.formatTime(position), "/", TimeUtils.formatTime(mTimeline.getDuration())));
    }

    @Override
    protected void rightClick() {
        stopEngine();
        final RenameDialog renameDialog = new RenameDialog(this);
        renameDialog.setTitle(ResourceUtils.getString(R.string.save));
        renameDialog.setPathDir(FileNameUtils.musicDir, RenameDialog.EXT_MUSIC);
        renameDialog.setLeftButton(ResourceUtils.getString(R.string.cancel), new RenameDialog.mLeftBtnOnclickListener() {
            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }
        });
        renameDialog.setRightButton(ResourceUtils.getString(R.string.save), new RenameDialog.mRightBtnOnclickListener() {
            @Override
            public void onConfirm(String name) {
                renameDialog.dismiss();
                // Kept for onCompileFinished, which runs later from the engine callback.
                saveName = name;
                getLoading().show(DialogHelper.progressStyle());
                // Only startTime to endTime is compiled, into the temporary path given by the true
                // flag.
                VideoCompileUtil.compileMusic(mStreamingContext, mTimeline, FileNameUtils.getMusicPath(name, true), startTime, endTime, 8);
            }
        });
        renameDialog.show();
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        // Unlike finish and failure, progress is not checked against mTimeline.
        getLoading().setProgress(null, progress);
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        if (timeline != mTimeline) {
            return;
        }
        getLoading().dismiss(null);
        ToastUtils.show(R.string.save_fail);
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        // Other screens' compiles reach this screen too while it stays open.
        if (timeline != mTimeline) {
            return;
        }
        getLoading().dismiss(null);
        File file = new File(FileNameUtils.getMusicPath(saveName, false));
        // Moves the compiled file from the temporary path to the final one, which the scan and the
        // row use.
        new File(FileNameUtils.getMusicPath(saveName, true)).renameTo(file);
        FileUtils.scanFile(this, file.getAbsolutePath());
        EditBean bean = new EditBean();
        bean.path = file.getAbsolutePath();
        bean.type = 3;
        bean.title = saveName;
        // The range length in µs: a cut from 10 s to 40 s stores 30,000,000.
        bean.duration = endTime - startTime;
        // A current time puts the new row first in queryAll's newest-first order.
        bean.updateTime = System.currentTimeMillis();
        DbHelper.getInstance().insert(bean);
        RxBusHelper.post(5);
        UiHelper.with(this).put("path", file.getAbsolutePath()).start(MusicEditorOverActivity.class);
    }
}
