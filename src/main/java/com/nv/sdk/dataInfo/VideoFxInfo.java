package com.nv.sdk.dataInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * A built-in video effect on a clip (for example "Mosaic" or "Gaussian Blur") with its float
 * parameters and, when regional, the region it covers: eight values, the top-left, top-right,
 * bottom-right and bottom-left corners in canonical coordinates from -1 to 1. Parameter values
 * are Float when set in code and Double after a draft is read back.
 */
public class VideoFxInfo {
    private String fxName;
    private Map<String, Object> fxParam = new HashMap<>();
    private boolean regional;
    private float[] region;

    public String getFxName() {
        return fxName;
    }

    public void setFxName(String fxName) {
        this.fxName = fxName;
    }

    public Map<String, Object> getFxParam() {
        return fxParam;
    }

    public boolean isRegional() {
        return regional;
    }

    public void setRegional(boolean regional) {
        this.regional = regional;
    }

    public float[] getRegion() {
        return region;
    }

    public void setRegion(float[] region) {
        this.region = region;
    }

    public VideoFxInfo clone() {
        VideoFxInfo copy = new VideoFxInfo();
        copy.fxName = fxName;
        copy.fxParam = new HashMap<>(fxParam);
        copy.regional = regional;
        copy.region = region == null ? null : region.clone();
        return copy;
    }
}
