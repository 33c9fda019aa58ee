// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.fmt;

/**
 * Told when a BaseFragment has finished its initialisation.
 */
public interface FragmentIniCallback {
    void onInit();
}
