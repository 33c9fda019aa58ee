// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.file;

import java.io.File;

/**
 * Progress of FileUtils.copy, on the main thread: start, progress, success (not on failure), end.
 */
public interface FileStreamCallback {
    void start();

    void onProgress(long currentSize, long totalSize);

    void onSuccess(File destFile);

    void end();
}
