// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.media;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.dzm.liblibrary.run.ThreadPoolUtils;
import com.dzm.liblibrary.utils.HanderUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Finds the local videos and photos under external storage.
 */
public final class MediaUtils {

    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mkv", "mov", "webm", "m4v", "avi"));
    private static final Set<String> PHOTO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "webp", "bmp"));

    private MediaUtils() {
    }

    /**
     * Lists, on a pool thread, the videos (mediaType 2), the photos (3) or both (any other value)
     * found under external storage, newest first, and delivers them on the main thread.
     */
    public static void loadLocalMedia(Context context, final int mediaType, final LocalMediaCallback callback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                if (mediaType != MediaData.TYPE_PHOTO) {
                    files.addAll(findFiles(VIDEO_EXTENSIONS));
                }
                if (mediaType != MediaData.TYPE_VIDEO) {
                    files.addAll(findFiles(PHOTO_EXTENSIONS));
                }
                sortNewestFirst(files);
                final List<MediaData> media = new ArrayList<>();
                for (File file : files) {
                    media.add(VIDEO_EXTENSIONS.contains(extension(file)) ? readVideo(file) : readPhoto(file));
                }
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMediaLoaded(media);
                    }
                });
            }
        });
    }

    /** The files under external storage with one of these extensions (hidden folders skipped). */
    static List<File> findFiles(Set<String> extensions) {
        List<File> found = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), extensions, found);
        return found;
    }

    private static void collect(File dir, Set<String> extensions, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, extensions, found);
            } else if (extensions.contains(extension(child))) {
                found.add(child);
            }
        }
    }

    static void sortNewestFirst(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static MediaData readVideo(File file) {
        long durationUs = 0;
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            durationUs = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            width = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long rotation = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (rotation == 90 || rotation == 270) {
                int w = width;
                width = height;
                height = w;
            }
        } catch (RuntimeException e) {
            // Unreadable video: listed with no length or size.
        } finally {
            release(retriever);
        }
        return new MediaData(file.getAbsolutePath(), file.getName(), MediaData.TYPE_VIDEO, durationUs, width, height);
    }

    private static MediaData readPhoto(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new MediaData(file.getAbsolutePath(), file.getName(), MediaData.TYPE_PHOTO, 0,
                Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            // Nothing more to free.
        }
    }
}
