/*
 * About screen whose layout, title bar and init helper are set by the class annotations; initView
 * only fills the version label.
 */
package com.talvito.media.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper2;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.act.BaseActivity;

@BindActivityInit(value = ActivityInitHelper2.class)
@BindAction(actionTitle = R.string.setting_about_us, actionNead = true, actionBackground = R.color.color_main, actionBackImage = R.mipmap.ic_clip_a_back, actionTitleColor = R.color.lib_white)
@BindLayout(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @Override
    protected void initView() {

        ((TextView) findViewById(R.id.tvVersion)).setText(TextUtils.concat("v", "1.0.0"));
    }
}
