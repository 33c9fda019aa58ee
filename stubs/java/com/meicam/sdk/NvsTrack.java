// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the video and audio tracks: its clips follow one another from time 0 (with the space
 * a clip added at a later point leaves), and its duration ends with the last clip. Every change
 * lays the clips out again and tells the timeline.
 */
public class NvsTrack extends NvsObject {
    final NvsTimeline timeline;
    final List<NvsClip> clips = new ArrayList<>();
    private NvsVolume volume = new NvsVolume(1, 1);

    NvsTrack(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    /**
     * The length of the file, or 0 when it sets no end: a photo, or a file that could not be read.
     */
    static long fileDuration(NvsAVFileInfo info) {
        return info == null || info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE ? 0 : info.getDuration();
    }

    /**
     * Puts the clip after the others unless its file span is empty; returns it or null.
     */
    <T extends NvsClip> T add(T clip) {
        if (clip.trimOut <= clip.trimIn) {
            return null;
        }
        clip.track = this;
        clips.add(clip);
        relayout();
        return clip;
    }

    /**
     * Puts the clip at inPoint after the clips already there, keeping the time between as space;
     * returns it, or null when inPoint lies before the end of the track or the span is empty.
     */
    <T extends NvsClip> T addAt(T clip, long inPoint) {
        long end = getDuration();
        if (inPoint < end) {
            return null;
        }
        clip.gapBefore = inPoint - end;
        return add(clip);
    }

    void relayout() {
        long position = 0;
        for (int i = 0; i < clips.size(); i++) {
            NvsClip clip = clips.get(i);
            position += clip.gapBefore;
            clip.index = i;
            clip.inPoint = position;
            position += clip.length();
            clip.outPoint = position;
        }
        timeline.relayout();
    }

    public int getClipCount() {
        return clips.size();
    }

    public NvsClip getClipByIndex(int clipIndex) {
        return NvsListUtil.at(clips, clipIndex);
    }

    public NvsClip getClipByTimelinePosition(long position) {
        for (NvsClip clip : clips) {
            if (clip.inPoint <= position && position < clip.outPoint) {
                return clip;
            }
        }
        return null;
    }

    public long getDuration() {
        return clips.isEmpty() ? 0 : clips.get(clips.size() - 1).outPoint;
    }

    public int getIndex() {
        return timeline.trackIndex(this);
    }


    public boolean removeAllClips() {
        clips.clear();
        relayout();
        return true;
    }

    public void setVolumeGain(float leftVolume, float rightVolume) {
        volume = new NvsVolume(leftVolume, rightVolume);
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(volume.leftVolume, volume.rightVolume);
    }
}
