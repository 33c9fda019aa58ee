package com.talvito.media.ui.fragment.cut;

import com.talvito.media.ui.fragment.cut.base.BaseClipSeekFragment;
import com.nv.sdk.timeline.TimelineUtil2;

/**
 * Sets the speed of the clip at selectPosition, from 0.25x to 4x in steps of 0.25.
 */
public class VideoNewSpeedFragment extends BaseClipSeekFragment {

    @Override
    protected void initData() {
        super.initData();
        setSeek(15, Math.round(clipInfo.getSpeed() * 4) - 1);
    }

    @Override
    protected String getLabel(int progress) {
        return String.format("%.2fx", (progress + 1) / 4f);
    }

    @Override
    protected void apply(int progress) {
        clipInfo.setSpeed((progress + 1) / 4f);
        TimelineUtil2.refreshClipSpeed(mTimeline, clipInfo);
    }
}
