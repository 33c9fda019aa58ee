/*
 * Bottom sheet of actions for one EditBean: rename, copy, delete and share. initDialogData decides
 * which actions are visible from the bean's type. Each click hands that same bean to
 * WorkMoreCallback and then closes the dialog, so setEditBean must be given the bean the actions
 * should apply to.
 */
package com.talvito.media.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.bean.EditBean;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dialog_work_draft_more)
public class WorkDrafMoreDialog extends BaseDialog {

    private WorkMoreCallback workMoreCallback;
    private View             tvRename;
    private View             tvCopy;
    private View             tvShare;
    private EditBean editBean;
    public WorkDrafMoreDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        tvRename = findViewById(R.id.tvRename);
        tvCopy = findViewById(R.id.tvCopy);
        tvShare = findViewById(R.id.tvShare);
        setOnClickListener(tvRename);
        setOnClickListener(tvCopy);
        setOnClickListener(R.id.tvDelete);
        setOnClickListener(tvShare);

        setBottom();
        setBottomIn();
    }

    @Override
    protected void initDialogData() {
        // With no bean set, visibility stays as the layout defines it.
        if (editBean!=null) {
            // Type 3 hides rename and copy and shows share.
            if (editBean.type==3) {
                tvRename.setVisibility(View.GONE);
                tvCopy.setVisibility(View.GONE);
                tvShare.setVisibility(View.VISIBLE);
        }else {
                tvRename.setVisibility(View.VISIBLE);
                tvCopy.setVisibility(View.VISIBLE);
                // Type 2 keeps rename and copy but hides share; any other type except 3, for
                // example 1, shows all four actions.
                if (editBean.type==2) {
                    tvShare.setVisibility(View.GONE);
                }else {
                    tvShare.setVisibility(View.VISIBLE);
                    }
                }
        }
    }

    @Override
    public void onClick(View v) {
        // Delete is registered by id and never hidden, so it is offered for every type.
        switch (v.getId()) {
            case R.id.tvRename:
                if (workMoreCallback != null) {
                    workMoreCallback.onRename(editBean);
                }
                break;
            case R.id.tvCopy:
                if (workMoreCallback != null) {
                    workMoreCallback.onCopy(editBean);
                }
                break;
            case R.id.tvDelete:
                if (workMoreCallback != null) {
                    workMoreCallback.onDelete(editBean);
                }
                break;
            case R.id.tvShare:
                if (workMoreCallback != null) {
                    workMoreCallback.onShare(editBean);
                }
                break;
        }
        // Runs after every click, whether or not a callback is set.
        dismiss();
    }

    public void setEditBean(EditBean editBean) {
        this.editBean = editBean;
    }

    public void setWorkMoreCallback(WorkMoreCallback workMoreCallback) {
        this.workMoreCallback = workMoreCallback;
    }

    public interface WorkMoreCallback {
        void onRename(EditBean draftBean);

        void onCopy(EditBean draftBean);

        void onDelete(EditBean draftBean);

        void onShare(EditBean draftBean);
    }
}
