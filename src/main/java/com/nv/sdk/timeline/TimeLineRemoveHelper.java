/*
 * Takes parts of the edit off an engine timeline: whole tracks, captions, stickers, single
 * recordings or music, picture-in-picture tracks and clip effects. Most single parts are found by
 * comparing, with ==, the record attached to each engine object against the record passed in, so
 * an equal but separate record object matches nothing. Index loops run from the last index to the
 * first so that a removal does not shift the indices still to be visited. Caption and sticker
 * loops go on with the object the remove call returns.
 */
package com.nv.sdk.timeline;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioFx;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;

import java.util.List;

/**
 * Takes the edit's parts off a timeline, each found by the record it was built from.
 */
class TimeLineRemoveHelper {
    /**
     * The category of the captions a theme brings; they go with the theme.
     */
    private static final int THEME_CAPTION_CATEGORY = 2;
    /**
     * The type of the cover's ClipInfo.
     */
    private static final int COVER_CLIP_TYPE = 201;

    /**
     * Takes off every track but the main one: backgrounds, pictures in picture, music and
     * recordings.
     */
    static void removeExtraTracks(NvsTimeline timeline) {
        // Stopping above 0 keeps track 0, the main track; with a single video track the loop does
        // nothing.
        for (int i = timeline.videoTrackCount() - 1; i > 0; i--) {
            timeline.removeVideoTrack(i);
        }
        removeAudioTracks(timeline);
    }

    static void removeAudioTracks(NvsTimeline timeline) {
        // Every audio track goes, music and recordings alike, highest index first.
        for (int i = timeline.audioTrackCount() - 1; i >= 0; i--) {
            timeline.removeAudioTrack(i);
        }
    }

    /**
     * Takes off the edit's captions; the theme's stay with the theme.
     */
    static void removeCaptions(NvsTimeline timeline) {
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            // A theme caption is stepped over with getNextCaption; any other is removed, and the
            // value removeCaption returns is the next caption checked.
            caption = caption.getCategory() == THEME_CAPTION_CATEGORY
                    ? timeline.getNextCaption(caption) : timeline.removeCaption(caption);
        }
    }

    static void removeStickers(NvsTimeline timeline) {
        NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
        while (sticker != null) {
            // Each removal's return value is the next sticker to take, so the loop ends when none
            // is returned.
            sticker = timeline.removeAnimatedSticker(sticker);
        }
    }

    static void clearTimelineTracks(NvsTimeline timeline) {
        removeExtraTracks(timeline);
        // After removeExtraTracks only the main track is left, at index 0, so this leaves no video
        // track at all.
        timeline.removeVideoTrack(0);
    }

    static void removeRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        NvsAudioTrack track = TimeLineHelper.findRecordTrack(timeline, recordAudioInfo);
        if (track != null) {
            // The track is removed by the index it has at this moment, looked up through its
            // record just before.
            timeline.removeAudioTrack(track.getIndex());
        }
    }

    /**
     * Empties the timeline and hands it back to the engine; it is not to be used afterwards.
     */
    static void clearTimelineAll(NvsTimeline timeline) {
        // A null timeline is accepted and changes nothing.
        if (timeline == null) {
            return;
        }
        // The contents are cleared first, then the engine is told to drop the timeline.
        TimeLineHelper.clearTimeline(timeline);
        NvsStreamingContext.getInstance().removeTimeline(timeline);
    }

    static void removeCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            // Every caption whose attached record is this very object is removed; with no match
            // the timeline stays as it was.
            caption = TimeLineAttachment.getCaptionInfo(caption) == captionInfo
                    ? timeline.removeCaption(caption) : timeline.getNextCaption(caption);
        }
    }

    /**
     * Takes the record's effect off the clip; the record stays in the clip's list.
     */
    static void removeClipFx(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, false);
        if (clip != null) {
            removeFx(clip, videoFxInfo);
        }
    }

    static void removeFx(NvsVideoClip clip, VideoFxInfo videoFxInfo) {
        // Any number of effects may carry the same record; each one found is removed.
        for (int i = clip.getFxCount() - 1; i >= 0; i--) {
            if (TimeLineAttachment.getVideoFxInfo(clip.getFxByIndex(i)) == videoFxInfo) {
                clip.removeFx(i);
            }
        }
    }

    static void removePictureClip(NvsTimeline timeline, PictureToPictureClipInfo pictureInfo) {
        NvsVideoTrack track = TimeLineRefreshHelper.getPictureTrack(timeline, pictureInfo);
        if (track != null) {
            timeline.removeVideoTrack(track.getIndex());
        }
    }

    static void removeMusic(NvsTimeline timeline, MusicInfo musicInfo) {
        NvsAudioTrack track = TimeLineHelper.findMusicTrack(timeline, musicInfo);
        if (track != null) {
            timeline.removeAudioTrack(track.getIndex());
        }
    }

    static void removeSticker(NvsTimeline timeline, StickerInfo stickerInfo) {
        NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
        while (sticker != null) {
            sticker = TimeLineAttachment.getStickerInfo(sticker) == stickerInfo
                    ? timeline.removeAnimatedSticker(sticker) : timeline.getNextAnimatedSticker(sticker);
        }
    }

    static void removeMusicFx(NvsTimeline timeline, MusicInfo musicInfo, NvsAudioFx audioFx) {
        NvsAudioClip clip = TimeLineRefreshHelper.getMusicClip(timeline, musicInfo);
        if (clip == null) {
            return;
        }
        for (int i = clip.getFxCount() - 1; i >= 0; i--) {
            // Matches the engine effect object itself, not a record, so an effect that is not on
            // this clip leaves it unchanged.
            if (clip.getFxByIndex(i) == audioFx) {
                clip.removeFx(i);
            }
        }
    }

    static void removeClipFxNative(NvsTimeline timeline, ClipInfo clipInfo, NvsVideoFx videoFx) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, false);
        if (clip == null) {
            return;
        }
        for (int i = clip.getFxCount() - 1; i >= 0; i--) {
            if (clip.getFxByIndex(i) == videoFx) {
                clip.removeFx(i);
            }
        }
    }

    /**
     * Takes off the cover that TimeLineAddHelper.addCover put before the first clip.
     */
    static void removeCover(NvsTimeline timeline) {
        List<ClipInfo> clipInfos = TimeLineHelper.getClipInfos(timeline);
        // Example: records [cover of type 201, A, B] become [A, B] and that list is set back; an
        // empty list or a first record of another type leaves the clips as they are.
        if (!clipInfos.isEmpty() && clipInfos.get(0).getClipInfoType() == COVER_CLIP_TYPE) {
            clipInfos.remove(0);
            TimeLineHelper.setClipInfos(timeline, clipInfos);
        }
    }
}
