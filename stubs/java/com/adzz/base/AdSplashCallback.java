// Stand-in for the ads library (com.adzz): the splash-ad callback the caller implements.
package com.adzz.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Events of a splash-ad request, and the views the caller lends it.
 */
public interface AdSplashCallback {

    void next();

    void onADPresent(AdType adType);

    void onADClicked(AdType adType);

    void onADTick(long l);

    void onADDismissed();

    void onNoAD();

    boolean neadAd();

    View showSkip();

    ViewGroup showView();
}
