/*
 * Holds one clip's source file and edit settings as mutable fields, where -1 or -2 values stand
 * for settings the user has not touched. clone and cloneFrom copy the full record, cloning the
 * filter, each video effect and the background layer rather than sharing them, so a copy can be
 * edited or written back without the two affecting each other.
 */
package com.nv.sdk.dataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One clip of the edit: its media file, trims (-1 = untrimmed), speed, volume, transform
 * (scale -2 = not set, a negative scale mirrors), colour values (negative = not set), filter,
 * video effects, the transition to the next clip (an asset package id, empty for none) and the
 * background layer drawn behind it. A cover is a photo clip of type 201.
 */
public class ClipInfo {
    private String filePath;
    private int clipInfoType;
    private boolean photo;
    private int width;
    private int height;
    /**
     * With both trims at -1 the whole file is used; changeTrimIn and changeTrimOut store any value
     * as given.
     */
    private long trimIn = -1;
    private long trimOut = -1;
    /**
     * Speed and volume start at 1, the unchanged rate and level.
     */
    private float speed = 1f;
    private float volume = 1f;
    private float scaleX = -2f;
    private float scaleY = -2f;
    /**
     * Offsets and rotation start at 0, so a new clip sits unmoved.
     */
    private float transx;
    private float transy;
    private float rotateAngle;
    private float brightnessVal = -1f;
    private float contrastVal = -1f;
    private float saturationVal = -1f;
    private float vignetteVal = -1f;
    private float sharpenVal = -1f;
    /**
     * Starts as a built-in-mode filter with no id, that is no filter, so it is never null and
     * cloneFrom can clone it without a null check.
     */
    private VideoClipFxInfo videoClipFxInfo = new VideoClipFxInfo();
    /**
     * Starts empty rather than null; getVideoFxInfos returns this list itself, so callers add and
     * remove effects on it directly.
     */
    private List<VideoFxInfo> videoFxInfos = new ArrayList<>();
    private String transitionId;
    /**
     * Made on first use, so a background layer never holds one of its own.
     */
    private ClipInfo backInfo;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getClipInfoType() {
        return clipInfoType;
    }

    public void setClipInfoType(int clipInfoType) {
        this.clipInfoType = clipInfoType;
    }

    public boolean isPhoto() {
        return photo;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void changeTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void changeTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getTransx() {
        return transx;
    }

    public float getTransy() {
        return transy;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getBrightnessVal() {
        return brightnessVal;
    }

    public void setBrightnessVal(float brightnessVal) {
        this.brightnessVal = brightnessVal;
    }

    public float getContrastVal() {
        return contrastVal;
    }

    public void setContrastVal(float contrastVal) {
        this.contrastVal = contrastVal;
    }

    public float getSaturationVal() {
        return saturationVal;
    }

    public void setSaturationVal(float saturationVal) {
        this.saturationVal = saturationVal;
    }

    public float getVignetteVal() {
        return vignetteVal;
    }

    public void setVignetteVal(float vignetteVal) {
        this.vignetteVal = vignetteVal;
    }

    public float getSharpenVal() {
        return sharpenVal;
    }

    public void setSharpenVal(float sharpenVal) {
        this.sharpenVal = sharpenVal;
    }

    public VideoClipFxInfo getVideoClipFxInfo() {
        return videoClipFxInfo;
    }

    public List<VideoFxInfo> getVideoFxInfos() {
        return videoFxInfos;
    }

    public String getTransitionId() {
        return transitionId;
    }

    public void setTransitionId(String transitionId) {
        this.transitionId = transitionId;
    }

    /**
     * Never returns null; callers can change the returned layer in place and find the same object
     * on later calls.
     */
    public ClipInfo getBackInfo() {
        if (backInfo == null) {
            backInfo = new ClipInfo();
        }
        return backInfo;
    }

    /**
     * A new clip with default values is overwritten field by field through cloneFrom, so clone and
     * cloneFrom share one list of fields to keep up to date.
     */
    public ClipInfo clone() {
        ClipInfo copy = new ClipInfo();
        copy.cloneFrom(this);
        return copy;
    }

    /**
     * Makes this clip a deep copy of other, for undoing the edits made since other was cloned.
     */
    public void cloneFrom(ClipInfo other) {
        // Every field is overwritten, including ones this clip had set, so nothing of its own
        // state survives.
        filePath = other.filePath;
        clipInfoType = other.clipInfoType;
        photo = other.photo;
        width = other.width;
        height = other.height;
        trimIn = other.trimIn;
        trimOut = other.trimOut;
        speed = other.speed;
        volume = other.volume;
        scaleX = other.scaleX;
        scaleY = other.scaleY;
        transx = other.transx;
        transy = other.transy;
        rotateAngle = other.rotateAngle;
        brightnessVal = other.brightnessVal;
        contrastVal = other.contrastVal;
        saturationVal = other.saturationVal;
        vignetteVal = other.vignetteVal;
        sharpenVal = other.sharpenVal;
        // Cloned rather than shared, so a later filter change on one clip does not reach the
        // other.
        videoClipFxInfo = other.videoClipFxInfo.clone();
        // A new list is built instead of clearing the current one, so a list handed out earlier by
        // getVideoFxInfos keeps its effects; each entry is cloned as well.
        videoFxInfos = new ArrayList<>();
        for (VideoFxInfo fxInfo : other.videoFxInfos) {
            videoFxInfos.add(fxInfo.clone());
        }
        transitionId = other.transitionId;
        // A null layer stays null, so copying never adds a layer the source lacked; a set one is
        // copied through its own clone.
        backInfo = other.backInfo == null ? null : other.backInfo.clone();
    }
}
