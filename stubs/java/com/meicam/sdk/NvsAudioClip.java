// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * A clip on an audio track, with its audio effects and fade in and out (microseconds).
 */
public class NvsAudioClip extends NvsClip {
    long fadeInDuration;
    long fadeOutDuration;

    NvsAudioClip(String filePath, long fileDuration, long trimIn, long trimOut) {
        super(filePath, fileDuration, trimIn, trimOut);
    }

    public NvsAudioFx appendFx(String name) {
        NvsAudioFx fx = new NvsAudioFx(name);
        fxs.add(fx);
        return fx;
    }

    public NvsAudioFx getFxByIndex(int fxIndex) {
        return (NvsAudioFx) NvsListUtil.at(fxs, fxIndex);
    }

    public void setFadeInDuration(long duration) {
        fadeInDuration = duration;
    }

    public void setFadeOutDuration(long duration) {
        fadeOutDuration = duration;
    }
}
