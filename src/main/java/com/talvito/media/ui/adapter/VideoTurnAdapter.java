/*
 * Shows rotate and flip options as square tiles with a text title and an icon drawn above it. Each
 * tile's side is computed once as a quarter of the screen width minus 60dp. VideoTurnBean carries
 * each option's title, icon and style.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvito.media.R;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.ResourceUtils;

public class VideoTurnAdapter extends RvBaseAdapter<VideoTurnAdapter.VideoTurnBean> {
    private int itemSize;

    public VideoTurnAdapter(Context context, OnItemClickListener<VideoTurnBean> clickListener) {
        super(context, clickListener);
        // With a 1080px screen and 60dp at 180px, this gives (1080 - 180) / 4 = 225px per tile
        // side.
        itemSize = (ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(60.0F)) / 4;
    }

    @Override
    protected RvBaseHolder<VideoTurnBean> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VideoTurnBean>(inflate(R.layout.item_video_turn, parent)) {
            TextView tvTurn;
            View rcTurn;

            @Override
            public void initView() {
                tvTurn = findView(R.id.tvTurn);
                rcTurn = findView(R.id.rcTurn);
            }

            @Override
            public void bindData(VideoTurnBean item, RvBaseAdapter adapter, int position) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rcTurn.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;
                rcTurn.setLayoutParams(params);
                tvTurn.setText(item.title);
                // The icon is placed above the text; the 0 passed for the other sides means no
                // drawable there.
                tvTurn.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            }
        };
    }

    /**
     * The four style constants are the only values defined here, and this adapter never reads
     * style.
     */
    public static class VideoTurnBean {
        public static final int STYLE_NONE = 0;
        public static final int STYLE_ONE = 1;
        public static final int STYLE_TWO = 2;
        public static final int STYLE_THREE = 3;
        String title;
        int iconRes;
        public int style;

        public VideoTurnBean(String title, int iconRes, int style) {
            this.title = title;
            this.iconRes = iconRes;
            this.style = style;
        }
    }
}
