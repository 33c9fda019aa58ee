/*
 * Shows previously used custom stickers as square thumbnails. Each is sized to a fifth of the
 * screen width minus a 60dp dimension and loaded from customImagePath with rounded corners.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvito.media.R;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.nv.sdk.utils.assets.NvAssetManager;

public class VideoStickerHistoryAdapter extends RvBaseAdapter<NvAssetManager.NvCustomStickerInfo> {

    private int itemSize;

    public VideoStickerHistoryAdapter(Context context, OnItemClickListener<NvAssetManager.NvCustomStickerInfo> clickListener) {
        super(context, clickListener);
        // Computed once; with a 1080px screen and the dimension at 180px this gives 900, so
        // thumbnails are 180px square.
        itemSize =  ResourceUtils.getScreenWidth() - ResourceUtils.getDimen(R.dimen.base60dp);
    }

    @Override
    protected RvBaseHolder<NvAssetManager.NvCustomStickerInfo> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<NvAssetManager.NvCustomStickerInfo>(inflate(R.layout.item_video_sticker_history,parent)) {
            ImageView ivHistory;
            @Override
            public void initView() {
                ivHistory = findView(R.id.ivHistory);
            }

            @Override
            public void bindData(NvAssetManager.NvCustomStickerInfo item, RvBaseAdapter adapter, int position) {
                // The cast requires ivHistory's parent to be a FrameLayout, and the square size is
                // applied again on every bind.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivHistory.getLayoutParams();
                params.width = itemSize / 5;
                params.height = itemSize / 5;
                ivHistory.setLayoutParams(params);
                ImageLoader.with(ivHistory).radius(5).load(item.customImagePath);
            }
        };
    }
}
