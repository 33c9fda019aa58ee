package com.talvito.media.ui.activity.cut.base;

import android.os.Bundle;

import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;

/**
 * Contract between the edit activity and its fragments for timeline position, playback control and
 * showing the function panel.
 */
public interface VideoEditIml {

    /**
     * 获取时间线当前位置
     */
    long getTimelineCurrentPosition();

    /**
     * 将视频移动到某个时间
     *
     * @param timelineNewPosition 移动到的时间
     * @param seekMode            seek 模式
     */
    void seekTimeline(long timelineNewPosition, int seekMode);

    /**
     * 获取主轨道中的视频时间
     */
    long getDuration();

    /**
     * 获取当前引擎状态
     */
    int getCurrentEngineState();


    /**
     * @param isShow 是否显示
     */
    void showScale(boolean isShow);

    /**
     * 播放开始了
     */
    void onPlayStart();

    /**
     * 播放暂停了
     */
    void onPlayStop();

    /**
     * 播放完成了
     */
    void onPlayEnd();

    /**
     * 播放视频
     *
     * @param playStartTime 开始时间
     * @param playEndTime   结束时间
     */
    void startPlay(long playStartTime, long playEndTime);

    /**
     * 播放视频
     *
     * @param playStartTime 开始时间
     * @param playEndTime   结束时间
     * @param isToEnd       播放到最后
     */
    void startPlay(long playStartTime, long playEndTime, boolean isToEnd);

    /**
     * 停止播放
     */
    void stopEngine();

    /**
     * 播放时间信息变化
     *
     * @param info 信息
     */
    void videoTimeInfoChange(VideoTimeInfo info);

    /**
     * Whether the engine is currently playing. onPause only stops the engine when this returns
     * true.
     */
    boolean isPlay();

    /**
     * 返回是否播放
     */
    boolean toPlay();

    /**
     * 显示功能界面
     */
    void showFunsFragment(Class<? extends BaseVideoFragment> baseVideo, Bundle bundle);

    /**
     * 隐藏功能界面
     */
    void hidFunsFragment(Class<? extends BaseVideoFragment> baseVideo);

    /**
     * 显示隐藏变换栏
     */
    void setBarAnim(boolean isVisibleBar);

}
