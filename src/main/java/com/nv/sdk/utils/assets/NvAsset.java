package com.nv.sdk.utils.assets;

import android.text.TextUtils;

/**
 * One asset package (theme, filter, caption style or animated sticker) as the asset manager knows
 * it: installed from a local package file, offered for download, or both.
 */
public class NvAsset {
    public static final int DOWNLOAD_STATUS_NONE = 0;
    public static final int DOWNLOAD_STATUS_IN_PROGRESS = 2;
    public static final int DOWNLOAD_STATUS_FINISHED = 3;
    public static final int DOWNLOAD_STATUS_FAILED = 5;

    public String uuid;
    public String coverUrl;
    /**
     * 1 when only VIP users may use the asset.
     */
    public int isVipOnly;
    public int downloadStatus = DOWNLOAD_STATUS_NONE;
    /**
     * Percent of the download done, 0 to 100.
     */
    public int downloadProgress;

    int assetType;
    String remotePackageUrl;
    /**
     * The package file installed in the engine; null while not installed.
     */
    String localPackagePath;

    NvAsset(String uuid, int assetType) {
        this.uuid = uuid;
        this.assetType = assetType;
    }

    /**
     * Whether the package is installed and can be applied.
     */
    public boolean isUsable() {
        return localPackagePath != null;
    }

    public boolean hasRemoteAsset() {
        return !TextUtils.isEmpty(remotePackageUrl);
    }
}
