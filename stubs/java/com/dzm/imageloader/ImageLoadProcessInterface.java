// Stands in for the app's image loader (com.dzm.imageloader).
package com.dzm.imageloader;

/**
 * Progress of one ImageLoader load, on the main thread: onStart, then onSuccess or onFailed, then
 * onFinish.
 */
public interface ImageLoadProcessInterface {
    void onStart();

    void onFailed();

    void onSuccess();

    void onFinish();
}
