/*
 * Shows a row of category titles and marks one of them with an underline view and the selected
 * text state. selectedPosition is the only state: onItemClick sets it from the tapped holder's
 * position and then lets the base adapter report the click, while bindData compares each row's
 * position against it.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.VideoMusicSpecialModel;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoMusicSpecialTitleAdapter extends RvBaseAdapter<VideoMusicSpecialModel> {

    /**
     * Starts at 0, so the first title is marked before any tap; a value outside the list leaves
     * every title unmarked.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // refresh() follows the assignment so the rows are redrawn with the new position, clearing
        // the old mark and drawing the new one.
        refresh();
    }

    @Override
    protected void onItemClick(VideoMusicSpecialModel item, final RvBaseHolder<VideoMusicSpecialModel> rvHolder, final View v, final RvBaseAdapter<VideoMusicSpecialModel> adapter) {
        // The mark moves first and the base click handling runs after, so the outside listener
        // runs with the new selection already in place.
        setSelectedPosition(rvHolder.getItemPosition());
        super.onItemClick(item, rvHolder, v, adapter);

    }

    public VideoMusicSpecialTitleAdapter(Context context, OnItemClickListener<VideoMusicSpecialModel> clickListener) {
        super(context, clickListener);
    }

    @Override
    protected RvBaseHolder<VideoMusicSpecialModel> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VideoMusicSpecialModel>(inflate(R.layout.item_video_music_special_title,parent)) {

            TextView tvTitle;
            View vLine;

            @Override
            public void initView() {
                tvTitle = findView(R.id.tvTitle);
                vLine = findView(R.id.vLine);
            }

            @Override
            public void bindData(VideoMusicSpecialModel item, RvBaseAdapter adapter, int position) {
                tvTitle.setText(item.name);
                if (selectedPosition == position) {
                    vLine.setVisibility(View.VISIBLE);
                    tvTitle.setSelected(true);
                } else {
                    // INVISIBLE rather than GONE keeps the underline's space, so the rows keep the
                    // same height as the selection moves.
                    vLine.setVisibility(View.INVISIBLE);
                    tvTitle.setSelected(false);
                }
            }
        };
    }
}
