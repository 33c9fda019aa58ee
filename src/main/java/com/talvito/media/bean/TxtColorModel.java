package com.talvito.media.bean;

/**
 * A text colour choice; an empty colour is the "no colour" item.
 */
public class TxtColorModel {
    /** Colour as "#RRGGBB". */
    public String txtColor;
}
