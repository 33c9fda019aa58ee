/*
 * Lists font entries with a download indicator and a selected background, tracking the selection
 * by the entry's id string. Clicks and setSelectedId both store the id and call refresh().
 * bindData then marks a row selected when its id equals the stored one.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvito.media.R;
import com.talvito.media.bean.TxtTtf;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.ResourceUtils;

public class VideoTxtTtfAdapter extends RvBaseAdapter<TxtTtf> {

    /**
     * Null until a click or setSelectedId; TextUtils.equals treats two nulls as equal, so while it
     * is null any entry whose id is null shows as selected.
     */
    private String selectedId;

    public VideoTxtTtfAdapter(Context  context,OnItemClickListener<TxtTtf> onItemClickListener) {
        super(context,onItemClickListener);
    }

    public String getSelectedId() {
        return selectedId;
    }



    @Override
    protected RvBaseHolder<TxtTtf> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<TxtTtf>(inflate(R.layout.item_txt_ttf,parent)) {

            ImageView iconView;
            ImageView noView;

            FrameLayout background;

            View         downloadIcon;
            ProgressBar  progressBar;

            @Override
            public void initView() {
                downloadIcon = findView(R.id.iv_down);
                progressBar = findView(R.id.pb_sticker);
                noView = findView(R.id.ivNo);
                iconView = findView(R.id.ivIcon);
                background = findView(R.id.flBack);

            }

            @Override
            public void bindData(TxtTtf itemData, RvBaseAdapter adapter, int position) {
                // isDown 3 hides both indicators, 2 shows the progress bar, 1 shows the download
                // icon, and any other value hides both.
                if (itemData.isDown == 3){
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }else if (itemData.isDown ==2){
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }else if (itemData.isDown == 1){
                    downloadIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }else {
                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                // An entry with a null or empty id shows its own icon resource in noView and
                // always hides the download indicators, overriding the isDown result above.
                if (TextUtils.isEmpty(itemData.id)) {
                    noView.setVisibility(View.VISIBLE);
                    noView.setImageResource(itemData.icon);
                    iconView.setVisibility(View.GONE);

                    downloadIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    noView.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                    // The drawable name is the id up to its first dot, e.g. "abc.ttf" gives "abc",
                    // looked up through ResourceUtils.getDrawableId.
                    iconView.setImageResource(ResourceUtils.getDrawableId(itemData.id.split("\\.")[0]));
                }

                if (TextUtils.equals(selectedId,itemData.id)){
                    background.setSelected(true);
                }else {
                    background.setSelected(false);
                }
            }
        };
    }

    @Override
    protected void onItemClick(TxtTtf itemData, RvBaseHolder<TxtTtf> holder, View v, RvBaseAdapter<TxtTtf> adapter) {
        selectedId = itemData.id;
        refresh();
        super.onItemClick(itemData, holder, v, adapter);
    }

    /**
     * Refreshes immediately after storing the id, and always returns 0.
     */
    public int setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        refresh();
        return 0;
    }
}
