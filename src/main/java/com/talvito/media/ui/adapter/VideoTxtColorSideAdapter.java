/*
 * Shows each text style option as an image taken from the item's drawable resource. Clicks go to
 * the listener passed to the base adapter.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvito.media.R;
import com.talvito.media.bean.TxtStBean;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoTxtColorSideAdapter extends RvBaseAdapter<TxtStBean> {
    public VideoTxtColorSideAdapter(Context context, OnItemClickListener<TxtStBean> clickListener) {
        super(context, clickListener);
    }

    @Override
    protected RvBaseHolder<TxtStBean> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<TxtStBean>(inflate(R.layout.item_video_txt_side, parent)) {
            ImageView ivTxtRes;

            @Override
            public void initView() {
                ivTxtRes = findView(R.id.ivTxtRes);
            }

            @Override
            public void bindData(TxtStBean item, RvBaseAdapter adapter, int position) {
                // Only the image is bound, so rows show no selected state.
                ivTxtRes.setImageResource(item.imgRes);
            }
        };
    }
}
