// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which asset packages (effects, transitions, caption styles, stickers, themes) are
 * installed. A package's id is its file name without the extension; nothing in it is read.
 */
public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_TYPE_VIDEOFX = 0;
    public static final int ASSET_PACKAGE_TYPE_CAPTIONSTYLE = 2;
    public static final int ASSET_PACKAGE_TYPE_ANIMATEDSTICKER = 3;
    public static final int ASSET_PACKAGE_TYPE_THEME = 4;

    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 1;

    /** Installed packages as "type:id". */
    private final Set<String> installed = new HashSet<>();

    NvsAssetPackageManager() {
    }

    /**
     * Records the package at packageFilePath as installed (at once, whether or not synchronous
     * is asked) and appends its id to packageId.
     */
    public int installAssetPackage(String packageFilePath, String licenseFilePath, int type,
                                   boolean synchronous, StringBuilder packageId) {
        String name = new File(packageFilePath).getName();
        int dot = name.lastIndexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : name;
        if (packageId != null) {
            packageId.append(id);
        }
        return installed.add(type + ":" + id) ? ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR
                : ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
    }
}
