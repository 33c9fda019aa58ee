/*
 * Shows media items in a grid. Each row loads a thumbnail from the item's path and, for videos
 * only, shows a duration label. When the adapter is first attached to a RecyclerView it works out
 * a thumbnail width from the screen width, the grid's span count and a fixed gap, once per adapter
 * instance.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.utils.TimeUtils;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.media.MediaData;

public class MusicVideoSelectAdapter extends RvBaseAdapter<MediaData> {
    /**
     * Zero until the first attach; afterwards half of one grid cell's width in pixels.
     */
    private int thumbWidth;
    public MusicVideoSelectAdapter(Context mContext, OnItemClickListener<MediaData> listener) {
        super(mContext, listener);

    }

    @Override
    protected RvBaseHolder<MediaData> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MediaData>(inflate(R.layout.item_music_video_select,parent)) {

            ImageView imageView;
            TextView timeView;

            @Override
            public void initView() {
                imageView = findView(R.id.ivImage);
                timeView = findView(R.id.ivTime);
            }

            @Override
            public void bindData(MediaData data, RvBaseAdapter<MediaData> adapter, int position) {
                ImageLoader.with(imageView)
                        .frameTime(0L)
                .load(data.getPath());
                // Only video items show a duration; other types hide the label, so a reused row
                // does not keep a stale time.
                if (data.getType() == MediaData.TYPE_VIDEO) {
                    timeView.setText(TimeUtils.formatDuration(data.getDuration() / 1000));
                    timeView.setVisibility(View.VISIBLE);
                } else {
                    timeView.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Computed only once; this check stops recomputation when the adapter is attached again.
        if (thumbWidth == 0) {
            // Requires a GridLayoutManager; any other layout manager makes this cast throw
            // ClassCastException.
            int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
            // Screen width minus one gap per space between columns, split across the columns; e.g.
            // 1080 px, a 12 px gap and 4 spans give (1080 - 36) / 4 = 261.
            thumbWidth = (recyclerView.getResources().getDisplayMetrics().widthPixels
                    - recyclerView.getResources().getDimensionPixelSize(R.dimen.base4dp) * (spanCount - 1)) / spanCount;
            // Halved and truncated, so 261 becomes 130.
            thumbWidth = (int) (thumbWidth * 0.5f);
        }
    }
}
