/*
 * Offers two backgrounds for the clip under the playhead: none, or the clip's own video with a
 * Gaussian blur whose radius follows a seek bar. A tap looks up the clip at the current time and
 * calls setBackInfo. That method clears the background's effects, sets its path and transform,
 * measures the file, re-selects the clip, adds a new blur at radius 1, and seeks so the preview
 * redraws. The seek bar then edits that blur's Radius in place and applies it again. The seek row
 * is visible only after the video background is chosen, and opening or hiding the panel sets up or
 * undoes the background view's timeline and pinch scaling.
 */
package com.talvito.media.ui.fragment.cut;

import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.talvito.media.R;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.utils.ToastUtils;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsSize;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.timeline.TimelineUtil2;

@BindLayout(R.layout.fragment_new_video_back_video)
public class VideoNewVideoBackVideoFragment extends BaseVideoFragment {
    /**
     * Blur slider whose progress is written directly into Radius, so progress 25 gives a radius of
     * 25.0.
     */
    private SeekBar sbBck;
    /**
     * Row holding the slider; it is shown for the video background and hidden for none.
     */
    private View llBackSeek;

    @Override
    protected void initClick() {
        setOnClickListener(R.id.flVideo);
        setOnClickListener(R.id.flNo);
        setOnClickListener(R.id.ivFilterTableOk);
        sbBck.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags act. The setProgress(1) in addBlur reports fromUser false, so it does
                // not re-apply the blur.
                if (fromUser) {
                    //源
                    ClipInfo keyClip = TimelineUtil2.getClipInfoByPosition(mTimeline, getTimelineCurrentPosition());
                    if (keyClip == null) {
                        return;
                    }
                    // There is nothing to adjust until a background has been set, since
                    // setBackInfo is what adds the blur.
                    if (keyClip.getBackInfo().getVideoFxInfos().isEmpty()) {
                        return;
                    }
                    // Reads index 0 because setBackInfo clears the list and addBlur then adds a
                    // single blur. Any other effect there is left alone.
                    VideoFxInfo videoFxInfo = keyClip.getBackInfo().getVideoFxInfos().get(0);
                    if (TextUtils.equals("Gaussian Blur", videoFxInfo.getFxName())) {
                        // Changes the VideoFxInfo already stored on the background and adds it to
                        // the timeline again, then seeks so the paused preview shows the new
                        // radius.
                        videoFxInfo.getFxParam().put("Radius", progress * 1.0f);
                        TimelineUtil2.addClipFxInfo(mTimeline, keyClip.getBackInfo(), videoFxInfo);
                        seekTimeline(getTimelineCurrentPosition(), 0);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        mActivity.getBuiltVideoBack().setTimeline(mTimeline);
        mActivity.getBuiltVideoBack().onModeChanged(0);
        // The timeline must be set before the clip at the current time is selected and pinch
        // scaling is enabled.
        mActivity.getBuiltVideoBack().selectClipAt(getTimelineCurrentPosition(), true);
        mActivity.getBuiltVideoBack().setScaleEnabled(true);
        showScale(true);
    }

    @Override
    protected void initView() {
        llBackSeek = findViewById(R.id.llBackSeek);
        sbBck = findViewById(R.id.sbBck);
    }

    private void addBlur(ClipInfo keyClip) {
        //添加高斯模糊
        VideoFxInfo videoFxInfo = new VideoFxInfo();
        videoFxInfo.setFxName("Gaussian Blur");
        // Starts at radius 1 to match the slider progress set at the end of this method.
        videoFxInfo.getFxParam().put("Radius", 1.0f);
        videoFxInfo.setRegional(true);
        // Four x,y corner pairs spanning -1 to 1 on both axes, used as the effect's region.
        videoFxInfo.setRegion(new float[]{-1, -1, 1, -1, 1, 1, -1, 1});
        // Both steps are needed: one applies the blur to the timeline, and the other records it in
        // the given info's list, which the slider reads when editing the radius.
        TimelineUtil2.addClipFxInfo(mTimeline, keyClip, videoFxInfo);
        keyClip.getVideoFxInfos().add(videoFxInfo);
        sbBck.setProgress(1);
    }

    @Override
    public void hidFunsFragment(Class<? extends BaseVideoFragment> aClass) {
        // Clears the selected clip and turns off pinch scaling before the parent hides the panel,
        // undoing initData.
        mActivity.getBuiltVideoBack().setClip(null);
        mActivity.getBuiltVideoBack().setScaleEnabled(false);
        showScale(false);
        super.hidFunsFragment(aClass);
    }

    private void setBackInfo(String path, ClipInfo keyClip) {
        if (!TextUtils.isEmpty(path)) {
            ToastUtils.show("双指可拖动缩放背景");
        }
        //设置背景
        keyClip.getBackInfo().getVideoFxInfos().clear();
        keyClip.getBackInfo().setFilePath(path);

        // With no path, the transform is reset as in the image panel (scaleX -2 gives 1 for both
        // axes). With a path, the background copies the clip's own scale and rotation.
        if (TextUtils.isEmpty(path)) {
            keyClip.getBackInfo().setScaleY(keyClip.getBackInfo().getScaleX() == -2 ? 1 : Math.abs(keyClip.getBackInfo().getScaleX()));
            keyClip.getBackInfo().setScaleX(keyClip.getBackInfo().getScaleY() == -2 ? 1 : Math.abs(keyClip.getBackInfo().getScaleY()));
            keyClip.getBackInfo().setRotateAngle(0);
        } else {
            keyClip.getBackInfo().setScaleX(keyClip.getScaleX());
            keyClip.getBackInfo().setScaleY(keyClip.getScaleY());
            keyClip.getBackInfo().setRotateAngle(keyClip.getRotateAngle());
        }
        TimelineUtil2.updateClipInfo(mTimeline, keyClip.getBackInfo());
        // Zeroed so that no path, or a file that cannot be read, leaves the size at 0 by 0.
        keyClip.getBackInfo().setWidth(0);
        keyClip.getBackInfo().setHeight(0);
        if (!TextUtils.isEmpty(path)) {
            NvsAVFileInfo info = mStreamingContext.getAVFileInfo(path);
            if (info != null) {
                NvsSize size = info.getVideoStreamDimension(0);
                int videoStreamRotation = info.getVideoStreamRotation(0);
                if (size != null) {
                    // Rotation 0 or 2 keeps width and height, and any other value swaps them: 1280
                    // by 720 with rotation 3 becomes 720 by 1280.
                    if (videoStreamRotation == 0 || videoStreamRotation == 2) {
                        keyClip.getBackInfo().setWidth(size.width);
                        keyClip.getBackInfo().setHeight(size.height);
                    } else {
                        keyClip.getBackInfo().setWidth(size.height);
                        keyClip.getBackInfo().setHeight(size.width);
                    }
                }
            }
        }
        mActivity.getBuiltVideoBack().selectClipAt(getTimelineCurrentPosition(), true);
        // The blur is added even for an empty path; hiding the seek row only keeps it from being
        // adjusted.
        addBlur(keyClip.getBackInfo());
        seekTimeline(getTimelineCurrentPosition(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableOk:
                hidFunsFragment(VideoNewVideoBackVideoFragment.class);
                break;
            case R.id.flNo:
                //源
                ClipInfo keyClip = TimelineUtil2.getClipInfoByPosition(mTimeline, getTimelineCurrentPosition());
                if (keyClip == null) {
                    return;
                }
                // An empty path means no background.
                setBackInfo("", keyClip);
                llBackSeek.setVisibility(View.GONE);
                break;
            case R.id.flVideo:
                //源
                keyClip = TimelineUtil2.getClipInfoByPosition(mTimeline, getTimelineCurrentPosition());
                if (keyClip == null) {
                    return;
                }
                // The clip's own file becomes its background, so the same footage plays blurred
                // behind itself.
                setBackInfo(keyClip.getFilePath(), keyClip);
                llBackSeek.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void videoTimeInfoChange(VideoTimeInfo videoTimeInfo) {
        // Keeps the selection following the playhead, passing false where edits pass true.
        mActivity.getBuiltVideoBack().selectClipAt(videoTimeInfo.currentTime, false);
    }
}
