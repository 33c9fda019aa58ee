package com.talvito.media.bean;

import java.io.Serializable;

/**
 * A picked media item handed to the selection preview screen.
 */
public class WorkModel implements Serializable {
    public String path;
    public int widht;
    public int height;
    /** Position of the item in the media grid. */
    public int isToSelectPosition;
    public boolean isPhoto;
    /** True when the item is already in the selection. */
    public boolean isToSelectContent;
    /** Index of the item in the selection; -1 when it is not selected. */
    public int isToCurrentSelectPosition = -1;
}
