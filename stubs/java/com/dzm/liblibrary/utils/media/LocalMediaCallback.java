// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.media;

import java.util.List;

/**
 * Receives the local media found by MediaUtils, on the main thread.
 */
public interface LocalMediaCallback {
    void onMediaLoaded(List<MediaData> data);
}
