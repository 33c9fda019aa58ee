package com.talvito.media.bean;

import java.util.List;

/**
 * A category of sound effects.
 */
public class VideoMusicSpecialModel {
    public String name;
    public List<DataBean> data;

    /**
     * One sound effect.
     */
    public static class DataBean {
        public String name;
        /** Length in microseconds. */
        public long time;
        /** The sound file under the app's assets. */
        public String path;
    }
}
