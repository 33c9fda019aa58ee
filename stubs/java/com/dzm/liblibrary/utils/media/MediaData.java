// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.media;

import java.io.Serializable;

/**
 * A local video or photo. Two MediaData are equal when they name the same file.
 */
public class MediaData implements Serializable {

    /** Type of a video. */
    public static final int TYPE_VIDEO = 2;
    /** Type of a photo. */
    public static final int TYPE_PHOTO = 3;

    private final String path;
    private final String displayName;
    private final int type;
    private final long duration;
    private final int width;
    private final int height;
    private boolean loadSuccess = true;

    public MediaData(String path, String displayName, int type, long duration, int width, int height) {
        this.path = path;
        this.displayName = displayName;
        this.type = type;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** TYPE_VIDEO or TYPE_PHOTO. */
    public int getType() {
        return type;
    }

    /** Length in microseconds; 0 for a photo. */
    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** False once its thumbnail could not be loaded. */
    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaData && path.equals(((MediaData) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
