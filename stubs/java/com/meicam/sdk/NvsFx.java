// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the effects: keeps the parameters set by name and the filter intensity, and gives
 * them back. A parameter never set reads as 0.
 */
public class NvsFx extends NvsObject {
    final Map<String, Object> params = new TreeMap<>();
    private float filterIntensity = 1;

    public void setFloatVal(String name, double value) {
        params.put(name, value);
    }

    public double getFloatVal(String name) {
        Object value = params.get(name);
        return value instanceof Double ? (Double) value : 0;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }
}
