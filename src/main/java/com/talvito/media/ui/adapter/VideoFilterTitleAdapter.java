/*
 * Lists filter categories by name and highlights the selected one. With no selection the first row
 * is highlighted; once a category is picked by a click or through setSelectedFilter, only the row
 * holding that exact object is. Clicks on the highlighted category are ignored. Any other click
 * updates the selection, rebinds the rows and then notifies the listener.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.FilterBean;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoFilterTitleAdapter extends RvBaseAdapter<FilterBean> {
    /**
     * Null until a category is chosen; compared by identity.
     */
    private FilterBean selectedFilter;

    public VideoFilterTitleAdapter(Context mContext, OnItemClickListener<FilterBean> listener) {
        super(mContext, listener);
    }

    @Override
    protected RvBaseHolder<FilterBean> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<FilterBean>(inflate(R.layout.item_video_filter_title,parent)) {

            TextView textView;

            @Override
            public void initView() {
                textView = findView(R.id.tv_filter_title);
            }

            @Override
            public void setItemSelected(boolean selected) {
                textView.setSelected(selected);
            }

            @Override
            public void bindData(FilterBean data, RvBaseAdapter<FilterBean> adapter, int position) {
                textView.setText(data.getName());
                // Default highlight for position 0 while nothing is selected.
                if (selectedFilter == null && position==0) {
                    setItemSelected(true);
                }else {
                    if (selectedFilter == data) {
                        setItemSelected(true);
                    }else {
                        setItemSelected(false);
                    }
                }
            }
        };
    }

    @Override
    protected void onItemClick(FilterBean data, RvBaseHolder<FilterBean> viewHolder, View view, RvBaseAdapter<FilterBean> adapter) {
        // Re-clicking the selected category does nothing. While selectedFilter is still null, the
        // first row looks selected, yet clicking it counts as a new choice.
        if (selectedFilter == data) {
            return ;
        }
        selectedFilter = data;
        refresh();
        super.onItemClick(data, viewHolder, view, adapter);
    }

    public void setSelectedFilter(FilterBean selectedFilter) {
        this.selectedFilter = selectedFilter;
        // Passing null returns to the default highlight on the first row.
        refresh();
    }
}
