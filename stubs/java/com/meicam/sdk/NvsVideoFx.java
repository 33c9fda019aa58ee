// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * A video effect on a clip, built in (by name) or from an asset package (by id), optionally
 * limited to a region given as x, y pairs in the range -1 to 1.
 */
public class NvsVideoFx extends NvsFx {
    private final String builtinName;
    private final String packageId;
    boolean regional;
    private float[] region;

    NvsVideoFx(String builtinName, String packageId) {
        this.builtinName = builtinName;
        this.packageId = packageId;
    }

    public String getBuiltinVideoFxName() {
        return builtinName;
    }

    public String getVideoFxPackageId() {
        return packageId;
    }

    public void setRegional(boolean regional) {
        this.regional = regional;
    }

    public void setRegion(float[] region) {
        this.region = region == null ? null : region.clone();
    }

    public float[] getRegion() {
        return region == null ? null : region.clone();
    }
}
