// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the effects: keeps the parameters set by name and the filter intensity, and gives
 * them back. A parameter never set reads as 0, false or null.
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

    public void setIntVal(String name, int value) {
        params.put(name, value);
    }

    public int getIntVal(String name) {
        Object value = params.get(name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void setBooleanVal(String name, boolean value) {
        params.put(name, value);
    }

    public boolean getBooleanVal(String name) {
        Object value = params.get(name);
        return value instanceof Boolean && (Boolean) value;
    }

    public void setStringVal(String name, String value) {
        params.put(name, value);
    }

    public String getStringVal(String name) {
        Object value = params.get(name);
        return value instanceof String ? (String) value : null;
    }

    public void setColorVal(String name, NvsColor value) {
        params.put(name, new NvsColor(value.r, value.g, value.b, value.a));
    }

    public NvsColor getColorVal(String name) {
        Object value = params.get(name);
        if (!(value instanceof NvsColor)) {
            return null;
        }
        NvsColor color = (NvsColor) value;
        return new NvsColor(color.r, color.g, color.b, color.a);
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }
}
