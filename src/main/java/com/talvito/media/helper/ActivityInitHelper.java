/*
 * Sets up a screen when the library calls init: it keeps a weak reference to the activity, creates
 * an ImmersionBar for it and registers itself with a LifecycleHelper, which then calls its
 * lifecycle methods. Each resume reports to MobclickHelper and re-applies the bar settings, each
 * pause reports the pause, and destroy makes the bar's last call.
 */
package com.talvito.media.helper;

import android.app.Activity;

import com.talvito.media.R;
import com.dzm.liblibrary.helper.lifecycle.LifecycleCallback;
import com.dzm.liblibrary.helper.lifecycle.LifecycleHelper;
import com.dzm.liblibrary.ui.act.ActivityCommentInit;
import com.gyf.barlibrary.ImmersionBar;
import com.lib.pay.um.MobclickHelper;

import java.lang.ref.WeakReference;

public class ActivityInitHelper implements ActivityCommentInit, LifecycleCallback {

    private ImmersionBar immersionBar;
    private WeakReference<Activity> activityRef;

    @Override
    public void init(Activity activity) {
        // The weak reference lets the activity be collected while this helper is still registered,
        // so onResume and onPause check get() for null.
        activityRef = new WeakReference<>(activity);
        immersionBar = ImmersionBar.with(activity);
        new LifecycleHelper(activity).register(this);
    }

    @Override
    public void onResume() {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            MobclickHelper.onResume(activity);
        }
        // No null check is needed for immersionBar because the helper registers itself only after
        // it is set in init. The bar chain runs on every resume, even when the activity is
        // finishing, since it does not depend on activityRef.
        immersionBar.k()
                .n()
                .l(R.color.color_main)
                .k(true).a(true).b(true).e(R.color.color_white);
        immersionBar.g();
    }

    @Override
    public void onPause() {
        // Reported even while finishing, so every reported resume gets its pause.
        Activity activity = activityRef.get();
        if (activity != null) {
            MobclickHelper.onPause(activity);
        }
    }

    @Override
    public void onDestroy() {
        if (immersionBar != null) {
            immersionBar.a();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void afterInit(Activity activity) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

}
