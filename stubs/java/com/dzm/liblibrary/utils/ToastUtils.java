// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils;

import android.widget.Toast;

/**
 * Short toasts, shown on the main thread from any thread.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int resId) {
        show(LibUtils.getContext().getString(resId));
    }

    public static void show(final String text) {
        HanderUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LibUtils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
