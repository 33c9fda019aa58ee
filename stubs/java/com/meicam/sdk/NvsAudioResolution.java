// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * The sample rate and channel count of a timeline's sound.
 */
public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
