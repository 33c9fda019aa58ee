// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils;

import android.util.Log;

/**
 * Debug log, written only when LibUtils was initialised with logging on.
 */
public final class LogUtils {

    private static final String TAG = "LibLog";

    private LogUtils() {
    }

    public static void log(String msg) {
        if (LibUtils.isLogEnabled()) {
            Log.d(TAG, msg);
        }
    }
}
