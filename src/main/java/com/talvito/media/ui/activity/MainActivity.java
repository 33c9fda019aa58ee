/*
 * Home screen with two tabs over a LibViewPager holding MainFragment and SettingFragment. Clicks
 * on either tab row go through onClick to onTabSelect, which sets the row, label and indicator
 * states and switches the page. initView finds the views and builds the pager, and initData then
 * selects the first tab. initView must therefore have run before initData.
 */
package com.talvito.media.ui.activity;

import android.view.View;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.helper.DraftsHelper;
import com.talvito.media.ui.fragment.MainFragment;
import com.talvito.media.ui.fragment.SettingFragment;
import com.dzm.liblibrary.adapter.FmtBaseAdapter;
import com.dzm.liblibrary.adapter.model.FmtModel;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.ui.widget.LibViewPager;
import com.lib.pay.um.MobclickHelper;
import com.login.VipManager;
import com.nv.sdk.NvSdk;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_main)
@BindActivityInit(value = ActivityInitHelper.class)
public class MainActivity extends BaseActivity {

    private View rlMainMain;
    private View tvMainMain;
    private View vMainMian;
    private View rlMainSetting;
    private View tvMainSetting;
    private View vMainSetting;
    private LibViewPager libPager;

    /**
     * For the chosen tab the row is selected, its label hidden and its indicator shown, with the
     * other tab reversed. For example, R.id.rlMainSetting leaves rlMainMain unselected, tvMainMain
     * visible, vMainMian gone, tvMainSetting gone, vMainSetting visible and page 1 current. Any
     * other id deselects both rows, shows both labels and leaves the page as it was.
     */
    private void onTabSelect(int id) {
        rlMainMain.setSelected(id == R.id.rlMainMain);
        rlMainSetting.setSelected(id == R.id.rlMainSetting);

        tvMainMain.setVisibility(id == R.id.rlMainMain ? View.GONE : View.VISIBLE);
        vMainMian.setVisibility(id == R.id.rlMainMain ? View.VISIBLE : View.GONE);

        tvMainSetting.setVisibility(id == R.id.rlMainSetting ? View.GONE : View.VISIBLE);
        vMainSetting.setVisibility(id == R.id.rlMainSetting ? View.VISIBLE : View.GONE);

        // Page indexes follow the order pages are added in initView: 0 for MainFragment, 1 for
        // SettingFragment.
        if (id == R.id.rlMainMain) {
            libPager.setCurrentItem(0);
        } else if (id == R.id.rlMainSetting) {
            libPager.setCurrentItem(1);
        }
    }


    @Override
    protected void initClick() {
        setOnClickListener(rlMainMain);
        setOnClickListener(rlMainSetting);
    }

    @Override
    protected void initData() {
        onTabSelect(R.id.rlMainMain);
        VipManager.a(this);
        VipManager.b(this);
    }

    @Override
    protected void initView() {
        MobclickHelper.onEvent(this, "MainActivity");

        // The application context is passed, which isn't tied to this activity's lifetime.
        NvSdk.initStreamingContext(getApplicationContext());
        rlMainMain = findViewById(R.id.rlMainMain);
        tvMainMain = findViewById(R.id.tvMainMain);
        vMainMian = findViewById(R.id.vMainMian);
        rlMainSetting = findViewById(R.id.rlMainSetting);
        tvMainSetting = findViewById(R.id.tvMainSetting);
        vMainSetting = findViewById(R.id.vMainSetting);

        libPager = (LibViewPager) findViewById(R.id.libPager);
        libPager.setScroll(false);
        List<FmtModel> pages = new ArrayList<>();
        pages.add(new FmtModel(new MainFragment(), "首页"));
        pages.add(new FmtModel(new SettingFragment(), "设置"));
        libPager.setAdapter(new FmtBaseAdapter(getSupportFragmentManager(), pages));

    }

    @Override
    public void onClick(View view) {
        // Any other clicked view falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.rlMainMain:
                onTabSelect(view.getId());
                break;
            case R.id.rlMainSetting:
                onTabSelect(view.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // DraftsHelper.getInstance().release() runs before super.onDestroy while the activity is still intact.
        DraftsHelper.getInstance().release();
        super.onDestroy();
    }
}
