/*
 * Wired to the lifecycle like ActivityInitHelper, but it applies a different bar chain on each
 * resume and uses a stricter pause rule: both resume and pause reach MobclickHelper only while the
 * activity is still referenced and not finishing.
 */
package com.talvito.media.helper;

import android.app.Activity;

import com.dzm.liblibrary.helper.lifecycle.LifecycleCallback;
import com.dzm.liblibrary.helper.lifecycle.LifecycleHelper;
import com.dzm.liblibrary.ui.act.ActivityCommentInit;
import com.gyf.barlibrary.ImmersionBar;
import com.lib.pay.um.MobclickHelper;

import java.lang.ref.WeakReference;

public class ActivityInitHelper2 implements ActivityCommentInit, LifecycleCallback {

    private ImmersionBar immersionBar;
    private WeakReference<Activity> activityRef;

    @Override
    public void init(Activity activity) {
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
        // This runs on every resume even if the activity is finishing or collected, because it
        // does not read activityRef; it relies on init having set immersionBar before registering.
        immersionBar.k()
                .n().k(true)
                .c(false, 34);
        immersionBar.g();
    }

    @Override
    public void onPause() {
        Activity activity = activityRef.get();
        // Unlike ActivityInitHelper, a pause that happens while the activity is finishing is not
        // reported.
        if (activity != null && !activity.isFinishing()) {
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
