// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * A track of video and photo clips, with a transition after any clip but the last.
 */
public class NvsVideoTrack extends NvsTrack {

    NvsVideoTrack(NvsTimeline timeline) {
        super(timeline);
    }

    /**
     * Adds the file span at inPoint on the timeline, after the clips already there (see addAt).
     */
    public NvsVideoClip addClip(String filePath, long inPoint, long trimIn, long trimOut) {
        return addAt(newClip(filePath, NvsAVFileInfo.read(filePath), trimIn, trimOut), inPoint);
    }

    private static NvsVideoClip newClip(String filePath, NvsAVFileInfo info, long trimIn, long trimOut) {
        boolean image = info != null && info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE;
        return new NvsVideoClip(filePath, fileDuration(info), trimIn, trimOut,
                image ? NvsVideoClip.VIDEO_CLIP_TYPE_IMAGE : NvsVideoClip.VIDEO_CLIP_TYPE_AV);
    }

    @Override
    void relayout() {
        // The last clip has no next clip to go to.
        if (!clips.isEmpty()) {
            ((NvsVideoClip) clips.get(clips.size() - 1)).transition = null;
        }
        super.relayout();
    }

    @Override
    public NvsVideoClip getClipByIndex(int clipIndex) {
        return (NvsVideoClip) super.getClipByIndex(clipIndex);
    }

    @Override
    public NvsVideoClip getClipByTimelinePosition(long position) {
        return (NvsVideoClip) super.getClipByTimelinePosition(position);
    }

    /**
     * Sets the transition from the asset package packageId; a null or empty id removes it.
     */
    public NvsVideoTransition setPackagedTransition(int srcClipIndex, String packageId) {
        return setTransition(srcClipIndex, packageId == null || packageId.isEmpty() ? null : new NvsVideoTransition(packageId));
    }

    private NvsVideoTransition setTransition(int srcClipIndex, NvsVideoTransition transition) {
        if (srcClipIndex < 0 || srcClipIndex >= clips.size() - 1) {
            return null;
        }
        getClipByIndex(srcClipIndex).transition = transition;
        return transition;
    }
}
