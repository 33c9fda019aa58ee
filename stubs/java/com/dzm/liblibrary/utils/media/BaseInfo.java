// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.media;

import java.io.Serializable;

/**
 * An audio piece placed on the timeline (music or a recording): its file, where it starts on the
 * timeline (inPoint), the part of the file it plays (trimIn to trimOut), its volume and sound
 * effect. Times are in microseconds.
 */
public abstract class BaseInfo implements Serializable {

    /** Audio type of a recording. */
    public static final int AUDIO_TYPE_RECORD = 1;
    /** Audio type of music. */
    public static final int AUDIO_TYPE_MUSIC = 2;

    private String path;
    private long inPoint;
    private long trimIn;
    private long trimOut;
    private float volume = 1f;
    private String fxID;

    /** AUDIO_TYPE_MUSIC or AUDIO_TYPE_RECORD. */
    public abstract int getAudioType();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    /** Where it ends on the timeline: inPoint plus the trimmed length. */
    public long getOutPoint() {
        return inPoint + trimOut - trimIn;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    /** Volume from 0 (silent) to 1 (as recorded). */
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** The sound effect applied, or null for none. */
    public String getFxID() {
        return fxID;
    }

    public void setFxID(String fxID) {
        this.fxID = fxID;
    }
}
