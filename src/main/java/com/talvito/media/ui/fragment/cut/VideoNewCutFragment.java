/*
 * Changes the trim in and out points of one video clip from the shared clip list. initData
 * rebuilds the clip on the timeline untrimmed and gives that timeline to the fine-cut view, then
 * selects the clip's current trim range in a posted task. The two set buttons move the in or out
 * point to the playhead while keeping at least 40000 between the two points. save multiplies the
 * chosen points by the clip speed to get the trims. The view seeks the timeline only while
 * playback is stopped, and onPlayStart and onPlayStop switch this.
 */
package com.talvito.media.ui.fragment.cut;

import android.view.View;

import com.talvito.media.R;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.ui.widget.cut.cu.CutFineView;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.utils.ToastUtils;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

/**
 * Video cropping/trim point adjustment fragment.
 */
@BindLayout(R.layout.fragment_video_funs_cut)
public class VideoNewCutFragment extends BaseVideoFragment {
    /**
     * Save button; hidden when notNeadBack is set.
     */
    private View ivFilterTableOk;

    // current clip info
    private int selectPosition = 0;
    private ClipInfo mClipInfo;
    private CutFineView cut_fine;

    // not need to return to the previous fragment
    private boolean notNeadBack;

    /**
     * Back press is blocked when notNeadBack is set.
     */
    @Override
    public boolean canOnBackPressed() {
        if (notNeadBack) {
            return false;
        }
        return super.canOnBackPressed();
    }

    private void save() {
        // Reads the clip again from the shared list by position rather than using mClipInfo.
        ClipInfo clipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        float speed = clipInfo.getSpeed();
        // A zero or negative speed is treated as 1, so the trims are not scaled to zero or made
        // negative.
        if (speed <= 0) {
            speed = 1;
        }
        long[] inpoutout = cut_fine.getInpointOutpoint();
        // Example: view points 1,000,000–3,000,000 at speed 2 become trims 2,000,000–6,000,000.
        long startTime = (long) (inpoutout[0] * speed);
        long endTime =  (long) (inpoutout[1] * speed);
        clipInfo.changeTrimIn(startTime);
        clipInfo.changeTrimOut(endTime);

        hidFunsFragment(VideoNewCutFragment.class);
    }

    @Override
    protected void initClick() {
        setOnClickListener(ivFilterTableOk);
        setOnClickListener(R.id.tv_setleft);
        setOnClickListener(R.id.tv_setright);

        cut_fine.setOnScrollListener(new CutFineView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(long currentPositon) {
                // Scrolling the view seeks the timeline to the new position.
                seekTimeline(currentPositon, 0);
            }
        });
    }

    @Override
    protected void initData() {
        selectPosition = 0;
        if (getArguments() != null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
            notNeadBack = getArguments().getBoolean("notNeadBack", false);
            // Clearing the arguments means a later initData falls back to position 0 and
            // notNeadBack false.
            getArguments().clear();
        }
        ivFilterTableOk.setVisibility(notNeadBack ? View.GONE : View.VISIBLE);

        mClipInfo = TimelineData.instance().getClipInfoData().get(selectPosition);
        // Rebuilds from a clone, so the stored clip keeps its trims while the timeline shows all
        // of it.
        ClipInfo copyInfo = mClipInfo.clone();
        // show the whole, untrimmed clip
        copyInfo.changeTrimIn(-1);
        copyInfo.changeTrimOut(-1);
        TimelineUtil2.rebuildTimelineClip(mTimeline, copyInfo);

        cut_fine.setTimeline(mTimeline);
        // select the clip's current trim range, or the whole clip if untrimmed
        cut_fine.post(new Runnable() {
            @Override
            public void run() {
                // View points are trims divided by the clip speed, as save multiplies them back.
                long trimIn = (long) (mClipInfo.getTrimIn() / mClipInfo.getSpeed());
                long trimOut = (long) (mClipInfo.getTrimOut() / mClipInfo.getSpeed());
                // A negative trim in becomes 0, and a negative stored trim out selects up to the
                // timeline end; for example, trims of -1 select the whole clip.
                if (trimIn < 0) {
                    trimIn = 0;
                }
                if (mClipInfo.getTrimOut() < 0) {
                    trimOut = mTimeline.getDuration();
                }
                cut_fine.setInOutPoint(trimIn, trimOut, true);
            }
        });
    }

    @Override
    protected void initView() {
        ivFilterTableOk = findViewById(R.id.ivFilterTableOk);
        cut_fine = findViewById(R.id.cut_fine);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableOk: // save trim point, or not change
                save();
                break;
            case R.id.tv_setleft: // change IN point
                long currentTime1 = getTimelineCurrentPosition();
                // The in point must stay before the out point; a playhead at or after it shows a
                // message and changes nothing.
                if (currentTime1 >= cut_fine.getOutPoint()) {
                    ToastUtils.show(R.string.clip_cut_end_msg);
                    return;
                }

                stopEngine(); // pause timeline playing
                // new IN point
                long newInPoint;
                // Keeps at least 40000 between the points: with the out point at 1,000,000 and the
                // playhead at 980,000, the in point goes to 960,000.
                if (cut_fine.getOutPoint() - currentTime1 <= 40000) {
                    newInPoint = cut_fine.getOutPoint() - 40000;
                    cut_fine.setInOutPoint(newInPoint, cut_fine.getOutPoint(), false);
                } else {
                    newInPoint = currentTime1;
                    cut_fine.setInOutPoint(newInPoint, cut_fine.getOutPoint(), false);
                }
                break;
            case R.id.tv_setright: // change OUT point
                long currentTime2 = getTimelineCurrentPosition();
                // The out point must stay after the in point; a playhead at or before it shows a
                // message and changes nothing.
                if (currentTime2 <= cut_fine.getInPoint()) {
                    ToastUtils.show(R.string.clip_cut_start_msg);
                    return;
                }

                stopEngine(); // pause timeline playing
                // new OUT point
                long newOutPoint;
                // With the in point at 500,000 and the playhead at 520,000, the out point goes to
                // 540,000.
                if (currentTime2 - cut_fine.getInPoint() <= 40000) {
                    newOutPoint = cut_fine.getInPoint() + 40000;
                    cut_fine.setInOutPoint(cut_fine.getInPoint(), newOutPoint, false);
                } else {
                    newOutPoint = currentTime2;
                    cut_fine.setInOutPoint(cut_fine.getInPoint(), newOutPoint, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Selected points in view time, before the speed scaling that save applies.
     */
    public long getSaveStartTime() {
        return cut_fine.getInpointOutpoint()[0];
    }

    public long getSaveEndTime() {
        return cut_fine.getInpointOutpoint()[1];
    }

    @Override
    public void onPlayStart() {
        // During playback the view does not seek the timeline and only follows the positions
        // passed to updatePlayPosition.
        cut_fine.setIsSeekTimeline(false);
    }

    @Override
    public void onPlayStop() {
        cut_fine.setIsSeekTimeline(true);
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo timeInfo) {
        cut_fine.updatePlayPosition(timeInfo.currentTime, mTimeline.getDuration());
    }
}
