// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.Map;
import java.util.TreeMap;

/**
 * The text an export writes in place of a video or sound file: what the timeline holds between
 * two times (microseconds), one item a line, so that an export shows what was edited. An
 * audio-only export lists only what is heard.
 */
final class NvsTimelineDescription {
    /** The first line of every export. */
    static final String TITLE = "Export (media engine stand-in: a description of the edit, no picture or sound)";
    private final NvsTimeline timeline;
    private final long start;
    private final long end;
    private final StringBuilder text = new StringBuilder();

    private NvsTimelineDescription(NvsTimeline timeline, long start, long end) {
        this.timeline = timeline;
        this.start = start;
        this.end = end;
    }

    /**
     * Describes timeline from start to end; width and height are the exported picture size.
     */
    static String describe(NvsTimeline timeline, long start, long end, boolean audioOnly, int width, int height,
                           int bitrateGrade, Map<String, Object> configurations) {
        NvsTimelineDescription description = new NvsTimelineDescription(timeline, start, end);
        description.header(audioOnly, width, height, bitrateGrade, configurations);
        description.videoTracks(audioOnly);
        description.audioTracks();
        if (!audioOnly) {
            description.captions();
            description.stickers();
        }
        return description.text.toString();
    }

    private void line(int indent, String line) {
        for (int i = 0; i < indent; i++) {
            text.append("  ");
        }
        text.append(line).append('\n');
    }

    private boolean inRange(long inPoint, long outPoint) {
        return inPoint < end && outPoint > start;
    }

    private void header(boolean audioOnly, int width, int height, int bitrateGrade, Map<String, Object> configurations) {
        line(0, TITLE);
        line(0, "kind: " + (audioOnly ? "audio only" : "video"));
        line(0, "range: " + start + " .. " + end + " us (" + (end - start) + " us)");
        if (!audioOnly) {
            line(0, "resolution: " + width + "x" + height + ", " + timeline.fps.num + "/" + timeline.fps.den
                    + " fps, bitrate grade " + bitrateGrade);
        }
        line(0, "audio: " + timeline.audioRes.sampleRate + " Hz, " + timeline.audioRes.channelCount + " channels");
        if (configurations != null) {
            for (Map.Entry<String, Object> entry : new TreeMap<>(configurations).entrySet()) {
                line(0, "configuration: " + entry.getKey() + " = " + entry.getValue());
            }
        }
        if (!audioOnly && timeline.getCurrentThemeId() != null) {
            line(0, "theme: " + timeline.getCurrentThemeId() + ", music volume " + volume(timeline.getThemeMusicVolumeGain()));
        }
    }

    private void videoTracks(boolean audioOnly) {
        for (NvsVideoTrack track : timeline.videoTracks) {
            line(0, (audioOnly ? "sound of video track " : "video track ") + track.getIndex()
                    + ", volume " + volume(track.getVolumeGain()) + ":");
            for (NvsClip item : track.clips) {
                NvsVideoClip clip = (NvsVideoClip) item;
                if (!inRange(clip.inPoint, clip.outPoint)) {
                    continue;
                }
                if (audioOnly) {
                    // A photo has no sound.
                    if (clip.getVideoType() == NvsVideoClip.VIDEO_CLIP_TYPE_AV) {
                        line(1, clip(clip));
                    }
                    continue;
                }
                NvsPanAndScan panAndScan = clip.getPanAndScan();
                line(1, clip(clip) + ", " + (clip.getVideoType() == NvsVideoClip.VIDEO_CLIP_TYPE_IMAGE ? "photo" : "video")
                        + ", pan and scan " + panAndScan.pan + "/" + panAndScan.scan);
                for (NvsFx clipFx : clip.fxs) {
                    NvsVideoFx fx = (NvsVideoFx) clipFx;
                    String name = fx.getBuiltinVideoFxName() != null ? fx.getBuiltinVideoFxName() : "package " + fx.getVideoFxPackageId();
                    line(2, "fx " + name + fx(fx) + (fx.regional && fx.getRegion() != null ? ", region " + region(fx.getRegion()) : ""));
                }
                if (clip.transition != null) {
                    line(2, "transition to next: package " + clip.transition.packageId + fx(clip.transition));
                }
            }
        }
    }

    private void audioTracks() {
        for (NvsAudioTrack track : timeline.audioTracks) {
            line(0, "audio track " + track.getIndex() + ", volume " + volume(track.getVolumeGain()) + ":");
            for (NvsClip item : track.clips) {
                NvsAudioClip clip = (NvsAudioClip) item;
                if (!inRange(clip.inPoint, clip.outPoint)) {
                    continue;
                }
                line(1, clip(clip) + ", fade in " + clip.fadeInDuration + " us, fade out " + clip.fadeOutDuration + " us");
                for (NvsFx fx : clip.fxs) {
                    line(2, "fx " + ((NvsAudioFx) fx).getBuiltinAudioFxName() + fx(fx));
                }
            }
        }
    }

    private void captions() {
        for (NvsTimelineCaption caption : timeline.captions) {
            if (!inRange(caption.inPoint, caption.outPoint)) {
                continue;
            }
            StringBuilder line = new StringBuilder("caption " + caption.inPoint + " .. " + caption.outPoint + ": \""
                    + caption.text + "\", colour " + colour(caption.textColor) + ", font "
                    + (caption.fontFilePath != null ? caption.fontFilePath : "default"));
            if (caption.getCategory() == NvsTimelineCaption.THEME_CATEGORY) {
                line.append(caption.getRoleInTheme() == NvsTimelineCaption.ROLE_IN_THEME_TITLE ? ", theme title" : ", theme trailer");
            }
            if (caption.getCaptionStylePackageId() != null && !caption.getCaptionStylePackageId().isEmpty()) {
                line.append(", style ").append(caption.getCaptionStylePackageId());
            }
            if (caption.bold) {
                line.append(", bold");
            }
            if (caption.italic) {
                line.append(", italic");
            }
            if (caption.drawOutline) {
                line.append(", outline ").append(colour(caption.outlineColor)).append(" width ").append(caption.outlineWidth);
            }
            if (caption.drawShadow) {
                line.append(", shadow ").append(colour(caption.shadowColor)).append(" offset ").append(point(caption.shadowOffset));
            }
            line.append(", at ").append(point(caption.translation));
            line(0, line.toString());
        }
    }

    private void stickers() {
        for (NvsTimelineAnimatedSticker sticker : timeline.stickers) {
            if (!inRange(sticker.inPoint, sticker.outPoint)) {
                continue;
            }
            line(0, "sticker " + sticker.inPoint + " .. " + sticker.outPoint + ": package " + sticker.getAnimatedStickerPackageId()
                    + (sticker.customImagePath != null ? ", image " + sticker.customImagePath : "")
                    + ", at " + point(sticker.getTranslation()) + ", scale " + sticker.getScale()
                    + ", rotation " + sticker.getRotationZ() + (sticker.getHorizontalFlip() ? ", flipped" : "")
                    + ", z " + sticker.getZValue() + ", volume " + volume(sticker.getVolumeGain()));
        }
    }

    private static String clip(NvsClip clip) {
        return "clip " + clip.index + ": " + clip.getFilePath() + ", trim " + clip.trimIn + " .. " + clip.trimOut
                + " us, on timeline " + clip.inPoint + " .. " + clip.outPoint + " us, speed " + clip.speed
                + ", volume " + volume(clip.getVolumeGain());
    }

    /**
     * The effect's intensity and parameters, as ", intensity 1.0, name=value, ...".
     */
    private static String fx(NvsFx fx) {
        StringBuilder line = new StringBuilder(", intensity ").append(fx.getFilterIntensity());
        for (Map.Entry<String, Object> param : fx.params.entrySet()) {
            Object value = param.getValue();
            line.append(", ").append(param.getKey()).append('=')
                    .append(value instanceof NvsColor ? colour((NvsColor) value) : value);
        }
        return line.toString();
    }

    private static String volume(NvsVolume volume) {
        return volume.leftVolume + "/" + volume.rightVolume;
    }

    private static String point(PointF point) {
        return point.x + "/" + point.y;
    }

    private static String colour(NvsColor colour) {
        return String.format("#%02X%02X%02X%02X", part(colour.r), part(colour.g), part(colour.b), part(colour.a));
    }

    private static int part(float value) {
        return Math.round(Math.max(0, Math.min(1, value)) * 255);
    }

    private static String region(float[] region) {
        StringBuilder line = new StringBuilder();
        for (float value : region) {
            line.append(line.length() == 0 ? "" : " ").append(value);
        }
        return line.toString();
    }
}
