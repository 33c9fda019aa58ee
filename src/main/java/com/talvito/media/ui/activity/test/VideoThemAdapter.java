/*
 * RecyclerView adapter for theme items. Each holder finds its cover image once and, on bind, sizes
 * the cover and loads its cover URL through ImageLoader.
 */
package com.talvito.media.ui.activity.test;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvito.media.R;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.ResourceUtils;

public class VideoThemAdapter extends RvBaseAdapter<VideoThemResponse.DatasBean> {

    private int itemWidth;

    public VideoThemAdapter(Context context, OnItemClickListener<VideoThemResponse.DatasBean> onItemClickListener) {
        super(context, onItemClickListener);
        // Screen width minus 30 dp, computed once at construction; on a 1080 px screen at density
        // 3 this is 1080 - 90 = 990.
        itemWidth = ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(30);
    }

    @Override
    protected RvBaseHolder<VideoThemResponse.DatasBean> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VideoThemResponse.DatasBean>(inflate(R.layout.item_video_theme, parent)) {

            ImageView coverView;

            @Override
            public void initView() {
                coverView = findView(R.id.iv_theme);
            }

            @Override
            public void bindData(VideoThemResponse.DatasBean datasBean, RvBaseAdapter adapter, int position) {
                // The cast requires the cover's parent in item_video_theme to be a RelativeLayout.
                // Only the height is set, to half of itemWidth, so 990 gives a 495 px cover.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
                layoutParams.height = itemWidth / 2;
                coverView.setLayoutParams(layoutParams);
                ImageLoader.with(coverView).load(datasBean.coverUrl);
            }
        };
    }
}
