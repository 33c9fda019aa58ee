/*
 * Shows the settings page and opens one of two screens when one of its rows is tapped.
 */
package com.talvito.media.ui.fragment;

import android.view.View;

import com.talvito.media.R;
import com.talvito.media.ui.activity.AboutActivity;
import com.talvito.media.ui.activity.SettingPermissionActivity;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.fmt.BaseFragment;

/**
 * The home screen's settings page: rows that open the permission settings and the about screen.
 */
@BindLayout(R.layout.fragment_setting)
public class SettingFragment extends BaseFragment {

    @Override
    protected void initView() {
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tvSettingPermission);
        setOnClickListener(R.id.tvSettingAbout);
    }

    @Override
    public void onClick(View v) {
        // Only the two rows registered in initClick reach this switch, and any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.tvSettingPermission:
                UiHelper.with(this).start(SettingPermissionActivity.class);
                break;
            case R.id.tvSettingAbout:
                UiHelper.with(this).start(AboutActivity.class);
                break;
        }
    }
}
