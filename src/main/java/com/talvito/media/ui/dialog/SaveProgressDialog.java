/*
 * Shows save progress with a title, a horizontal bar and a percentage label, plus a button that
 * closes the dialog and notifies a cancel callback. show(String) stores the title before showing,
 * and initDialogData writes it to the title view.
 */
package com.talvito.media.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dialog_save_process)
public class SaveProgressDialog extends BaseDialog {
    private ProgressBar progressHorizontalBar;
    private TextView tv_process;
    private ProgressDialogCallback callback;
    private String txt;
    private TextView tv_title;

    public SaveProgressDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void init() {
        progressHorizontalBar = findViewById(R.id.progressHorizontalBar);
        tv_process = findViewById(R.id.tv_process);
        tv_title = findViewById(R.id.tv_title);
        setOnClickListener(R.id.tv_ensure);
        setCenter(0.8f);
    }

    @Override
    protected void initDialogData() {
        tv_title.setText(txt);
    }


    public void setProgress(int progress) {
        // isCreate comes from the base class; while it is false the value is dropped, not queued,
        // so updates sent before the views exist are lost.
        if (isCreate) {
            progressHorizontalBar.setProgress(progress);
            // Example: 42 sets the bar to 42 and the label to "42%"; the value isn't clamped here.
            tv_process.setText(progress + "%");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ensure) {
            dismiss();
            // The callback fires after dismissal; stopping the work in progress is left to it.
            if (callback != null) callback.cancel();
        }
    }

    public void setCallback(ProgressDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Calling the plain show() instead skips setting txt, leaving the title at its last value or
     * null.
     */
    public void show(String txt) {
        this.txt = txt;
        show();
    }

    public interface ProgressDialogCallback {
        void cancel();
    }
}
