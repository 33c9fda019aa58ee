/*
 * Prompts the user to watch a video; its one handled button, when a network is connected, closes
 * the dialog and opens VideoRewardActivity with an "inType" extra of 101.
 */
package com.talvito.media.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.activity.VideoRewardActivity;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.internet.NetWorkUtils;
import com.dzm.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dialog_nead_reward)
public class NeadRewardDialog extends BaseDialog {

    private TextView tvMsg1;

    public NeadRewardDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initDialogData() {

    }

    @Override
    protected void init() {
        tvMsg1 = (TextView) findViewById(R.id.tvMsg1);
        // Only the tvToSeeVideo view is routed to onClick.
        setOnClickListener(R.id.tvToSeeVideo);
        setCenter(0.75f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvToSeeVideo) {
            // When NetWorkUtils.isConnected() is false, the click is ignored and the dialog stays open.
            if (!NetWorkUtils.isConnected()) {
                return;
            }
            dismiss();
            // The cast requires the dialog's context to be an Activity; any other Context throws
            // ClassCastException here.
            UiHelper.with((Activity) mContext)
                    .put("inType", Integer.valueOf(101))
                    .start(VideoRewardActivity.class);
        }
    }
}
