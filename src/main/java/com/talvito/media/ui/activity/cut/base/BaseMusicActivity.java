/*
 * Plays a music timeline on the shared NvsStreamingContext and turns engine callbacks into
 * play-start and play-stop hooks that run on the main thread. beforInit registers the callback,
 * creates the timeline, gets or creates the streaming context and connects the two through a
 * LiveWindow, so it must run before any play, seek or stop call. Each engine callback posts a
 * numeric type code, and playTypeChange acts only on code 1. A screen wake lock is held while the
 * engine is in playback, and the lifecycle methods stop playback on pause, re-register on resume
 * and clear the timeline on destroy.
 */
package com.talvito.media.ui.activity.cut.base;

import android.content.Context;
import android.os.PowerManager;

import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.helper.NvsStreamingContextCallbackHelper;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.NvSdk;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.timeline.music.TimelineMusicUtil;

@BindActivityInit(ActivityInitHelper.class)
public abstract class BaseMusicActivity extends BaseActivity implements NvsStreamingContextCallbackHelper.NvsStreamingContextCallback {

    /**
     * Sentinel position accepted by playMusci and seekTimeline; either one replaces it with the
     * engine's current timeline position before using it.
     */
    public static final long SEEK_CURRENT_POSITION = -10086;
    private boolean isKeepScreen;
    private PowerManager.WakeLock wakeLock;
    private boolean isPlayOver;
    protected NvsTimeline mTimeline;
    protected NvsStreamingContext mStreamingContext;

    @Override
    protected void beforInit() {
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        LiveWindow liveWindow = new LiveWindow(this);
        mTimeline = TimelineMusicUtil.createTimeline();
        mStreamingContext = NvsStreamingContext.getInstance();
        // Reuses an existing streaming context when there is one and initializes one only when
        // getInstance returns null.
        if (mStreamingContext == null) {
            mStreamingContext = NvSdk.initStreamingContext(this);
        }
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, liveWindow);
    }

    public long getTimelineCurrentPosition() {
        return TimelineUtil2.getCurrentPosition(mTimeline);
    }

    /**
     * 从暂停开始播放
     *
     * @param startTime 开始时间点
     * @param endTime   结束时间点
     */

    protected void playMusci(long startTime, long endTime) {
        LogUtils.log("playVideo : startTime =>" + startTime + "   endTime =>" + endTime);
        if (mTimeline == null) {
            return;
        }
        // The sentinel is resolved before the remaining-time check, so that check runs against the
        // real current position.
        if (startTime == SEEK_CURRENT_POSITION) {
            startTime = getCurrentTime();
        }
        // 剩余时长不足100ms时从默认起点播放
        if (endTime > 0) {
            // With endTime 5,000,000 and startTime 4,950,000 the gap is 50,000, below 100,000, so
            // playback restarts at getDefultStartTime. When endTime is 0 or negative, the timeline
            // duration takes its place in this check.
            if (endTime - startTime < 100000) {
                startTime = getDefultStartTime();
            }
        } else {
            if (mTimeline.getDuration() - startTime < 100000) {
                startTime = getDefultStartTime();
            }
        }
        // Only an end of exactly 0 is rewritten to -1; other negative ends reach playbackTimeline
        // unchanged.
        if (endTime == 0) {
            endTime = -1;
        }
        mStreamingContext.playbackTimeline(mTimeline,
                startTime, endTime, 1, true, 0);
    }

    /**
     * Fallback start used when too little time is left; it returns 0, and subclasses can override
     * it to move the restart point.
     */
    protected long getDefultStartTime() {
        return 0;
    }


    protected void stopEngine() {
        LogUtils.log("stopEngine=========>stopEngine");
        if (mStreamingContext == null) {
            return;
        }
        // stop is called only while the engine reports the playback state; in any other state this
        // does nothing.
        if (getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK &&
                mStreamingContext != null) {
            streamStop();
        }
    }

    /**
     * stopEngine goes through this method, so an override changes how playback is halted.
     */
    protected void streamStop() {
        mStreamingContext.stop();
    }

    public void seekTimeline(long time) {
        if (time == SEEK_CURRENT_POSITION) {
            time = getCurrentTime();
        }
        LogUtils.log("seekTimeline=========>seekTimeline : " + time);
        mStreamingContext.seekTimeline(mTimeline, time, 1, 0);
    }

    /**
     * 是否开始播放
     *
     * @return 是否开始播放
     */
    protected boolean isStartToPlay() {
        return getCurrentEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }

    /**
     * 播放器状态判断
     *
     * @return 播放器状态
     */

    protected int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    protected long getCurrentTime() {
        return mStreamingContext.getTimelineCurrentPosition(mTimeline);
    }


    @Override
    public void onCompileFinished(NvsTimeline timeline) {

    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {

    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {

    }


    /**
     * Posts code 5, which playTypeChange ignores, and sets isPlayOver; the next position callback
     * clears the flag.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        post(5);
        isPlayOver = true;
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
        // Code 1 is the only code playTypeChange acts on, so play-start and play-stop hooks come
        // only from engine state changes.
        post(1);
        if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            keepScreenOn(this, true);
        } else {
            keepScreenOn(this, false);
        }
    }

    /**
     * The isKeepScreen flag stops a second acquire while a lock is already held, so two calls with
     * true create one lock. Releasing always clears the flag, even when no lock exists. Exceptions
     * from the power service are caught and dropped.
     */
    protected void keepScreenOn(Context context, boolean on) {
        try {
            if (on) {
                if (isKeepScreen != true) {
                    isKeepScreen = true;
                } else {
                    return;
                }
                PowerManager powerManager = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(
                            PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
                    wakeLock.acquire();
                }
            } else {
                isKeepScreen = false;
                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {
        post(2);
    }

    protected void playTypeChange(int playType) {
        // Codes 2 to 5 from the other callbacks reach this method but have no effect here.
        if (playType == 1) {
            if (isPlay()) {
                onPlayStart();
            } else {
                onPlayStop();
            }
        }
    }

    public boolean isPlay() {
        return mStreamingContext != null && NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == getCurrentEngineState();
    }


    public void onPlayStart() {

    }

    public void onPlayStop() {

    }

    /**
     * Every callback goes through HanderUtils.runOnMain, so onPlayStart and onPlayStop are always
     * invoked on the main thread.
     */
    protected void post(int type) {
        HanderUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                playTypeChange(type);
            }
        });
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        post(4);
    }


    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
        post(3);
    }


    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long timestamp) {
        isPlayOver = false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the activity leaves the foreground; the timeline and callback
        // registration stay in place until onDestroy.
        stopEngine();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timeline is cleared before the callback is removed. After this, mTimeline must not
        // be played or seeked.
        TimelineUtil2.clearTimelineAll(mTimeline);
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
    }

    @Override
    protected void onResume() {
        // beforInit registers the callback as well; removal happens only in onDestroy.
        NvsStreamingContextCallbackHelper.getInstance().addCallback(this);
        super.onResume();
    }
}
