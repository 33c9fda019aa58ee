// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.downFiles;

import com.dzm.liblibrary.run.ThreadPoolUtils;
import com.dzm.liblibrary.utils.HanderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file over HTTP on a pool thread; the callback hears of it on the main
 * thread, each call carrying the caller's tag.
 */
public class OkDownLoad {

    private static final int TIMEOUT_MS = 15000;

    /**
     * Downloads url into file. The callback gets b(tag) at the start, a(percent, tag) as the
     * percentage grows (when the size is known), then a(file, tag) on success or a(tag) on failure.
     */
    public void a(final String url, final String file, final String tag, final OkDownCallback2 callback) {
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.b(tag);
            }
        });
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final boolean done = download(url, new File(file), tag, callback);
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            callback.a(file, tag);
                        } else {
                            callback.a(tag);
                        }
                    }
                });
            }
        });
    }

    private static boolean download(String url, File file, final String tag, final OkDownCallback2 callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long received = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    received += n;
                    if (total > 0) {
                        final int percent = (int) (received * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            HanderUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.a(percent, tag);
                                }
                            });
                        }
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Download events, on the main thread.
     */
    public interface OkDownCallback2 {
        /** The download failed. */
        void a(String tag);

        /** The download started. */
        void b(String tag);

        /** Percentage received so far. */
        void a(int progress, String tag);

        /** The download finished into file. */
        void a(String file, String tag);
    }
}
