/*
 * Shows a list of music entries as rows with a name, a duration and a "use" button, and passes a
 * press on that button to an optional callback. The holder's initView registers the button for
 * clicks, onClick hands the row's current itemData to the callback, and bindData refills the views
 * each time a row is reused. With no callback set, button presses do nothing.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.VideoMusicSpecialModel;
import com.talvito.media.utils.TimeUtils;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoMusicSpecialMsgAdapter extends RvBaseAdapter<VideoMusicSpecialModel.DataBean> {

    /**
     * Read when the button is pressed, not when rows are bound, so a callback set after the list
     * is shown still receives presses.
     */
    private VideoMusicSpecialCallback callback;

    public interface VideoMusicSpecialCallback{
        void onMusicSelected(VideoMusicSpecialModel.DataBean bean);
    }

    public void setCallback(VideoMusicSpecialCallback callback) {
        this.callback = callback;
    }

    public VideoMusicSpecialMsgAdapter(Context context, OnItemClickListener<VideoMusicSpecialModel.DataBean> clickListener) {
        super(context, clickListener);
    }

    @Override
    protected RvBaseHolder<VideoMusicSpecialModel.DataBean> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VideoMusicSpecialModel.DataBean>(inflate(R.layout.item_video_music_special_msg,parent)){

            TextView tvSelect;
            TextView tvMusicName;
            TextView tvMusicTime;

            @Override
            public void initView() {
                tvSelect = findView(R.id.tvSelect);
                tvMusicName = findView(R.id.tvMusicName);
                tvMusicTime = findView(R.id.tvMusicTime);
                addClickListener(tvSelect);
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(id == R.id.tvSelect && callback != null){
                    callback.onMusicSelected(itemData);
                }
            }

            @Override
            public void bindData(VideoMusicSpecialModel.DataBean item, RvBaseAdapter adapter, int position) {
                tvMusicName.setText(item.name);
                // The button is put into its selected, visible "use" state on every bind, so every
                // row shows the same button whatever the item holds.
                tvSelect.setSelected(true);
                tvSelect.setText(R.string.clip_use);
                tvSelect.setVisibility(View.VISIBLE);
                // item.time is integer-divided by 1000 before formatting, so a value of 95400
                // passes 95 and the remainder is dropped.
                tvMusicTime.setText(TimeUtils.formatDuration(item.time/1000));
            }
        };
    }
}
