package com.talvito.media.ui.adapter;

import android.view.View;

import com.talvito.media.bean.EditBean;
import com.login.VipManager;

/**
 * Export button handler that passes through the VIP check before exporting.
 */
class ExportClickListener implements View.OnClickListener {

    VideoWorkDraftHolder holder;

    public ExportClickListener(VideoWorkDraftHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // When the VIP check takes over, the export runs from its callback instead
        if (VipManager.getInstance().interceptNonVip(holder.mContext,new ExportVipCallback(this)))
        {
            return;
        }

        // Reached only when interceptNonVip returns false.
        holder.exportToAlbum((EditBean) holder.itemData);
    }
}
