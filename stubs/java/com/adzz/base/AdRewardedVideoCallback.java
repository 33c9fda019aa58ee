// Stand-in for the ads library (com.adzz): the rewarded-video callback the caller implements.
package com.adzz.base;

/**
 * Events of a rewarded-video request.
 */
public interface AdRewardedVideoCallback {

    void onRewardedVideoADLoad(AdType adType);

    void onRewardedVideoCompleted(AdType adType);

    void onRewardedVideoOk(AdType adType);

    void onRewardedVideoStartPrepare(AdType adType);

    void onRewardedVideoInstall(AdType adType);

    void onRewardedVideoAdClosed(AdType adType);

    void onRewardedVideoAdFailedToLoad(AdType adType);
}
