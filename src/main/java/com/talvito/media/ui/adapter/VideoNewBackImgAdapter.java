/*
 * Shows background choices as square tiles: a "no background" tile, a "current background" tile
 * and image tiles. The constructor computes itemSize once from the screen width minus a 60dp
 * dimension. bindData sizes each tile to a fifth of that, then switches on item.type to pick which
 * views are visible, and loads a rounded picture only for image tiles.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvito.media.R;
import com.talvito.media.bean.BackImgBean;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.ResourceUtils;

public class VideoNewBackImgAdapter extends RvBaseAdapter<BackImgBean>{

    private int itemSize;

    public VideoNewBackImgAdapter(Context context, OnItemClickListener<BackImgBean> clickListener) {
        super(context, clickListener);
        // Computed once per adapter; with a 1080px screen and the dimension at 180px, itemSize is
        // 900.
        itemSize =  ResourceUtils.getScreenWidth() - ResourceUtils.getDimen(R.dimen.base60dp);
    }

    @Override
    protected RvBaseHolder<BackImgBean> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<BackImgBean>(inflate(R.layout.item_back_img,parent)) {
            ImageView ivBackImg;
            View flRemove;
            View ivNo;
            View tvCur;
            View flBackSize;
            @Override
            public void initView() {
                ivBackImg = findView(R.id.ivBackImg);
                flRemove = findView(R.id.flRemove);
                ivNo = findView(R.id.ivNo);
                tvCur = findView(R.id.tvCur);
                flBackSize = findView(R.id.flBackSize);
            }

            @Override
            public void bindData(BackImgBean item, RvBaseAdapter adapter, int position) {
                // The cast requires flBackSize's parent to be a FrameLayout, otherwise a
                // ClassCastException is thrown; the size is applied again on every bind.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flBackSize.getLayoutParams();
                // Integer division, so 900 gives 180px tiles and any remainder below 5 is dropped.
                params.width = itemSize / 5;
                params.height = itemSize / 5;
                flBackSize.setLayoutParams(params);
                // 1: no background, 2: current background, 3: background image
                switch (item.type){
                    case 1:
                        flRemove.setVisibility(View.VISIBLE);
                        ivBackImg.setVisibility(View.GONE);
                        ivNo.setVisibility(View.VISIBLE);
                        tvCur.setVisibility(View.GONE);
                        break;
                    case 2:
                        flRemove.setVisibility(View.VISIBLE);
                        ivBackImg.setVisibility(View.GONE);
                        ivNo.setVisibility(View.GONE);
                        tvCur.setVisibility(View.VISIBLE);
                        break;
                    // Only this case loads a picture, with corner radius 10. A type other than 1,
                    // 2 or 3 matches no case, so the views keep whatever the previous binding of
                    // this recycled holder set.
                    case 3:
                        flRemove.setVisibility(View.GONE);
                        ivBackImg.setVisibility(View.VISIBLE);
                        ImageLoader.with(ivBackImg).radius(10).load(item.imageAssets);
                        break;
                }
            }
        };
    }
}
