/*
 * Application subclass that installs MultiDex as the base context attaches, runs LibUtils setup in
 * onCreate and registers a UiHelper hook that can react to activity launches. The rest of the SDK
 * startup sits in initSdks.
 */
package com.talvito.media.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.adzz.show.AdShowInit;
import com.talvito.media.helper.DraftsHelper;
import com.talvito.media.ui.activity.cut.VideoEditActivity;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.helper.ui.UiInterface;
import com.dzm.liblibrary.utils.LibUtils;
import com.lib.pay.um.MobclickHelper;

public class App extends Application {


    /**
     * onCreate doesn't call this. SplashActivity calls it once the privacy notice has been
     * handled, so these SDKs start only then.
     */
    public void initSdks() {
        LibUtils.b(this);
        MobclickHelper.d(this);
        AdShowInit.initAd(this);
        MobclickHelper.a(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // load when onCreate needs them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LibUtils.a(this, false, false);

        UiHelper.a(new UiInterface() {
            @Override
            public boolean a(Class<? extends Activity> cls, Activity activity, String fileType) {
                // Opening VideoEditActivity with any file type other than "draft" calls
                // DraftsHelper.getInstance().saveAsNewDraft(). Returning true lets every launch go ahead.
                if (TextUtils.equals(cls.getName(), VideoEditActivity.class.getName())) {
                    if (!TextUtils.equals("draft", fileType)) {
                        DraftsHelper.getInstance().saveAsNewDraft();
                    }
                }
                return true;
            }
        });
    }
}
