package com.talvito.media.ui.fragment.cut.base;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;

import com.talvito.media.R;
import com.talvito.media.ui.activity.cut.base.BaseVideoActivity;
import com.talvito.media.ui.activity.cut.base.VideoEditIml;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.mvvm.VideoShareViewModel;
import com.dzm.liblibrary.mvvm.BaseViewModel;
import com.dzm.liblibrary.ui.fmt.BaseFragment;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

/**
 * Base of the editor's fragments (player, main screen and function panels). It hands the editing
 * calls to the hosting video activity and turns the shared view model's playback events into the
 * onPlay* and videoTimeInfoChange hooks.
 */
public abstract class BaseVideoFragment extends BaseFragment implements VideoEditIml {

    protected BaseVideoActivity mActivity;
    protected NvsTimeline mTimeline;
    protected NvsStreamingContext mStreamingContext;
    protected VideoShareViewModel videoShareViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseVideoActivity) context;
        mTimeline = mActivity.getTimeline();
        mStreamingContext = NvsStreamingContext.getInstance();
    }

    @Override
    protected void beforInit() {
        initMvvpViewModel();
    }

    /**
     * Binds the activity's view model: positions go to videoTimeInfoChange, playback events to
     * the onPlay* hooks (7 is the request to play, sent before the engine starts).
     */
    protected void initMvvpViewModel() {
        videoShareViewModel = BaseViewModel.bind(mActivity, VideoShareViewModel.class);
        videoShareViewModel.playPositionMutable.observe(this, new Observer<VideoTimeInfo>() {
            @Override
            public void onChanged(VideoTimeInfo info) {
                videoTimeInfoChange(info);
            }
        });
        videoShareViewModel.playTypeMutable.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                switch (type) {
                    case 1:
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
                        onPlayEnd();
                        break;
                    case 7:
                        onDrivingPlayStart();
                        break;
                }
            }
        });
    }

    /**
     * A function panel closes itself on back and keeps the editor open; other fragments let the
     * activity go back.
     */
    @Override
    public boolean canOnBackPressed() {
        if (getId() == R.id.flFunction) {
            hidFunsFragment(getClass());
            return false;
        }
        return true;
    }

    /** Told by the activity when a function panel opens (false) or closes (true). */
    public void changeIsInMain(boolean isInMain) {
    }

    /** Playback was asked for and is about to start. */
    public void onDrivingPlayStart() {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo info) {
    }

    /** Returns true when this fragment took over the play button. */
    @Override
    public boolean toPlay() {
        return false;
    }

    @Override
    public long getTimelineCurrentPosition() {
        return mActivity.getTimelineCurrentPosition();
    }

    @Override
    public void seekTimeline(long timelineNewPosition, int seekMode) {
        mActivity.seekTimeline(timelineNewPosition, seekMode);
    }

    @Override
    public long getDuration() {
        return mActivity.getDuration();
    }

    @Override
    public int getCurrentEngineState() {
        return mActivity.getCurrentEngineState();
    }

    @Override
    public void showScale(boolean isShow) {
        mActivity.showScale(isShow);
    }

    @Override
    public void startPlay(long playStartTime, long playEndTime) {
        mActivity.startPlay(playStartTime, playEndTime);
    }

    @Override
    public void startPlay(long playStartTime, long playEndTime, boolean isToEnd) {
        mActivity.startPlay(playStartTime, playEndTime, isToEnd);
    }

    @Override
    public void stopEngine() {
        mActivity.stopEngine();
    }

    @Override
    public boolean isPlay() {
        return mActivity.isPlay();
    }

    @Override
    public void showFunsFragment(Class<? extends BaseVideoFragment> baseVideo, Bundle bundle) {
        mActivity.showFunsFragment(baseVideo, bundle);
    }

    @Override
    public void hidFunsFragment(Class<? extends BaseVideoFragment> baseVideo) {
        mActivity.hidFunsFragment(baseVideo);
    }

    @Override
    public void setBarAnim(boolean isVisibleBar) {
        mActivity.setBarAnim(isVisibleBar);
    }
}
