// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.media;

import java.util.List;

/**
 * A folder of local media: its name and the media in it.
 */
public class BucketBean {

    private final String name;
    private final List<MediaData> mediaList;

    public BucketBean(String name, List<MediaData> mediaList) {
        this.name = name;
        this.mediaList = mediaList;
    }

    public String getName() {
        return name;
    }

    public List<MediaData> getMediaList() {
        return mediaList;
    }
}
