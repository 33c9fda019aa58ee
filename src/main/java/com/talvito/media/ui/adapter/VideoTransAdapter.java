/*
 * Shows transition effects with a leading "none" entry and marks the selected one. setData puts a
 * shared placeholder in front of the given list, and selected defaults to that placeholder.
 * bindData treats an empty id as "none" and otherwise plays an asset GIF named by the id.
 * selectById and onItemClick change selected by reference and redraw.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.TransBean;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoTransAdapter extends RvBaseAdapter<TransBean.DataBean> {

    private TransBean.DataBean selected;
    /**
     * One instance is reused on every setData, so choosing "none" survives a reload. Its id is
     * never set here, and bindData shows the "none" layout for an empty id.
     */
    private TransBean.DataBean placeholder = new TransBean.DataBean();

    public VideoTransAdapter(Context context, OnItemClickListener<TransBean.DataBean> clickListener) {
        super(context, clickListener);
    }

    @Override
    public void setData(List<TransBean.DataBean> data) {
        // the first entry stands for "no transition"
        List<TransBean.DataBean> temp = new ArrayList<>();
        temp.add(placeholder);
        // A null data list makes addAll throw a NullPointerException.
        temp.addAll(data);
        // An existing selection is kept. Because bindData compares by reference, a selection whose
        // object is not in the new list matches no row.
        if (selected == null) selected = placeholder;
        super.setData(temp);
    }

    @Override
    protected RvBaseHolder<TransBean.DataBean> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<TransBean.DataBean>(inflate(R.layout.item_video_trans,parent)) {

            ImageView ivTrans;
            TextView tvTitle;
            View flNo;
            View flSelect;

            @Override
            public void initView() {
                ivTrans = findView(R.id.ivTrans);
                tvTitle = findView(R.id.tvTitle);
                flNo = findView(R.id.flNo);
                flSelect = findView(R.id.flSelect);
            }

            @Override
            public void bindData(TransBean.DataBean item, RvBaseAdapter adapter, int position) {
                if (TextUtils.isEmpty(item.getId())) {
                    flNo.setVisibility(View.VISIBLE);
                    ivTrans.setVisibility(View.GONE);
                    tvTitle.setText("无");
                } else {
                    flNo.setVisibility(View.GONE);
                    ivTrans.setVisibility(View.VISIBLE);
                    tvTitle.setText(item.getName());
                    ImageLoader.with(ivTrans)
                            .asGif(true)
                            .load("file:///android_asset/trans/" + item.getId() + ".gif");
                }
                // Compared by reference, so an equal but different object is not shown as
                // selected.
                flSelect.setVisibility(selected == item ? View.VISIBLE : View.GONE);
            }
        };
    }

    /**
     * Selects the first entry whose id equals type. With no match the selection stays as it was
     * and nothing is redrawn.
     */
    public void selectById(String type){
        for (TransBean.DataBean dataBean : getData()) {
            if(TextUtils.equals(type, dataBean.getId())){
                selected = dataBean;
                refresh();
                break;
            }
        }
    }

    @Override
    protected void onItemClick(TransBean.DataBean itemData, RvBaseHolder<TransBean.DataBean> rvHolder, View v, RvBaseAdapter<TransBean.DataBean> adapter) {
        // Tapping the entry that is already selected returns early, so the outside listener is not
        // called again.
        if (itemData == selected) return;
        selected = itemData;
        refresh();
        super.onItemClick(itemData, rvHolder, v, adapter);
    }
}
