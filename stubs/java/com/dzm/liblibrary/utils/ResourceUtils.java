// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resources and screen metrics of the application context.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    private static Resources resources() {
        return LibUtils.getContext().getResources();
    }

    public static int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        return Math.round(dp * resources().getDisplayMetrics().density);
    }

    /** The system status bar height in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight() {
        int id = resources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources().getDimensionPixelSize(id);
    }

    public static String getString(int resId) {
        return resources().getString(resId);
    }

    public static int getDimen(int dimenRes) {
        return resources().getDimensionPixelSize(dimenRes);
    }

    /** The id of the app's drawable with this name, 0 when there is none. */
    public static int getDrawableId(String name) {
        Context context = LibUtils.getContext();
        return resources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
