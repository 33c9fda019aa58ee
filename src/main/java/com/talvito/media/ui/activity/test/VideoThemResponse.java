/*
 * Serializable model of a theme list: each DataBean is a named group holding DatasBean items, and
 * single items are passed whole between activities as intent extras.
 */
package com.talvito.media.ui.activity.test;

import java.io.Serializable;
import java.util.List;

public class VideoThemResponse implements Serializable {
    public boolean hasNext;
    public int dataVersion;
    public List<DataBean> datas;

    //主题
    public static class DataBean implements Serializable {
        public String name;
        public String usName;
        public List<DatasBean> datas;
    }

    public static class DatasBean implements Serializable{


        public int category;
        public String coverUrl;
        public String coverUrl2;//主题封面
        public String desc;
        public String id;
        public int idx;
        /**
         * Ad items open or install the app named by packageUrl instead of showing a preview.
         */
        public boolean isAd;
        /**
         * Treated as VIP only when equal to 1.
         */
        public int isVip;
        public String minAppVersion;//最低支持版本
        public String name;
        public String nameUs;
        public int packageSize;
        public String packageUrl;//广告包地址
        public String popularity;

        public String tags;
        public int version;
        public String videoUrl;//主题视频地址
        public String videoUsUrl;

        public int supportedAspectRatio;
    }
}
