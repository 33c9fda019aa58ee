package com.talvito.media.helper;

import com.dzm.liblibrary.utils.media.MusicInfo;

/**
 * Holds the sound effect picked in the sound effect panel and the timeline position to add it
 * at, until the editor's main panel takes them.
 */
public class MusicSpecialHelper {

    private static MusicInfo musicInfo;
    private static long position;

    public static MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public static void setMusicInfo(MusicInfo info) {
        musicInfo = info;
    }

    /** Position in microseconds. */
    public static long getPosition() {
        return position;
    }

    public static void setPosition(long pos) {
        position = pos;
    }
}
