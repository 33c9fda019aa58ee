/*
 * Opens the adapter's single shared more-options dialog for the clicked row, first pointing it at
 * that row's current item.
 */
package com.talvito.media.ui.adapter;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    VideoWorkDraftHolder holder;

    MoreClickListener(VideoWorkDraftHolder holder)
    {
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        holder.owner.moreDialog.setEditBean(holder.itemData);
        holder.owner.moreDialog.show();
    }
}
