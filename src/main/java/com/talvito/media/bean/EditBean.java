package com.talvito.media.bean;

/**
 * One row of the works, drafts and music lists, stored by DbHelper.
 */
public class EditBean {
    /** Database row id. */
    public long id;
    /** The work or music file, or the draft's JSON file. */
    public String path;
    /** Cover image of a draft. */
    public String pathCover;
    public String title;
    /** Length in microseconds. */
    public long duration;
    /** Last change, in milliseconds since the epoch. */
    public long updateTime;
    /** Compile resolution of a work. */
    public int ratio;
    /** 1 work, 2 draft, 3 music. */
    public int type;
}
