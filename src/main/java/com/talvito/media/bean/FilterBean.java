package com.talvito.media.bean;

import java.util.List;

/**
 * A filter category read from JSON: a name and the filters in it.
 */
public class FilterBean {
    private String name;
    private List<DataBean> data;

    public String getName() {
        return name;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One filter; its id is the filter package id and names its preview image.
     */
    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
