/*
 * Export path for the VIP check's trial branch: onTrial exports the listener's current row item to
 * the album through its holder.
 */
package com.talvito.media.ui.adapter;

import com.talvito.media.bean.EditBean;
import com.login.dialog.ShiYongCallback;

class ExportVipCallback implements ShiYongCallback {

    ExportClickListener listener;

    public ExportVipCallback(ExportClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onTrial() {
        listener.holder.exportToAlbum((EditBean) listener.holder.itemData);
    }
}
