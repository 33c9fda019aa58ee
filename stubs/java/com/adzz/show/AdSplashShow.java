// Stand-in for the ads library (com.adzz): the splash-ad request.
package com.adzz.show;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adzz.base.AdSplashCallback;

/**
 * Requests a splash ad. No ad is ever served: load() answers onNoAD() on the main looper.
 */
public class AdSplashShow {

    private final AdSplashCallback callback;

    public AdSplashShow(Activity activity, AdSplashCallback callback) {
        this.callback = callback;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNoAD();
            }
        });
    }
}
