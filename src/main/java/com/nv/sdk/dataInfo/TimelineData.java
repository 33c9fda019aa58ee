/*
 * One shared instance holds the whole edit for the life of the process. The getters return the
 * live lists, so a change made on one screen is seen by all of them, and clear resets the edit in
 * place. Snapshots come from the clone methods, each copying item by item through the item's own
 * clone.
 */
package com.nv.sdk.dataInfo;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsVideoResolution;

import java.util.ArrayList;

/**
 * The state of the edit in progress, shared by every editing screen: clips, music, recordings,
 * captions, stickers, cover, make ratio (1 = 16:9, 2 = 1:1, 4 = 9:16, 8 = 3:4, 16 = 4:3,
 * 32 = 2:3, 100 = the original size), resolution, original-sound volume, the theme's title and
 * trailer caption texts and the full duration. The setters keep the list they are given; the
 * clone methods return deep copies, as drafts save them.
 */
public class TimelineData {
    /**
     * Created when the class loads, so instance() needs no locking and always returns this same
     * object.
     */
    private static final TimelineData INSTANCE = new TimelineData();

    private ArrayList<ClipInfo> clipInfoData = new ArrayList<>();
    private ArrayList<MusicInfo> musicData = new ArrayList<>();
    private ArrayList<RecordAudioInfo> recordAudioData = new ArrayList<>();
    private ArrayList<CaptionInfo> captionData = new ArrayList<>();
    private ArrayList<StickerInfo> stickerData = new ArrayList<>();
    private ClipInfo coverInfo;
    private int makeRatio = 100;
    /**
     * Null until set, and clear puts it back to null, so readers must allow for a missing
     * resolution.
     */
    private NvsVideoResolution videoResolution;
    private float originVideoVolume = 1f;
    private String themeCptionTitle;
    private String themeCptionTrailer;
    /**
     * Starts at 0 and clear resets it; nothing here keeps it in step with the clips' lengths.
     */
    private long fullTime;

    public static TimelineData instance() {
        return INSTANCE;
    }

    /**
     * Empties the edit and sets its values back to their defaults. The theme caption texts are
     * kept: the theme screen sets them itself.
     */
    public void clear() {
        // Lists are emptied rather than replaced, so anyone holding a list from a getter, or a
        // list passed to a setter, sees it emptied too.
        clipInfoData.clear();
        musicData.clear();
        recordAudioData.clear();
        captionData.clear();
        stickerData.clear();
        coverInfo = null;
        makeRatio = 100;
        videoResolution = null;
        originVideoVolume = 1f;
        fullTime = 0;
    }

    public ArrayList<ClipInfo> getClipInfoData() {
        return clipInfoData;
    }

    public void setClipInfoData(ArrayList<ClipInfo> clipInfoData) {
        this.clipInfoData = clipInfoData;
    }

    /**
     * An empty edit gives an empty list; each clip goes through ClipInfo.clone, so its filter,
     * effects and background layer are copied too.
     */
    public ArrayList<ClipInfo> cloneClipInfoData() {
        ArrayList<ClipInfo> copy = new ArrayList<>();
        for (ClipInfo clipInfo : clipInfoData) {
            copy.add(clipInfo.clone());
        }
        return copy;
    }

    public ArrayList<MusicInfo> getMusicData() {
        return musicData;
    }

    public void setMusicList(ArrayList<MusicInfo> musicData) {
        this.musicData = musicData;
    }

    /**
     * How deep each copy goes is decided by MusicInfo.clone.
     */
    public ArrayList<MusicInfo> cloneMusicData() {
        ArrayList<MusicInfo> copy = new ArrayList<>();
        for (MusicInfo musicInfo : musicData) {
            copy.add(musicInfo.clone());
        }
        return copy;
    }

    public ArrayList<RecordAudioInfo> getRecordAudioData() {
        return recordAudioData;
    }

    public void setRecordAudioData(ArrayList<RecordAudioInfo> recordAudioData) {
        this.recordAudioData = recordAudioData;
    }

    /**
     * Each recording is copied through its inherited clone.
     */
    public ArrayList<RecordAudioInfo> cloneRecordAudioData() {
        ArrayList<RecordAudioInfo> copy = new ArrayList<>();
        for (RecordAudioInfo recordAudioInfo : recordAudioData) {
            copy.add(recordAudioInfo.clone());
        }
        return copy;
    }

    public ArrayList<CaptionInfo> getCaptionData() {
        return captionData;
    }

    public void setCaptionData(ArrayList<CaptionInfo> captionData) {
        this.captionData = captionData;
    }

    /**
     * Each caption gets its own translation point through CaptionInfo.clone.
     */
    public ArrayList<CaptionInfo> cloneCaptionData() {
        ArrayList<CaptionInfo> copy = new ArrayList<>();
        for (CaptionInfo captionInfo : captionData) {
            copy.add(captionInfo.clone());
        }
        return copy;
    }

    public ArrayList<StickerInfo> getStickerData() {
        return stickerData;
    }

    public void setStickerData(ArrayList<StickerInfo> stickerData) {
        this.stickerData = stickerData;
    }

    /**
     * Each sticker gets its own PointF values through StickerInfo.clone.
     */
    public ArrayList<StickerInfo> cloneStickerData() {
        ArrayList<StickerInfo> copy = new ArrayList<>();
        for (StickerInfo stickerInfo : stickerData) {
            copy.add(stickerInfo.clone());
        }
        return copy;
    }

    /**
     * May be null: it starts null and clear sets it back.
     */
    public ClipInfo getCoverInfo() {
        return coverInfo;
    }

    /**
     * Keeps the given clip itself, so later edits to that clip change the cover.
     */
    public void setCoverInfo(ClipInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    public int getMakeRatio() {
        return makeRatio;
    }

    /**
     * Stored as given, with no check against the listed ratio codes.
     */
    public void setMakeRatio(int makeRatio) {
        this.makeRatio = makeRatio;
    }

    public NvsVideoResolution getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(NvsVideoResolution videoResolution) {
        this.videoResolution = videoResolution;
    }

    public float getOriginVideoVolume() {
        return originVideoVolume;
    }

    /**
     * Starts at 1 and clear resets it to 1.
     */
    public void setOriginVideoVolume(float originVideoVolume) {
        this.originVideoVolume = originVideoVolume;
    }

    public String getThemeCptionTitle() {
        return themeCptionTitle;
    }

    public void setThemeCptionTitle(String themeCptionTitle) {
        this.themeCptionTitle = themeCptionTitle;
    }

    public String getThemeCptionTrailer() {
        return themeCptionTrailer;
    }

    public void setThemeCptionTrailer(String themeCptionTrailer) {
        this.themeCptionTrailer = themeCptionTrailer;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void setFullTime(long fullTime) {
        this.fullTime = fullTime;
    }
}
