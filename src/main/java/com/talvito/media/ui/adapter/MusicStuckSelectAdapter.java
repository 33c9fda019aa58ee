/*
 * Lists music tracks with one shared seek view, created with its function controls hidden, that
 * moves into the row of the clicked track. A row click stores the track by identity and rebinds
 * the rows through refresh, which resets the seek view first; the track is then given to the seek
 * view. Each row's select button reports that row's track to the MusicStuckSelectCallback passed
 * in, whichever row is selected.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.widget.cut.music.MusicEditSelectSeekView;
import com.talvito.media.utils.TimeUtils;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.Utils;
import com.dzm.liblibrary.utils.media.MusicInfo;

public class MusicStuckSelectAdapter extends RvBaseAdapter<MusicInfo> {
    /**
     * Shared by all rows; binding places it only in the row whose track is selectedInfo.
     */
    private MusicEditSelectSeekView seekView;
    private MusicInfo selectedInfo;
    private MusicStuckSelectCallback selectCallback;

    public MusicStuckSelectAdapter(Context mContext, MusicStuckSelectCallback selectCallback) {
        super(mContext, null);
        this.selectCallback = selectCallback;
        // Created once per adapter; setFunsVisible(false) is applied only here.
        seekView = new MusicEditSelectSeekView(mContext);
        seekView.setFunsVisible(false);
    }

    @Override
    public void refresh() {
        seekView.reset();
        super.refresh();
    }

    @Override
    protected RvBaseHolder<MusicInfo> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInfo>(inflate(R.layout.item_music_stuck_select, parent)) {

            TextView titleView;
            TextView artistView;
            FrameLayout playContainer;
            ImageView selectIcon;

            @Override
            public void initView() {
                titleView = findView(R.id.tv_title);
                playContainer = findView(R.id.fl_play);
                selectIcon = findView(R.id.iv_select);
                artistView = findView(R.id.tv_name);
                // The listener is set directly on the select button rather than through the base
                // class's item click, so pressing it does not change selectedInfo.
                findView(R.id.tvSelect).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tvSelect) {
                    if (selectCallback != null) {
                        // itemData is the row's bound track; when the callback is null the press
                        // is ignored.
                        selectCallback.onSelect(itemData);
                    }
                }
            }

            @Override
            public void bindData(MusicInfo data, RvBaseAdapter<MusicInfo> adapter, int position) {
                titleView.setText(data.getTitle());
                // Duration is divided by 1000 before formatting; 185000 becomes 185.
                String time = TimeUtils.formatDuration(data.getDuration() / 1000);
                if (!Utils.isEmpty(data.getArtist())) {
                    artistView.setText(data.getArtist() + "  " + time);
                } else {
                    // Rows without an artist get a fixed placeholder text before the time.
                    artistView.setText("未知" + "  " + time);
                }
                // Identity match as in onItemClick; the seek view is detached from its old parent
                // first because a view can have only one parent.
                if (selectedInfo == data) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResourceUtils.getScreenWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
                    ViewGroup viewGroup = (ViewGroup) seekView.getParent();
                    playContainer.removeAllViews();
                    if (viewGroup != null) {
                        viewGroup.removeView(seekView);
                    }
                    playContainer.addView(seekView, layoutParams);
                } else {
                    playContainer.removeAllViews();
                }
            }
        };
    }

    @Override
    protected void onItemClick(MusicInfo data, RvBaseHolder<MusicInfo> viewHolder, View view, RvBaseAdapter<MusicInfo> adapter) {
        // Re-clicking the selected track returns early, so the base handler is not called again.
        if (selectedInfo == data) return;
        selectedInfo = data;
        // Rows are rebuilt and the seek view reset before the new track is handed to it.
        refresh();
        seekView.setMusicInfo(data);
        super.onItemClick(data, viewHolder, view, adapter);
    }

    public interface MusicStuckSelectCallback{
        void onSelect(MusicInfo info);
    }
}
