package com.talvito.media.ui.funs.built;

import com.meicam.sdk.NvsVideoClip;
import com.nv.sdk.timeline.TimelineUtil2;

/**
 * The scale frame of a clip's background layer: the frame follows the background clip under the
 * playhead, and while scaling is on, pinches on the preview scale the background instead of the
 * clip.
 */
public class BuiltVideoBack extends BuiltScaleTrans {
    private boolean scaleEnabled;

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    @Override
    protected NvsVideoClip clipAt(long position) {
        return TimelineUtil2.getBackgroundClip(timeline, TimelineUtil2.getClipInfoByPosition(timeline, position));
    }
}
