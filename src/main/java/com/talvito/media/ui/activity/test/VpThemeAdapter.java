/*
 * Pager adapter with one page per theme group, titled with the group's name. Each page holds a
 * two-column grid of the group's items. Tapping an ad item opens the app named by its packageUrl
 * if that app is installed and installs it otherwise. Tapping any other item opens
 * VideoThemPreviewActivity with the item as the "dataBean" extra.
 */
package com.talvito.media.ui.activity.test;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvito.media.R;
import com.dzm.liblibrary.adapter.VpBasePagerAdapter;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.helper.AppHelper;
import com.dzm.liblibrary.helper.ui.UiHelper;

public class VpThemeAdapter extends VpBasePagerAdapter<VideoThemResponse.DataBean> {

    @Override
    protected VpBasePagerAdapter.BasePagerHolder<VideoThemResponse.DataBean> createHolder(ViewGroup container, int position) {
        // Each holder sets up its grid and item adapter once in initView, and bindData only swaps
        // in the group's item list.
        return new BasePagerHolder<VideoThemResponse.DataBean>(inflate(R.layout.item_vp_theme, container)) {

            RecyclerView rvTheme;
            VideoThemAdapter themeAdapter;

            @Override
            protected void initView() {
                rvTheme = (RecyclerView) findView(R.id.rvTheme);
                rvTheme.setLayoutManager(new GridLayoutManager(context, 2));
                themeAdapter = new VideoThemAdapter(context, new OnItemClickListener<VideoThemResponse.DatasBean>() {
                    @Override
                    public void itemClick(VideoThemResponse.DatasBean data, int position, View child,
                                          RvBaseAdapter adapter) {
                        if (data.isAd) {//广告跳转
                            // packageUrl serves as the app identifier for all three AppHelper
                            // calls.
                            boolean isExitApk = AppHelper.isInstalled(context, data.packageUrl);
                            if (isExitApk) {
                                AppHelper.openApp(context, data.packageUrl);
                            } else {
                                AppHelper.installApp(context, data.packageUrl);
                            }

                        } else {//预览页
                            // The context must be an Activity for this cast to succeed.
                            UiHelper
                                    .with((Activity) context)
                                    .put("dataBean", data)
                                    .start(VideoThemPreviewActivity.class);
                        }
                    }
                });
                rvTheme.setAdapter(themeAdapter);
            }

            @Override
            public void bindData(VideoThemResponse.DataBean data, int position) {
                themeAdapter.setData(data.datas);
            }
        };
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The group's name field, not usName, becomes the tab title.
        return getItem(position).name;
    }
}
