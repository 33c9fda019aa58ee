// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * How a clip's picture is fitted into the frame: pan and scan, each from 0 to 1.
 */
public class NvsPanAndScan {
    public float pan;
    public float scan;

    public NvsPanAndScan(float pan, float scan) {
        this.pan = pan;
        this.scan = scan;
    }
}
