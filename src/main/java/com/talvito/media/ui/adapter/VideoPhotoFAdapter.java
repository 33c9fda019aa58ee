/*
 * Lists media folders, each row showing the folder name, the number of items in its media list and
 * a cover picture loaded from the path of the first item. Clicks on a row go to the listener
 * passed to the base adapter.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvito.media.R;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.media.BucketBean;

public class VideoPhotoFAdapter extends RvBaseAdapter<BucketBean> {
    public VideoPhotoFAdapter(Context context, OnItemClickListener<BucketBean> clickListener) {
        super(context, clickListener);
    }

    @Override
    protected RvBaseHolder<BucketBean> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<BucketBean>(inflate(R.layout.item_video_photo_f, parent)) {
            TextView tvName;
            TextView tvCount;
            ImageView ivImg;

            @Override
            public void initView() {
                tvName = findView(R.id.tvName);
                tvCount = findView(R.id.tvCount);
                ivImg = findView(R.id.ivImg);
            }

            @Override
            public void bindData(BucketBean item, RvBaseAdapter adapter, int position) {
                tvName.setText(item.getName());
                // The count is the size of the media list, so an empty folder shows "0".
                tvCount.setText(String.valueOf(item.getMediaList().size()));
                // Only non-empty buckets load a cover.
                if (item.getMediaList().size() > 0)
                    ImageLoader.with(ivImg).load(item.getMediaList().get(0).getPath());
            }
        };
    }
}
