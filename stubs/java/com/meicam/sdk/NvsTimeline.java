// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A timeline: video and audio tracks, captions, animated stickers, timeline effects and a theme.
 * Its duration is that of its longest video track (of its longest audio track when it has no
 * video). Times are in microseconds. The canonical space for placing captions and stickers has
 * its origin at the frame centre, y up, in pixels of the video resolution.
 */
public class NvsTimeline extends NvsObject {
    /** How long the theme's title and trailer captions last: 3 s each. */
    private static final long THEME_CAPTION_DURATION = 3000000;

    private final NvsVideoResolution videoRes = new NvsVideoResolution();
    final NvsRational fps;
    final NvsAudioResolution audioRes;
    final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    final List<NvsTimelineCaption> captions = new ArrayList<>();
    final List<NvsTimelineAnimatedSticker> stickers = new ArrayList<>();
    private String themeId;
    private String themeTitleText = "";
    private String themeTrailerText = "";
    private NvsVolume themeMusicVolume = new NvsVolume(1, 1);
    /** The playhead, moved by seeking and playback. */
    long position;

    NvsTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        this.videoRes.imageWidth = videoRes.imageWidth;
        this.videoRes.imageHeight = videoRes.imageHeight;
        this.videoRes.imagePAR = videoRes.imagePAR == null ? new NvsRational(1, 1)
                : new NvsRational(videoRes.imagePAR.num, videoRes.imagePAR.den);
        this.fps = fps == null ? new NvsRational(25, 1) : new NvsRational(fps.num, fps.den);
        this.audioRes = new NvsAudioResolution();
        if (audioRes != null) {
            this.audioRes.sampleRate = audioRes.sampleRate;
            this.audioRes.channelCount = audioRes.channelCount;
        }
    }

    /**
     * The four corners of a box of the given half sizes around centre, turned by degrees
     * (counter-clockwise, y up): top left, bottom left, bottom right, top right.
     */
    static List<PointF> boxVertices(PointF centre, float halfWidth, float halfHeight, float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float[][] corners = {{-halfWidth, halfHeight}, {-halfWidth, -halfHeight}, {halfWidth, -halfHeight}, {halfWidth, halfHeight}};
        List<PointF> vertices = new ArrayList<>();
        for (float[] corner : corners) {
            vertices.add(new PointF(centre.x + corner[0] * cos - corner[1] * sin, centre.y + corner[0] * sin + corner[1] * cos));
        }
        return vertices;
    }

    /**
     * The size unit of captions and stickers: a tenth of the frame's shorter side.
     */
    float canonicalUnit() {
        return Math.min(videoRes.imageWidth, videoRes.imageHeight) / 10f;
    }

    /**
     * Called after any track changed: keeps the playhead inside the timeline and the theme's
     * captions at its start and end.
     */
    void relayout() {
        long duration = getDuration();
        position = Math.min(position, duration);
        for (NvsTimelineCaption caption : captions) {
            if (caption.getCategory() != NvsTimelineCaption.THEME_CATEGORY) {
                continue;
            }
            if (caption.getRoleInTheme() == NvsTimelineCaption.ROLE_IN_THEME_TITLE) {
                caption.inPoint = 0;
                caption.outPoint = Math.min(THEME_CAPTION_DURATION, duration);
            } else {
                caption.inPoint = Math.max(0, duration - THEME_CAPTION_DURATION);
                caption.outPoint = duration;
            }
        }
        sortCaptions();
    }

    int trackIndex(NvsTrack track) {
        return track instanceof NvsVideoTrack ? videoTracks.indexOf(track) : audioTracks.indexOf(track);
    }

    public long getDuration() {
        long duration = 0;
        for (NvsTrack track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        if (duration == 0) {
            for (NvsTrack track : audioTracks) {
                duration = Math.max(duration, track.getDuration());
            }
        }
        return duration;
    }

    public NvsVideoResolution getVideoRes() {
        NvsVideoResolution res = new NvsVideoResolution();
        res.imageWidth = videoRes.imageWidth;
        res.imageHeight = videoRes.imageHeight;
        res.imagePAR = new NvsRational(videoRes.imagePAR.num, videoRes.imagePAR.den);
        return res;
    }

    public boolean changeVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        videoRes.imageWidth = width;
        videoRes.imageHeight = height;
        return true;
    }

    // Tracks

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack(this);
        videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack(this);
        audioTracks.add(track);
        return track;
    }

    public boolean removeVideoTrack(int trackIndex) {
        boolean removed = NvsListUtil.removeAt(videoTracks, trackIndex);
        relayout();
        return removed;
    }

    public boolean removeAudioTrack(int trackIndex) {
        boolean removed = NvsListUtil.removeAt(audioTracks, trackIndex);
        relayout();
        return removed;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public int audioTrackCount() {
        return audioTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int trackIndex) {
        return NvsListUtil.at(videoTracks, trackIndex);
    }

    public NvsAudioTrack getAudioTrackByIndex(int trackIndex) {
        return NvsListUtil.at(audioTracks, trackIndex);
    }

    // Captions, kept in order of their in points

    public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String captionStylePackageId) {
        if (duration <= 0) {
            return null;
        }
        NvsTimelineCaption caption = new NvsTimelineCaption(this, text, inPoint, inPoint + duration, captionStylePackageId,
                NvsTimelineCaption.USER_CAPTION_CATEGORY, NvsTimelineCaption.ROLE_IN_THEME_GENERAL);
        captions.add(caption);
        sortCaptions();
        return caption;
    }

    /**
     * Takes the caption off; returns the caption that followed it, or null.
     */
    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        return NvsListUtil.removeAndGetNext(captions, caption);
    }

    public NvsTimelineCaption getFirstCaption() {
        return NvsListUtil.at(captions, 0);
    }

    public NvsTimelineCaption getNextCaption(NvsTimelineCaption caption) {
        return NvsListUtil.next(captions, caption);
    }

    public List<NvsTimelineCaption> getCaptionsByTimelinePosition(long position) {
        List<NvsTimelineCaption> list = new ArrayList<>();
        for (NvsTimelineCaption caption : captions) {
            if (caption.inPoint <= position && position < caption.outPoint) {
                list.add(caption);
            }
        }
        return list;
    }

    private void sortCaptions() {
        Collections.sort(captions, (a, b) -> Long.compare(a.inPoint, b.inPoint));
    }

    // Animated stickers, kept in order of their in points

    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String packageId) {
        return addSticker(inPoint, duration, packageId, null);
    }

    /**
     * Adds a sticker that shows the picture at imagePath with the package's animation.
     */
    public NvsTimelineAnimatedSticker addCustomAnimatedSticker(long inPoint, long duration, String packageId, String imagePath) {
        return addSticker(inPoint, duration, packageId, imagePath);
    }

    private NvsTimelineAnimatedSticker addSticker(long inPoint, long duration, String packageId, String imagePath) {
        if (duration <= 0) {
            return null;
        }
        NvsTimelineAnimatedSticker sticker = new NvsTimelineAnimatedSticker(this, packageId, imagePath, inPoint, inPoint + duration);
        stickers.add(sticker);
        sortStickers();
        return sticker;
    }

    /**
     * Takes the sticker off; returns the sticker that followed it, or null.
     */
    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        return NvsListUtil.removeAndGetNext(stickers, sticker);
    }

    public NvsTimelineAnimatedSticker getFirstAnimatedSticker() {
        return NvsListUtil.at(stickers, 0);
    }

    public NvsTimelineAnimatedSticker getNextAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        return NvsListUtil.next(stickers, sticker);
    }

    public List<NvsTimelineAnimatedSticker> getAnimatedStickersByTimelinePosition(long position) {
        List<NvsTimelineAnimatedSticker> list = new ArrayList<>();
        for (NvsTimelineAnimatedSticker sticker : stickers) {
            if (sticker.inPoint <= position && position < sticker.outPoint) {
                list.add(sticker);
            }
        }
        return list;
    }

    void sortStickers() {
        Collections.sort(stickers, (a, b) -> Long.compare(a.inPoint, b.inPoint));
    }

    // Theme: its id, and a title caption at the start and a trailer caption at the end

    /**
     * Applies the theme from the asset package packageId in place of the current one.
     */
    public boolean applyTheme(String packageId) {
        if (packageId == null || packageId.isEmpty()) {
            return false;
        }
        removeCurrentTheme();
        themeId = packageId;
        // relayout() places the two captions.
        captions.add(new NvsTimelineCaption(this, themeTitleText, 0, 0, null,
                NvsTimelineCaption.THEME_CATEGORY, NvsTimelineCaption.ROLE_IN_THEME_TITLE));
        captions.add(new NvsTimelineCaption(this, themeTrailerText, 0, 0, null,
                NvsTimelineCaption.THEME_CATEGORY, NvsTimelineCaption.ROLE_IN_THEME_TRAILER));
        relayout();
        return true;
    }

    public void removeCurrentTheme() {
        themeId = null;
        for (int i = captions.size() - 1; i >= 0; i--) {
            if (captions.get(i).getCategory() == NvsTimelineCaption.THEME_CATEGORY) {
                captions.remove(i);
            }
        }
    }

    public String getCurrentThemeId() {
        return themeId;
    }

    public void setThemeTitleCaptionText(String text) {
        themeTitleText = text;
        setThemeCaptionText(NvsTimelineCaption.ROLE_IN_THEME_TITLE, text);
    }

    public void setThemeTrailerCaptionText(String text) {
        themeTrailerText = text;
        setThemeCaptionText(NvsTimelineCaption.ROLE_IN_THEME_TRAILER, text);
    }

    private void setThemeCaptionText(int role, String text) {
        for (NvsTimelineCaption caption : captions) {
            if (caption.getCategory() == NvsTimelineCaption.THEME_CATEGORY && caption.getRoleInTheme() == role) {
                caption.text = text;
            }
        }
    }

    public void setThemeMusicVolumeGain(float leftVolume, float rightVolume) {
        themeMusicVolume = new NvsVolume(leftVolume, rightVolume);
    }

    public NvsVolume getThemeMusicVolumeGain() {
        return new NvsVolume(themeMusicVolume.leftVolume, themeMusicVolume.rightVolume);
    }
}
