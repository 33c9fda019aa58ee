package com.nv.sdk.utils.assets;

/**
 * An entry of an asset list: an asset shown either by a drawable of the app (mode 0, built in) or
 * by its cover image with its download state (any other mode).
 */
public class AssetItem {
    private final NvAsset asset;
    private final int assetMode;
    private final int imageRes;

    public AssetItem(NvAsset asset, int assetMode, int imageRes) {
        this.asset = asset;
        this.assetMode = assetMode;
        this.imageRes = imageRes;
    }

    public NvAsset getAsset() {
        return asset;
    }

    public int getAssetMode() {
        return assetMode;
    }

    public int getImageRes() {
        return imageRes;
    }
}
