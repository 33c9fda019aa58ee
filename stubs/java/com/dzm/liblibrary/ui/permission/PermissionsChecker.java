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
 * answer to {@link #onRequestPermissionsResult(int, int[])}. Requests made while the user has not
 * yet answered wait for that one answer.
 */
public class PermissionsChecker {

    private static final int REQUEST_CODE = 0x5e1;

    private final Activity activity;
    private final List<PermissionCallback> pending = new ArrayList<>();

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
        pending.add(callback);
        if (pending.size() == 1) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** Passes the system's answer to the waiting callbacks. */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        List<PermissionCallback> answered = new ArrayList<>(pending);
        pending.clear();
        for (PermissionCallback callback : answered) {
            callback.onPermissionResult(granted);
        }
    }
}
