// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * A video effect over a span of the whole timeline, built in (by name) or from an asset package
 * (by id).
 */
public class NvsTimelineVideoFx extends NvsFx {
    final String builtinName;
    final String packageId;
    final long inPoint;
    final long outPoint;

    NvsTimelineVideoFx(String builtinName, String packageId, long inPoint, long duration) {
        this.builtinName = builtinName;
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
    }
}
