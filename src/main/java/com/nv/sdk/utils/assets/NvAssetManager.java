package com.nv.sdk.utils.assets;

import android.content.Context;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Knows the asset packages by type (1 theme, 2 filter, 3 caption style, 4 animated sticker):
 * packages that ship in the app's assets, packages downloaded earlier, and packages an asset server
 * offers, which it downloads over HTTP and installs in the engine. It also keeps the custom
 * stickers made in this run of the app, newest first.
 */
public class NvAssetManager {
    private static NvAssetManager instance;

    private final Context context;
    private final Map<String, NvAsset> assets = new HashMap<>();
    private final ArrayList<NvCustomStickerInfo> customStickers = new ArrayList<>();
    private volatile NvAssetManagerListener managerListener;

    private NvAssetManager(Context context) {
        this.context = context;
    }

    /**
     * Made once, when the engine is started.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new NvAssetManager(context.getApplicationContext());
        }
    }

    /**
     * Null until the engine is started.
     */
    public static NvAssetManager getInstance() {
        return instance;
    }

    public void setManagerListener(NvAssetManagerListener managerListener) {
        this.managerListener = managerListener;
    }

    public ArrayList<NvCustomStickerInfo> getCustomStickers() {
        return customStickers;
    }

    /**
     * The asset of that id and type, or null when none is known.
     */
    public NvAsset findAsset(String id, int assetType) {
        return assets.get(assetType + "/" + id);
    }

    /**
     * Installs the packages of this type downloaded earlier.
     */
    public void loadLocalAssets(int assetType) {
        File[] files = packageDir(assetType).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            installLocal(assetType, file.getName(), file.getAbsolutePath());
        }
    }

    /**
     * Installs the packages of this type that ship in the app's assets under bundlePath.
     */
    public void loadLocalAssets(int assetType, String bundlePath) {
        String[] names;
        try {
            names = context.getAssets().list(bundlePath);
        } catch (IOException e) {
            return;
        }
        for (String name : names) {
            installLocal(assetType, name, "assets:/" + bundlePath + "/" + name);
        }
    }

    /**
     * Records the packages the server offers. The listener hears whether any was new.
     */
    public void addRemoteAssets(ArrayList<NvAssetResponseInfo.NvAssetInfo> infos, int assetType) {
        boolean changed = false;
        for (NvAssetResponseInfo.NvAssetInfo info : infos) {
            if (findAsset(info.getId(), assetType) == null) {
                changed = true;
            }
            NvAsset asset = obtainAsset(info.getId(), assetType);
            asset.remotePackageUrl = info.getPackageUrl();
            asset.coverUrl = info.getCoverUrl();
            asset.isVipOnly = info.getIsVipOnly();
        }
        NvAssetManagerListener listener = managerListener;
        if (listener != null) {
            listener.onRemoteAssetsChanged(changed);
        }
    }

    /**
     * Marks each listed asset finished when it is installed, and not downloaded otherwise, except
     * while its download runs.
     */
    public void syncAssetStates(ArrayList<NvAssetResponseInfo.NvAssetInfo> infos, int assetType) {
        for (NvAssetResponseInfo.NvAssetInfo info : infos) {
            NvAsset asset = findAsset(info.getId(), assetType);
            if (asset == null || asset.downloadStatus == NvAsset.DOWNLOAD_STATUS_IN_PROGRESS) {
                continue;
            }
            asset.downloadStatus = asset.isUsable()
                    ? NvAsset.DOWNLOAD_STATUS_FINISHED : NvAsset.DOWNLOAD_STATUS_NONE;
        }
    }

    /**
     * Downloads the asset's package on a thread of its own and installs it. The listener hears the
     * progress, then the installation (or upgrade, when the asset was installed before) and the
     * success, or the failure, all on that thread.
     */
    public void downloadAsset(int assetType, String id) {
        final NvAsset asset = findAsset(id, assetType);
        if (asset == null || !asset.hasRemoteAsset()) {
            NvAssetManagerListener listener = managerListener;
            if (listener != null) {
                listener.onDonwloadAssetFailed(id);
            }
            return;
        }
        asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_IN_PROGRESS;
        asset.downloadProgress = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(asset);
            }
        }).start();
    }

    private void download(NvAsset asset) {
        File dir = packageDir(asset.assetType);
        File file = new File(dir, asset.uuid + packageExtension(asset.assetType));
        File part = new File(dir, file.getName() + ".part");
        boolean upgrade = asset.isUsable();
        boolean installed = false;
        try {
            dir.mkdirs();
            fetch(asset, part);
            installed = part.renameTo(file) && install(asset, file.getAbsolutePath());
        } catch (IOException e) {
            part.delete();
        }
        NvAssetManagerListener listener = managerListener;
        if (!installed) {
            asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_FAILED;
            if (listener != null) {
                listener.onDonwloadAssetFailed(asset.uuid);
            }
            return;
        }
        asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_FINISHED;
        if (listener != null) {
            if (upgrade) {
                listener.onFinishAssetPackageUpgrading(asset.uuid);
            } else {
                listener.onFinishAssetPackageInstallation(asset.uuid);
            }
            listener.onDonwloadAssetSuccess(asset.uuid);
        }
    }

    /**
     * Writes the package to target, reporting each new whole percent when the size is known.
     */
    private void fetch(NvAsset asset, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(asset.remotePackageUrl).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long length = connection.getContentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    NvAssetManagerListener listener = managerListener;
                    if (progress != asset.downloadProgress && listener != null) {
                        listener.onDownloadAssetProgress(asset.uuid, progress);
                    }
                    asset.downloadProgress = progress;
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Installs one package file; files of other kinds, such as cover images, are skipped.
     */
    private void installLocal(int assetType, String fileName, String path) {
        String extension = packageExtension(assetType);
        if (!fileName.endsWith(extension)) {
            return;
        }
        NvAsset asset = obtainAsset(fileName.substring(0, fileName.length() - extension.length()), assetType);
        if (install(asset, path)) {
            asset.downloadStatus = NvAsset.DOWNLOAD_STATUS_FINISHED;
        }
    }

    private boolean install(NvAsset asset, String path) {
        NvsAssetPackageManager packageManager = NvsStreamingContext.getInstance().getAssetPackageManager();
        int result = packageManager.installAssetPackage(path, null, engineType(asset.assetType), true, new StringBuilder());
        if (result != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR
                && result != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
            return false;
        }
        asset.localPackagePath = path;
        return true;
    }

    private NvAsset obtainAsset(String id, int assetType) {
        NvAsset asset = findAsset(id, assetType);
        if (asset == null) {
            asset = new NvAsset(id, assetType);
            assets.put(assetType + "/" + id, asset);
        }
        return asset;
    }

    private File packageDir(int assetType) {
        return new File(context.getFilesDir(), "asset_packages/" + assetType);
    }

    private static int engineType(int assetType) {
        switch (assetType) {
            case 1:
                return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_THEME;
            case 2:
                return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX;
            case 3:
                return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTIONSTYLE;
            default:
                return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER;
        }
    }

    private static String packageExtension(int assetType) {
        switch (assetType) {
            case 1:
                return ".theme";
            case 2:
                return ".videofx";
            case 3:
                return ".captionstyle";
            default:
                return ".animatedsticker";
        }
    }

    /**
     * A sticker the user made from a picture: the sticker template's package id and the picture.
     */
    public static class NvCustomStickerInfo {
        public String uuid;
        public String customImagePath;
    }

    /**
     * Hears about remote assets and downloads. Download events arrive on the download thread.
     */
    public interface NvAssetManagerListener {
        void onRemoteAssetsChanged(boolean hasNewAssets);

        void onGetRemoteAssetsFailed();

        void onFinishAssetPackageInstallation(String uuid);

        void onFinishAssetPackageUpgrading(String uuid);

        void onDonwloadAssetFailed(String uuid);

        void onDonwloadAssetSuccess(String uuid);

        void onDownloadAssetProgress(String uuid, int progress);
    }
}
