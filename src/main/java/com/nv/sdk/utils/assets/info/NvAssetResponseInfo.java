/*
 * Carries an asset server's description of its packages: each NvAssetInfo is filled through its
 * setters, and NvAssetManager reads only the id, package URL, cover URL and VIP flag from it when
 * recording offered packages and syncing their download states.
 */
package com.nv.sdk.utils.assets.info;

/**
 * What an asset server says about its asset packages.
 */
public class NvAssetResponseInfo {

    /**
     * One asset package offered for download.
     */
    public static class NvAssetInfo {
        private int category;
        private String tags;
        private int packageSize;
        /**
         * NvAssetManager keys assets as type plus "/" plus this id, so a repeated id of the same
         * type updates the one existing asset.
         */
        private String id;
        private String minAppVersion;
        /**
         * When this is null or empty the asset has no remote package, and downloadAsset reports
         * failure at once.
         */
        private String packageUrl;
        private int version;
        private String coverUrl;
        private int supportedAspectRatio;
        private String name;
        private String desc;
        /**
         * Copied unchanged to NvAsset.isVipOnly, where 1 means only VIP users may use the asset.
         */
        private int isVipOnly;

        public void setCategory(int category) {
            this.category = category;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setPackageSize(int packageSize) {
            this.packageSize = packageSize;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMinAppVersion(String minAppVersion) {
            this.minAppVersion = minAppVersion;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setSupportedAspectRatio(int supportedAspectRatio) {
            this.supportedAspectRatio = supportedAspectRatio;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIsVipOnly() {
            return isVipOnly;
        }

        public void setIsVipOnly(int isVipOnly) {
            this.isVipOnly = isVipOnly;
        }
    }
}
