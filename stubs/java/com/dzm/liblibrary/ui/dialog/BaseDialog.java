// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dzm.liblibrary.anotate.BindLayout;
import com.talvito.media.R;

/**
 * Base of the app's dialogs. On first show it sets the @BindLayout content and calls init; every
 * show then calls initDialogData; dismiss hides the soft keyboard first (hindSoft).
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;
    /** True once the content is set and init has run. */
    protected boolean isCreate;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getClass().getAnnotation(BindLayout.class).value());
        init();
        isCreate = true;
    }

    /** Finds the views and sets the dialog up, once. */
    protected abstract void init();

    /** Fills the views for this show; runs on every show, after init. */
    protected void initDialogData() {
    }

    /** Hides the soft keyboard; dialogs with a text field override it. */
    protected void hindSoft() {
    }

    @Override
    public void show() {
        super.show();
        initDialogData();
    }

    @Override
    public void dismiss() {
        hindSoft();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
    }

    protected void setOnClickListener(int id) {
        findViewById(id).setOnClickListener(this);
    }

    protected void setOnClickListener(View view) {
        view.setOnClickListener(this);
    }

    /** Whether back and a touch outside close the dialog. */
    public void cancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /** Centred, as wide as this share of the screen. */
    protected void setCenter(float widthRatio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = Math.round(getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /** At the bottom, full width. */
    protected void setBottom() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /** At the bottom, full width, sliding up on show. */
    protected void setBottomIn() {
        setBottom();
        getWindow().setWindowAnimations(R.style.LibDialogBottomIn);
    }
}
