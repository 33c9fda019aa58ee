/*
 * Lists filter colour entries, each a label with an icon drawn above its text, and highlights one
 * by position. Row clicks change the highlight and rebind all rows. setSelectedPosition only
 * stores the position, so its new highlight shows when rows are next bound. FilterColorModel
 * carries the icon, the name and two filter strings for whoever handles the click.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvito.media.R;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoFilterColorAdapter extends RvBaseAdapter<VideoFilterColorAdapter.FilterColorModel> {
    /**
     * Starts at 0, so the first row is highlighted until another one is chosen.
     */
    private int selectedPosition;

    public VideoFilterColorAdapter(Context mContext, OnItemClickListener<FilterColorModel> listener) {
        super(mContext, listener);
    }

    public void setSelectedPosition(int selectedPosition) {
        // No refresh here, so the highlight changes only when rows are next bound.
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected RvBaseHolder<FilterColorModel> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<FilterColorModel>(inflate(R.layout.item_filter_color, parent)) {

            TextView textView;

            @Override
            public void initView() {
                textView = findView(R.id.tv_filter_color);
            }

            @Override
            public void setItemSelected(boolean selected) {
                textView.setSelected(selected);
            }

            @Override
            public void bindData(FilterColorModel data, RvBaseAdapter<FilterColorModel> adapter, int position) {
                textView.setText(data.name);
                // iconRes goes in the top slot, so the icon sits above the text.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, data.iconRes, 0, 0);
                // Re-evaluated on every bind so recycled holders do not keep a stale highlight.
                setItemSelected(selectedPosition == position);
            }
        };
    }

    @Override
    protected void onItemClick(FilterColorModel data, RvBaseHolder<FilterColorModel> viewHolder, View view, RvBaseAdapter<FilterColorModel> adapter) {
        // A click on the current row stops here without notifying the listener.
        if (selectedPosition == viewHolder.getItemPosition()) return;
        selectedPosition = viewHolder.getItemPosition();
        refresh();
        super.onItemClick(data, viewHolder, view, adapter);
    }


    /**
     * Plain holder for one entry; this adapter reads only iconRes and name, and filterTag and
     * filterKey travel with the item to the click listener.
     */
    public static class FilterColorModel {
        public int iconRes;
        public String name;
        public String filterTag;
        public String filterKey;

        public FilterColorModel(int iconRes, String name, String filterTag, String filterKey) {
            this.iconRes = iconRes;
            this.name = name;
            this.filterTag = filterTag;
            this.filterKey = filterKey;
        }
    }
}
