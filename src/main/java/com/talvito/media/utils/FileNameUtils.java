package com.talvito.media.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders under external storage and the paths of the files it saves there.
 * A saved video work has no extension, which keeps it out of the gallery until it is exported
 * to the album; a temporary path lies in a hidden folder inside the final folder and keeps the
 * file's name before the extension, so the finished file is moved to the path of that name.
 */
public class FileNameUtils {

    private static final String ROOT = new File(Environment.getExternalStorageDirectory(), "TalvitoMedia").getAbsolutePath();
    private static final String TEMP_DIR = ".temp";
    private static final String EXT_VIDEO = ".mp4";
    private static final String EXT_MUSIC = ".m4a";

    public static final String videoDir = new File(ROOT, "video").getAbsolutePath();
    public static final String musicDir = new File(ROOT, "music").getAbsolutePath();
    public static final String DRAFTS_DIR = new File(ROOT, "drafts").getAbsolutePath();
    public static final String IMAGE_DIR = new File(ROOT, "image").getAbsolutePath();
    /** Recordings and sound effects placed on the editor's timeline. */
    public static final String AUDIO_DIR = new File(ROOT, "audio").getAbsolutePath();
    /** Downloaded fonts. */
    public static final String FONT_DIR = new File(ROOT, "font").getAbsolutePath();

    static {
        new File(IMAGE_DIR).mkdirs();
        new File(FONT_DIR).mkdirs();
    }

    /**
     * The path of a saved work called name: the temporary compile output, or the final work.
     */
    public static String getVideoPath(String name, boolean temp) {
        if (temp) {
            return tempPath(videoDir, name + EXT_VIDEO);
        }
        return new File(videoDir, name).getAbsolutePath();
    }

    /**
     * The path of a saved music file called name: the temporary compile output, or the final file.
     */
    public static String getMusicPath(String name, boolean temp) {
        if (temp) {
            return tempPath(musicDir, name + EXT_MUSIC);
        }
        return new File(musicDir, name + EXT_MUSIC).getAbsolutePath();
    }

    private static String tempPath(String dir, String fileName) {
        File tempDir = new File(dir, TEMP_DIR);
        tempDir.mkdirs();
        return new File(tempDir, fileName).getAbsolutePath();
    }

    /**
     * Only a file with an extension is one the gallery shows, so only such a saved work is
     * announced to it.
     */
    public static boolean shouldNotifyAlbum(String path) {
        return hasExtension(path);
    }

    /**
     * True when the file name ends in an extension such as ".mp4"; a leading dot of a hidden
     * name is none.
     */
    public static boolean hasExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && dot < name.length() - 1;
    }
}
