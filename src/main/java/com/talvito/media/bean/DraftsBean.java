/*
 * Carries one draft's whole edit as eleven private fields, each with a plain getter and setter, so
 * the editor's clips, music, recorded audio, stickers, captions, cover clip, sizes and lengths can
 * be copied in before the draft is stored and handed back out when it is reopened. The bean does
 * no checking or copying of its own: what is set is exactly what is stored and returned.
 */
package com.talvito.media.bean;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;

import java.util.ArrayList;

/**
 * The edit a draft file keeps, written and read as JSON by DraftsHelper.
 */
public class DraftsBean {
    /**
     * Unset list fields stay null rather than empty, and the setters keep the caller's list
     * itself, so later changes to that list show up here too.
     */
    private ArrayList<ClipInfo> clipInfos;
    private ArrayList<MusicInfo> musicInfos;
    private ArrayList<RecordAudioInfo> recordAudios;
    private ArrayList<StickerInfo> stickerInfos;
    private ArrayList<CaptionInfo> captionInfos;
    /**
     * The number fields start at 0 until a setter runs; for volem that means a volume of 0.
     */
    private int makeRatio;
    /** Volume of the clips' own sound. */
    private float volem;
    private ClipInfo coverInfo;
    private int defultWidth;
    private int defultHeight;
    private long fullTime;

    /**
     * Returns the stored list itself, so edits made through it change the bean.
     */
    public ArrayList<ClipInfo> getClipInfos() {
        return clipInfos;
    }

    public void setClipInfos(ArrayList<ClipInfo> clipInfos) {
        this.clipInfos = clipInfos;
    }

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    public ArrayList<RecordAudioInfo> getRecordAudios() {
        return recordAudios;
    }

    public void setRecordAudios(ArrayList<RecordAudioInfo> recordAudios) {
        this.recordAudios = recordAudios;
    }

    public ArrayList<StickerInfo> getStickerInfos() {
        return stickerInfos;
    }

    public void setStickerInfos(ArrayList<StickerInfo> stickerInfos) {
        this.stickerInfos = stickerInfos;
    }

    public ArrayList<CaptionInfo> getCaptionInfos() {
        return captionInfos;
    }

    public void setCaptionInfos(ArrayList<CaptionInfo> captionInfos) {
        this.captionInfos = captionInfos;
    }

    public int getMakeRatio() {
        return makeRatio;
    }

    public void setMakeRatio(int makeRatio) {
        this.makeRatio = makeRatio;
    }

    public float getVolem() {
        return volem;
    }

    public void setVolem(float volem) {
        this.volem = volem;
    }

    public ClipInfo getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(ClipInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    public int getDefultWidth() {
        return defultWidth;
    }

    public void setDefultWidth(int defultWidth) {
        this.defultWidth = defultWidth;
    }

    public int getDefultHeight() {
        return defultHeight;
    }

    public void setDefultHeight(int defultHeight) {
        this.defultHeight = defultHeight;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void setFullTime(long fullTime) {
        this.fullTime = fullTime;
    }
}
