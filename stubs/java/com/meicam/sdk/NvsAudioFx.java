// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * A built-in audio effect on an audio clip.
 */
public class NvsAudioFx extends NvsFx {
    private final String builtinName;

    NvsAudioFx(String builtinName) {
        this.builtinName = builtinName;
    }

    public String getBuiltinAudioFxName() {
        return builtinName;
    }
}
