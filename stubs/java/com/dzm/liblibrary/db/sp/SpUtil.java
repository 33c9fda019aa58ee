// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.db.sp;

import android.content.Context;

import com.dzm.liblibrary.utils.LibUtils;

/**
 * Values kept in the app's SharedPreferences.
 */
public final class SpUtil {

    private SpUtil() {
    }

    /** Stores the value under key in the preferences file spName. */
    public static void put(String spName, String key, String value) {
        LibUtils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
