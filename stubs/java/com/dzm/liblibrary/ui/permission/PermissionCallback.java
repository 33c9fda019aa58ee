// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.permission;

/**
 * Result of a permission request: true when every asked permission is granted.
 */
public interface PermissionCallback {
    void onPermissionResult(boolean granted);
}
