/*
 * Edits mosaic or Gaussian-blur regions on one clip by driving the activity's shared
 * BuiltRemoveFilter, which reports selections back through onFilterSelect. initData binds that
 * filter to this fragment, the timeline and the clip, and keeps a clone of the clip. Back restores
 * the clip from the clone, while confirm keeps the edits. The strength seek bar is shown only
 * while a region is selected, and its range depends on the filter kind.
 */
package com.talvito.media.ui.fragment.cut;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.ui.funs.built.BuiltRemoveFilter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

@BindLayout(R.layout.fragment_funs_special_mosic)
public class VideoNewVideoSpecialMosicFragment extends BaseVideoFragment implements BuiltRemoveFilter.OnFilterSelectCallback {

    private SeekBar filterSeek;
    private TextView tvMosic;
    private TextView tvGaussian;
    private ClipInfo mCurClipInfo;
    /**
     * Backup cloned before any edit; canOnBackPressed copies it back into mCurClipInfo.
     */
    private ClipInfo mCopyClipInfo;
    /**
     * Clip range, with index 0 the start and index 1 the end, used by toPlay.
     */
    private long[] startEndTime;

    @Override
    public boolean canOnBackPressed() {
        stopEngine();
        // Stops playback, deselects every region, then overwrites the clip with the backup,
        // discarding all changes made here.
        mActivity.getRemoveFilter().deselectAll();
        mCurClipInfo.cloneFrom(mCopyClipInfo);
        return super.canOnBackPressed();
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_click_remove);
        setOnClickListener(tvMosic);
        setOnClickListener(tvGaussian);
        setOnClickListener(R.id.ivFilterTableOk);
        filterSeek.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Forwards the raw progress. The fromUser check skips the setProgress call in
                    // onFilterSelect, so showing a selection does not write its strength back.
                    mActivity.getRemoveFilter().setFilterStrength(progress);
                }

            }
        });
    }

    @Override
    protected void initData() {

        int type = 1;
        int selectPosition = 0;
        if (getArguments() != null) {
            // Bundle.getInt without a default returns 0 for a missing key, so a bundle lacking
            // "specialType" leaves type at 0 and neither branch below sets a filter name.
            selectPosition = getArguments().getInt("selectPosition");
            type = getArguments().getInt("specialType");
        }

        filterSeek.setVisibility(View.GONE);
        mCurClipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        mCopyClipInfo = mCurClipInfo.clone();
        startEndTime = TimelineUtil2.getClipRange(mTimeline, mCurClipInfo);

        mActivity.getRemoveFilter().setFilterSelectCallback(this);
        mActivity.getRemoveFilter().setTimeline(mTimeline);
        mActivity.getRemoveFilter().onSelected(0);
        mActivity.getRemoveFilter().setClipInfo(mCurClipInfo);

        if (type == 1) {
            mActivity.getRemoveFilter().changeFilterName("Mosaic");

        } else if (type == 2) {
            mActivity.getRemoveFilter().changeFilterName("Gaussian Blur");

        }

    }

    @Override
    protected void initView() {
        filterSeek = findViewById(R.id.filterSeek);
        tvMosic = findViewById(R.id.tvMosic);
        tvGaussian = findViewById(R.id.tvGaussian);
        tvMosic.setSelected(true);

    }

    @Override
    public void onClick(View view) {
        // Base handling runs first, then the ids below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivFilterTableOk:
                stopEngine();
                // Resets the filter's timeline state and hides the fragment without restoring the
                // backup, so the edits stay.
                mActivity.getRemoveFilter().onTimelineReset();
                hidFunsFragment(VideoNewVideoSpecialMosicFragment.class);
                break;
            case R.id.tvMosic:
                mActivity.getRemoveFilter().changeFilterName("Mosaic");
                break;
            case R.id.tvGaussian:
                mActivity.getRemoveFilter().changeFilterName("Gaussian Blur");
                break;
            case R.id.iv_click_remove:
                mActivity.getRemoveFilter().addFilter();
                break;
        }
    }

    /**
     * Updates the controls for the filter kind and selection: Mosaic sets the bar's max to 100 and
     * Gaussian Blur sets it to 500, each marking its own label. Any other name, such as the empty
     * one from onPlayStart, leaves the max and labels as they were. A selected region shows the
     * bar at its strength, so blur strength 250 puts the thumb at the middle; otherwise the bar is
     * hidden.
     */
    @Override
    public void onFilterSelect(boolean select, String filterName, int strength) {

        switch (filterName) {

            case "Mosaic":
                filterSeek.setMax(100);
                tvMosic.setSelected(true);
                tvGaussian.setSelected(false);
                break;

            case "Gaussian Blur":
                filterSeek.setMax(500);
                tvMosic.setSelected(false);
                tvGaussian.setSelected(true);
                break;
        }

        if (select) {
            filterSeek.setVisibility(View.VISIBLE);
            filterSeek.setProgress(strength);
        } else {
            filterSeek.setVisibility(View.GONE);
        }

    }

    /**
     * When playback starts, hides and clears the region selection and hides the seek bar by
     * reporting an empty, unselected filter.
     */
    @Override
    public void onPlayStart() {
        mActivity.getRemoveFilter().setRegionVisible(false);
        mActivity.getRemoveFilter().clearSelection();
        onFilterSelect(false, "", 0);
    }

    /**
     * Uses the same window as the filter fragment: it resumes from the current position only if
     * that is at or after the clip start and before end - 40000, otherwise it restarts at the clip
     * start. Playback always stops at the clip end.
     */
    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long timelineCurrentPosition = TimelineUtil2.getCurrentPosition(mTimeline);
            if (timelineCurrentPosition < startEndTime[1] - 40000
                    && timelineCurrentPosition >= startEndTime[0]) {
                startPlay(timelineCurrentPosition, startEndTime[1]);
            } else {
                startPlay(startEndTime[0], startEndTime[1]);
            }
        }
        return true;
    }
}
