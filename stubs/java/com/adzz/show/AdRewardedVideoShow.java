// Stand-in for the ads library (com.adzz): the rewarded-video request.
package com.adzz.show;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adzz.base.AdRewardedVideoCallback;
import com.adzz.base.AdStart;
import com.adzz.base.AdType;

/**
 * Requests a rewarded video. No ad is ever served: prepare() answers
 * onRewardedVideoAdFailedToLoad on the main looper, and show() has nothing to show.
 */
public class AdRewardedVideoShow {

    private final AdRewardedVideoCallback callback;

    public AdRewardedVideoShow(Activity activity, AdStart adStart, AdRewardedVideoCallback callback) {
        this.callback = callback;
    }

    public void prepare() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedVideoAdFailedToLoad(AdType.NONE);
            }
        });
    }

    public void show() {
    }
}
