package com.nv.sdk.timeline;

import android.text.TextUtils;

import com.dzm.liblibrary.utils.media.BaseInfo;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.PictureToPictureClipInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;

import java.util.Collections;
import java.util.List;

/**
 * Puts the edit's parts on a timeline: clips (each from its ClipInfo: trims, speed, then every
 * setting TimeLineRefreshHelper.applyClip applies), backgrounds, music and recordings, captions,
 * stickers, the theme and the cover.
 */
class TimeLineAddHelper {
    /**
     * How long a photo without trims lasts: 4 s.
     */
    private static final long PHOTO_DURATION = 4000000;

    /**
     * Lays out the background track again from the backgrounds of the main clips, on a timeline
     * made with backgrounds. A background with a file shows that file over the time of its clip
     * (the clip's own file runs in step with the clip); one without a file leaves that time empty.
     * Backgrounds are not heard.
     */
    static void addClipExtras(NvsTimeline timeline) {
        if (!TimeLineAttachment.hasBackground(timeline)) {
            return;
        }
        NvsVideoTrack backgroundTrack = TimeLineHelper.getBackgroundTrack(timeline);
        if (backgroundTrack == null) {
            backgroundTrack = timeline.appendVideoTrack();
            backgroundTrack.setAttachment(TimeLineAttachment.KEY_BACKGROUND, true);
            backgroundTrack.setVolumeGain(0, 0);
        }
        backgroundTrack.removeAllClips();
        NvsVideoTrack track = TimeLineHelper.getVideoTrack(timeline);
        for (int i = 0; i < track.getClipCount(); i++) {
            NvsVideoClip clip = track.getClipByIndex(i);
            ClipInfo backInfo = TimeLineAttachment.getClipInfo(clip).getBackInfo();
            String path = backInfo.getFilePath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            boolean ownFile = path.equals(clip.getFilePath());
            NvsVideoClip backClip = backgroundTrack.addClip(path, clip.getInPoint(), ownFile ? clip.getTrimIn() : 0,
                    ownFile ? clip.getTrimOut() : clip.getOutPoint() - clip.getInPoint());
            if (backClip == null) {
                continue;
            }
            if (ownFile) {
                backClip.changeSpeed(clip.getSpeed());
            }
            backClip.setAttachment(TimeLineAttachment.KEY_CLIP_INFO, backInfo);
            TimeLineRefreshHelper.applyClip(backClip, backInfo);
        }
    }

    static void appendClipInfos(NvsTimeline timeline, List<ClipInfo> clipInfos) {
        TimeLineHelper.addClipInfos(timeline, clipInfos);
    }

    /**
     * Makes the track hold just this music.
     */
    static void addMusicToTrack(NvsAudioTrack track, MusicInfo musicInfo, boolean sourceTrim) {
        track.removeAllClips();
        appendMusicToTrack(track, musicInfo, sourceTrim);
    }

    /**
     * The backgrounds, then the timeline extras.
     */
    static void addAllExtras(NvsTimeline timeline) {
        addClipExtras(timeline);
        addTimelineExtras(timeline);
    }

    /**
     * Puts the cover (a short photo clip) before the first clip; nothing without a cover.
     */
    static void addCover(NvsTimeline timeline, ClipInfo coverInfo) {
        if (coverInfo == null) {
            return;
        }
        List<ClipInfo> clipInfos = TimeLineHelper.getClipInfos(timeline);
        clipInfos.add(0, coverInfo);
        TimeLineHelper.setClipInfos(timeline, clipInfos);
    }

    static void appendClip(NvsTimeline timeline, ClipInfo clipInfo) {
        TimeLineHelper.addClipInfos(timeline, Collections.singletonList(clipInfo));
    }

    /**
     * Adds the clip after those on the track, with the transition of the clip before it.
     */
    static void appendClipToTrack(NvsVideoTrack track, ClipInfo clipInfo) {
        addClipAt(track, clipInfo, track.getDuration());
        TimeLineRefreshHelper.applyTransition(track, track.getClipCount() - 2);
    }

    /**
     * Builds the clip from the record at inPoint, after the clips on the track: the file span
     * trimIn to trimOut (the whole file, or PHOTO_DURATION of a photo, when untrimmed) at the
     * record's speed, with the record attached and its settings applied. Null when the file can't
     * be read or the place is taken.
     */
    static NvsVideoClip addClipAt(NvsVideoTrack track, ClipInfo clipInfo, long inPoint) {
        long trimOut = clipInfo.getTrimOut();
        if (trimOut < 0) {
            NvsAVFileInfo fileInfo = NvsStreamingContext.getInstance().getAVFileInfo(clipInfo.getFilePath());
            if (fileInfo == null) {
                return null;
            }
            trimOut = fileInfo.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE ? PHOTO_DURATION : fileInfo.getDuration();
        }
        NvsVideoClip clip = track.addClip(clipInfo.getFilePath(), inPoint, Math.max(0, clipInfo.getTrimIn()), trimOut);
        if (clip == null) {
            return null;
        }
        clip.changeSpeed(clipInfo.getSpeed());
        clip.setAttachment(TimeLineAttachment.KEY_CLIP_INFO, clipInfo);
        TimeLineRefreshHelper.applyClip(clip, clipInfo);
        return clip;
    }

    /**
     * Adds the music after what is on the track, at the music's in point, with its current trims,
     * or with the trims it had before it was fitted to the timeline when sourceTrim.
     */
    static void appendMusicToTrack(NvsAudioTrack track, MusicInfo musicInfo, boolean sourceTrim) {
        TimeLineHelper.setMusicInfo(track, musicInfo);
        NvsAudioClip clip = addAudioClip(track, musicInfo, sourceTrim ? musicInfo.getOriginalTrimIn() : musicInfo.getTrimIn(),
                sourceTrim ? musicInfo.getOriginalTrimOut() : musicInfo.getTrimOut());
        if (clip != null) {
            clip.setAttachment(TimeLineAttachment.KEY_MUSIC_INFO, musicInfo);
            TimeLineRefreshHelper.applyFades(clip, musicInfo);
        }
    }

    /**
     * Adds the music on a track of its own.
     */
    static void addMusic(NvsTimeline timeline, MusicInfo musicInfo, boolean sourceTrim) {
        addMusicToTrack(timeline.appendAudioTrack(), musicInfo, sourceTrim);
    }

    /**
     * Adds the recording on a track of its own.
     */
    static void addRecordAudio(NvsTimeline timeline, RecordAudioInfo recordAudioInfo) {
        NvsAudioTrack track = timeline.appendAudioTrack();
        TimeLineHelper.setRecordAudioInfo(track, recordAudioInfo);
        addAudioClip(track, recordAudioInfo, recordAudioInfo.getTrimIn(), recordAudioInfo.getTrimOut());
    }

    /**
     * Puts the piece of sound at its in point with its volume (on the track) and sound effect.
     */
    private static NvsAudioClip addAudioClip(NvsAudioTrack track, BaseInfo info, long trimIn, long trimOut) {
        TimeLineRefreshHelper.applyVolume(track, info);
        NvsAudioClip clip = track.addClip(info.getPath(), info.getInPoint(), trimIn, trimOut);
        if (clip != null) {
            TimeLineRefreshHelper.applySoundFx(clip, info);
        }
        return clip;
    }

    /**
     * Applies the theme package with the edit's title and trailer texts.
     */
    static void addTheme(NvsTimeline timeline, String themeId) {
        timeline.applyTheme(themeId);
        TimelineData data = TimelineData.instance();
        if (data.getThemeCptionTitle() != null) {
            timeline.setThemeTitleCaptionText(data.getThemeCptionTitle());
        }
        if (data.getThemeCptionTrailer() != null) {
            timeline.setThemeTrailerCaptionText(data.getThemeCptionTrailer());
        }
    }

    /**
     * Adds the caption of the record (text, span, style) with the record attached and its looks
     * applied; null when its span is empty.
     */
    static NvsTimelineCaption addCaption(NvsTimeline timeline, CaptionInfo captionInfo) {
        NvsTimelineCaption caption = timeline.addCaption(captionInfo.getText(), captionInfo.getInPoint(),
                captionInfo.getOutPoint() - captionInfo.getInPoint(), captionInfo.getCaptionStyleUuid());
        if (caption == null) {
            return null;
        }
        TimeLineAttachment.setCaptionAttachment(caption, TimeLineAttachment.KEY_OVERLAY_INFO, captionInfo);
        TimeLineRefreshHelper.refreshCaption(caption);
        return caption;
    }

    /**
     * Builds the music, recordings, captions and stickers from the edit, in place of any there.
     */
    static void addTimelineExtras(NvsTimeline timeline) {
        TimeLineRefreshHelper.refreshTimelineAudio(timeline);
        TimeLineRemoveHelper.removeCaptions(timeline);
        for (CaptionInfo captionInfo : TimelineData.instance().getCaptionData()) {
            addCaption(timeline, captionInfo);
        }
        TimeLineRefreshHelper.refreshTimelineSticker(timeline);
    }

    /**
     * Puts the clip's effect for the record on it in place of the one it had: a record's effect
     * is there once however often it is applied. Null when the clip is not on the timeline.
     */
    static NvsVideoFx addClipFxInfo(NvsTimeline timeline, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        NvsVideoClip clip = TimeLineHelper.findVideoClip(timeline, clipInfo, false);
        if (clip == null) {
            return null;
        }
        TimeLineRemoveHelper.removeFx(clip, videoFxInfo);
        return appendFx(clip, clipInfo, videoFxInfo);
    }

    /**
     * Appends the built-in effect the record names, with the record and its clip's record
     * attached and its parameters and region set.
     */
    static NvsVideoFx appendFx(NvsVideoClip clip, ClipInfo clipInfo, VideoFxInfo videoFxInfo) {
        NvsVideoFx fx = clip.appendBuiltinFx(videoFxInfo.getFxName());
        fx.setAttachment(TimeLineAttachment.KEY_FX_INFO, videoFxInfo);
        fx.setAttachment(TimeLineAttachment.KEY_CLIP_INFO, clipInfo);
        TimeLineRefreshHelper.refreshVideoFx(fx);
        return fx;
    }

    /**
     * Puts the picture-in-picture clip on a track of its own over the main track, at the
     * playhead.
     */
    static void addPictureClip(NvsTimeline timeline, PictureToPictureClipInfo pictureInfo) {
        NvsVideoTrack track = timeline.appendVideoTrack();
        track.setAttachment(TimeLineAttachment.KEY_PICTURE_INFO, pictureInfo);
        addClipAt(track, pictureInfo, NvsStreamingContext.getInstance().getTimelineCurrentPosition(timeline));
    }

    /**
     * Puts the clip on the main track at its place in the edit's clip list (at the end when it is
     * not in it).
     */
    static void addClip(NvsTimeline timeline, ClipInfo clipInfo) {
        List<ClipInfo> clipInfos = TimeLineHelper.getClipInfos(timeline);
        int index = TimelineData.instance().getClipInfoData().indexOf(clipInfo);
        clipInfos.add(index >= 0 && index <= clipInfos.size() ? index : clipInfos.size(), clipInfo);
        TimeLineHelper.setClipInfos(timeline, clipInfos);
    }
}
