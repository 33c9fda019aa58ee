/*
 * Lets the user pick an output height of 480, 720 or 1080; each click dismisses the dialog first
 * and then passes the matching constant to the callback if one is set.
 */
package com.talvito.media.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.talvito.media.R;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dialog_save_fbl)
public class SaveFblDialog extends BaseDialog {
    public static final int R_480 = 480;
    public static final int R_720 = 720;
    public static final int R_1080 = 1080;
    public static final int R_4k = 2160;
    private SaveFblCallback saveFblCallback;

    public SaveFblDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Only these three views are routed to onClick; any view that reaches it dismisses the
        // dialog, even one matching no case.
        setOnClickListener(R.id.tv480);
        setOnClickListener(R.id.tv720);
        setOnClickListener(R.id.tv1080);
        setCenter(0.75f);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch closes the dialog even when no callback is set.
        dismiss();
        switch (v.getId()) {
            case R.id.tv480:
                if (saveFblCallback != null) {
                    saveFblCallback.onQualitySelected(R_480);
                }
                break;
            case R.id.tv720:
                if (saveFblCallback != null) {
                    saveFblCallback.onQualitySelected(R_720);
                }
                break;
            case R.id.tv1080:
                if (saveFblCallback != null) {
                    saveFblCallback.onQualitySelected(R_1080);
                }
                break;
        }
    }

    /**
     * Can be set after the dialog is shown, since onClick reads the field on each click.
     */
    public void setSaveFblCallback(SaveFblCallback saveFblCallback) {
        this.saveFblCallback = saveFblCallback;
    }

    public interface SaveFblCallback {
        void onQualitySelected(int height);
    }
}
