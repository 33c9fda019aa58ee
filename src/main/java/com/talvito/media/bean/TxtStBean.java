package com.talvito.media.bean;

/**
 * A text style choice shown by its image.
 */
public class TxtStBean {
    /** Drawable of the style. */
    public int imgRes;
}
