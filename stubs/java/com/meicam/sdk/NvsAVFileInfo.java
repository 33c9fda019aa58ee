// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * What a media file holds: read with MediaMetadataRetriever for video and audio, from the
 * bitmap bounds for a photo, and from the text for an export of this stand-in. Durations are in
 * microseconds, rotations in quarter turns.
 */
public class NvsAVFileInfo {
    public static final int AV_FILE_TYPE_AUDIOVIDEO = 0;
    public static final int AV_FILE_TYPE_AUDIO = 1;
    public static final int AV_FILE_TYPE_IMAGE = 2;

    private final int type;
    private final long duration;
    private final NvsSize videoSize;
    private final int rotation;
    private final long audioDuration;

    private NvsAVFileInfo(int type, long duration, NvsSize videoSize, int rotation, long audioDuration) {
        this.type = type;
        this.duration = duration;
        this.videoSize = videoSize;
        this.rotation = rotation;
        this.audioDuration = audioDuration;
    }

    /**
     * Reads the file at path; null when it is missing or neither playable media nor a picture.
     */
    static NvsAVFileInfo read(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        NvsAVFileInfo info = readMedia(path);
        if (info == null) {
            info = readExport(path);
        }
        return info != null ? info : readImage(path);
    }

    /**
     * An export's kind, range and picture size, from the head of its description; null for any
     * other file. An audio-only export is a sound file, any other has sound and picture.
     */
    private static NvsAVFileInfo readExport(String path) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            if (!NvsTimelineDescription.TITLE.equals(reader.readLine())) {
                return null;
            }
            boolean audioOnly = "kind: audio only".equals(reader.readLine());
            // "range: start .. end us (length us)"
            String[] range = reader.readLine().split(" ");
            long duration = Long.parseLong(range[3]) - Long.parseLong(range[1]);
            if (audioOnly) {
                return new NvsAVFileInfo(AV_FILE_TYPE_AUDIO, duration, null, 0, duration);
            }
            // "resolution: widthxheight, ..."
            String[] size = reader.readLine().split("[ x,]");
            return new NvsAVFileInfo(AV_FILE_TYPE_AUDIOVIDEO, duration,
                    new NvsSize(Integer.parseInt(size[1]), Integer.parseInt(size[2])), 0, duration);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static NvsAVFileInfo readMedia(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long durationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (durationMs <= 0) {
                return null;
            }
            int width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int degrees = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            boolean hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))
                    || (width > 0 && height > 0);
            // A file that names no audio stream but has no video either is taken to be sound.
            boolean hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))
                    || !hasVideo;
            long duration = durationMs * 1000;
            return new NvsAVFileInfo(hasVideo ? AV_FILE_TYPE_AUDIOVIDEO : AV_FILE_TYPE_AUDIO, duration,
                    hasVideo ? new NvsSize(width, height) : null, (degrees / 90) % 4, hasAudio ? duration : 0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // A failed release leaves nothing to undo.
            }
        }
    }

    private static NvsAVFileInfo readImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new NvsAVFileInfo(AV_FILE_TYPE_IMAGE, 0, new NvsSize(options.outWidth, options.outHeight), 0, 0);
    }

    private static long parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getAVFileType() {
        return type;
    }

    /**
     * The length of the file in microseconds; 0 for a photo.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * The stored picture size of the only video stream (index 0); null when there is none.
     */
    public NvsSize getVideoStreamDimension(int streamIndex) {
        return streamIndex == 0 && videoSize != null ? new NvsSize(videoSize.width, videoSize.height) : null;
    }

    /**
     * The rotation of video stream 0 in quarter turns (0 to 3).
     */
    public int getVideoStreamRotation(int streamIndex) {
        return streamIndex == 0 ? rotation : 0;
    }

    /**
     * The length of audio stream 0 in microseconds; 0 when the file has no sound.
     */
    public long getAudioStreamDuration(int streamIndex) {
        return streamIndex == 0 ? audioDuration : 0;
    }
}
