package com.nv.sdk.timeline.music;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.utils.Util;

/**
 * Timelines for the music tools, which edit sound only.
 */
public class TimelineMusicUtil {

    /**
     * An empty timeline with 44.1 kHz stereo sound (and a 16:9 picture at 25 fps that nothing
     * fills), or null while the engine is not started.
     */
    public static NvsTimeline createTimeline() {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            return null;
        }
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        return streamingContext.createTimeline(Util.getVideoEditResolution(1), new NvsRational(25, 1), audioResolution);
    }
}
