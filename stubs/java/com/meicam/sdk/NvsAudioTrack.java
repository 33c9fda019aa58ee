// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * A track of sound clips (music, recordings, or the sound of a video file).
 */
public class NvsAudioTrack extends NvsTrack {

    NvsAudioTrack(NvsTimeline timeline) {
        super(timeline);
    }

    /**
     * Adds the whole file; null when the file can't be read.
     */
    public NvsAudioClip appendClip(String filePath) {
        NvsAVFileInfo info = NvsAVFileInfo.read(filePath);
        return info == null ? null : add(new NvsAudioClip(filePath, fileDuration(info), 0, info.getDuration()));
    }

    /**
     * Adds the file span at inPoint on the timeline, after the clips already there (see addAt).
     */
    public NvsAudioClip addClip(String filePath, long inPoint, long trimIn, long trimOut) {
        return addAt(new NvsAudioClip(filePath, fileDuration(NvsAVFileInfo.read(filePath)), trimIn, trimOut), inPoint);
    }

    @Override
    public NvsAudioClip getClipByIndex(int clipIndex) {
        return (NvsAudioClip) super.getClipByIndex(clipIndex);
    }

    @Override
    public NvsAudioClip getClipByTimelinePosition(long position) {
        return (NvsAudioClip) super.getClipByTimelinePosition(position);
    }
}
