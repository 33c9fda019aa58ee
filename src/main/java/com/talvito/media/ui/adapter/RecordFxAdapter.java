/*
 * Lists recording effects and highlights one of them by position. bindData draws the highlight by
 * comparing each row's position with selectedPosition. selectedPosition starts at 0, so the first
 * row is highlighted until something else is chosen. Clicks move the highlight and rebind all
 * rows, and setSelectedPosition does the same from outside.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.RecordFxListItem;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;

public class RecordFxAdapter extends RvBaseAdapter<RecordFxListItem> {

    /**
     * Adapter position of the highlighted row; starts at 0 and is not checked against the list
     * size.
     */
    private int selectedPosition = 0;

    public RecordFxAdapter(Context mContext, OnItemClickListener<RecordFxListItem> listener) {
        super(mContext, listener);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old highlight is cleared as well.
        refresh();
    }

    @Override
    protected RvBaseHolder<RecordFxListItem> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<RecordFxListItem>(inflate(R.layout.item_record_fx,parent)) {
            TextView fxTextView;
            View selectedBg;
            View noFxView;

            @Override
            public void initView() {
                fxTextView = findView(R.id.tvfx);
                selectedBg = findView(R.id.rc_view);
                noFxView = findView(R.id.iv_fx_no);
            }

            @Override
            public void setItemSelected(boolean selected) {
                // Background and label take the same selected state together.
                selectedBg.setSelected(selected);
                fxTextView.setSelected(selected);
            }

            @Override
            public void bindData(RecordFxListItem data, RvBaseAdapter<RecordFxListItem> adapter, int position) {
                // A row whose fxID equals the string "None" shows the no-effect view in place of
                // the text; the check reads itemData while the name below comes from data.
                if (TextUtils.equals(itemData.fxID, "None")) {
                    fxTextView.setVisibility(View.GONE);
                    noFxView.setVisibility(View.VISIBLE);
                } else {
                    fxTextView.setVisibility(View.VISIBLE);
                    noFxView.setVisibility(View.GONE);
                    fxTextView.setText(data.fxName);
                }
                // Called on every bind so a recycled holder drops a highlight it had for another
                // position.
                setItemSelected(selectedPosition == position);
            }
        };
    }

    @Override
    protected void onItemClick(RecordFxListItem data, RvBaseHolder<RecordFxListItem> viewHolder, View view, RvBaseAdapter<RecordFxListItem> adapter) {
        // Clicking the highlighted row is ignored, and the listener is not called.
        if (selectedPosition == viewHolder.getItemPosition()) return;
        selectedPosition = viewHolder.getItemPosition();
        // The position is stored before refresh so the rebinding draws the new highlight.
        refresh();
        super.onItemClick(data, viewHolder, view, adapter);
    }
}
