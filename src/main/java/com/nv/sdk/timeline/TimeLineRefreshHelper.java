package com.nv.sdk.timeline;

import android.graphics.PointF;
import android.text.TextUtils;

import com.dzm.liblibrary.utils.media.BaseInfo;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoClipFxInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.utils.ColorUtil;
import com.nv.sdk.utils.Util;

import java.util.Map;

/**
 * Makes a part of a timeline follow its data again after an edit. A setting that does not move
 * anything in time (a clip's volume, transform, filter, colour values and effects; a sound's
 * volume, effect and fades; a caption's looks) is applied again to the engine object in place; a
 * change in time (trims, speed, a placement) builds that part again from the data.
 */
class TimeLineRefreshHelper {
    /**
     * The built-in effect that scales, moves and turns a clip's picture.
     */
    private static final String TRANSFORM_FX = "Transform 2D";
    /**
     * The sound effect id that stands for none.
     */
    private static final String NO_SOUND_FX = "None";

    /**
     * After a change of the make ratio: the timeline takes the edit size of the new ratio, and
     * the edit keeps it.
     */
    static void refreshTimeline(NvsTimeline timeline) {
        NvsVideoResolution resolution = Util.getVideoEditResolution(TimelineData.instance().getMakeRatio());
        timeline.changeVideoSize(resolution.imageWidth, resolution.imageHeight);
        TimelineData.instance().setVideoResolution(resolution);
    }

    /**
     * Applies every setting of the record that does not move the clip in time.
     */
    static void applyClip(NvsVideoClip clip, ClipInfo clipInfo) {
        clip.setVolumeGain(clipInfo.getVolume(), clipInfo.getVolume());
        applyTransform(clip, clipInfo);
        applyFilters(clip, clipInfo);
        applyEffects(clip, clipInfo);
    }

    /**
     * Scale (-2, not set, is 1; a negative scale mirrors), translation and turn, through the
     * transform effect; a clip that was never moved gets none.
     */
    private static void applyTransform(NvsVideoClip clip, ClipInfo clipInfo) {
        boolean moved = clipInfo.getScaleX() != -2 || clipInfo.getScaleY() != -2
                || clipInfo.getTransx() != 0 || clipInfo.getTransy() != 0 || clipInfo.getRotateAngle() != 0;
        NvsVideoFx fx = builtinFx(clip, TRANSFORM_FX, moved);
        if (fx == null) {
            return;
        }
        fx.setFloatVal("Scale X", clipInfo.getScaleX() == -2 ? 1 : clipInfo.getScaleX());
        fx.setFloatVal("Scale Y", clipInfo.getScaleY() == -2 ? 1 : clipInfo.getScaleY());
        fx.setFloatVal("Trans X", clipInfo.getTransx());
        fx.setFloatVal("Trans Y", clipInfo.getTransy());
        fx.setFloatVal("Rotation", clipInfo.getRotateAngle());
    }

    /**
     * The filter (a package or built-in effect by id, at its intensity; none without an id) in
     * place of the one there, and the colour values that are set: "Color Property" (Brightness,
     * Contrast, Saturation), "Vignette" (Degree) and "Sharpen" (Amount).
     */
    private static void applyFilters(NvsVideoClip clip, ClipInfo clipInfo) {
        for (int i = clip.getFxCount() - 1; i >= 0; i--) {
            if (clip.getFxByIndex(i).getAttachment(TimeLineAttachment.KEY_FILTER) != null) {
                clip.removeFx(i);
            }
        }
        VideoClipFxInfo filter = clipInfo.getVideoClipFxInfo();
        if (!TextUtils.isEmpty(filter.getFxId())) {
            NvsVideoFx fx = filter.getFxMode() == VideoClipFxInfo.FXMODE_PACKAGE
                    ? clip.appendPackagedFx(filter.getFxId()) : clip.appendBuiltinFx(filter.getFxId());
            fx.setFilterIntensity(filter.getFxIntensity());
            fx.setAttachment(TimeLineAttachment.KEY_FILTER, filter);
        }
        applyColourValue(clip, "Color Property", "Brightness", clipInfo.getBrightnessVal());
        applyColourValue(clip, "Color Property", "Contrast", clipInfo.getContrastVal());
        applyColourValue(clip, "Color Property", "Saturation", clipInfo.getSaturationVal());
        applyColourValue(clip, "Vignette", "Degree", clipInfo.getVignetteVal());
        applyColourValue(clip, "Sharpen", "Amount", clipInfo.getSharpenVal());
    }

    private static void applyColourValue(NvsVideoClip clip, String fxName, String paramName, float value) {
        if (value >= 0) {
            builtinFx(clip, fxName, true).setFloatVal(paramName, value);
        }
    }

    /**
     * The clip's built-in effect of that name that no record made; appended when there is none
     * and create.
     */
    private static NvsVideoFx builtinFx(NvsVideoClip clip, String name, boolean create) {
        for (int i = 0; i < clip.getFxCount(); i++) {
            NvsVideoFx fx = clip.getFxByIndex(i);
            if (name.equals(fx.getBuiltinVideoFxName()) && TimeLineAttachment.getVideoFxInfo(fx) == null
                    && fx.getAttachment(TimeLineAttachment.KEY_FILTER) == null) {
                return fx;
            }
        }
        return create ? clip.appendBuiltinFx(name) : null;
    }

    /**
     * The effects of the clip's VideoFxInfo list, in place of those there.
     */
    private static void applyEffects(NvsVideoClip clip, ClipInfo clipInfo) {
        for (int i = clip.getFxCount() - 1; i >= 0; i--) {
            if (TimeLineAttachment.getVideoFxInfo(clip.getFxByIndex(i)) != null) {
                clip.removeFx(i);
            }
        }
        for (VideoFxInfo videoFxInfo : clipInfo.getVideoFxInfos()) {
            TimeLineAddHelper.appendFx(clip, clipInfo, videoFxInfo);
        }
    }

    /**
     * Sets the transition of the clip at srcClipIndex to the next one from its record (none
     * without an id); nothing for an index before the first clip.
     */
    static void applyTransition(NvsVideoTrack track, int srcClipIndex) {
        if (srcClipIndex >= 0) {
            ClipInfo clipInfo = TimeLineAttachment.getClipInfo(track.getClipByIndex(srcClipIndex));
            track.setPackagedTransition(srcClipIndex, clipInfo.getTransitionId());
        }
    }

    static void refreshClipEffects(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, false);
        if (clip != null) {
            applyEffects(clip, clipInfo);
        }
    }

    /**
     * The clip's volume.
     */
    static void refreshClipAudio(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, false);
        if (clip != null) {
            clip.setVolumeGain(clipInfo.getVolume(), clipInfo.getVolume());
        }
    }

    /**
     * Mirror, flip and turn are part of the clip's transform.
     */
    static void refreshClipVideo(NvsTimeline timeline, ClipInfo clipInfo) {
        refreshClipTransform(timeline, clipInfo);
    }

    /**
     * Where the clip starts on the timeline; -1 when it is not on it.
     */
    static long getClipPosition(NvsTimeline timeline, ClipInfo clipInfo) {
        long[] range = TimeLineHelper.getClipRange(timeline, clipInfo);
        return range == null ? -1 : range[0];
    }

    static void refreshClipTransform(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, false);
        if (clip != null) {
            applyTransform(clip, clipInfo);
        }
    }

    /**
     * The filter and the colour values.
     */
    static void refreshClipFilters(NvsTimeline timeline, ClipInfo clipInfo) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, false);
        if (clip != null) {
            applyFilters(clip, clipInfo);
        }
    }

    /**
     * The values a clip animates are those of its transform.
     */
    static void refreshClipKeyframes(NvsTimeline timeline, ClipInfo clipInfo) {
        refreshClipTransform(timeline, clipInfo);
    }

    /**
     * After a change of trims: the clips are built again; returns where the clip now starts and
     * ends.
     */
    static long[] refreshClipRange(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineHelper.updateClipInfo(timeline, clipInfo);
        return TimeLineHelper.getClipRange(timeline, clipInfo);
    }

    /**
     * After a change of speed: the clips are built again, so every setting of the clip follows.
     */
    static void refreshClipSpeed(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineHelper.updateClipInfo(timeline, clipInfo);
    }

    /**
     * The music's volume, set on its track.
     */
    static void refreshMusicTrack(NvsTimeline timeline, MusicInfo musicInfo) {
        NvsAudioTrack track = TimeLineHelper.findMusicTrack(timeline, musicInfo);
        if (track != null) {
            applyVolume(track, musicInfo);
        }
    }

    /**
     * The music's sound effect and fades.
     */
    static void refreshMusicInfo(NvsTimeline timeline, MusicInfo musicInfo) {
        NvsAudioClip clip = getMusicClip(timeline, musicInfo);
        if (clip != null) {
            applySoundFx(clip, musicInfo);
            applyFades(clip, musicInfo);
        }
    }

    /**
     * The bounds of the clip's picture are its transform.
     */
    static void refreshClipBounds(NvsTimeline timeline, ClipInfo clipInfo) {
        refreshClipTransform(timeline, clipInfo);
    }

    /**
     * Builds the music and recordings again from the edit, and sets the sound of the main clips
     * (the edit's original-sound volume times the original-sound gain).
     */
    static void refreshTimelineAudio(NvsTimeline timeline) {
        TimeLineRemoveHelper.removeAudioTracks(timeline);
        for (MusicInfo musicInfo : TimelineData.instance().getMusicData()) {
            TimeLineAddHelper.addMusic(timeline, musicInfo, false);
        }
        TimeLineHelper.addRecordAudioInfos(timeline, TimelineData.instance().getRecordAudioData());
        TimeLineAttachment.setOriginalSoundGain(timeline, TimeLineAttachment.getOriginalSoundGain(timeline));
    }

    /**
     * Builds the clips and their backgrounds again from the edit.
     */
    static void refreshTimelineVideo(NvsTimeline timeline) {
        TimeLineHelper.rebuildClips(timeline);
    }

    /**
     * Applies every caption's record to it again.
     */
    static void refreshTimelineCaption(NvsTimeline timeline) {
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            refreshCaption(caption);
            caption = timeline.getNextCaption(caption);
        }
    }

    /**
     * Builds the stickers again from the edit.
     */
    static void refreshTimelineSticker(NvsTimeline timeline) {
        TimeLineRemoveHelper.removeStickers(timeline);
        for (StickerInfo stickerInfo : TimelineData.instance().getStickerData()) {
            TimeLineHelper.addSticker(timeline, stickerInfo);
        }
    }

    /**
     * Applies every main clip's filters and effects again.
     */
    static void refreshTimelineFx(NvsTimeline timeline) {
        NvsVideoTrack track = TimeLineHelper.getPrimaryVideoTrack(timeline);
        for (int i = 0; track != null && i < track.getClipCount(); i++) {
            NvsVideoClip clip = track.getClipByIndex(i);
            ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
            applyFilters(clip, clipInfo);
            applyEffects(clip, clipInfo);
        }
    }

    /**
     * Applies the caption's record: text, colour with its alpha (0 to 100), font, bold, italic,
     * outline, shadow and place (no translation is the centre). The style stays the one the
     * caption was made with.
     */
    static void refreshCaption(NvsTimelineCaption caption) {
        CaptionInfo info = TimeLineAttachment.getCaptionInfo(caption);
        if (info == null) {
            return;
        }
        caption.setText(info.getText());
        if (!TextUtils.isEmpty(info.getCaptionColor())) {
            caption.setTextColor(color(info.getCaptionColor(), info.getCaptionColorAlpha()));
        }
        caption.setFontByFilePath(info.getCaptionFont());
        caption.setBold(info.isBold());
        caption.setItalic(info.isItalic());
        caption.setDrawOutline(info.isHasOutline());
        if (info.isHasOutline() && !TextUtils.isEmpty(info.getOutlineColor())) {
            caption.setOutlineColor(color(info.getOutlineColor(), info.getOutlineColorAlpha()));
            caption.setOutlineWidth(info.getOutlineWidth());
        }
        caption.setDrawShadow(info.isShadow());
        if (info.isShadow()) {
            caption.setShadowOffset(new PointF(info.getShadowX(), info.getShadowY()));
            if (!TextUtils.isEmpty(info.getShadowColor())) {
                caption.setShadowColor(ColorUtil.toNvsColor(info.getShadowColor()));
            }
        }
        PointF place = info.getTranslation() == null ? new PointF() : info.getTranslation();
        PointF current = caption.getCaptionTranslation();
        caption.translateCaption(new PointF(place.x - current.x, place.y - current.y));
    }

    private static NvsColor color(String rgb, int alpha) {
        NvsColor color = ColorUtil.toNvsColor(rgb);
        color.a = alpha / 100f;
        return color;
    }

    /**
     * After a change of placement: the recording is built again.
     */
    static void refreshRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        TimeLineRemoveHelper.removeRecordAudio(timeline, recordAudioInfo);
        TimeLineAddHelper.addRecordAudio(timeline, recordAudioInfo);
    }

    /**
     * The recording's volume, set on its track.
     */
    static void refreshRecordAudioTrack(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        NvsAudioTrack track = TimeLineHelper.findRecordTrack(timeline, recordAudioInfo);
        if (track != null) {
            applyVolume(track, recordAudioInfo);
        }
    }

    /**
     * The recording's sound effect.
     */
    static void refreshRecordAudioClip(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        NvsAudioTrack track = TimeLineHelper.findRecordTrack(timeline, recordAudioInfo);
        NvsAudioClip clip = track == null ? null : track.getClipByIndex(0);
        if (clip != null) {
            applySoundFx(clip, recordAudioInfo);
        }
    }

    /**
     * Scales the clip (with background, its background) by the factor of a pinch.
     */
    static void refreshClipZoom(NvsTimeline timeline, ClipInfo clipInfo, float scale, boolean background) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, background);
        if (clip != null) {
            scaleClip(clip, scale);
        }
    }

    /**
     * After a change of placement or trims: the music is built again.
     */
    static void refreshMusicLayout(NvsTimeline timeline, MusicInfo musicInfo) {
        TimeLineRemoveHelper.removeMusic(timeline, musicInfo);
        TimeLineAddHelper.addMusic(timeline, musicInfo, false);
    }

    /**
     * Music plays at the speed its trims and span give, so a change of speed is one of layout.
     */
    static void refreshMusicSpeed(NvsTimeline timeline, MusicInfo musicInfo) {
        refreshMusicLayout(timeline, musicInfo);
    }

    static void refreshMusicFade(NvsTimeline timeline, MusicInfo musicInfo) {
        NvsAudioClip clip = getMusicClip(timeline, musicInfo);
        if (clip != null) {
            applyFades(clip, musicInfo);
        }
    }

    static NvsAudioClip getMusicClip(NvsTimeline timeline, MusicInfo musicInfo) {
        NvsAudioTrack track = TimeLineHelper.findMusicTrack(timeline, musicInfo);
        return track == null ? null : track.getClipByIndex(0);
    }

    static void applyVolume(NvsTrack track, BaseInfo info) {
        track.setVolumeGain(info.getVolume(), info.getVolume());
    }

    /**
     * The sound effect of the record (its fxID) in place of any there.
     */
    static void applySoundFx(NvsAudioClip clip, BaseInfo info) {
        while (clip.getFxCount() > 0) {
            clip.removeFx(0);
        }
        if (!TextUtils.isEmpty(info.getFxID()) && !NO_SOUND_FX.equals(info.getFxID())) {
            clip.appendFx(info.getFxID());
        }
    }

    static void applyFades(NvsAudioClip clip, MusicInfo musicInfo) {
        clip.setFadeInDuration(musicInfo.getFadeDuration());
        clip.setFadeOutDuration(musicInfo.getFadeDuration());
    }

    /**
     * The opacity (0 to 1) of the clip's picture, through its transform effect.
     */
    static void refreshClipOpacity(NvsTimeline timeline, ClipInfo clipInfo, float opacity) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, false);
        if (clip != null) {
            builtinFx(clip, TRANSFORM_FX, true).setFloatVal("Opacity", opacity);
        }
    }

    /**
     * Sets the clip's scale on both axes, keeping a mirror, and applies it.
     */
    static void refreshClipScale(NvsTimeline timeline, ClipInfo clipInfo, float scale) {
        clipInfo.setScaleX(isMirrored(clipInfo.getScaleX()) ? -scale : scale);
        clipInfo.setScaleY(isMirrored(clipInfo.getScaleY()) ? -scale : scale);
        refreshClipTransform(timeline, clipInfo);
    }

    private static boolean isMirrored(float scale) {
        return scale < 0 && scale != -2;
    }

    /**
     * Turns (degrees) and scales the clip (with background, its background) by a two-finger
     * gesture.
     */
    static void refreshClipRotateScale(NvsTimeline timeline, ClipInfo clipInfo, float theta, float scale, boolean background) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, background);
        if (clip != null) {
            rotateAndScaleClip(clip, theta, scale);
        }
    }

    /**
     * Sets the parameters and region of the effect's record on it.
     */
    static void refreshVideoFx(NvsVideoFx videoFx) {
        VideoFxInfo info = TimeLineAttachment.getVideoFxInfo(videoFx);
        if (info == null) {
            return;
        }
        for (Map.Entry<String, Object> param : info.getFxParam().entrySet()) {
            if (param.getValue() instanceof Number) {
                videoFx.setFloatVal(param.getKey(), ((Number) param.getValue()).doubleValue());
            }
        }
        videoFx.setRegional(info.isRegional());
        if (info.getRegion() != null) {
            videoFx.setRegion(info.getRegion());
        }
    }

    /**
     * Builds the picture-in-picture clip again from its record, where it starts now.
     */
    static void refreshPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pictureInfo) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, pictureInfo, false);
        placePictureClip(timeline, pictureInfo, clip == null ? 0 : clip.getInPoint());
    }

    /**
     * Builds the picture-in-picture clip again over the super clip, starting with it.
     */
    static void refreshPictureClipWithClip(NvsTimeline timeline, PictureToPictureClipInfo pictureInfo, ClipInfo superClip) {
        long[] superRange = TimeLineHelper.getClipRange(timeline, superClip);
        if (superRange != null) {
            placePictureClip(timeline, pictureInfo, superRange[0]);
        }
    }

    private static void placePictureClip(NvsTimeline timeline, PictureToPictureClipInfo pictureInfo, long inPoint) {
        NvsVideoTrack track = getPictureTrack(timeline, pictureInfo);
        if (track != null) {
            track.removeAllClips();
            TimeLineAddHelper.addClipAt(track, pictureInfo, inPoint);
        }
    }

    /**
     * The transform of the picture-in-picture clip over the super clip.
     */
    static void refreshPictureOverlay(NvsTimeline timeline, PictureToPictureClipInfo pictureInfo, ClipInfo superClip) {
        NvsVideoClip clip = TimeLineHelper.getPictureClip(timeline, pictureInfo, superClip);
        if (clip != null) {
            applyTransform(clip, pictureInfo);
        }
    }

    /**
     * The track of the picture-in-picture clip; null when it is not on the timeline.
     */
    static NvsVideoTrack getPictureTrack(NvsTimeline timeline, PictureToPictureClipInfo pictureInfo) {
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            if (TimeLineAttachment.getPictureClipInfo(track) == pictureInfo) {
                return track;
            }
        }
        return null;
    }

    /**
     * Scales the clip's picture by the factor, keeping a mirror, in its record and on it.
     */
    static void scaleClip(NvsVideoClip clip, float scale) {
        ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
        if (clipInfo == null) {
            return;
        }
        clipInfo.setScaleX((clipInfo.getScaleX() == -2 ? 1 : clipInfo.getScaleX()) * scale);
        clipInfo.setScaleY((clipInfo.getScaleY() == -2 ? 1 : clipInfo.getScaleY()) * scale);
        applyTransform(clip, clipInfo);
    }

    /**
     * Turns the clip's picture by theta degrees and scales it by the factor, in its record and
     * on it.
     */
    static void rotateAndScaleClip(NvsVideoClip clip, float theta, float scale) {
        ClipInfo clipInfo = TimeLineAttachment.getClipInfo(clip);
        if (clipInfo == null) {
            return;
        }
        clipInfo.setRotateAngle(clipInfo.getRotateAngle() + theta);
        scaleClip(clip, scale);
    }

    static void refreshOriginalSoundGain(NvsTimeline timeline, float value) {
        TimeLineAttachment.setOriginalSoundGain(timeline, value);
    }

    /**
     * Applies every setting of the clip's record (with background, of its background's) that
     * does not move it in time.
     */
    static void refreshClipState(NvsTimeline timeline, ClipInfo clipInfo, boolean background) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, background);
        if (clip != null) {
            applyClip(clip, TimeLineAttachment.getClipInfo(clip));
        }
    }
}
