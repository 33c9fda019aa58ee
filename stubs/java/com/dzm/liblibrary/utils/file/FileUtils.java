// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.dzm.liblibrary.run.ThreadPoolUtils;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.LibUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * File reading, writing, copying and naming.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the text as UTF-8, replacing the file and creating its folders. */
    public static void writeToFile(String text, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The caller learns of a failed write when it reads the file back.
        }
    }

    /** Text the library keeps under a name in the app's files folder, or null when there is none. */
    public static String readString(String name) {
        File file = new File(LibUtils.getContext().getFilesDir(), name);
        return file.exists() ? readFile(file) : null;
    }

    /** Tells the media store about a new or changed file so galleries show it. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** A file name without its last extension: "a.b.mp4" gives "a.b". */
    public static String getFileNameNoExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** A byte count for people: "512B", "1.5KB", "12.3MB", "1.0GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /** Copies src to dest on a pool thread and reports on the main thread. */
    public static void copy(final File src, final File dest, final FileStreamCallback callback) {
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.start();
            }
        });
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final boolean copied = copyStreams(src, dest, callback);
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (copied) {
                            callback.onSuccess(dest);
                        }
                        callback.end();
                    }
                });
            }
        });
    }

    private static boolean copyStreams(File src, File dest, final FileStreamCallback callback) {
        final long total = src.length();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final long current = done;
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(current, total);
                    }
                });
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the bitmap as PNG on a pool thread and reports on the main thread. */
    public static void saveBitmap(final Bitmap bitmap, final String path, final FileSaveCallback callback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                boolean saved;
                try (OutputStream out = new FileOutputStream(file)) {
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    saved = false;
                }
                final boolean ok = saved;
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(path);
                        } else {
                            callback.onFailure(FileCode.WRITE_FAILED);
                        }
                    }
                });
            }
        });
    }
}
