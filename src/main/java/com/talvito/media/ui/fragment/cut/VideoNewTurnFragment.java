/*
 * Offers four buttons in a single row: reset, quarter turn, left-right mirror and upside-down
 * flip. Each tap edits the rotation or an axis scale on the selected clip's record.
 * refreshClipVideo then passes those values to the timeline, and a seek to the playhead redraws
 * the still preview. Back restores the record through BaseClipFunsFragment.
 */
package com.talvito.media.ui.fragment.cut;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.ui.adapter.VideoTurnAdapter;
import com.talvito.media.ui.fragment.cut.base.BaseClipFunsFragment;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.Arrays;

/**
 * Turns the clip at selectPosition: a quarter turn each tap, a left-right mirror, an upside-down
 * flip (a negative scale mirrors on that axis), or back to upright.
 */
@BindLayout(R.layout.fragment_new_funs_list)
public class VideoNewTurnFragment extends BaseClipFunsFragment {

    @Override
    protected void initView() {
        RecyclerView rvFuns = findViewById(R.id.rvFuns);
        // Four columns, so the four buttons sit on one row.
        rvFuns.setLayoutManager(new GridLayoutManager(mContext, 4));
        VideoTurnAdapter turnAdapter = new VideoTurnAdapter(mContext, new OnItemClickListener<VideoTurnAdapter.VideoTurnBean>() {
            @Override
            public void itemClick(VideoTurnAdapter.VideoTurnBean item, int position, View view, RvBaseAdapter adapter) {
                switch (item.style) {
                    case VideoTurnAdapter.VideoTurnBean.STYLE_ONE:
                        // Angles wrap at 360: from 270 the next tap gives (270 + 90) % 360 = 0.
                        clipInfo.setRotateAngle((clipInfo.getRotateAngle() + 90) % 360);
                        break;
                    case VideoTurnAdapter.VideoTurnBean.STYLE_TWO:
                        // Negating flips the mirror on each tap: an unset -2 reads as 1 and
                        // becomes -1, and a second tap gives 1 again.
                        clipInfo.setScaleX(-scale(clipInfo.getScaleX()));
                        break;
                    case VideoTurnAdapter.VideoTurnBean.STYLE_THREE:
                        clipInfo.setScaleY(-scale(clipInfo.getScaleY()));
                        break;
                    // Reset, also taken for any style not matched above: upright, and each scale
                    // made positive, so -1.5 becomes 1.5 and only the mirror is dropped while the
                    // size stays.
                    default:
                        clipInfo.setRotateAngle(0);
                        clipInfo.setScaleX(Math.abs(scale(clipInfo.getScaleX())));
                        clipInfo.setScaleY(Math.abs(scale(clipInfo.getScaleY())));
                        break;
                }
                TimelineUtil2.refreshClipVideo(mTimeline, clipInfo);
                seekTimeline(getTimelineCurrentPosition(), 0);
            }
        });
        rvFuns.setAdapter(turnAdapter);
        turnAdapter.setData(Arrays.asList(
                new VideoTurnAdapter.VideoTurnBean("还原", 0, VideoTurnAdapter.VideoTurnBean.STYLE_NONE),
                new VideoTurnAdapter.VideoTurnBean("旋转", 0, VideoTurnAdapter.VideoTurnBean.STYLE_ONE),
                new VideoTurnAdapter.VideoTurnBean("镜像", 0, VideoTurnAdapter.VideoTurnBean.STYLE_TWO),
                new VideoTurnAdapter.VideoTurnBean("翻转", 0, VideoTurnAdapter.VideoTurnBean.STYLE_THREE)));
    }

    /**
     * The scale on one axis, with -2 (not set) read as 1.
     */
    private static float scale(float scale) {
        // Without this, negating an unset -2 would store 2 rather than a mirrored -1.
        return scale == -2 ? 1 : scale;
    }
}
