// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.helper.ui;

import android.app.Activity;

/**
 * Asked by UiHelper before each activity start; returning false cancels the start.
 */
public interface UiInterface {
    boolean a(Class<? extends Activity> cls, Activity from, String fileType);
}
