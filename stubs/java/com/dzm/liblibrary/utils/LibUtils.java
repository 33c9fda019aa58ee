// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application the library works with (resources, toasts, preferences, permissions).
 */
public final class LibUtils {

    private static Application application;
    private static boolean logEnabled;

    private LibUtils() {
    }

    /**
     * Initialises the library. The first flag turns LogUtils output on; the stand-in has no use
     * for the second.
     */
    public static void a(Application app, boolean logOn, boolean unusedFlag) {
        application = app;
        logEnabled = logOn;
    }

    /**
     * Starts what may only start after the user's consent. The stand-in has no such service, so
     * it only makes sure the application is known.
     */
    public static void b(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    static boolean isLogEnabled() {
        return logEnabled;
    }
}
