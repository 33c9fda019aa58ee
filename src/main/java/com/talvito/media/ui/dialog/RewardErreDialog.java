/*
 * Shows an error notice with a single action that reports clicks to an optional callback. init
 * calls cancelable(false) and onClick never dismisses, so whoever owns the callback must close the
 * dialog.
 */
package com.talvito.media.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.talvito.media.R;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.dialog_reward_err)
public class RewardErreDialog extends BaseDialog {
    private RewardErreCallback rewardErreCallback;

    public RewardErreDialog setRewardErreCallback(RewardErreCallback rewardErreCallback) {
        this.rewardErreCallback = rewardErreCallback;
        return this;
    }

    public RewardErreDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setOnClickListener(R.id.tvToCutVideo);
        cancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvToCutVideo) {
            // Without a callback the click is ignored.
            if (rewardErreCallback != null) rewardErreCallback.onCutVideoClick();
        }
    }

    public interface RewardErreCallback {
        void onCutVideoClick();
    }
}
