package com.talvito.media.bean;

/**
 * A font choice; an empty id is the built-in default font shown by its icon.
 */
public class TxtTtf {
    /** 1 not downloaded, 2 downloading, 3 downloaded. */
    public int isDown;
    /** Font file name, such as "ttf1.ttf". */
    public String id;
    /** Drawable of the default font item. */
    public int icon;
}
