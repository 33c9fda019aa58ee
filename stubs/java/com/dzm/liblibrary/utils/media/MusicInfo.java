// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.media;

/**
 * A local music track (title, artist, length) and its placement on the timeline, with the fade
 * and the placement it had before it was clamped (the "original" values). Times are in
 * microseconds.
 */
public class MusicInfo extends BaseInfo implements Cloneable {

    private String title;
    private String artist;
    private long duration;
    private long baseTime;
    private long fadeDuration;
    private long originalInPoint;
    private long originalOutPoint;
    private long originalTrimIn;
    private long originalTrimOut;

    @Override
    public int getAudioType() {
        return AUDIO_TYPE_MUSIC;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /** Length of the whole file. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** When it was added, in milliseconds since the epoch; tells apart copies of one track. */
    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    /** Length of the fade in and out. */
    public long getFadeDuration() {
        return fadeDuration;
    }

    public void setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void setOriginalInPoint(long originalInPoint) {
        this.originalInPoint = originalInPoint;
    }

    public void setOriginalOutPoint(long originalOutPoint) {
        this.originalOutPoint = originalOutPoint;
    }

    public long getOriginalTrimIn() {
        return originalTrimIn;
    }

    public void setOriginalTrimIn(long originalTrimIn) {
        this.originalTrimIn = originalTrimIn;
    }

    public long getOriginalTrimOut() {
        return originalTrimOut;
    }

    public void setOriginalTrimOut(long originalTrimOut) {
        this.originalTrimOut = originalTrimOut;
    }

    @Override
    public MusicInfo clone() {
        try {
            return (MusicInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
