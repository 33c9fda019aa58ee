package com.nv.sdk;

import android.content.Context;

import com.dzm.liblibrary.utils.media.MediaData;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the media engine: starts it, turns picked media into clips and starts a new edit.
 */
public class NvSdk {

    /**
     * Starts the engine and the asset manager once and returns the engine.
     */
    public static NvsStreamingContext initStreamingContext(Context context) {
        NvsStreamingContext streamingContext = NvsStreamingContext.init(context.getApplicationContext());
        NvAssetManager.init(context);
        return streamingContext;
    }

    /**
     * One untrimmed clip per picked file, photos (media type 3) marked as such.
     */
    public static ArrayList<ClipInfo> toClipInfoList(List<MediaData> mediaList) {
        ArrayList<ClipInfo> clipInfos = new ArrayList<>();
        for (MediaData mediaData : mediaList) {
            ClipInfo clipInfo = new ClipInfo();
            clipInfo.setFilePath(mediaData.getPath());
            clipInfo.setWidth(mediaData.getWidth());
            clipInfo.setHeight(mediaData.getHeight());
            clipInfo.setPhoto(mediaData.getType() == MediaData.TYPE_PHOTO);
            clipInfos.add(clipInfo);
        }
        return clipInfos;
    }

    /**
     * Forgets the edit in progress, so the next one starts empty.
     */
    public static void reset() {
        TimelineData.instance().clear();
    }
}
