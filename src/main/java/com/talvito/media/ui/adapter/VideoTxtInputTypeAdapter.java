/*
 * Shows a selectable list of text input-type assets, each row either a bundled image or a remote
 * cover with download state. A click stores the item as the selection, calls refresh() and then
 * passes the click to the base listener. bindData compares each row against that stored item to
 * toggle the theme overlay. setSelectedItem sets the same field from outside, and getSelectedUuid
 * reads the uuid off the selection's asset.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talvito.media.R;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.nv.sdk.utils.assets.AssetItem;
import com.nv.sdk.utils.assets.NvAsset;

public class VideoTxtInputTypeAdapter extends RvBaseAdapter<AssetItem> {

    /**
     * Compared by reference in bindData, so only the exact AssetItem instance stored here is
     * highlighted; an equal but separate object is not.
     */
    private AssetItem selectedItem;

    public VideoTxtInputTypeAdapter(Context context, OnItemClickListener<AssetItem> onItemClickListener) {
        super(context, onItemClickListener);
    }

    /**
     * Returns an empty string, not null, when nothing is selected or the selected item has no
     * asset.
     */
    public String getSelectedUuid() {
        if (selectedItem != null && selectedItem.getAsset() != null) {
            return selectedItem.getAsset().uuid;
        }
        return "";
    }

    public AssetItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    protected RvBaseHolder<AssetItem> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<AssetItem>(inflate(R.layout.item_input_type, parent)) {

            ImageView coverView;
            View      themeView;
            View      downloadIcon;
            ProgressBar progressBar;

            @Override
            public void initView() {
                coverView = findView(R.id.captionStyleAssetCover);
                themeView = findView(R.id.v_txt_theme);
                downloadIcon = findView(R.id.iv_down);
                progressBar = findView(R.id.pb_sticker);
            }

            @Override
            public void setItemSelected(boolean selected) {
                themeView.setVisibility(selected ? View.VISIBLE : View.GONE);
            }

            @Override
            public void bindData(AssetItem itemData, RvBaseAdapter adapter, int position) {
                NvAsset asset = itemData.getAsset();
                // Items without an asset keep whatever the recycled views last showed, including
                // the selection overlay, because this return skips setItemSelected.
                if (asset == null) {
                    return;
                }
                // The cast requires the cover's parent in item_input_type to be a RelativeLayout.
                // Size is reset on every bind because holders are recycled: a row that last showed
                // a wrap-content bundled image must grow back to match-parent for a cover URL, and
                // the reverse.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
                // Mode 0 rows use the local image from getImageRes and hide all download UI; any
                // other mode loads asset.coverUrl.
                if (itemData.getAssetMode() == 0) {
                    layoutParams.width  = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    coverView.setLayoutParams(layoutParams);
                    coverView.setImageResource(itemData.getImageRes());
                    progressBar.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                } else {
                    layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    coverView.setLayoutParams(layoutParams);
                    ImageLoader.with(coverView).load(asset.coverUrl);

                    if (!asset.isUsable() && asset.hasRemoteAsset()) {
                        downloadIcon.setVisibility(View.VISIBLE);

                    } else {
                        downloadIcon.setVisibility(View.GONE);
                    }

                    // The download status sets the final state of both indicators: finished or 4
                    // hides both, in progress shows the bar at asset.downloadProgress, and failed
                    // or any other status shows the download icon.
                    switch (asset.downloadStatus) {
                        case 4:
                        case NvAsset.DOWNLOAD_STATUS_FINISHED:
                            progressBar.setVisibility(View.GONE);
                            downloadIcon.setVisibility(View.GONE);
                            break;

                        case NvAsset.DOWNLOAD_STATUS_IN_PROGRESS:
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(asset.downloadProgress);
                            downloadIcon.setVisibility(View.GONE);
                            break;

                        case NvAsset.DOWNLOAD_STATUS_FAILED:
                        default:
                            progressBar.setVisibility(View.GONE);
                            downloadIcon.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                // Set for both modes so a recycled holder does not keep the previous row's
                // overlay.
                setItemSelected(selectedItem == itemData);
            }
        };
    }

    @Override
    protected void onItemClick(AssetItem itemData, RvBaseHolder<AssetItem> holder, View v, RvBaseAdapter<AssetItem> adapter) {
        // Stored before refresh() so any rebinding it causes already compares rows against the new
        // item.
        this.selectedItem = itemData;
        refresh();
        super.onItemClick(itemData, holder, v, adapter);
    }

    /**
     * Unlike onItemClick, does not call refresh(), so on-screen rows show the new selection only
     * when they are next bound.
     */
    public void setSelectedItem(AssetItem selectedItem) {
        this.selectedItem = selectedItem;
    }
}
