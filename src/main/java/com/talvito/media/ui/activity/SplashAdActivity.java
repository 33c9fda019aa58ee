/*
 * Shows a splash ad and then opens MainActivity, closing itself. The activity is both context and
 * callback for AdSplashShow, supplying tvAdGo as the skip view and the splash container as the ad
 * area. Dismissal, no ad, or a click followed by 1.5 s without a pause all lead to next. hasJump
 * lets only the first of these navigate.
 */
package com.talvito.media.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adzz.base.AdSplashCallback;
import com.adzz.base.AdType;
import com.adzz.show.AdSplashShow;
import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.Utils;

@BindLayout(R.layout.activity_splash_ad)
@BindActivityInit(value = ActivityInitHelper.class)
public class SplashAdActivity extends BaseActivity implements AdSplashCallback {

    private ViewGroup container;
    private boolean hasJump = false;
    private TextView tvAdGo;
    //页面是否已进入后台
    private boolean onPaseAd;
    private AdSplashShow adSplashShow;

    private void loadAd() {
        // post queues the load on the UI thread, so it runs after initView has returned and the
        // views handed out by showSkip and showView are set.
        tvAdGo.post(new Runnable() {
            @Override
            public void run() {
                adSplashShow.load();
            }
        });
    }


    @Override
    protected void initClick() {

    }

    @Override
    protected void initView() {
        tvAdGo = (TextView) findViewById(R.id.tvAdGo);
        container = (ViewGroup) findViewById(R.id.splash_container);
        ((TextView) findViewById(R.id.tvSplashMsg)).setText(Utils.getAppName(this));
        adSplashShow = new AdSplashShow(this, this);
        loadAd();
    }

    @Override
    public void next() {
        // 防止重复跳转
        if (hasJump) {
            return;
        }
        hasJump = true;

        UiHelper.with(this).closeCurrent().start(MainActivity.class);
    }

    @Override
    public void onADPresent(AdType adType) {

    }

    @Override
    public void onADClicked(AdType adType) {
        // 1500 ms after a click, next runs only if onPause hasn't happened. For example, a click
        // that opens another screen within that time pauses this one, and the delayed jump is
        // skipped.
        HanderUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!onPaseAd) {
                    next();
                }
            }
        }, 1500);
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADDismissed() {
        next();
    }

    @Override
    public void onNoAD() {
        next();
    }

    @Override
    public boolean neadAd() {
        return true;
    }

    @Override
    public View showSkip() {
        return tvAdGo;
    }

    @Override
    public ViewGroup showView() {
        return container;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截 back键 和 home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once set, this flag stays true for the life of the activity.
        onPaseAd = true;
    }
}
