// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a media file on a track: the file span trimIn..trimOut played at a speed, so it
 * lasts (trimOut - trimIn) / speed on the track. Times are in microseconds. The track lays its
 * clips one after the other and sets inPoint, outPoint and index after every change.
 */
public class NvsClip extends NvsObject {
    private final String filePath;
    /** Length of the file, or 0 when the file sets no end (a photo). */
    private final long fileDuration;
    NvsTrack track;
    long trimIn;
    long trimOut;
    double speed = 1;
    /** Empty track time left before this clip (by removals that keep the space). */
    long gapBefore;
    long inPoint;
    long outPoint;
    int index;
    private NvsVolume volume = new NvsVolume(1, 1);
    /** The clip's effects in order: NvsVideoFx on a video clip, NvsAudioFx on an audio clip. */
    final List<NvsFx> fxs = new ArrayList<>();

    NvsClip(String filePath, long fileDuration, long trimIn, long trimOut) {
        this.filePath = filePath;
        this.fileDuration = fileDuration;
        // The span stays inside the file; a photo has no end.
        this.trimIn = Math.max(0, trimIn);
        this.trimOut = fileDuration > 0 ? Math.min(trimOut, fileDuration) : trimOut;
    }

    long length() {
        return (long) ((trimOut - trimIn) / speed);
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Moves the start of the file span. With affectSibling the clip keeps its in point and the
     * clips after it move; without, it keeps its out point and may grow only into the space
     * before it. Returns the trim in now set.
     */
    public long changeTrimInPoint(long newTrimIn, boolean affectSibling) {
        long oldLength = length();
        long lowest = affectSibling ? 0 : Math.max(0, trimIn - (long) (gapBefore * speed));
        trimIn = Math.max(lowest, Math.min(newTrimIn, trimOut - 1));
        if (!affectSibling) {
            gapBefore = Math.max(0, gapBefore + oldLength - length());
        }
        track.relayout();
        return trimIn;
    }

    /**
     * Moves the end of the file span (not past the end of the file). With affectSibling the
     * clips after it move; without, the next clip keeps its place, so this clip may grow only
     * into the space before that one. Returns the trim out now set.
     */
    public long changeTrimOutPoint(long newTrimOut, boolean affectSibling) {
        long oldLength = length();
        NvsClip next = track.clipAfter(this);
        long highest = fileDuration > 0 ? fileDuration : Long.MAX_VALUE;
        if (!affectSibling && next != null) {
            highest = Math.min(highest, trimOut + (long) (next.gapBefore * speed));
        }
        trimOut = Math.max(trimIn + 1, Math.min(newTrimOut, highest));
        if (!affectSibling && next != null) {
            next.gapBefore = Math.max(0, next.gapBefore + oldLength - length());
        }
        track.relayout();
        return trimOut;
    }

    /**
     * Sets the playback speed (above 0); the clip keeps its in point and the clips after it move.
     */
    public void changeSpeed(double newSpeed) {
        if (newSpeed <= 0) {
            return;
        }
        speed = newSpeed;
        track.relayout();
    }

    public double getSpeed() {
        return speed;
    }

    public void setVolumeGain(float leftVolume, float rightVolume) {
        volume = new NvsVolume(leftVolume, rightVolume);
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(volume.leftVolume, volume.rightVolume);
    }

    public boolean removeFx(int fxIndex) {
        return NvsListUtil.removeAt(fxs, fxIndex);
    }

    public int getFxCount() {
        return fxs.size();
    }
}
