package com.talvito.media.bean;

/**
 * A clip background choice: 1 none, 2 the clip's own video, 3 a bundled image.
 */
public class BackImgBean {
    public int type;
    /** Image URI for display. */
    public String imageAssets;
    /** Image path for the engine. */
    public String filePath;

    public BackImgBean(int type) {
        this.type = type;
    }

    public BackImgBean(String imageAssets, String filePath) {
        this.type = 3;
        this.imageAssets = imageAssets;
        this.filePath = filePath;
    }
}
