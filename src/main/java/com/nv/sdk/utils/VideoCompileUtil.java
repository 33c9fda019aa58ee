package com.nv.sdk.utils;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

/**
 * Starts the engine's export of a timeline range. Progress and the end are reported through the
 * engine's compile callback.
 */
public class VideoCompileUtil {

    /**
     * Exports the range as video at the timeline's own picture height.
     */
    public static void compileVideo(NvsStreamingContext context, NvsTimeline timeline, String path,
                                    long startTime, long endTime) {
        context.setCustomCompileVideoHeight(timeline.getVideoRes().imageHeight);
        context.compileTimeline(timeline, startTime, endTime, path,
                NvsStreamingContext.COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM,
                NvsStreamingContext.COMPILE_BITRATE_GRADE_HIGH, 0);
    }

    /**
     * Exports the range as sound only; the path's audio extension makes the engine leave out the
     * picture. flags go to the engine unchanged.
     */
    public static void compileMusic(NvsStreamingContext context, NvsTimeline timeline, String path,
                                    long startTime, long endTime, int flags) {
        context.compileTimeline(timeline, startTime, endTime, path,
                NvsStreamingContext.COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM,
                NvsStreamingContext.COMPILE_BITRATE_GRADE_HIGH, flags);
    }
}
