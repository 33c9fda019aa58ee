package com.nv.sdk.timeline;

import android.content.Context;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsPanAndScan;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.timeline.music.TimelineMusicUtil;
import com.nv.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes timelines from the edit (TimelineData) and finds what is on them. Video track 0 is the
 * main track, one clip per ClipInfo; a timeline made with backgrounds also has a background track
 * (see TimeLineAddHelper.addClipExtras). Every engine object carries the record it was built from
 * (TimeLineAttachment), and lookups go by that record.
 */
class TimeLineHelper {

    /**
     * A timeline built from the edit, with a background for each clip when withBackground; null
     * when the engine refuses it. The first attempt uses the picture size the edit holds, later
     * ones the edit size of its make ratio.
     */
    static NvsTimeline tryCreateTimeline(Context context, boolean withBackground, int attempt) {
        NvSdk.initStreamingContext(context);
        NvsVideoResolution resolution = TimelineData.instance().getVideoResolution();
        if (attempt > 0 || resolution == null) {
            resolution = Util.getVideoEditResolution(TimelineData.instance().getMakeRatio());
        }
        NvsTimeline timeline = newTimeline(resolution);
        if (timeline == null) {
            return null;
        }
        timeline.setAttachment(TimeLineAttachment.KEY_BACKGROUND, withBackground);
        rebuildClips(timeline);
        TimeLineAddHelper.addAllExtras(timeline);
        return timeline;
    }

    /**
     * An empty timeline of the edit size of the edit's make ratio; null while the engine is not
     * started.
     */
    static NvsTimeline createDefaultTimeline() {
        return newTimeline(Util.getVideoEditResolution(TimelineData.instance().getMakeRatio()));
    }

    /**
     * An empty timeline of the picture size; null when the engine is not started or refuses the
     * size.
     */
    private static NvsTimeline newTimeline(NvsVideoResolution resolution) {
        NvsTimeline timeline = TimelineMusicUtil.createTimeline();
        if (timeline != null && !timeline.changeVideoSize(resolution.imageWidth, resolution.imageHeight)) {
            NvsStreamingContext.getInstance().removeTimeline(timeline);
            return null;
        }
        return timeline;
    }

    /**
     * Adds the clips after those on the main track, then lays out the backgrounds again.
     */
    static void addClipInfos(NvsTimeline timeline, List<ClipInfo> clipInfos) {
        NvsVideoTrack track = getVideoTrack(timeline);
        for (ClipInfo clipInfo : clipInfos) {
            TimeLineAddHelper.appendClipToTrack(track, clipInfo);
        }
        TimeLineAddHelper.addClipExtras(timeline);
    }

    static void addRecordAudioInfos(NvsTimeline timeline, List<RecordAudioInfo> recordAudioInfos) {
        for (RecordAudioInfo recordAudioInfo : recordAudioInfos) {
            TimeLineAddHelper.addRecordAudio(timeline, recordAudioInfo);
        }
    }

    /**
     * The main track, appended when the timeline has no video track yet.
     */
    static NvsVideoTrack getVideoTrack(NvsTimeline timeline) {
        NvsVideoTrack track = getPrimaryVideoTrack(timeline);
        return track != null ? track : timeline.appendVideoTrack();
    }

    /**
     * The main track; null when there is none.
     */
    static NvsVideoTrack getPrimaryVideoTrack(NvsTimeline timeline) {
        return timeline == null ? null : timeline.getVideoTrackByIndex(0);
    }

    /**
     * The background track; null when there is none.
     */
    static NvsVideoTrack getBackgroundTrack(NvsTimeline timeline) {
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            if (TimeLineAttachment.hasBackground(track)) {
                return track;
            }
        }
        return null;
    }

    /**
     * The timeline the edit's captions are placed on: the timeline itself.
     */
    static NvsTimeline getCaptionTarget(NvsTimeline timeline) {
        return timeline;
    }

    /**
     * Leaves the clip alone on the main track.
     */
    static void buildSingleClip(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoTrack track = getVideoTrack(timeline);
        track.removeAllClips();
        TimeLineAddHelper.appendClipToTrack(track, clipInfo);
    }

    /**
     * Takes everything off the timeline: theme, tracks, captions and stickers. What the timeline
     * itself carries (backgrounds or not, the original-sound gain) stays.
     */
    static void clearTimeline(NvsTimeline timeline) {
        timeline.removeCurrentTheme();
        TimeLineRemoveHelper.clearTimelineTracks(timeline);
        TimeLineRemoveHelper.removeCaptions(timeline);
        TimeLineRemoveHelper.removeStickers(timeline);
    }

    /**
     * Builds the main track (and the backgrounds) from the edit's clips.
     */
    static void rebuildClips(NvsTimeline timeline) {
        setClipInfos(timeline, TimelineData.instance().getClipInfoData());
    }

    /**
     * Makes the main track hold exactly these clips, and lays out the backgrounds again.
     */
    static void setClipInfos(NvsTimeline timeline, List<ClipInfo> clipInfos) {
        getVideoTrack(timeline).removeAllClips();
        addClipInfos(timeline, clipInfos);
    }

    /**
     * Builds the main track and the backgrounds again from the records of the main clips, so that
     * the changed data of clipInfo (a main clip or a background) shows.
     */
    static void updateClipInfo(NvsTimeline timeline, ClipInfo clipInfo) {
        setClipInfos(timeline, getClipInfos(timeline));
    }

    /**
     * The records of the clips on the main track, in order.
     */
    static List<ClipInfo> getClipInfos(NvsTimeline timeline) {
        List<ClipInfo> clipInfos = new ArrayList<>();
        NvsVideoTrack track = getPrimaryVideoTrack(timeline);
        for (int i = 0; track != null && i < track.getClipCount(); i++) {
            clipInfos.add(TimeLineAttachment.getClipInfo(track.getClipByIndex(i)));
        }
        return clipInfos;
    }

    /**
     * The clip built from clipInfo (on any video track), or with background the clip of its
     * background; null when it is not on the timeline.
     */
    static NvsVideoClip findVideoClip(NvsTimeline timeline, ClipInfo clipInfo, boolean background) {
        if (clipInfo == null) {
            return null;
        }
        ClipInfo target = background ? clipInfo.getBackInfo() : clipInfo;
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            for (int j = 0; j < track.getClipCount(); j++) {
                NvsVideoClip clip = track.getClipByIndex(j);
                if (TimeLineAttachment.getClipInfo(clip) == target) {
                    return clip;
                }
            }
        }
        return null;
    }

    /**
     * Where the clip starts and ends on the timeline; null when it is not on it.
     */
    static long[] getClipRange(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoClip clip = findVideoClip(timeline, clipInfo, false);
        return clip == null ? null : new long[]{clip.getInPoint(), clip.getOutPoint()};
    }

    static NvsPanAndScan getPanAndScan(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoClip clip = findVideoClip(timeline, clipInfo, false);
        return clip == null ? null : clip.getPanAndScan();
    }

    /**
     * The effect the clip's filter (VideoClipFxInfo) put on it; null when it has none.
     */
    static NvsVideoFx getClipVideoFx(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoClip clip = findVideoClip(timeline, clipInfo, false);
        if (clip == null) {
            return null;
        }
        for (int i = 0; i < clip.getFxCount(); i++) {
            NvsVideoFx fx = clip.getFxByIndex(i);
            if (fx.getAttachment(TimeLineAttachment.KEY_FILTER) != null) {
                return fx;
            }
        }
        return null;
    }

    /**
     * The main clip at the position; null past the end.
     */
    static NvsVideoClip getVideoClipAt(NvsTimeline timeline, long position) {
        NvsVideoTrack track = getPrimaryVideoTrack(timeline);
        return track == null ? null : track.getClipByTimelinePosition(position);
    }

    static NvsVideoClip getVideoClipByPosition(NvsTimeline timeline, long position) {
        return getVideoClipAt(timeline, position);
    }

    /**
     * Whether this very music record is on the timeline.
     */
    static boolean containsMusic(NvsTimeline timeline, MusicInfo musicInfo) {
        return findMusicTrack(timeline, musicInfo) != null;
    }

    /**
     * Whether the timeline holds this music: a record of the same file added at the same time
     * (a copy, as a draft gives back).
     */
    static boolean hasMusic(NvsTimeline timeline, MusicInfo musicInfo) {
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            MusicInfo info = TimeLineAttachment.getMusicInfo(timeline.getAudioTrackByIndex(i));
            if (info != null && info.getBaseTime() == musicInfo.getBaseTime()
                    && info.getPath() != null && info.getPath().equals(musicInfo.getPath())) {
                return true;
            }
        }
        return false;
    }

    static NvsAudioTrack findMusicTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        return findAudioTrack(timeline, TimeLineAttachment.KEY_MUSIC_INFO, musicInfo);
    }

    static NvsAudioTrack findRecordTrack(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        return findAudioTrack(timeline, TimeLineAttachment.KEY_RECORD_INFO, recordAudioInfo);
    }

    /**
     * The audio track that carries this very record under the key; null when there is none.
     */
    private static NvsAudioTrack findAudioTrack(NvsTimeline timeline, String key, Object record) {
        for (int i = 0; i < timeline.audioTrackCount(); i++) {
            NvsAudioTrack track = timeline.getAudioTrackByIndex(i);
            if (track.getAttachment(key) == record) {
                return track;
            }
        }
        return null;
    }

    static ClipInfo getClipInfoAt(NvsTimeline timeline, long position) {
        return findClipInfo(timeline, position, false);
    }

    /**
     * The record of the main clip at the position; with background only on a timeline whose
     * clips have backgrounds (the clip whose background is edited there). Null when there is none.
     */
    static ClipInfo findClipInfo(NvsTimeline timeline, long position, boolean background) {
        if (background && !TimeLineAttachment.hasBackground(timeline)) {
            return null;
        }
        NvsVideoClip clip = getVideoClipAt(timeline, position);
        return clip == null ? null : TimeLineAttachment.getClipInfo(clip);
    }

    /**
     * Marks the track as a recording track holding the record.
     */
    static void setRecordAudioInfo(NvsAudioTrack track, RecordAudioInfo recordAudioInfo) {
        TimeLineAttachment.setAudioTrackAttachment(track, TimeLineAttachment.KEY_AUDIO_TRACK, TimeLineAttachment.VALUE_RECORD_TRACK);
        track.setAttachment(TimeLineAttachment.KEY_RECORD_INFO, recordAudioInfo);
    }

    /**
     * Marks the track as a music track holding the record.
     */
    static void setMusicInfo(NvsAudioTrack track, MusicInfo musicInfo) {
        TimeLineAttachment.setAudioTrackAttachment(track, TimeLineAttachment.KEY_AUDIO_TRACK, TimeLineAttachment.VALUE_MUSIC_TRACK);
        track.setAttachment(TimeLineAttachment.KEY_MUSIC_INFO, musicInfo);
    }

    /**
     * Adds the sticker as the record describes it (package or custom picture, span, order, flip,
     * volume, scale, rotation, place) and attaches the record; null when the span is empty.
     */
    static NvsTimelineAnimatedSticker addSticker(NvsTimeline timeline, StickerInfo stickerInfo) {
        NvsTimelineAnimatedSticker sticker = stickerInfo.isCustomSticker()
                ? timeline.addCustomAnimatedSticker(stickerInfo.getInPoint(), stickerInfo.getDuration(),
                stickerInfo.getId(), stickerInfo.getCustomImagePath())
                : timeline.addAnimatedSticker(stickerInfo.getInPoint(), stickerInfo.getDuration(), stickerInfo.getId());
        if (sticker == null) {
            return null;
        }
        sticker.setZValue(stickerInfo.getAnimateStickerZVal());
        sticker.setHorizontalFlip(stickerInfo.isHorizFlip());
        sticker.setVolumeGain(stickerInfo.getVolumeGain(), stickerInfo.getVolumeGain());
        // A new sticker sits at the origin, so it scales and turns in place and then moves.
        sticker.scaleAnimatedSticker(stickerInfo.getScaleFactor(), sticker.getTranslation());
        sticker.rotateAnimatedSticker(stickerInfo.getRotation());
        if (stickerInfo.getTranslation() != null) {
            sticker.translateAnimatedSticker(stickerInfo.getTranslation());
        }
        TimeLineAttachment.setStickerAttachment(sticker, TimeLineAttachment.KEY_OVERLAY_INFO, stickerInfo);
        return sticker;
    }

    /**
     * The sticker that carries this very record; null when there is none.
     */
    static NvsTimelineAnimatedSticker findAnimatedSticker(NvsTimeline timeline, StickerInfo stickerInfo) {
        NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
        while (sticker != null && TimeLineAttachment.getStickerInfo(sticker) != stickerInfo) {
            sticker = timeline.getNextAnimatedSticker(sticker);
        }
        return sticker;
    }

    /**
     * The picture-in-picture clip where it lies over the super clip; null when it does not.
     */
    static NvsVideoClip getPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pictureInfo, ClipInfo superClip) {
        NvsVideoClip clip = findVideoClip(timeline, pictureInfo, false);
        long[] superRange = getClipRange(timeline, superClip);
        if (clip == null || superRange == null
                || clip.getOutPoint() <= superRange[0] || clip.getInPoint() >= superRange[1]) {
            return null;
        }
        return clip;
    }

    /**
     * Where the picture-in-picture clip starts and ends, counted from the start of the super
     * clip; null when it does not lie over it.
     */
    static long[] getPictureClipRange(NvsTimeline timeline, PictureToPictureClipInfo pictureInfo, ClipInfo superClip) {
        NvsVideoClip clip = getPictureClip(timeline, pictureInfo, superClip);
        if (clip == null) {
            return null;
        }
        long superIn = getClipRange(timeline, superClip)[0];
        return new long[]{clip.getInPoint() - superIn, clip.getOutPoint() - superIn};
    }

    /**
     * Adds an effect built from the record to the clip, after its other effects; null when the
     * clip is not on the timeline.
     */
    static NvsVideoFx addClipFx(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        NvsVideoClip clip = findVideoClip(timeline, clipInfo, false);
        return clip == null ? null : TimeLineAddHelper.appendFx(clip, clipInfo, videoFxInfo);
    }
}
