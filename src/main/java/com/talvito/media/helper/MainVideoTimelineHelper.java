/*
 * Keeps one shared NvsTimeline for the app's main video. It is created lazily under a class lock
 * and stays until releaseTimeline clears its tracks and drops it; the next request then builds a
 * new timeline.
 */
package com.talvito.media.helper;

import com.dzm.liblibrary.utils.LibUtils;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.timeline.TimelineUtil2;

public class MainVideoTimelineHelper {

    /**
     * Declared volatile so a timeline assigned inside the lock is visible to the unlocked null
     * checks on other threads.
     */
    private static volatile NvsTimeline timeline;

    public static NvsTimeline getTimeline() {
        // Passes true, so a timeline first created through this call is built with a background.
        return getOrCreateTimeline(true);
    }

    public static void releaseTimeline() {
        // Does nothing when no timeline exists. Otherwise it clears the tracks before dropping the
        // reference, so a later call creates a fresh timeline.
        if (timeline != null) {
            synchronized (MainVideoTimelineHelper.class) {
                if (timeline != null) {
                    TimelineUtil2.clearTimelineTracks(timeline);
                    timeline = null;
                }
            }
        }
    }

    /**
     * withBackground is used only on creation. Later calls return the existing timeline whatever value
     * they pass.
     */
    public static NvsTimeline getOrCreateTimeline(boolean withBackground) {
        if (timeline == null) {
            synchronized (MainVideoTimelineHelper.class) {
                if (timeline == null) {
                    timeline = TimelineUtil2.createTimeline(LibUtils.getContext(), withBackground);
                }
            }
        }
        return timeline;
    }

}
