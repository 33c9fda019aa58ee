/*
 * Shows filter previews as images loaded from app assets and marks the selected one with an
 * overlay. The adapter never changes its selection by itself. A click on any other item is
 * forwarded to the listener, and the highlight moves only when setSelectedBean is called, which
 * rebinds every row.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvito.media.R;
import com.talvito.media.bean.FilterBean;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoFilterDataAdapter extends RvBaseAdapter<FilterBean.DataBean> {

    /**
     * Compared by identity in bindData and onItemClick; null means no filter is selected.
     */
    private FilterBean.DataBean selectedBean;

    public VideoFilterDataAdapter(Context mContext, OnItemClickListener<FilterBean.DataBean> listener) {
        super(mContext, listener);
    }

    public FilterBean.DataBean getSelectedBean() {
        return selectedBean;
    }

    public String getSelectedId(){
        // Falls back to an empty string when nothing is selected.
        return selectedBean != null ? selectedBean.getId() : "";
    }

    @Override
    protected RvBaseHolder<FilterBean.DataBean> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<FilterBean.DataBean>(inflate(R.layout.item_filter_data, parent)) {
            ImageView imageView;
            View vTop;
            @Override
            public void initView() {
                imageView = findView(R.id.ivFilter);
                vTop = findView(R.id.vTop);
            }

            @Override
            public void setItemSelected(boolean selected) {
                // The overlay is shown for the selected item and removed otherwise, so recycled
                // rows do not keep it.
                vTop.setVisibility(selected ? View.VISIBLE : View.GONE);
            }

            @Override
            public void bindData(FilterBean.DataBean data, RvBaseAdapter<FilterBean.DataBean> adapter, int position) {

                // The preview is an asset file named after the item's id; e.g. id "12" loads
                // filter/12.bmp from assets.
                ImageLoader.with(imageView)
                        .load("file:///android_asset/filter/"+data.getId()+".bmp");
                setItemSelected(selectedBean == data);
            }
        };
    }

    @Override
    protected void onItemClick(FilterBean.DataBean data, RvBaseHolder<FilterBean.DataBean> viewHolder, View view, RvBaseAdapter<FilterBean.DataBean> adapter) {
        // Clicks on the already selected item are swallowed; other clicks reach the listener
        // without changing selectedBean.
        if (data==selectedBean)return;
        super.onItemClick(data, viewHolder, view, adapter);
    }

    public void setSelectedBean(FilterBean.DataBean selectedBean) {
        this.selectedBean = selectedBean;
        // Rebinds every row so the overlay moves from the old item to the new one.
        refresh();
    }
}
