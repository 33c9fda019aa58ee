/*
 * Edits one text value in a bottom dialog and reports each change to a TxtInputCallback, so the
 * caller can preview the text live. showTxt stores the starting text and shows the dialog. On
 * first creation, init copies that text into the field; on later calls, showTxt writes it straight
 * into the existing field. Edits report onTextChange(text, true). Confirming non-empty trimmed
 * text sets isOk and, when isAdd is set, also calls onTextAdd. Dismissing without confirming
 * reports the starting text with false, so the caller can revert.
 */
package com.talvito.media.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talvito.media.R;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibTextWatcher;
import com.dzm.liblibrary.helper.soft.SoftInputHelper;
import com.dzm.liblibrary.ui.dialog.BaseDialog;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.ToastUtils;

@BindLayout(R.layout.dialog_txt2)
public class TxtInputDialog2 extends BaseDialog {
    private EditText et_input;
    private String  showTxt;
    /**
     * Reset to false by every showTxt and set true only by the confirm button; the dismiss
     * listener reads it to decide whether to revert.
     */
    private boolean isOk           = false;
    private boolean isAdd          = false;
    /**
     * While true, a starting text equal to the placeholder prompt is shown as an empty field; the
     * first edit clears it.
     */
    private boolean isFirstShowInNewUi  = true;

    private TxtInputCallback txtInputCallback;

    public TxtInputDialog2(@NonNull Context context) {
        super(context);
    }

    /**
     * Opens the keyboard 500 ms later rather than at once; both init and showTxt call it.
     */
    private void showSoft() {
        HanderUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftInputHelper.showSoftInput(et_input);
            }
        }, 500);
    }

    @Override
    protected void hindSoft() {
        SoftInputHelper.hideSoftInput(et_input);
    }


    @Override
    protected void init() {
        et_input = findViewById(R.id.et_input);
        // In the placeholder case the field is emptied and "" is reported at once, so the caller's
        // preview drops the prompt text.
        if (isFirstShowInNewUi&&TextUtils.equals("请点击输入文本", showTxt)) {
            et_input.setText("");
            if (txtInputCallback!=null) {
                txtInputCallback.onTextChange("",true);
            }
        }else {
            et_input.setText(showTxt);
        }
        // Puts the caret after the last character.
        et_input.setSelection(et_input.length());
        setOnClickListener(R.id.tv_ok);
        setOnClickListener(R.id.ivDeleteInput);

        // The watcher is added after the initial setText, so that first fill reports nothing;
        // later setText calls from showTxt or the delete button do fire it.
        et_input.addTextChangedListener(new LibTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                isFirstShowInNewUi = false;
                if (txtInputCallback != null) {
                    txtInputCallback.onTextChange(s.toString(),true);
                }
            }
        });
        // Dismissing without confirmation sends back the text the dialog was opened with and
        // false, so the caller can undo the live preview.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isOk&&txtInputCallback != null) {
                    txtInputCallback.onTextChange(showTxt, false);
                }
            }
        });
        showSoft();

        setBottom();
    }

    public boolean isAdd() {
        return isAdd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Surrounding spaces are trimmed, so input of "   " becomes "" and the dialog
                // stays open with a toast.
                String text = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show(R.string.input_empty_hint);
                    return;
                }
                // Set before dismiss() so the dismiss listener does not revert the confirmed text.
                isOk = true;
                if (txtInputCallback != null) {
                    txtInputCallback.onTextChange(text, true);
                    if (isAdd) {
                        txtInputCallback.onTextAdd(text);
                    }
                }
                dismiss();
                break;
            case R.id.ivDeleteInput:
                // Clearing the field fires the watcher, which reports "" as a live change.
                et_input.setText("");
                break;
        }
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setFirstShowInNewUi(boolean firstShowInNewUi) {
        isFirstShowInNewUi = firstShowInNewUi;
    }

    public void setTxtInputCallback(TxtInputCallback txtInputCallback) {
        this.txtInputCallback = txtInputCallback;
    }

    /**
     * Before the dialog is created, only showTxt is stored and init fills the field from it;
     * afterwards the field is updated here directly.
     */
    public void showTxt(String txt) {
        this.showTxt = txt;
        isOk = false;
        if (isCreate) {
            // Same placeholder handling as in init.
            if (isFirstShowInNewUi&&TextUtils.equals("请点击输入文本", showTxt)) {
                et_input.setText("");
                if (txtInputCallback!=null) {
                    txtInputCallback.onTextChange("",true);
                }
            }else {
                et_input.setText(txt);
            }
            et_input.setSelection(et_input.length());
            showSoft();
        }
        show();
    }


    /**
     * onTextChange with isOk false asks the caller to restore the given text; onTextAdd follows a
     * confirmed onTextChange only when isAdd is set.
     */
    public interface TxtInputCallback {
        void onTextChange(String txt,boolean isOk);
        void onTextAdd(String txt);
    }

}
