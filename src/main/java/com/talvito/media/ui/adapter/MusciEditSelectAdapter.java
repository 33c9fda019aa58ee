/*
 * Lists music tracks in rows and supports two selection modes. In single mode a click makes that
 * track the current one, and binding moves the one shared seek view into that row's play
 * container; the seek view is then given the track. In multi mode clicks toggle tracks in a list,
 * and every row shows a select icon. Both modes rebuild rows through refresh, which first resets
 * the seek view, and the seek view can trigger that same refresh through its callback.
 * setMultiMode clears both selections, so each mode switch starts with nothing selected.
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
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.Utils;
import com.dzm.liblibrary.utils.media.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class MusciEditSelectAdapter extends RvBaseAdapter<MusicInfo> {
    /**
     * 多选
     */
    private boolean multiMode = false;
    /**
     * Tracks checked in multi mode. The toggle in onItemClick keeps out duplicates. Membership is
     * tested with List.contains, so by equals(), unlike selectedInfo.
     */
    private List<MusicInfo> selectedItems = new ArrayList<>();
    /**
     * One seek view shared by the whole list; it is created once and sits only in the row whose
     * track is selectedInfo.
     */
    protected MusicEditSelectSeekView seekView;
    /**
     * Current track in single mode, or null when none; set by onItemClick and cleared by
     * setMultiMode.
     */
    private MusicInfo selectedInfo;

    public MusciEditSelectAdapter(Context mContext, OnItemClickListener<MusicInfo> listener) {
        super(mContext, listener);
        seekView = new MusicEditSelectSeekView(mContext);
        // When the seek view asks for a refresh, the whole list is rebound, and that also resets
        // the seek view through refresh().
        seekView.setSelectViewCallback(new MusicEditSelectSeekView.MusicEditSelectViewCallback() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        multiMode = false;
    }

    @Override
    public void refresh() {
        // The seek view is reset before the rows are rebound, so any setMusicInfo call that
        // follows lands on a view that has already been reset.
        seekView.reset();
        super.refresh();
    }

    /**
     * Returns the adapter's own list, not a copy, so it changes with later clicks and is emptied
     * by setMultiMode.
     */
    public List<MusicInfo> getSelectedItems() {
        return selectedItems;
    }

    @Override
    protected RvBaseHolder<MusicInfo> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInfo>(inflate(R.layout.item_music_edit_select, parent)) {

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
            }

            @Override
            public void bindData(MusicInfo data, RvBaseAdapter<MusicInfo> adapter, int position) {
                titleView.setText(data.getTitle());
                // Duration is divided by 1000 before formatting; for example 185000 becomes 185.
                String time = TimeUtils.formatDuration(data.getDuration() / 1000);
                if (!Utils.isEmpty(data.getArtist())) {
                    artistView.setText(data.getArtist() + "  " + time);
                } else {
                    // Without an artist, a fixed placeholder text takes its place, still followed
                    // by two spaces and the time.
                    artistView.setText("未知" + "  " + time);
                }
                // The match is by identity, not equals(). A view can have only one parent, so the
                // seek view is removed from its old row before addView, which would otherwise
                // throw.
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
                if (multiMode) {
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    selectIcon.setVisibility(View.GONE);
                }
                // The icon's selected state follows list membership, so it updates only when rows
                // are rebound after a toggle.
                selectIcon.setSelected(selectedItems.contains(data));
            }
        };
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
        // Both selections are dropped on every call, even when the mode does not actually change.
        selectedItems.clear();
        if (this.multiMode) {
            // Entering multi mode takes the seek view out of whatever row holds it and resets it,
            // since no row will host it while selectedInfo is null.
            ViewGroup viewGroup = (ViewGroup) seekView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(seekView);
            }
            seekView.reset();
        }
        selectedInfo = null;
        refresh();
    }

    @Override
    protected void onItemClick(MusicInfo data, RvBaseHolder<MusicInfo> viewHolder, View view, RvBaseAdapter<MusicInfo> adapter) {
        // In multi mode a click flips membership, and the listener is told about every click.
        if (multiMode) {
            if (selectedItems.contains(data)) {
                selectedItems.remove(data);
            } else {
                selectedItems.add(data);
            }
            refresh();
        } else {
            // Clicking the already selected track does nothing and does not reach the listener.
            if (selectedInfo == data) return;
            selectedInfo = data;
            // refresh runs before setMusicInfo, so the reset inside refresh happens before the new
            // track is handed to the seek view rather than after it.
            refresh();
            seekView.setMusicInfo(data);
        }
        super.onItemClick(data, viewHolder, view, adapter);
    }
}
