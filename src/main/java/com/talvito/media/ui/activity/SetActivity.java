/*
 * Screen that reuses the about layout and about-us title through its annotations. initView is
 * empty, so unlike AboutActivity it never fills tvVersion and shows the layout as declared.
 */
package com.talvito.media.ui.activity;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper2;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.act.BaseActivity;

@BindLayout(R.layout.activity_about)
@BindAction(actionTitle = R.string.setting_about_us, actionNead = true, actionBackground = R.color.color_main, actionBackImage = R.mipmap.ic_clip_a_back, actionTitleColor = R.color.lib_white)
@BindActivityInit(value = ActivityInitHelper2.class)
public class SetActivity extends BaseActivity {


    @Override
    protected void initView() {

    }
}
