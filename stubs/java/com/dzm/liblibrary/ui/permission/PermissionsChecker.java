// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.dzm.liblibrary.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks permissions, and asks for them on behalf of one activity, which passes the system's
 * answer to {@link #onRequestPermissionsResult(int, int[])}.
 */
public class PermissionsChecker {

    private static final int REQUEST_CODE = 0x5e1;

    private final Activity activity;
    private PermissionCallback pending;

    public PermissionsChecker(Activity activity) {
        this.activity = activity;
    }

    /** The permissions of the list that the app does not hold. */
    public static List<String> getDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(LibUtils.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Asks for the missing permissions; the callback hears whether all are granted. */
    public void request(String[] permissions, PermissionCallback callback) {
        List<String> denied = getDeniedPermissions(permissions);
        if (denied.isEmpty()) {
            callback.onPermissionResult(true);
            return;
        }
        pending = callback;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    /** Passes the system's answer to the waiting callback. */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionCallback callback = pending;
        pending = null;
        callback.onPermissionResult(granted);
    }
}
