/*
 * Drives a save-progress dialog through the library's loading-view hooks. One of the two init
 * overloads must run first: it creates the dialog and routes its cancel action to dialogCallback.
 * After that, showDialog, updateProgress and hideDialog control the dialog, and the message
 * travels in the Bundle built by buildArgs.
 */
package com.talvito.media.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talvito.media.ui.dialog.SaveProgressDialog;
import com.dzm.liblibrary.ui.loading.LibLoadingDialogView;
import com.dzm.liblibrary.utils.LogUtils;

public class DialogSaveProcessHelper extends LibLoadingDialogView {

    public static Bundle buildArgs(String msg) {
        Bundle bundle = new Bundle();
        // showDialog reads this same key and falls back to a built-in label when the message is
        // missing or empty.
        bundle.putString("progress_msg", msg);
        return bundle;
    }

    private SaveProgressDialog progressDialog;

    @Override
    public void init(Bundle args, Context context) {
        super.init(args, context);
        progressDialog = new SaveProgressDialog(context);
        progressDialog.cancelable(false);
        progressDialog.setCallback(new SaveProgressDialog.ProgressDialogCallback() {
            @Override
            public void cancel() {
                // Cancel is reported as code 0 with no data, and it is ignored if no callback has
                // been set.
                if (dialogCallback != null) {
                    dialogCallback.callback(0, null);
                }
            }
        });
    }

    @Override
    public void init(Bundle args, Fragment fragment) {
        super.init(args, fragment);
        // The only difference from the Context overload is that the dialog's context comes from
        // the fragment.
        progressDialog = new SaveProgressDialog(fragment.getContext());
        progressDialog.cancelable(false);
        progressDialog.setCallback(new SaveProgressDialog.ProgressDialogCallback() {
            @Override
            public void cancel() {
                if (dialogCallback != null) {
                    dialogCallback.callback(0, null);
                }
            }
        });
    }

    @Override
    public void showDialog(Bundle args) {
        String msg = args.getString("progress_msg", "");
        if (TextUtils.isEmpty(msg)) {
            msg = "加载中";
        }
        // Progress is reset to 0 so that a reused dialog does not start at the previous run's
        // value.
        progressDialog.setProgress(0);
        progressDialog.show(msg);
    }

    @Override
    public void hideDialog(Bundle args) {
        progressDialog.dismiss();
    }

    @Override
    public void updateProgress(Bundle args, int progress) {
        LogUtils.log("setProcessToDialog ==> " + progress);
        // Values are capped at 99, so 100 or 150 both show as 99 and the bar never reads complete
        // while the dialog is open; values below 0 pass through unchanged.
        if (progress > 99) {
            progress = 99;
        }
        progressDialog.setProgress(progress);
    }

}
