// Stand-in for the share/analytics library (com.lib.pay.um): usage analytics.
package com.lib.pay.um;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Usage analytics. Nothing is collected or sent: every report is dropped.
 */
public class MobclickHelper {

    /** Prepares analytics before the user's consent is known. */
    public static void d(Application application) {
    }

    /** Starts analytics once the user has agreed. */
    public static void a(Application application) {
    }

    public static void onEvent(Context context, String event) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
