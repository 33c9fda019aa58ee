package com.talvito.media.bean;

/**
 * A category of sound effects.
 */
public class VideoMusicSpecialModel {
    public String name;

    /**
     * One sound effect.
     */
    public static class DataBean {
        public String name;
        /** Length in microseconds. */
        public long time;
    }
}
