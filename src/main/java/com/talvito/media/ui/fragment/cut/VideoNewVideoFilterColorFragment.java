/*
 * Lets the user adjust brightness, contrast, saturation, vignette and sharpen for one clip of the
 * shared TimelineData, picked by the selectPosition argument. initView builds the seek bar and a
 * five-column grid of adjustment items, and must run before initData and initClick because both
 * use the views it assigns. initData finds or appends the clip's three builtin effects and
 * reapplies stored values. The grid then chooses which effect and key the seek bar edits, and each
 * user seek is written both to that effect and to the ClipInfo so the two stay in step. Playback
 * is held inside the clip's time range.
 */
package com.talvito.media.ui.fragment.cut;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.talvito.media.R;
import com.talvito.media.helper.FilterHelper;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.adapter.VideoFilterColorAdapter;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

//滤镜调色. Filter color
@BindLayout(R.layout.fragment_new_funs_filter_color)
public class VideoNewVideoFilterColorFragment extends BaseVideoFragment {
    /**
     * Tolerance for getCurProgress when matching a value from the progress mapping against a
     * stored float.
     */
    private static final float floatZero = 0.000001f;
    /**
     * Clip range from TimelineUtil2.getClipRange, read as [start, end] by toPlay and
     * videoTimeInfoChange.
     */
    private long[] startEndTime;

    //调色相关
    private VideoFilterColorAdapter filterColorAdapter;
    private NvsVideoFx mColorVideoFx;//亮度 对比度 饱和度
    private NvsVideoFx mVignetteVideoFx;//暗角
    private NvsVideoFx mSharpenVideoFx;//锐化
    /**
     * The effect and parameter key the seek bar edits, always set as a pair: from a grid item, or
     * to the Color Property effect and Brightness by initData.
     */
    private NvsVideoFx mCurrentVideoFx;
    private String mCurrentColorType;

    private SeekBar seek_filter_color;

    /**
     * Index into TimelineData's clip list of the clip being edited, also used by the seek and
     * reset handlers.
     */
    private int selectPosition;

    /**
     * Caches the clip's Color Property, Vignette and Sharpen effects in the fields, appending any
     * the clip lacks so later edits have a target. It then copies the values saved in ClipInfo
     * onto them. It returns early if the clip is not on the timeline or an effect cannot be
     * obtained.
     */
    private void updateClipColorVal(ClipInfo clipInfo) {
        NvsVideoClip videoClip = TimelineUtil2.getVideoClip(mTimeline, clipInfo);
        if (videoClip == null) {
            return;
        }
        int fxCount = videoClip.getFxCount();
        for (int i = 0; i < fxCount; i++){
            NvsVideoFx videoFx = videoClip.getFxByIndex(i);
            if(videoFx == null) {
                continue;
            }
            String builtinVideoFxName = videoFx.getBuiltinVideoFxName();
            if(builtinVideoFxName == null || TextUtils.isEmpty(builtinVideoFxName)) {
                continue;
            }
            // Only these three builtin names are kept; any other effect on the clip is ignored,
            // and a later match of the same name overwrites an earlier one.
            switch (builtinVideoFxName) {
                case "Color Property":
                    mColorVideoFx = videoFx;
                    break;
                case "Vignette":
                    mVignetteVideoFx = videoFx;
                    break;
                case "Sharpen":
                    mSharpenVideoFx = videoFx;
                    break;
            }
        }
        //没有则添加
        if(mColorVideoFx == null) {
            mColorVideoFx = videoClip.appendBuiltinFx("Color Property");
        }
        if(mVignetteVideoFx == null) {
            mVignetteVideoFx = videoClip.appendBuiltinFx("Vignette");
        }
        if(mSharpenVideoFx == null) {
            mSharpenVideoFx = videoClip.appendBuiltinFx("Sharpen");
        }
        // Any effect still null after appending means no stored values are applied.
        if(mColorVideoFx == null ||
                mSharpenVideoFx == null ||
                mVignetteVideoFx == null) {
            return;
        }
        //更新各个值
        float brightness = clipInfo.getBrightnessVal();
        float contrast = clipInfo.getContrastVal();
        float saturation = clipInfo.getSaturationVal();
        float degree = clipInfo.getVignetteVal();
        float amount = clipInfo.getSharpenVal();
        // A negative stored value is skipped and leaves the effect's own value, so negative acts
        // as unset.
        if(brightness >= 0f ||
                contrast >= 0f ||
                saturation >= 0f) {
            if(brightness >= 0f) {
                mColorVideoFx.setFloatVal("Brightness", brightness);
            }
            if(contrast >= 0f) {
                mColorVideoFx.setFloatVal("Contrast", contrast);
            }
            if(saturation >= 0f) {
                mColorVideoFx.setFloatVal("Saturation", saturation);
            }
        }
        if(degree >= 0f) {
            mVignetteVideoFx.setFloatVal("Degree", degree);
        }

        if(amount >= 0f) {
            mSharpenVideoFx.setFloatVal("Amount", amount);
        }
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableOk);
        setOnClickListener(R.id.fl_no_filter);
        seek_filter_color.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled, so the programmatic setProgress calls that resync
                // the bar do not write values back.
                if (fromUser && mCurrentVideoFx != null && mCurrentColorType != null) {
                    ClipInfo clipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
                    if(clipInfo == null) {
                        return;
                    }
                    float val;
                    // Brightness, contrast and saturation use the nonlinear 0 to 10 mapping;
                    // Degree and Amount use the linear 0 to 1 mapping.
                    switch (mCurrentColorType){
                        case "Brightness":
                            val = getFloatColorVal(progress);
                            mCurrentVideoFx.setFloatVal("Brightness", val);
                            clipInfo.setBrightnessVal(val);
                            break;
                        case "Contrast":
                            val = getFloatColorVal(progress);
                            mCurrentVideoFx.setFloatVal("Contrast", val);
                            clipInfo.setContrastVal(val);
                            break;
                        case "Saturation":
                            val = getFloatColorVal(progress);
                            mCurrentVideoFx.setFloatVal("Saturation", val);
                            clipInfo.setSaturationVal(val);
                            break;
                        case "Degree":
                            val = getFloatLinearVal(progress);
                            mCurrentVideoFx.setFloatVal("Degree", val);
                            clipInfo.setVignetteVal(val);
                            break;
                        case "Amount":
                            val = getFloatLinearVal(progress);
                            mCurrentVideoFx.setFloatVal("Amount", val);
                            clipInfo.setSharpenVal(val);
                            break;
                    }
                    // Seeks the timeline to the position it is already at, so the frame there is
                    // shown again with the new value.
                    seekTimeline(getTimelineCurrentPosition(), 0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        selectPosition = 0;
        if(getArguments() != null) {
            // Without arguments the first clip is edited.
            selectPosition = getArguments().getInt("selectPosition", 0);
        }
        ClipInfo clipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        startEndTime = TimelineUtil2.getClipRange(mTimeline, clipInfo);

        filterColorAdapter.setSelectedPosition(0);
        filterColorAdapter.refresh();

        // Must run before the next line, because it assigns mColorVideoFx.
        updateClipColorVal(clipInfo);

        mCurrentVideoFx = mColorVideoFx;
        mCurrentColorType = "Brightness";
        // Posted, so the progress is set on a later pass of the UI thread. An unset (negative)
        // brightness gives progress 50, which maps back to 1.
        seek_filter_color.post(new Runnable() {
            @Override
            public void run() {
                seek_filter_color.setProgress(getCurProgress(clipInfo.getBrightnessVal()));
            }
        });
    }

    @Override
    protected void initView() {
        seek_filter_color = findViewById(R.id.seek_filter_color);
        RecyclerView rv_filter_color = findViewById(R.id.rv_filter_color);
        filterColorAdapter = new VideoFilterColorAdapter(mContext, new OnItemClickListener<VideoFilterColorAdapter.FilterColorModel>() {

            @Override
            public void itemClick(VideoFilterColorAdapter.FilterColorModel item, int position, View itemView, RvBaseAdapter adapter) {
                // filterKey names the parameter and filterTag the effect that holds it.
                mCurrentColorType = item.filterKey;
                switch (item.filterTag){
                    case "Color Property":
                        mCurrentVideoFx = mColorVideoFx;
                        seek_filter_color.post(new Runnable() {
                            @Override
                            public void run() {
                                // Color keys need getCurProgress to invert the nonlinear mapping.
                                seek_filter_color.setProgress(getCurProgress((float) mCurrentVideoFx.getFloatVal(mCurrentColorType)));
                            }
                        });
                        break;
                    case "Vignette":
                        mCurrentVideoFx = mVignetteVideoFx;
                        seek_filter_color.post(new Runnable() {
                            @Override
                            public void run() {
                                // Inverse of getFloatLinearVal; the int cast truncates toward
                                // zero.
                                seek_filter_color.setProgress((int) (mCurrentVideoFx.getFloatVal(mCurrentColorType) * 100));
                            }
                        });
                        break;
                    case "Sharpen":
                        mCurrentVideoFx = mSharpenVideoFx;
                        seek_filter_color.post(new Runnable() {
                            @Override
                            public void run() {
                                seek_filter_color.setProgress((int) (mCurrentVideoFx.getFloatVal(mCurrentColorType) * 100));
                            }
                        });
                        break;
                }
            }
        });
        // Five columns, one row for the five adjustments.
        rv_filter_color.setLayoutManager(new GridLayoutManager(mContext, 5));
        rv_filter_color.setAdapter(filterColorAdapter);
        filterColorAdapter.setData(FilterHelper.buildFilterColorModels());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_no_filter:
                ClipInfo clipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
                if(clipInfo == null) {
                    return;
                }
                if (mColorVideoFx != null) {
                    // Neutral values: 1 for each color key, which sits at progress 50, and 0 for
                    // vignette and sharpen. ClipInfo is reset to the same values below.
                    mColorVideoFx.setFloatVal("Brightness", 1);
                    mColorVideoFx.setFloatVal("Contrast", 1);
                    mColorVideoFx.setFloatVal("Saturation", 1);
                }
                if (mVignetteVideoFx != null) {
                    mVignetteVideoFx.setFloatVal("Degree", 0f);
                }
                if (mSharpenVideoFx != null) {
                    mSharpenVideoFx.setFloatVal("Amount", 0f);
                }

                clipInfo.setBrightnessVal(1f);
                clipInfo.setContrastVal(1f);
                clipInfo.setSaturationVal(1f);
                clipInfo.setVignetteVal(0f);
                clipInfo.setSharpenVal(0f);
                // Resyncs the bar for whichever key is selected, using the same inverse as the
                // grid click.
                switch (mCurrentColorType){
                    case "Brightness":
                    case "Contrast":
                    case "Saturation":
                        seek_filter_color.post(new Runnable() {
                            @Override
                            public void run() {
                                seek_filter_color.setProgress(getCurProgress((float) mCurrentVideoFx.getFloatVal(mCurrentColorType)));
                            }
                        });
                        break;
                    case "Degree":
                        seek_filter_color.post(new Runnable() {
                            @Override
                            public void run() {
                                seek_filter_color.setProgress((int) (mCurrentVideoFx.getFloatVal(mCurrentColorType) * 100));
                            }
                        });
                        break;
                    case "Amount":
                        seek_filter_color.post(new Runnable() {
                            @Override
                            public void run() {
                                seek_filter_color.setProgress((int) (mCurrentVideoFx.getFloatVal(mCurrentColorType) * 100));
                            }
                        });
                        break;
                }
                TimelineUtil2.refreshClipAudio(mTimeline, clipInfo);
                seekTimeline(getTimelineCurrentPosition(), 0);
                break;
            case R.id.ivFilterTableOk:
                // The confirm button only hides this fragment; edits were already written as they
                // were made.
                hidFunsFragment(VideoNewVideoFilterColorFragment.class);
                break;
        }
    }

    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long currentTime = getTimelineCurrentPosition();
            // Resumes from the current time only if it lies in [start, end - 40000). For example,
            // with start 0 and end 5000000, a current time of 4980000 is not below 4960000, so
            // playback restarts from 0.
            if (currentTime < startEndTime[1] - 40000 &&
                    currentTime >= startEndTime[0]) {
                startPlay(currentTime, startEndTime[1]);
            } else {
                startPlay(startEndTime[0], startEndTime[1]);
            }
        }
        // Always reports the play toggle as handled.
        return true;
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo timeInfo) {
        long currentTime = timeInfo.currentTime;
        // Once playback reaches 40000 before the clip end, or is before its start, jumps back to
        // the clip start, so the preview never runs past this clip.
        if (currentTime >= startEndTime[1] - 40000 ||
                currentTime < startEndTime[0]) {
            seekTimeline(startEndTime[0], 0);
        }
    }


    /**
     * Inverts getFloatColorVal by scanning progress 0 to 100 for the first step whose value is
     * within floatZero of val. Values off that grid, such as 1.05, and negative values both give
     * 50. For example, 1 gives 50, 0.5 gives 25 and 10 gives 100.
     */
    private int getCurProgress(float val) {
        int progress = 50;
        if(val < 0) {
            return progress;
        }
        for(int i = 0; i <= 100; i ++) {
            float val2 = i < 50 ? i / 50f : ((i * 9) / 50f - 8f);
            float difference = val2 - val;
            if(difference >= -floatZero &&
                    difference <= floatZero) {
                progress = i;
                break;
            }
        }
        return progress;
    }

    //0~10
    private float getFloatColorVal(final int progress) {
        // Piecewise linear: 0 to 49 give 0 to 0.98 in steps of 0.02, and 50 to 100 give 1 to 10 in
        // steps of 0.18. For example, 60 gives 540 / 50 - 8 = 2.8.
        return progress < 50 ? progress / 50f : ((progress * 9) / 50f - 8f);
    }

    //0~1
    private float getFloatLinearVal(final int progress) {
        // For example, 35 gives 0.35.
        return progress / 100f;
    }
}
