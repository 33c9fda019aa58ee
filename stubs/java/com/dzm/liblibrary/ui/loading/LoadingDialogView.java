// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.loading;

import android.os.Bundle;

/**
 * The loading view a screen shows while it works (getLoading()). The Bundle carries the style
 * and text the view understands; null asks for its default.
 */
public interface LoadingDialogView {

    void show(Bundle args);

    void dismiss(Bundle args);

    void setProgress(Bundle args, int progress);

    void setOnDialogCallback(OnDialogCallback callback);

    /**
     * Hears what the user did in the loading view (for example, cancelling).
     */
    interface OnDialogCallback {
        void callback(int requestCode, Object data);
    }
}
