// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * A width and height in pixels.
 */
public class NvsSize {
    public int width;
    public int height;

    public NvsSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
