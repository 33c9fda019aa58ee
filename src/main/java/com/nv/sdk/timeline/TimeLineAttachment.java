package com.nv.sdk.timeline;

import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;

/**
 * The edit's records carried by the engine's objects as attachments, so that what is on the
 * timeline leads back to the data it was built from: a clip, effect, caption, sticker or track
 * gives its record, and an audio track says whether it holds music or a recording.
 */
class TimeLineAttachment {
    static final String KEY_AUDIO_TRACK = "key_audiotrack";
    static final String VALUE_RECORD_TRACK = "value_audiotrack_record";
    static final String VALUE_MUSIC_TRACK = "value_audiotrack_music";
    /**
     * The CaptionInfo of a caption, the StickerInfo of a sticker.
     */
    static final String KEY_OVERLAY_INFO = "video_order";
    /**
     * The ClipInfo of a video clip, and of the clip an effect belongs to.
     */
    static final String KEY_CLIP_INFO = "key_clip_info";
    static final String KEY_FX_INFO = "key_fx_info";
    /**
     * Marks the effect made from a clip's VideoClipFxInfo.
     */
    static final String KEY_FILTER = "key_filter";
    static final String KEY_MUSIC_INFO = "key_music_info";
    static final String KEY_RECORD_INFO = "key_record_info";
    static final String KEY_PICTURE_INFO = "key_picture_info";
    /**
     * Marks the background track, and a timeline whose clips have backgrounds.
     */
    static final String KEY_BACKGROUND = "key_background";
    private static final String KEY_ORIGINAL_SOUND_GAIN = "key_timeline_value";

    /**
     * Sets the original-sound gain (0 to 1) on the sound of the main clips over the edit's
     * original-sound volume (the preview's mute switch), and applies it.
     */
    static void setOriginalSoundGain(NvsTimeline timeline, float value) {
        timeline.setAttachment(KEY_ORIGINAL_SOUND_GAIN, value);
        NvsVideoTrack track = TimeLineHelper.getPrimaryVideoTrack(timeline);
        if (track != null) {
            float gain = TimelineData.instance().getOriginVideoVolume() * value;
            track.setVolumeGain(gain, gain);
        }
    }

    /**
     * The original-sound gain; 1 until one is set.
     */
    static float getOriginalSoundGain(NvsTimeline timeline) {
        Object value = timeline.getAttachment(KEY_ORIGINAL_SOUND_GAIN);
        return value == null ? 1f : (Float) value;
    }

    static void setAudioTrackAttachment(NvsAudioTrack track, String key, String value) {
        track.setAttachment(key, value);
    }

    static boolean isRecordAudioTrack(NvsAudioTrack track) {
        return VALUE_RECORD_TRACK.equals(track.getAttachment(KEY_AUDIO_TRACK));
    }

    static boolean isMusicAudioTrack(NvsAudioTrack track) {
        return VALUE_MUSIC_TRACK.equals(track.getAttachment(KEY_AUDIO_TRACK));
    }

    static RecordAudioInfo getRecordAudioInfo(NvsAudioTrack track) {
        return (RecordAudioInfo) track.getAttachment(KEY_RECORD_INFO);
    }

    static MusicInfo getMusicInfo(NvsAudioTrack track) {
        return (MusicInfo) track.getAttachment(KEY_MUSIC_INFO);
    }

    static MusicInfo getMusicInfoFromClip(NvsAudioClip clip) {
        return (MusicInfo) clip.getAttachment(KEY_MUSIC_INFO);
    }

    static StickerInfo getStickerInfo(NvsTimelineAnimatedSticker sticker) {
        return (StickerInfo) sticker.getAttachment(KEY_OVERLAY_INFO);
    }

    static void setStickerAttachment(NvsTimelineAnimatedSticker sticker, String key, StickerInfo info) {
        sticker.setAttachment(key, info);
    }

    static CaptionInfo getCaptionInfo(NvsTimelineCaption caption) {
        return (CaptionInfo) caption.getAttachment(KEY_OVERLAY_INFO);
    }

    static void setCaptionAttachment(NvsTimelineCaption caption, String key, CaptionInfo info) {
        caption.setAttachment(key, info);
    }

    /**
     * The record of a main clip, a background or a picture-in-picture clip; null for no object or
     * one the edit did not make.
     */
    static ClipInfo getClipInfo(NvsObject clipOrFx) {
        return clipOrFx == null ? null : (ClipInfo) clipOrFx.getAttachment(KEY_CLIP_INFO);
    }

    /**
     * The record of a regional effect; null for any other effect (filter, colour, transform).
     */
    static VideoFxInfo getVideoFxInfo(NvsVideoFx fx) {
        return (VideoFxInfo) fx.getAttachment(KEY_FX_INFO);
    }

    static ClipInfo getFxClipInfo(NvsVideoFx fx) {
        return getClipInfo(fx);
    }

    /**
     * Whether the track holds a picture-in-picture clip.
     */
    static boolean hasVideoTrackMark(NvsVideoTrack track) {
        return getPictureClipInfo(track) != null;
    }

    static PictureToPictureClipInfo getPictureClipInfo(NvsVideoTrack track) {
        return (PictureToPictureClipInfo) track.getAttachment(KEY_PICTURE_INFO);
    }

    static boolean hasBackground(NvsObject timelineOrTrack) {
        return Boolean.TRUE.equals(timelineOrTrack.getAttachment(KEY_BACKGROUND));
    }
}
