/*
 * Shows the custom stickers from the asset manager in a five-column grid and hands a tapped
 * sticker to the activity's sticker builder as a key map. The OK button closes the panel, and when
 * playback starts the builder's region outline is hidden and its selection cleared.
 */
package com.talvito.media.ui.fragment.cut;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.ui.adapter.VideoStickerHistoryAdapter;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.HashMap;
import java.util.Map;

@BindLayout(R.layout.fragment_new_video_sticker_his)
public class VideoNewVideoStickerHistoryFragment extends BaseVideoFragment {

    /**
     * Created in initView and filled in initData, so initView must run first or setData hits a
     * null field.
     */
    private VideoStickerHistoryAdapter historyAdapter;

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        // The list is read fresh from the asset manager on each initData call.
        historyAdapter.setData(NvAssetManager.getInstance().getCustomStickers());
    }

    @Override
    protected void initView() {
        RecyclerView rvStickerHis = findViewById(R.id.rvStickerHis);
        rvStickerHis.setLayoutManager(new GridLayoutManager(mContext, 5));
        historyAdapter = new VideoStickerHistoryAdapter(mContext, new OnItemClickListener<NvAssetManager.NvCustomStickerInfo>() {
            @Override
            public void itemClick(NvAssetManager.NvCustomStickerInfo item, int i, View view, RvBaseAdapter adapter) {
                // These keys are what the sticker builder's add receives. The uuid and image path
                // come from the tapped item.
                Map<String, Object> map = new HashMap<>();
                map.put("uuid_key", item.uuid);
                // 2: custom sticker
                map.put("type_key", 2);
                map.put("key_custom_path", item.customImagePath);
                // Every tap adds again, so tapping the same item twice passes two maps with the
                // same uuid.
                mActivity.getBuiltSticker().add(map);
            }
        });
        rvStickerHis.setAdapter(historyAdapter);
    }

    @Override
    public void onClick(View v) {
        if (R.id.ivFilterTableOk == v.getId()) {
            hidFunsFragment(VideoNewVideoStickerHistoryFragment.class);
        }
    }

    @Override
    public void onPlayStart() {
        mActivity.getBuiltSticker().setRegionVisible(false);
        mActivity.getBuiltSticker().clearSelection();
    }
}
