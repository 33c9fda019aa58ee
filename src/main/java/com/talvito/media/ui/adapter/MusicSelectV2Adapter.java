/*
 * Lists music tracks with one shared play view that appears under the selected row. A row click
 * that passes the network check records the track by identity and rebuilds the rows through
 * refresh, which resets the play view first; the track is then handed to the play view. Binding
 * moves the play view into the matching row's container. A separate select button in each row
 * reports its track to an OnMusicInfoUseSelect listener without changing the selection.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.widget.cut.music.MusicVideoPlayView;
import com.talvito.media.utils.TimeUtils;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.internet.NetWorkUtils;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.Utils;
import com.dzm.liblibrary.utils.media.MusicInfo;

public class MusicSelectV2Adapter extends RvBaseAdapter<MusicInfo> {

    /**
     * Single play view reused across rows; only the row bound to selectedInfo holds it.
     */
    private MusicVideoPlayView videoPlayView;
    private MusicInfo selectedInfo;
    /**
     * When true, row clicks are ignored while NetWorkUtils reports no connection.
     */
    private boolean needNetWork;
    private OnMusicInfoUseSelect useSelectListener;

    public void setUseSelectListener(OnMusicInfoUseSelect useSelectListener) {
        this.useSelectListener = useSelectListener;
    }

    /**
     * The flag is kept here for onItemClick and is also forwarded to the play view.
     */
    public void setNeedNetWork(boolean needNetWork) {
        this.needNetWork = needNetWork;
        videoPlayView.setNeadNetWork(needNetWork);
    }

    public MusicSelectV2Adapter(Context mContext) {
        // No item click listener is passed to the base class; clicks are handled in onItemClick,
        // and the select button reports through setUseSelectListener.
        super(mContext, null);
        videoPlayView = new MusicVideoPlayView(mContext);
    }

    @Override
    public void refresh() {
        videoPlayView.reset();
        super.refresh();
    }

    @Override
    protected RvBaseHolder<MusicInfo> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MusicInfo>(inflate(R.layout.item_music_select, parent)) {

            TextView tvMusicName;
            TextView tvPeopleName;
            TextView tvTime;
            TextView tvSelect;
            FrameLayout flPlay;

            @Override
            public void onClick(View v) {
                // Only the select button is registered in initView, so this reports the row's
                // current item and leaves the selection alone; nothing happens without a listener.
                if (v.getId() == R.id.tv_select) {
                    if (useSelectListener != null) {
                        useSelectListener.musicInfoSelect(itemData);
                    }
                }
            }

            @Override
            public void initView() {
                tvMusicName = findView(R.id.tvMusicName);
                tvPeopleName = findView(R.id.tvPeopleName);
                tvTime = findView(R.id.tvTime);
                tvSelect = findView(R.id.tv_select);
                flPlay = findView(R.id.fl_play);
                addClickListener(R.id.tv_select);
            }

            @Override
            public void bindData(MusicInfo data, RvBaseAdapter<MusicInfo> adapter, int position) {
                tvMusicName.setText(data.getTitle());
                if (!Utils.isEmpty(data.getArtist())) {
                    tvPeopleName.setText(data.getArtist());
                } else {
                    // A missing or empty artist shows the string resource instead.
                    tvPeopleName.setText(R.string.unknown);
                }
                // Duration is divided by 1000 before formatting; 245000 becomes 245.
                tvTime.setText(TimeUtils.formatDuration(data.getDuration() / 1000));
                // The match is by identity. The play view is removed from any previous row before
                // it is added, since a view can have only one parent.
                if (selectedInfo == data) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResourceUtils.getScreenWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
                    ViewGroup viewGroup = (ViewGroup) videoPlayView.getParent();
                    flPlay.removeAllViews();
                    if (viewGroup != null) viewGroup.removeView(videoPlayView);
                    flPlay.addView(videoPlayView, layoutParams);
                } else {
                    flPlay.removeAllViews();
                }
            }
        };
    }

    @Override
    protected void onItemClick(MusicInfo data, RvBaseHolder<MusicInfo> viewHolder, View view, RvBaseAdapter<MusicInfo> adapter) {
        // When needNetWork is set and there is no connection, the click is dropped before any
        // state changes, and the listener is not called.
        if (needNetWork && !NetWorkUtils.isConnected()) return;
        if (selectedInfo == data) return;
        selectedInfo = data;
        // refresh resets the play view, so it runs before setMusicInfo; the reset then happens
        // before the track is handed over, not after it.
        refresh();
        videoPlayView.setMusicInfo(data);
        super.onItemClick(data, viewHolder, view, adapter);
    }

    /**
     * Receives the track whose select button was pressed.
     */
    public interface OnMusicInfoUseSelect {
        void musicInfoSelect(MusicInfo info);
    }
}
