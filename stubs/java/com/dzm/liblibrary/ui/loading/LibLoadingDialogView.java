// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.loading;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the loading views named by @BindLoading. The screen creates one, calls init once,
 * then show, dismiss and setProgress reach showDialog, hideDialog and updateProgress.
 */
public abstract class LibLoadingDialogView implements LoadingDialogView {

    protected LoadingDialogView.OnDialogCallback dialogCallback;

    /** Sets the view up for an activity (or any context). */
    public void init(Bundle args, Context context) {
    }

    /** Sets the view up for a fragment. */
    public void init(Bundle args, Fragment fragment) {
    }

    public abstract void showDialog(Bundle args);

    public abstract void hideDialog(Bundle args);

    public abstract void updateProgress(Bundle args, int progress);

    @Override
    public void show(Bundle args) {
        showDialog(args);
    }

    @Override
    public void dismiss(Bundle args) {
        hideDialog(args);
    }

    @Override
    public void setProgress(Bundle args, int progress) {
        updateProgress(args, progress);
    }

    @Override
    public void setOnDialogCallback(OnDialogCallback callback) {
        this.dialogCallback = callback;
    }
}
