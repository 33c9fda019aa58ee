// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

/**
 * A clip on a video track: a video or a photo, with its effects, pan and scan and the transition
 * to the next clip.
 */
public class NvsVideoClip extends NvsClip {
    public static final int VIDEO_CLIP_TYPE_AV = 0;
    public static final int VIDEO_CLIP_TYPE_IMAGE = 1;

    private final int videoType;
    NvsVideoTransition transition;
    private final NvsPanAndScan panAndScan = new NvsPanAndScan(0, 0);

    NvsVideoClip(String filePath, long fileDuration, long trimIn, long trimOut, int videoType) {
        super(filePath, fileDuration, trimIn, trimOut);
        this.videoType = videoType;
    }

    public int getVideoType() {
        return videoType;
    }

    public NvsVideoFx appendBuiltinFx(String name) {
        NvsVideoFx fx = new NvsVideoFx(name, null);
        fxs.add(fx);
        return fx;
    }

    public NvsVideoFx appendPackagedFx(String packageId) {
        NvsVideoFx fx = new NvsVideoFx(null, packageId);
        fxs.add(fx);
        return fx;
    }

    public NvsVideoFx getFxByIndex(int fxIndex) {
        return (NvsVideoFx) NvsListUtil.at(fxs, fxIndex);
    }

    public NvsPanAndScan getPanAndScan() {
        return new NvsPanAndScan(panAndScan.pan, panAndScan.scan);
    }
}
