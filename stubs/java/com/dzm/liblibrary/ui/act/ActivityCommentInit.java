// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.act;

import android.app.Activity;

/**
 * Common setup named by @BindActivityInit: init runs as the activity is created, before its
 * content; afterInit once the activity's own initialisation is done.
 */
public interface ActivityCommentInit {
    void init(Activity activity);

    void afterInit(Activity activity);
}
