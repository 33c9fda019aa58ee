/*
 * Loads a rewarded video ad as soon as the screen opens and finishes the activity when the ad
 * closes or fails to load. A loading indicator covers the wait and is dismissed on load or
 * failure, and a loaded ad is shown at once. Completion logs an event and calls SpHelper.a(true).
 */
package com.talvito.media.ui.activity;

import com.adzz.base.AdRewardedVideoCallback;
import com.adzz.base.AdStart;
import com.adzz.base.AdType;
import com.adzz.show.AdRewardedVideoShow;
import com.talvito.media.R;
import com.talvito.media.helper.SpHelper;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.internet.NetWorkUtils;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.lib.pay.um.MobclickHelper;

@BindLayout(R.layout.activity_reward_ad)
public class VideoRewardActivity extends BaseActivity {

    private AdRewardedVideoShow videoShow;
    private int inType;

    @Override
    protected void initView() {
        MobclickHelper.onEvent(this, "VideoRewardActivity");
        // A missing extra gives 0, which counts as other than 100 in the load-failure branch.
        inType = getIntent().getIntExtra("inType", 0);
        getLoading().show(null);
        videoShow = new AdRewardedVideoShow(this, AdStart.ONEY_CSJ, new AdRewardedVideoCallback() {
            @Override
            public void onRewardedVideoADLoad(AdType adType) {
                getLoading().dismiss(null);
                videoShow.show();
            }

            @Override
            public void onRewardedVideoCompleted(AdType adType) {
                MobclickHelper.onEvent(VideoRewardActivity.this, "VideoReward_succcess");
                SpHelper.a(true);
            }

            @Override
            public void onRewardedVideoOk(AdType adType) {

            }

            @Override
            public void onRewardedVideoStartPrepare(AdType adType) {

            }

            @Override
            public void onRewardedVideoInstall(AdType adType) {

            }

            @Override
            public void onRewardedVideoAdClosed(AdType adType) {
                // The screen finishes on close whether or not onRewardedVideoCompleted has fired.
                finish();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(AdType adType) {
                getLoading().dismiss(null);
                // Without a network the activity closes with no reward. With a network, any inType
                // other than 100 still sets the flag without a watched ad, and it closes as well.
                if (!NetWorkUtils.isConnected()) {
                    finish();
                    return;
                }
                if (inType != 100) {
                    SpHelper.a(true);
                }
                finish();
            }
        });
        // prepare runs after videoShow is assigned, so onRewardedVideoADLoad finds the field set
        // when it calls show.
        videoShow.prepare();
    }
}
