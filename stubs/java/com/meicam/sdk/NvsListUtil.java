// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import java.util.List;

/**
 * Walking the engine's ordered lists (tracks, clips, effects, captions, stickers) by index and
 * by neighbour, null when there is no such item.
 */
final class NvsListUtil {

    private NvsListUtil() {
    }

    static <T> T at(List<T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    static <T> T next(List<T> list, T item) {
        int index = list.indexOf(item);
        return index >= 0 ? at(list, index + 1) : null;
    }

    static boolean removeAt(List<?> list, int index) {
        if (index < 0 || index >= list.size()) {
            return false;
        }
        list.remove(index);
        return true;
    }

    /**
     * Takes item out of list; returns the item that followed it.
     */
    static <T> T removeAndGetNext(List<T> list, T item) {
        int index = list.indexOf(item);
        if (index < 0) {
            return null;
        }
        list.remove(index);
        return at(list, index);
    }
}
