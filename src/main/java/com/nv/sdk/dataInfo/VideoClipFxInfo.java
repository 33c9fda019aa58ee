package com.nv.sdk.dataInfo;

/**
 * The filter of one clip: a packaged filter by its package id, or none in built-in mode with no
 * id, and its strength from 0 to 1.
 */
public class VideoClipFxInfo {
    public static final int FXMODE_BUILTIN = 0;
    public static final int FXMODE_PACKAGE = 1;

    private int fxMode = FXMODE_BUILTIN;
    private String fxId;
    private float fxIntensity = 1f;

    public int getFxMode() {
        return fxMode;
    }

    public void setFxMode(int fxMode) {
        this.fxMode = fxMode;
    }

    public String getFxId() {
        return fxId;
    }

    public void setFxId(String fxId) {
        this.fxId = fxId;
    }

    public float getFxIntensity() {
        return fxIntensity;
    }

    public void setFxIntensity(float fxIntensity) {
        this.fxIntensity = fxIntensity;
    }

    public VideoClipFxInfo clone() {
        VideoClipFxInfo copy = new VideoClipFxInfo();
        copy.fxMode = fxMode;
        copy.fxId = fxId;
        copy.fxIntensity = fxIntensity;
        return copy;
    }
}
