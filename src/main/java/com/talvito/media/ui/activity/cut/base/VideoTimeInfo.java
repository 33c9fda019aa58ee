/*
 * Serializable holder of a timeline with its current time, duration and start time.
 */
package com.talvito.media.ui.activity.cut.base;

import com.meicam.sdk.NvsTimeline;

import java.io.Serializable;

public class VideoTimeInfo implements Serializable {
    public NvsTimeline timeline;
    public long currentTime = 0;
    public long duration;
    public long startTime;
}
