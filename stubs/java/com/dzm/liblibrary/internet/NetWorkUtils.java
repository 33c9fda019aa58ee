// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dzm.liblibrary.utils.LibUtils;

/**
 * Network state.
 */
public final class NetWorkUtils {

    private NetWorkUtils() {
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) LibUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
