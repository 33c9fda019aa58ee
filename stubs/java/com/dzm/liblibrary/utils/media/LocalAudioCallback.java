// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.media;

import java.util.List;

/**
 * Receives the local audio found by AudioUtils, on the main thread.
 */
public interface LocalAudioCallback {
    void onAudioLoaded(List<MusicInfo> data);
}
