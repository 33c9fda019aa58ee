/*
 * Starts font downloads through one lazily created OkDownLoad and relays each of its callbacks to
 * the single listener set with setCallback. download records the target path in a static list
 * before starting, ignores any request whose path is already listed, and writes the data to a .dat
 * file in FONT_DIR. Two of the relayed callbacks drop the path from the list again. The one that
 * also receives a file renames the .dat file to its name without the extension before relaying.
 * fontListJson holds a fixed JSON array of ten font entries, each with an id and a packageUrl.
 */
package com.talvito.media.helper;

import com.talvito.media.utils.FileNameUtils;
import com.dzm.liblibrary.downFiles.OkDownLoad;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads font files into FileNameUtils.FONT_DIR. All state is static and shared, so only one download
 * runs per target path and one listener receives every result.
 */
public class TxtTtfHelper {
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static int MODE_THREE = 3;
    private static OkDownLoad downLoader;
    /**
     * Target paths of downloads that have started and not yet been cleared by a(String) or
     * a(String, String). contains does a linear scan, and b and the progress callback leave
     * entries in place.
     */
    private static ArrayList<String> downloadingPaths = new ArrayList<>();

    public interface TxtTtfCallback {
        void onComplete(String path);
    }

    /**
     * Stays null until setCallback runs. Every relay checks for null, so results are dropped but
     * list entries are still removed.
     */
    private static OkDownLoad.OkDownCallback2 callback;

    public static void setCallback(OkDownLoad.OkDownCallback2 callback2) {
        callback = callback2;
    }

    public static void download(String url, String fileName, final String path) {
        // Created on the first call and reused by every later one.
        if (downLoader == null) {
            downLoader = new OkDownLoad();
        }

        if (downloadingPaths.contains(path)) {
            return;
        }
        downloadingPaths.add(path);
        // The temporary name adds .dat to fileName; for example, fileName "font3" writes
        // FONT_DIR/font3.dat.
        downLoader.a(url, new File(FileNameUtils.FONT_DIR, fileName + ".dat").getAbsolutePath(), path, new OkDownLoad.OkDownCallback2() {
            @Override
            public void a(String targetPath) {
                downloadingPaths.remove(targetPath);
                if (callback != null) {
                    callback.a(targetPath);
                }
            }

            @Override
            public void b(String targetPath) {
                if (callback != null) {
                    callback.b(targetPath);
                }
            }

            @Override
            public void a(int progress, String targetPath) {
                if (callback != null) {
                    callback.a(progress, targetPath);
                }
            }

            @Override
            public void a(String file, String targetPath) {
                downloadingPaths.remove(targetPath);
                // replaceAll removes every ".dat" in the path, so FONT_DIR/font3.dat is renamed to
                // FONT_DIR/font3 before the listener hears of it. The listener still receives the
                // old .dat path in file.
                new File(file).renameTo(new File(file.replaceAll("\\.dat", "")));
                if (callback != null) {
                    callback.a(file, targetPath);
                }
            }
        });
    }

    //字体列表
    public static String fontListJson = "[\n" +
            "  {\n" +
            "    \"id\": \"ttf1.ttf\",\n" +
            "    \"packageUrl\": \"http://files.example/fonts/ttf\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"ttf2.ttf\",\n" +
            "    \"packageUrl\": \"http://files.example/fonts/ttf\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"ttf3.ttf\",\n" +
            "    \"packageUrl\": \"http://files.example/fonts/ttf\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"ttf4.ttf\",\n" +
            "    \"packageUrl\": \"http://files.example/fonts/ttf\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"ttf5.ttf\",\n" +
            "    \"packageUrl\": \"http://files.example/fonts/ttf\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"ttf6.ttf\",\n" +
            "    \"packageUrl\": \"http://files.example/fonts/ttf\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"ttf7.ttf\",\n" +
            "    \"packageUrl\": \"http://files.example/fonts/ttf\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"ttf8.ttf\",\n" +
            "    \"packageUrl\": \"http://files.example/fonts/ttf\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"ttf9.otf\",\n" +
            "    \"packageUrl\": \"http://files.example/fonts/ttf\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"ttf10.ttf\",\n" +
            "    \"packageUrl\": \"http://files.example/fonts/ttf\"\n" +
            "  }\n" +
            "]";
}
