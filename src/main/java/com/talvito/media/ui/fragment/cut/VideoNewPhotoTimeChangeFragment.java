package com.talvito.media.ui.fragment.cut;

import com.talvito.media.ui.fragment.cut.base.BaseClipSeekFragment;
import com.nv.sdk.timeline.TimelineUtil2;

/**
 * Sets how long the photo clip at selectPosition shows, from 1 to 10 seconds: its trims span that
 * time at the clip's speed.
 */
public class VideoNewPhotoTimeChangeFragment extends BaseClipSeekFragment {

    @Override
    protected void initData() {
        super.initData();
        long[] range = TimelineUtil2.getClipRange(mTimeline, clipInfo);
        setSeek(9, Math.round((range[1] - range[0]) / 1000000f) - 1);
    }

    @Override
    protected String getLabel(int progress) {
        return (progress + 1) + "s";
    }

    @Override
    protected void apply(int progress) {
        clipInfo.changeTrimIn(0);
        clipInfo.changeTrimOut((long) ((progress + 1) * 1000000L * clipInfo.getSpeed()));
        TimelineUtil2.updateClipInfo(mTimeline, clipInfo);
    }
}
