/*
 * Theme tab page: initView attaches a VpThemeAdapter to the ViewPager and links the TabLayout to
 * it, and initData starts the asynchronous theme load whose groups are handed to that adapter.
 */
package com.talvito.media.ui.activity.test;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.talvito.media.R;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.fmt.BaseFragment;

@BindLayout(R.layout.fragment_main_theme)
public class MuBanFragment extends BaseFragment {

    private VpThemeAdapter vpThemeAdapter;

    @Override
    protected void initData() {
        VideoThemHelper.loadThemes(new VideoThemHelper.ThemResponseCallback() {
            @Override
            public void onThemesLoaded(VideoThemResponse response) {
                // 没有缓存或权限不足时主题数据为空
                if (response == null) {
                    return;
                }
                // The adapter is created in initView, so it must exist before this callback runs;
                // datas holds the theme groups.
                vpThemeAdapter.setData(response.datas);
            }
        });
    }

    @Override
    protected void initView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_theme);
        ViewPager pager = (ViewPager) findViewById(R.id.vpTheme);
        vpThemeAdapter = new VpThemeAdapter();
        pager.setAdapter(vpThemeAdapter);
        tabLayout.setupWithViewPager(pager);
    }
}
