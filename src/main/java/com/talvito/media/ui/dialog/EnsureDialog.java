/*
 * Shows a confirm/cancel dialog whose title, content and button labels are stored through chained
 * setters before the views exist. init builds it in a fixed order: initView finds the four text
 * views and wires the content long-press, initData copies each non-null stored string onto its
 * view, and initEvent routes both buttons to onClick. A button click dismisses the dialog unless
 * canDiss is false, then tells each listener that is set whether the ensure button was the one
 * pressed.
 */
package com.talvito.media.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvito.media.R;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dlg_ensure)
public class EnsureDialog extends BaseDialog {

    private OnEnsureListener mListener;
    private OnEnsureWithDialogListener onEnsureWithDialogListener;
    private String mLeftBtnStr;
    private String mRightBtnStr;
    private String titleStr;
    private String mContentStr;
    private TextView mTvTitle, mTvEnsure, mTvCancel;
    protected TextView mTvContent;
    /**
     * When false, clicks leave the dialog open so a listener can decide whether to close it.
     */
    private boolean canDiss = true;

    public EnsureDialog(Context mContext) {
        super(mContext);
    }

    public EnsureDialog setCanDiss(boolean b) {
        canDiss = b;
        return this;
    }

    public EnsureDialog setTitle(String title) {
        titleStr = title;
        return this;
    }

    public EnsureDialog setEnsureText(String text) {
        this.mRightBtnStr = text;
        return this;
    }

    public EnsureDialog setCancelText(String text) {
        this.mLeftBtnStr = text;
        return this;
    }

    /**
     * Unlike the other setters, this one also writes straight to the content view once initView
     * has found it, so it can change the text of a dialog already built.
     */
    public EnsureDialog setContent(String content) {
        this.mContentStr = content;
        if (null != mTvContent) {
            mTvContent.setText(this.mContentStr);
        }
        return this;
    }

    public EnsureDialog setSelectedListener(OnEnsureListener listener) {
        this.mListener = listener;
        return this;
    }

    public EnsureDialog setOnEnsureContentLongListener(OnEnsureContentLongListener onEnsureContentLongListener) {
        this.onEnsureContentLongListener = onEnsureContentLongListener;
        return this;
    }

    /**
     * This overload and the OnEnsureListener one may both be set at once; each stored listener is
     * called on every click.
     */
    public EnsureDialog setSelectedListener(OnEnsureWithDialogListener listener) {
        this.onEnsureWithDialogListener = listener;
        return this;
    }

    @Override
    protected void init() {
        // initView must run first, because initData and initEvent dereference the views it looks
        // up.
        initView();
        initData();
        initEvent();
        setCenter(0.8f);
    }

    private void initData() {
        // Null keeps the layout's own text; an empty string would blank the view instead.
        if (mRightBtnStr != null) {
            mTvEnsure.setText(mRightBtnStr);
        }
        if (mLeftBtnStr != null) {
            mTvCancel.setText(mLeftBtnStr);
        }

        if (titleStr != null) {
            mTvTitle.setText(titleStr);
        }

        if (mContentStr != null) {
            mTvContent.setText(mContentStr);
        }
    }

    private void initEvent() {
        setOnClickListener(mTvCancel);
        setOnClickListener(mTvEnsure);

    }

    private OnEnsureContentLongListener onEnsureContentLongListener;

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvEnsure = findViewById(R.id.tv_ensure);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (null != onEnsureContentLongListener) {
                    onEnsureContentLongListener.onContentLongClick();
                }
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling can still run.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the listeners run, so a listener sees an already dismissed
        // dialog unless canDiss was set false.
        if (canDiss)
            dismiss();
        if (null != mListener)
            mListener.onResult(v.getId() == R.id.tv_ensure);
        if (null != onEnsureWithDialogListener)
            onEnsureWithDialogListener.onResultWithDialog(v.getId() == R.id.tv_ensure, this);
    }

    public interface OnEnsureListener {
        void onResult(boolean yes);
    }

    public interface OnEnsureWithDialogListener {
        void onResultWithDialog(boolean yes, EnsureDialog dialog);
    }

    public interface OnEnsureContentLongListener {
        void onContentLongClick();
    }
}
