/*
 * Base for video editing screens: it shares the main timeline from MainVideoTimelineHelper, drives
 * playback and seeking on the shared NvsStreamingContext, and forwards engine events to
 * VideoShareViewModel and to play hooks that subclasses override. Saving runs in this order:
 * showSaveRenameDialog asks for a name, toSaveMedia compiles to a temporary path, and
 * onCompileFinished moves the file to its final path and calls onSaveFinish. Cancelling from the
 * loading dialog reaches callback, which stops the engine and offers the rename dialog again for
 * the same stored range. The Built* feature objects are fields that subclasses fill and expose
 * through getters. release frees the wake lock and the shared timeline once, guarded by isRelease.
 */
package com.talvito.media.ui.activity.cut.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.talvito.media.R;
import com.talvito.media.helper.MainVideoTimelineHelper;
import com.talvito.media.helper.NvsStreamingContextCallbackHelper;
import com.talvito.media.ui.dialog.EnsureDialog;
import com.talvito.media.ui.dialog.RenameDialog;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.ui.funs.built.BuidTxtIml;
import com.talvito.media.ui.funs.built.BuiltCompoundTxt;
import com.talvito.media.ui.funs.built.BuiltSticker;
import com.talvito.media.ui.funs.built.BuiltPictureToPicture;
import com.talvito.media.ui.funs.built.BuiltRemoveFilter;
import com.talvito.media.ui.funs.built.BuiltTheme;
import com.talvito.media.ui.funs.built.BuiltVideoBack;
import com.talvito.media.ui.funs.built.BuiltScaleTrans;
import com.talvito.media.ui.mvvm.VideoShareViewModel;
import com.talvito.media.utils.AlbumNotifyUtil;
import com.talvito.media.utils.FileNameUtils;
import com.dzm.liblibrary.mvvm.BaseViewModel;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.ui.loading.DialogHelper;
import com.dzm.liblibrary.ui.loading.LoadingDialogView;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.NvSdk;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.VideoCompileUtil;

import java.io.File;

/**
 * 功能: 视频展示
 */
public abstract class BaseVideoActivity extends BaseActivity implements
        NvsStreamingContextCallbackHelper.NvsStreamingContextCallback,
        VideoEditIml
        , LoadingDialogView.OnDialogCallback {
    private boolean isKeepScreen;
    private PowerManager.WakeLock wakeLock;
    /**
     * A single instance is reused and overwritten on every position callback, so the view model
     * receives the same object each time with new values.
     */
    private final VideoTimeInfo timeInfo = new VideoTimeInfo();
    /**
     * Set when playback reaches the end (code 5) and cleared by seekTimeline; startPlay reads it
     * to restart from 0.
     */
    protected boolean isPlayOver;
    /**
     * Set when the user cancels from the loading dialog and reset by toSaveMedia. While set,
     * progress shows 0 and onCompileFinished leaves the temporary file in place.
     */
    private boolean isCancle;
    protected VideoShareViewModel videoShareViewModel;

    protected BuiltScaleTrans builtVideoScale;
    protected BuiltRemoveFilter removeFilter;
    protected BuiltSticker builtSticker;
    protected BuiltTheme builtTheme;
    /**
     * Temporary output path from FileNameUtils (second argument true); onCompileFinished renames
     * the file from here to its final path.
     */
    private String videoSavePath;
    /**
     * Set by onCompileFailed and reset by toSaveMedia, so a failed compile is never moved or
     * reported as saved.
     */
    private boolean isSaveErre;

    protected BuiltPictureToPicture pictureToPicture;
    protected NvsTimeline mTimeline;
    protected NvsStreamingContext mStreamingContext;
    protected BuidTxtIml buidTxt;
    protected BuiltVideoBack builtVideoBack;
    /**
     * Guards release so the wake lock and shared timeline are freed only once, even when release
     * is called both directly and from onDestroy.
     */
    protected boolean isRelease;

    private void post(final int type) {
        // The view model gets the code on the calling thread. The hooks run on the main thread,
        // directly if already there, otherwise through HanderUtils.runOnMain.
        videoShareViewModel.playTypeChange(type);
        if (HanderUtils.isMainThread()) {
            onPlayTypeChanged(type);
        } else {
            HanderUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    onPlayTypeChanged(type);
                }
            });
        }
    }

    private void onPlayTypeChanged(int type) {
        // Codes 1 and 2 ask the engine for its state and choose start or stop. Code 4 always
        // stops, and code 5 marks the end and calls onPlayEnd. Code 3, and any other code, reaches
        // only the view model.
        switch (type) {
            case 1:
                if (isPlay()) {
                    onPlayStart();
                } else {
                    onPlayStop();
                }
                break;
            case 2:
                if (isPlay()) {
                    onPlayStart();
                } else {
                    onPlayStop();
                }
                break;
            case 4:
                onPlayStop();
                break;
            case 5:
                isPlayOver = true;
                onPlayEnd();
                break;
        }
    }

    @Override
    protected void beforInit() {
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        // Takes the wake lock as soon as the screen initializes, not just when playback starts; it
        // is given back in release.
        keepScreenOn(true);
        mStreamingContext = NvsStreamingContext.getInstance();
        if (mStreamingContext == null) {
            mStreamingContext = NvSdk.initStreamingContext(this);
        }
        mTimeline = initTimeline();
        // Bound last, after the timeline exists; post and onPlaybackTimelinePosition both use this
        // view model.
        videoShareViewModel = BaseViewModel.bind(this, VideoShareViewModel.class);
    }

    public boolean neadBack() {
        // Passed to MainVideoTimelineHelper.getOrCreateTimeline by initTimeline.
        return true;
    }

    protected BuiltCompoundTxt builtCompoundTxt;

    public BuiltCompoundTxt getBuiltCompoundTxt() {
        return builtCompoundTxt;
    }

    public BuiltSticker getBuiltSticker() {
        return builtSticker;
    }

    public BuiltScaleTrans getBuiltScaleTrans() {
        return builtVideoScale;
    }

    public BuidTxtIml getBuiltTxt() {
        return buidTxt;
    }

    public BuiltVideoBack getBuiltVideoBack() {
        return builtVideoBack;
    }

    public BuiltPictureToPicture getPictureToPicture() {
        return pictureToPicture;
    }

    public BuiltRemoveFilter getRemoveFilter() {
        return removeFilter;
    }

    protected void release() {
        if (isRelease) {
            return;
        }
        isRelease = true;
        keepScreenOn(false);
        // Releases the shared main timeline; mTimeline still refers to it afterwards.
        MainVideoTimelineHelper.releaseTimeline();
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
    }

    public void removeNvCallback() {
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
    }

    @Override
    public void callback(int requestCode, Object data) {
        // Runs when the loading dialog reports a cancel: the flag makes later compile callbacks
        // skip the file move and show 0 progress, and the engine is stopped. Declining the
        // EnsureDialog does nothing more.
        isCancle = true;
        mStreamingContext.stop();
        new EnsureDialog(this).setContent(ResourceUtils.getString(R.string.on_video_cancle))
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void onResult(boolean isEnsure) {
                        if (isEnsure) {
                            // Confirming reopens the rename dialog for the range stored by
                            // toSaveMedia, on this activity's own timeline.
                            NvsTimeline timeline = mTimeline;
                            if (timeline == null) {
                                return;
                            }
                            showSaveRenameDialog(timeline, saveStartTime, saveEndTime);
                        }
                    }
                }).show();
    }

    @Override
    public void setBarAnim(boolean open) {
    }

    @Override
    public void showScale(boolean isShow) {

    }

    @Override
    public void showFunsFragment(Class<? extends BaseVideoFragment> clazz, Bundle args) {

    }

    @Override
    public void hidFunsFragment(Class<? extends BaseVideoFragment> clazz) {

    }

    protected NvsTimeline initTimeline() {
        return MainVideoTimelineHelper.getOrCreateTimeline(neadBack());
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        // Clears the compile settings and runs afterCompile, then dismisses the loading dialog,
        // before the failure and cancel checks, so these steps happen on every finish.
        mStreamingContext.setCompileConfigurations(null);
        TimelineUtil2.afterCompile(timeline);
        getLoading().dismiss(null);
        if (isSaveErre) {
            return;
        }
        if (isCancle) {
            return;
        }
        isSaveErre = false;
        File savedFile = null;
        File temporaryFile = new File(videoSavePath);
        if (isSaveMusic()) {
            String videoName = temporaryFile.getName();
            // The final name is the temporary file's name without its extension: a temporary
            // "clip.mp4" becomes "clip", which FileNameUtils then turns into the final path with
            // second argument false.
            videoName = videoName.substring(0, videoName.lastIndexOf("."));
            String videoPath = FileNameUtils.getMusicPath(videoName, false);
            savedFile = new File(videoPath);
            // Creates the destination directory first, so the rename into it has a directory to
            // land in.
            if (!savedFile.getParentFile().exists()) {
                savedFile.getParentFile().mkdirs();
            }
            temporaryFile.renameTo(savedFile);
            // Music output is registered with the media scanner. Video output is reported to the
            // album only when FileNameUtils.shouldNotifyAlbum approves the path.
            FileUtils.scanFile(this, savedFile.getAbsolutePath());
        } else {
            String videoName = temporaryFile.getName();
            videoName = videoName.substring(0, videoName.lastIndexOf("."));
            String videoPath = FileNameUtils.getVideoPath(videoName, false);
            savedFile = new File(videoPath);
            if (!savedFile.getParentFile().exists()) {
                savedFile.getParentFile().mkdirs();
            }
            temporaryFile.renameTo(savedFile);
            if (FileNameUtils.shouldNotifyAlbum(savedFile.getAbsolutePath())) {
                AlbumNotifyUtil.notifyAlbum(this, savedFile.getAbsolutePath());
            }
        }
        onSaveFinish(savedFile);
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        // This flag makes onCompileFinished return early if it arrives after a failure. The toast
        // text depends on whether music or video was being saved.
        isSaveErre = true;
        if (isSaveMusic()) {
            ToastUtils.show(R.string.recognition_fail);
        } else {
            ToastUtils.show(R.string.save_fail);
        }
        getLoading().dismiss(null);
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        if (isCancle) {
            // After a cancel the dialog shows 0 instead of the engine's progress value.
            progress = 0;
        }
        getLoading().setProgress(null, progress);
    }

    protected void onSaveFinish(File file) {

    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the loading dialog before teardown. release then runs and
        // removes the engine callback a second time.
        getLoading().setOnDialogCallback(null);
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
        release();
        super.onDestroy();
    }

    /**
     * Each direction is guarded by isKeepScreen, so repeated calls with the same value do nothing.
     * A release with no lock held returns early without touching wakeLock. Exceptions are
     * swallowed.
     */
    @SuppressLint("WakelockTimeout")
    protected void keepScreenOn(boolean isKeep) {
        try {
            if (isKeep) {
                if (isKeepScreen != true) {
                    isKeepScreen = true;
                } else {
                    return;
                }
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
                    wakeLock.acquire();
                }
            } else {
                if (isKeepScreen != false) {
                    isKeepScreen = false;
                } else {
                    return;
                }
                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
        // Only ever turns the wake lock on; it is turned off in release, not when playback stops.
        if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            keepScreenOn(true);
        }

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
        post(2);
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        post(4);
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long timestamp) {
        // Copies duration, position and timeline into the shared timeInfo, publishes it to the
        // view model, then calls onTimeChange through videoTimeInfoChange.
        timeInfo.duration = timeline.getDuration();
        timeInfo.currentTime = timestamp;
        timeInfo.timeline = timeline;
        videoShareViewModel.playPositionMutable.setValue(timeInfo);
        videoTimeInfoChange(timeInfo);
    }

    protected void onTimeChange(long timestamp) {

    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo timeInfo) {
        onTimeChange(timeInfo.currentTime);
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
        post(3);
    }

    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        post(5);
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onPlayStop() {

    }


    @Override
    public int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }


    @Override
    public long getTimelineCurrentPosition() {
        return TimelineUtil2.getCurrentPosition(mTimeline);
    }


    @Override
    public boolean isPlay() {
        return mStreamingContext != null && NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == getCurrentEngineState();
    }

    public BuiltTheme getBuiltTheme() {
        return builtTheme;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
    }

    /**
     * 获取current timeline
     */
    public NvsTimeline getTimeline() {
        // Creates the timeline lazily when it is still null, using the same helper as beforInit.
        if (mTimeline == null) {
            mTimeline = initTimeline();
        }
        return mTimeline;

    }


    @Override
    public void seekTimeline(long timestamp, int seekMode) {
        isPlayOver = false;
        long duration = getDuration();
        // Clamps the target into the range 0 to duration minus 1: with a duration of 10,000,000, a
        // request of 12,000,000 becomes 9,999,999 and a request of -5 becomes 0. onTimeChange
        // receives the clamped value.
        if (timestamp < 0) {
            timestamp = 0;
        }
        if (timestamp >= duration) {
            timestamp = duration - 1;
        }
        mStreamingContext.seekTimeline(mTimeline, timestamp, 1, seekMode);
        onTimeChange(timestamp);
    }

    @Override
    public boolean toPlay() {
        return false;
    }

    protected boolean isSaveMusic() {
        return false;
    }


    private long saveStartTime;
    private long saveEndTime;

    protected void toSaveMedia(NvsTimeline timeline, String saveName, long startTime, long endTime) {
        // The range is stored so that callback can offer the same save again after a cancel.
        this.saveStartTime = startTime;
        this.saveEndTime = endTime;
        getLoading().show(DialogHelper.progressStyle());
        isSaveErre = false;
        isCancle = false;
        keepScreenOn(true);

        if (isSaveMusic()) {
            videoSavePath = FileNameUtils.getMusicPath(saveName, true);
            VideoCompileUtil.compileMusic(mStreamingContext, timeline, videoSavePath, startTime, endTime, 8);
        } else {
            // Video saves first add a cover clip to the timeline that is being compiled; music
            // saves do not.
            TimelineUtil2.addCoverClip(timeline);
            videoSavePath = FileNameUtils.getVideoPath(saveName, true);
            VideoCompileUtil.compileVideo(mStreamingContext, timeline, videoSavePath, startTime, endTime);
        }
    }

    /**
     * Default save range is the whole timeline, from 0 to its current duration.
     */
    protected long getSaveStartTime() {
        return 0;
    }

    protected long getSaveEndTime() {
        return mTimeline.getDuration();
    }


    @Override
    public void startPlay(long startTime, long endTime) {
        startPlay(startTime, endTime, true);
    }

    @Override
    public void startPlay(long startTime, long endTime, boolean abs) {
        // 剩余时长不足100ms时从头播放
        if (abs) {
            // With abs true, playback after reaching the end always restarts at 0 and the end flag
            // is cleared. Otherwise, and whenever abs is false, it restarts at 0 only when less
            // than 100,000 remains: a duration of 3,000,000 with start 2,950,000 leaves 50,000, so
            // start becomes 0.
            if (isPlayOver) {
                isPlayOver = false;
                startTime = 0;
            } else {
                if (mTimeline.getDuration() - startTime < 100000) {
                    startTime = 0;
                }
            }
        } else {
            if (mTimeline.getDuration() - startTime < 100000) {
                startTime = 0;
            }
        }
        if (endTime == 0) {
            // An end of exactly 0 is turned into -1 before reaching playbackTimeline.
            endTime = -1;
        }
        // Type 7 goes to the view model before playback starts. onPlayTypeChanged has no case for it.
        videoShareViewModel.playTypeChange(7);
        mStreamingContext.playbackTimeline(mTimeline, startTime, endTime, 1, true, 0);
    }


    @Override
    public long getDuration() {
        return mTimeline.getDuration();
    }

    @Override
    public void stopEngine() {
        if (mStreamingContext == null) {
            return;
        }
        // stop is called only while in the playback state; when mStreamingContext is null, this
        // returns first.
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            mStreamingContext.stop();
        }
    }

    protected void showSaveRenameDialog(final NvsTimeline timeline) {
        if (timeline == null) {
            return;
        }
        // Saves the default range from getSaveStartTime and getSaveEndTime.
        showSaveRenameDialog(timeline, getSaveStartTime(), getSaveEndTime());
    }

    protected void showSaveRenameDialog(final NvsTimeline timeline, final long startTime, final long endTime) {
        if (timeline == null) {
            return;
        }
        // Registers this activity as the loading dialog's callback, so a cancel during the coming
        // compile reaches callback.
        getLoading().setOnDialogCallback(this);
        final RenameDialog renameDialog = new RenameDialog(this);
        renameDialog.setTitle(ResourceUtils.getString(R.string.save));
        // The dialog's folder and extension follow isSaveMusic, matching the path that toSaveMedia
        // later builds.
        if (isSaveMusic()) {
            renameDialog.setPathDir(FileNameUtils.musicDir, RenameDialog.EXT_MUSIC);
        } else {
            renameDialog.setPathDir(FileNameUtils.videoDir, RenameDialog.EXT_VIDEO);
        }
        renameDialog.setLeftButton(ResourceUtils.getString(R.string.cancel), new RenameDialog.mLeftBtnOnclickListener() {
            @Override
            public void onCancel() {
                renameDialog.dismiss();
            }
        });

        renameDialog.setRightButton(ResourceUtils.getString(R.string.save), new RenameDialog.mRightBtnOnclickListener() {
            @Override
            public void onConfirm(String saveName) {
                renameDialog.dismiss();
                // The dialog is dismissed first, then the compile starts with the range captured
                // when this dialog was built.
                toSaveMedia(timeline, saveName, startTime, endTime);
            }
        });
        renameDialog.show();
    }

}
