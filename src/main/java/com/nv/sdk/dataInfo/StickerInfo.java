/*
 * Holds one sticker's settings as mutable fields changed through setters, with clone giving a copy
 * that shares no PointF with the original.
 */
package com.nv.sdk.dataInfo;

import android.graphics.PointF;

/**
 * One animated sticker of the edit: its package id (or template id with its own image for a
 * custom sticker), time range, place, scale, rotation, flip, order, volume and VIP mark.
 */
public class StickerInfo {
    private String id;
    private long inPoint;
    private long duration;
    private boolean horizFlip;
    /**
     * Both points start null, and clone keeps a null point null.
     */
    private PointF translation;
    private PointF curentPoint;
    /**
     * Starts at 1, the sticker's natural size, while rotation starts at 0.
     */
    private float scaleFactor = 1f;
    private float rotation;
    private int animateStickerZVal;
    /**
     * 1 leaves the sticker's own sound at its level.
     */
    private float volumeGain = 1f;
    private boolean customSticker;
    private String customImagePath;
    private boolean vipSticker;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        // Stored as given; the sticker's range runs from inPoint for this length, and nothing here
        // keeps it positive.
        this.duration = duration;
    }

    public boolean isHorizFlip() {
        return horizFlip;
    }

    public void setHorizFlip(boolean horizFlip) {
        this.horizFlip = horizFlip;
    }

    public PointF getTranslation() {
        return translation;
    }

    public void setTranslation(PointF translation) {
        // Keeps the caller's PointF rather than a copy, so changing that object afterwards moves
        // the sticker's stored place; setCurentPoint does the same.
        this.translation = translation;
    }

    /**
     * The last point the sticker was dragged to, in canonical coordinates.
     */
    public void setCurentPoint(PointF curentPoint) {
        this.curentPoint = curentPoint;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getAnimateStickerZVal() {
        return animateStickerZVal;
    }

    public void setAnimateStickerZVal(int animateStickerZVal) {
        this.animateStickerZVal = animateStickerZVal;
    }

    public float getVolumeGain() {
        return volumeGain;
    }

    public void setVolumeGain(float volumeGain) {
        this.volumeGain = volumeGain;
    }

    public boolean isCustomSticker() {
        return customSticker;
    }

    public void setCustomSticker(boolean customSticker) {
        this.customSticker = customSticker;
    }

    public String getCustomImagePath() {
        return customImagePath;
    }

    public void setCustomImagePath(String customImagePath) {
        this.customImagePath = customImagePath;
    }

    public void setVipSticker(boolean vipSticker) {
        this.vipSticker = vipSticker;
    }

    /**
     * Copies each field by hand; a field added to the class has to be added here or copies will
     * keep its default.
     */
    public StickerInfo clone() {
        StickerInfo copy = new StickerInfo();
        copy.id = id;
        copy.inPoint = inPoint;
        copy.duration = duration;
        copy.horizFlip = horizFlip;
        // PointF is mutable, so each point gets a new instance; sharing it would let dragging the
        // copy move the original. Strings are shared as they cannot change.
        copy.translation = translation == null ? null : new PointF(translation.x, translation.y);
        copy.curentPoint = curentPoint == null ? null : new PointF(curentPoint.x, curentPoint.y);
        copy.scaleFactor = scaleFactor;
        copy.rotation = rotation;
        copy.animateStickerZVal = animateStickerZVal;
        copy.volumeGain = volumeGain;
        copy.customSticker = customSticker;
        copy.customImagePath = customImagePath;
        copy.vipSticker = vipSticker;
        return copy;
    }
}
