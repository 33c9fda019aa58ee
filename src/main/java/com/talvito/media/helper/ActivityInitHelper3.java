/*
 * Registers for lifecycle callbacks like ActivityInitHelper but does no analytics reporting. Only
 * resume and destroy do any work: resume applies the same bar chain as ActivityInitHelper2, and
 * destroy makes the bar's final call.
 */
package com.talvito.media.helper;

import android.app.Activity;

import com.dzm.liblibrary.helper.lifecycle.LifecycleCallback;
import com.dzm.liblibrary.helper.lifecycle.LifecycleHelper;
import com.dzm.liblibrary.ui.act.ActivityCommentInit;
import com.gyf.barlibrary.ImmersionBar;

import java.lang.ref.WeakReference;

public class ActivityInitHelper3 implements ActivityCommentInit, LifecycleCallback {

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
        // Callbacks arrive through LifecycleHelper only after init has set immersionBar, so no
        // null check is made here; the chain is re-applied on every resume, not once.
        immersionBar.k()
                .n().k(true)
                .c(false, 34);
        immersionBar.g();
    }

    @Override
    public void onPause() {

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
