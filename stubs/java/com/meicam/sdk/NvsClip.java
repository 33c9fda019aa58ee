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
    /** Empty track time before this clip (a clip added at a later point leaves a gap). */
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
