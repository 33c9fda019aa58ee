// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.file;

/**
 * Result of FileUtils.saveBitmap, on the main thread.
 */
public interface FileSaveCallback {
    void onSuccess(String path);

    void onFailure(FileCode error);
}
