/*
 * Asks for a file name before saving media, prefilling either a name given through setName or a
 * timestamp taken when the dialog object was built. Title, button texts, listeners and target
 * directory should be set before the dialog is built, since initData copies them into the views
 * once. The confirm button rejects empty names and names that already exist as pathDir plus name
 * plus pathExt, then hands the trimmed name to the right-button listener; neither button dismisses
 * the dialog here.
 */
package com.talvito.media.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.utils.EditUtils;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.dialog.BaseDialog;
import com.dzm.liblibrary.utils.LogUtils;
import com.dzm.liblibrary.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@BindLayout(R.layout.dlg_rename)
public class RenameDialog extends BaseDialog {
    /**
     * Extensions callers can pass to setPathDir; pathExt starts as EXT_VIDEO.
     */
    public static String EXT_MUSIC = ".m4a";
    public static String EXT_VIDEO = ".mp4";
    private String pathExt = EXT_VIDEO;
    private mLeftBtnOnclickListener noOnclickListener;
    private mRightBtnOnclickListener yesOnclickListener;
    private TextView mRightBtn, mLeftBtn;
    private TextView dlgTitle;
    private String titleStr;
    private EditText etName;
    private ImageView mIvDelete;
    private String mRightBtnStr;
    private String mLeftBtnStr;
    private String nameStr;
    /**
     * A 14-digit year-to-second string formatted once when the object is built; the same instance
     * keeps that value however much later it is shown.
     */
    private final String mDefaultName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    private String pathDir;


    public RenameDialog(Context mContext) {
        super(mContext);
    }

    private void initData() {
        if (mRightBtnStr != null) {
            mRightBtn.setText(mRightBtnStr);
        }
        if (mLeftBtnStr != null) {
            mLeftBtn.setText(mLeftBtnStr);
        }

        if (titleStr != null) {
            dlgTitle.setText(titleStr);
        }
    }

    private void initEvent() {
        setOnClickListener(mRightBtn);
        setOnClickListener(mLeftBtn);
        setOnClickListener(mIvDelete);
    }

    private void initView() {
        mIvDelete = findViewById(R.id.iv_delete);
        mRightBtn = findViewById(R.id.dlg_right_btn);
        mLeftBtn = findViewById(R.id.dlg_left_btn);
        dlgTitle = findViewById(R.id.dlg_title);
        etName = findViewById(R.id.etName);
        // Either branch puts the cursor after the last character so typing appends.
        if (TextUtils.isEmpty(nameStr)) {
            etName.setText(mDefaultName);
            etName.setSelection(etName.length());
        } else {
            etName.setText(nameStr);
            etName.setSelection(etName.length());
        }
        // Added after the prefill, so setting the initial text doesn't trigger it; the clear
        // icon's first state comes from the layout.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.log("onTextChanged ==> " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        // LengthFilter caps input at 30 characters; the prefill was set before these filters, so
        // it isn't passed through them.
        InputFilter[] filters = {EditUtils.fileNameCharFilter(), EditUtils.whitespaceFilter(), EditUtils.emojiFilter(), new InputFilter.LengthFilter(30)};
        EditUtils.setFilters(etName, filters);
    }

    @Override
    protected void init() {
        // Resizes the window when the keyboard opens so the field and buttons stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        initData();
        initEvent();
        cancelable(false);
        setCenter(0.75f);
    }

    /**
     * A null content keeps the earlier label, while the listener is always replaced, even with
     * null.
     */
    public void setLeftButton(String content, mLeftBtnOnclickListener onclickListener) {
        if (null != content) {
            this.mLeftBtnStr = content;
        }
        this.noOnclickListener = onclickListener;
    }

    public void setRightButton(String content, mRightBtnOnclickListener onclickListener) {
        if (null != content) {
            this.mRightBtnStr = content;
        }
        this.yesOnclickListener = onclickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlg_left_btn:
                if (noOnclickListener != null) {
                    // The dialog isn't dismissed here; the listener must close it.
                    noOnclickListener.onCancel();
                }
                break;
            case R.id.dlg_right_btn:
                // Because of trim, a name of only spaces counts as empty.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    ToastUtils.show(R.string.name_empty);
                    return;
                }
                // The existence check runs only when a confirm listener is set; without one the
                // click does nothing.
                if (yesOnclickListener != null) {
                    // Example: typed " clip " with pathExt ".mp4" checks clip.mp4 inside pathDir
                    // and, if absent, passes "clip" to onConfirm.
                    File file = new File(pathDir, etName.getText().toString().trim() + pathExt);
                    if (file.exists()) {
                        ToastUtils.show(R.string.file_exit_hint);
                        return;
                    }
                    yesOnclickListener.onConfirm(etName.getText().toString().trim());
                }
                break;
            case R.id.iv_delete:
                // Clearing fires afterTextChanged, which hides this icon.
                etName.setText("");
                break;
        }
    }

    public void setName(String nameStr) {
        this.nameStr = nameStr;
    }

    /**
     * Both values feed the existence check on confirm, so set them before the user can press it.
     */
    public void setPathDir(String pathDir, String pathExt) {
        this.pathDir = pathDir;
        this.pathExt = pathExt;
    }

    public void setTitle(String s) {
        titleStr = s;
    }

    public interface mLeftBtnOnclickListener {

        void onCancel();
    }

    public interface mRightBtnOnclickListener {

        void onConfirm(String name);
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard() {
        // etName is null until initView runs, so calling this before the dialog is built does
        // nothing.
        if (null != etName) {
            etName.setFocusable(true);
            etName.setFocusableInTouchMode(true);
            etName.requestFocus();
            InputMethodManager imm = (InputMethodManager) etName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etName, 0);
        }
    }
}
