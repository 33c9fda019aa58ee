// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * The gain of the left and right channel (1 leaves the sound as it is).
 */
public class NvsVolume {
    public float leftVolume;
    public float rightVolume;

    public NvsVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }
}
