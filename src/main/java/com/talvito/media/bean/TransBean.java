package com.talvito.media.bean;

/**
 * Transitions offered between clips.
 */
public class TransBean {

    /**
     * One transition; an empty id stands for "no transition".
     */
    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
