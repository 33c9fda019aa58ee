// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.List;

/**
 * A sticker from an asset package (or a custom picture shown with a package's animation) over
 * a span of the timeline. It is a square box, a quarter of the frame's shorter side across at
 * scale 1, placed in the timeline's canonical space by translation, scale and rotation (degrees,
 * counter-clockwise). Packaged stickers here carry no sound.
 */
public class NvsTimelineAnimatedSticker extends NvsObject {
    private final NvsTimeline timeline;
    private final String packageId;
    final String customImagePath;
    long inPoint;
    long outPoint;
    private float zValue;
    private boolean horizontalFlip;
    private final PointF translation = new PointF();
    private float scale = 1;
    private float rotationZ;
    private NvsVolume volume = new NvsVolume(1, 1);

    NvsTimelineAnimatedSticker(NvsTimeline timeline, String packageId, String customImagePath,
                               long inPoint, long outPoint) {
        this.timeline = timeline;
        this.packageId = packageId;
        this.customImagePath = customImagePath;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    /**
     * Moves the start (kept before the end); returns the in point now set.
     */
    public long changeInPoint(long newInPoint) {
        inPoint = Math.max(0, Math.min(newInPoint, outPoint - 1));
        timeline.sortStickers();
        return inPoint;
    }

    /**
     * Moves the end (kept after the start); returns the out point now set.
     */
    public long changeOutPoint(long newOutPoint) {
        outPoint = Math.max(newOutPoint, inPoint + 1);
        return outPoint;
    }

    public String getAnimatedStickerPackageId() {
        return packageId;
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    public float getZValue() {
        return zValue;
    }

    public void setHorizontalFlip(boolean flip) {
        horizontalFlip = flip;
    }

    public boolean getHorizontalFlip() {
        return horizontalFlip;
    }

    public boolean hasAudio() {
        return false;
    }

    public void setVolumeGain(float leftVolume, float rightVolume) {
        volume = new NvsVolume(leftVolume, rightVolume);
    }

    public NvsVolume getVolumeGain() {
        return new NvsVolume(volume.leftVolume, volume.rightVolume);
    }

    /**
     * Moves the sticker by offset (canonical units).
     */
    public void translateAnimatedSticker(PointF offset) {
        translation.offset(offset.x, offset.y);
    }

    public PointF getTranslation() {
        return new PointF(translation.x, translation.y);
    }

    /**
     * Multiplies the scale by factor, keeping the point anchor (canonical) where it is.
     */
    public void scaleAnimatedSticker(float factor, PointF anchor) {
        scale *= factor;
        translation.set(anchor.x + (translation.x - anchor.x) * factor, anchor.y + (translation.y - anchor.y) * factor);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Turns the sticker by degrees (counter-clockwise) about its centre.
     */
    public void rotateAnimatedSticker(float degrees) {
        rotationZ += degrees;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    /**
     * The four corners of the sticker's box in canonical space: top left, bottom left, bottom
     * right, top right (before rotation). The list is new on every call.
     */
    public List<PointF> getBoundingRectangleVertices() {
        float half = timeline.canonicalUnit() * 2.5f * scale / 2;
        return NvsTimeline.boxVertices(translation, half, half, rotationZ);
    }
}
