package com.talvito.media.ui.activity;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper3;
import com.talvito.media.helper.SpHelper;
import com.talvito.media.ui.App;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.lib.pay.um.MobclickHelper;
import com.login.dialog.PrivacyDialog;

@BindLayout(R.layout.activity_splash)
@SuppressLint("NonConstantResourceId")
@BindActivityInit(value = ActivityInitHelper3.class)
public class SplashActivity extends BaseActivity {


    /**
     * Agreeing calls SpHelper.setPrivacyAccepted(), starts the SDKs and opens MainActivity. Refusing dismisses the
     * dialog and closes the splash. The third callback appends the permission explanation to the
     * dialog text.
     */
    private void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.a(new PrivacyDialog.OnPrivacyCallback() {
            @Override
            public void a(PrivacyDialog privacyDialog) {
                // SpHelper.setPrivacyAccepted() is called before the SDKs start, and this order is kept on every
                // agreement.
                SpHelper.setPrivacyAccepted();

                ((App) getApplication()).initSdks();
                // Page tracking runs only after initSdks, on both startup paths.
                MobclickHelper.onEvent(SplashActivity.this, "SplashActivity");
                privacyDialog.dismiss();
                UiHelper.with(SplashActivity.this).closeCurrent().start(MainActivity.class);
            }

            @Override
            public void b(PrivacyDialog privacyDialog) {
                privacyDialog.dismiss();
                finish();
            }

            @Override
            public void a(SpannableStringBuilder msg) {
                msg.append("读写存储权限(用于获取本地图片、视频、音乐进行剪辑和保存剪辑好的视频、音乐)" +
                        "，录音权限(为需要剪辑的视频配音)，");
            }
        });
        dialog.show();
    }

    private void toAd() {
        UiHelper.with(this).closeCurrent().start(SplashAdActivity.class);
    }

    @Override
    protected void initView() {
        // When SpHelper.isPrivacyNoticePending() is false, the dialog is skipped and the SDKs start at once. Otherwise
        // nothing starts until the user agrees.
        if (!SpHelper.isPrivacyNoticePending()) {
            ((App) getApplication()).initSdks();
            MobclickHelper.onEvent(this, "SplashActivity");
            UiHelper.with(this).closeCurrent().start(MainActivity.class);
        } else {
            showPrivacyDialog();
        }
    }
}
