/*
 * Loads theme data on a background pool, keeps it in one static response and hands it to a
 * callback through HanderUtils.post. loadThemes checks storage permission: if any is denied it
 * delivers whatever response is already held, otherwise loadFromCache reads the cached JSON,
 * parses it and then delivers. Each delivery first flattens the response into asset infos,
 * registers them with the SDK asset manager and syncs their states, then invokes the callback with
 * the same static response.
 */
package com.talvito.media.ui.activity.test;

import android.text.TextUtils;

import com.dzm.liblibrary.run.ThreadPoolUtils;
import com.dzm.liblibrary.ui.permission.PermissionUtils;
import com.dzm.liblibrary.ui.permission.PermissionsChecker;
import com.dzm.liblibrary.utils.GsonUtils;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoThemHelper {

    public static void loadThemes(final ThemResponseCallback callback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (!PermissionsChecker.getDeniedPermissions(PermissionUtils.getStoragePermissions()).isEmpty()) {
                    deliverThemes(callback);
                } else {
                    loadFromCache(callback);
                }
            }
        });
    }

    /**
     * With a null callback nothing runs, so the asset manager is not updated either. The response
     * is read when the posted task runs, not when it is queued.
     */
    private static void deliverThemes(final ThemResponseCallback callback) {
        if (callback != null) {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<NvAssetResponseInfo.NvAssetInfo> nvAssetInfos = toAssetInfos(themeResponse);
                    NvAssetManager manager = NvAssetManager.getInstance();
                    manager.loadLocalAssets(1);
                    manager.addRemoteAssets(nvAssetInfos, 1);
                    manager.syncAssetStates(nvAssetInfos, 1);
                    callback.onThemesLoaded(themeResponse);
                }
            });
        }
    }


    /**
     * Shared across calls and written from a pool thread in loadFromCache. It stays null until a
     * cache parses, and keeps its previous value when the cache is empty.
     */
    private static VideoThemResponse themeResponse;

    public static VideoThemResponse getThemeResponse() {
        return themeResponse;
    }

    /**
     * 将主题数据转换为 AssetInfo 列表以便建立 SDK Asset 资源管理支持
     */
    private static ArrayList<NvAssetResponseInfo.NvAssetInfo> toAssetInfos(VideoThemResponse themeResponse) {
        // Themes are grouped: each DataBean holds a list of DatasBean items. Ids are de-duplicated
        // across all groups and the first occurrence is kept, so ids a, b, a across two groups
        // give two infos.
        List<String> themeIds = new ArrayList<>();
        ArrayList<NvAssetResponseInfo.NvAssetInfo> nvAssetInfos = new ArrayList<>();
        try {
            for (VideoThemResponse.DataBean dataBean : themeResponse.datas) {
                if (dataBean.datas == null) {
                    continue;
                }
                for (VideoThemResponse.DatasBean info : dataBean.datas) {
                    // URLs are rewritten in place on the shared response, before the duplicate
                    // check, so the callback and later deliveries see the rewritten values;
                    // repeating the replace leaves them unchanged.
                    info.packageUrl = info.packageUrl.replace("https://meishesdk.meishe-app.com", "https://cdn.example");
                    info.coverUrl = info.coverUrl.replace("https://meishesdk.meishe-app.com", "https://cdn.example");
                    if (themeIds.contains(info.id)) {
                        continue;
                    }
                    themeIds.add(info.id);
                    NvAssetResponseInfo.NvAssetInfo nvAssetInfo = new NvAssetResponseInfo.NvAssetInfo();
                    nvAssetInfo.setCategory(info.category);
                    nvAssetInfo.setTags(info.tags);
                    nvAssetInfo.setPackageSize(info.packageSize);
                    nvAssetInfo.setId(info.id);
                    nvAssetInfo.setMinAppVersion(info.minAppVersion);
                    nvAssetInfo.setPackageUrl(info.packageUrl);
                    nvAssetInfo.setVersion(info.version);
                    nvAssetInfo.setCoverUrl(info.coverUrl);
                    nvAssetInfo.setSupportedAspectRatio(info.supportedAspectRatio);
                    nvAssetInfo.setName(info.name);
                    nvAssetInfo.setDesc(info.desc);
                    nvAssetInfo.setIsVipOnly(info.isVip);
                    nvAssetInfos.add(nvAssetInfo);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null response or a null datas list, discards
            // every info collected so far, so the manager receives an empty list.
            nvAssetInfos.clear();
        }
        return nvAssetInfos;
    }

    public static void loadFromCache(final ThemResponseCallback callback) {
        // Queues a further pool task, so when reached from loadThemes the read happens in a second
        // pool task.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String cache = FileUtils.readString("theme");
                if (TextUtils.isEmpty(cache)) {
                    deliverThemes(callback);
                    return;
                }
                themeResponse = GsonUtils.fromJson(cache, VideoThemResponse.class);
                deliverThemes(callback);
            }
        });
    }

    public interface ThemResponseCallback {
        void onThemesLoaded(VideoThemResponse response);
    }

}
