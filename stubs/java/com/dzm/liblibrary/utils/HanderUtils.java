// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class HanderUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HanderUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Queues the task on the main thread. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    /** Runs the task now when already on the main thread, otherwise queues it there. */
    public static void runOnMain(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
