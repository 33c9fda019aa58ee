// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.helper.lifecycle;

/**
 * The lifecycle steps of the activity a LifecycleHelper watches.
 */
public interface LifecycleCallback {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
