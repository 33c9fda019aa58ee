/*
 * Sets up theme editing for the asset uuid passed in the intent and finishes at once if that uuid
 * is missing or empty. It builds a BuiltTheme on the inherited timeline and resets the theme title
 * and trailer captions to a placeholder. It then shows the player fragment and a
 * VideoThemeMainFragment that receives the uuid. release restores the same placeholders and resets
 * NvSdk, and the right button stops the engine before opening the save dialog.
 */
package com.talvito.media.ui.activity.test;

import android.os.Bundle;
import android.text.TextUtils;

import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.helper.DialogSaveProcessHelper;
import com.talvito.media.ui.activity.cut.base.BaseVideoEditActivity;
import com.talvito.media.ui.fragment.cut.VideoPlayerFragment;
import com.talvito.media.ui.funs.built.BuiltTheme;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLoading;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.TimelineData;

@BindActivityInit(value = ActivityInitHelper.class)
@BindLoading(DialogSaveProcessHelper.class)
public class VideoThemeEditActivity extends BaseVideoEditActivity {

    @Override
    protected void initData() {
        String uuid = getIntent().getStringExtra("uuid");
        if (TextUtils.isEmpty(uuid)) {
            finish();
            return;
        }
        // Created before the fragments are shown, since VideoThemeMainFragment calls
        // getBuiltTheme() on its activity in its initData.
        builtTheme = new BuiltTheme();
        builtTheme.setTimeline(mTimeline);
        builtTheme.initDialog(this);

        TimelineData.instance().setThemeCptionTitle("输入内容");
        TimelineData.instance().setThemeCptionTrailer("输入内容");

        playFragmentHelper.setVisible(true);
        Bundle playBundle = new Bundle();
        playBundle.putInt("titleHeight",getOtherHeight());
        playFragmentHelper.showFragment(VideoPlayerFragment.class, playBundle);

        mainFragmentHelper.setVisible(true);
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        mainFragmentHelper.showFragment(VideoThemeMainFragment.class, bundle);
    }

    @Override
    public boolean neadBack() {
        return false;
    }

    @Override
    protected boolean neadDraft() {
        return false;
    }

    @Override
    protected void release() {
        TimelineData.instance().setThemeCptionTitle("输入内容");
        TimelineData.instance().setThemeCptionTrailer("输入内容");
        NvSdk.reset();
        super.release();
    }

    @Override
    protected void rightClick() {
        stopEngine();
        showSaveRenameDialog(mTimeline);
    }

}
