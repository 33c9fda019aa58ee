// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import com.dzm.liblibrary.anotate.BindLoading;

/**
 * The library's own loading view, used when a screen names none: a plain dialog with a spinner,
 * or with a progress bar when shown with {@link #progressStyle()}. It cannot be cancelled. It also
 * creates the loading view a screen names with @BindLoading.
 */
public class DialogHelper extends LibLoadingDialogView {

    private static final String KEY_PROGRESS_STYLE = "lib_loading_progress_style";

    private Context context;
    private Dialog dialog;
    private ProgressBar bar;

    /** Arguments for show() that ask for a progress bar instead of a spinner. */
    public static Bundle progressStyle() {
        Bundle args = new Bundle();
        args.putBoolean(KEY_PROGRESS_STYLE, true);
        return args;
    }

    /** A new instance of the host's @BindLoading view, or of this plain loading dialog. */
    public static LibLoadingDialogView forHost(Class<?> hostClass) {
        BindLoading bindLoading = hostClass.getAnnotation(BindLoading.class);
        if (bindLoading == null) {
            return new DialogHelper();
        }
        try {
            return bindLoading.value().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + bindLoading.value().getName(), e);
        }
    }

    @Override
    public void init(Bundle args, Context context) {
        this.context = context;
    }

    @Override
    public void showDialog(Bundle args) {
        hideDialog(args);
        boolean progress = args != null && args.getBoolean(KEY_PROGRESS_STYLE);
        bar = progress
                ? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
                : new ProgressBar(context);
        bar.setMax(100);
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(bar);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void hideDialog(Bundle args) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void updateProgress(Bundle args, int progress) {
        if (bar != null) {
            bar.setProgress(progress);
        }
    }
}
