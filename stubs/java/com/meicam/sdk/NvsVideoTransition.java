// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * The transition from a clip to the next one, from an asset package (by id).
 */
public class NvsVideoTransition extends NvsFx {
    final String packageId;

    NvsVideoTransition(String packageId) {
        this.packageId = packageId;
    }
}
