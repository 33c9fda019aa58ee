/*
 * Creates media files under the test device's external storage and registers, in Robolectric's
 * shadow MediaMetadataRetriever and MediaPlayer, the metadata that code under test will read back
 * for those paths. video and music write a three-byte placeholder through file(), then register
 * duration, size, track flags, a frame or a title, keyed by the file's absolute path. photo writes
 * a real 40x30 PNG and registers nothing. The registrations are static shadow state, so code under
 * test must open the same absolute path to see them.
 */
package com.talvito.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Media files on the test device's external storage, with the metadata Robolectric's
 * MediaMetadataRetriever and MediaPlayer report for them.
 */
public final class TestMedia {

    private TestMedia() {
    }

    /** A video of the given length (ms) and size, with sound. */
    public static File video(String name, long durationMs, int width, int height) throws Exception {
        File file = file(name);
        String path = file.getAbsolutePath();
        // The metadata below matches only a data source set with this exact absolute path string.
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        // The frame at time 0 is a tenth of the video's size, e.g. 1280x720 gives 128x72; a width
        // or height under 10 makes a zero side, which createBitmap rejects.
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(width / 10, height / 10, Bitmap.Config.ARGB_8888));
        // MediaInfo takes the duration as an int in ms, so durationMs is narrowed here; the second
        // argument is a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        return file;
    }

    /** A music file of the given length (ms). */
    public static File music(String name, long durationMs, String title) throws Exception {
        File file = file(name);
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        return file;
    }

    /** A photo (a real PNG). */
    public static File photo(String name) throws Exception {
        // Unlike file(), this writes real image bytes, since image decoding reads the file rather
        // than shadow metadata.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Creates parent folders so nested names such as "drafts/d1" work; an existing folder is
        // fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The three bytes only make the file exist and be non-empty; its metadata comes from the
     * shadows, not from these bytes.
     */
    private static File file(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }
}
