/*
 * Shows device photos and videos in a three-column grid where the adapter holds the selection
 * state. The parent sets the selected list and the maximum count through setters that work before
 * or after the view exists: values are kept in fields and applied in initView, or pushed to the
 * adapter at once if it already exists. Tapping an item opens a preview with request code 10. An
 * OK result carrying a valid position adds that item to the selection. Changes from both the
 * adapter and the preview are reported through MediaFraggmentCallback.
 */
package com.talvito.media.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.bean.WorkModel;
import com.talvito.media.ui.activity.cut.VideoSelectPreviewActivity;
import com.talvito.media.ui.adapter.VideoPhotoVideoSelectAdapter;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.fmt.BaseFragment;
import com.dzm.liblibrary.ui.fmt.FragmentIniCallback;
import com.dzm.liblibrary.utils.LogUtils;
import com.dzm.liblibrary.utils.media.MediaData;

import java.util.List;

/**
 * 图片或视频选择
 */
@BindLayout(R.layout.fragment_video_select)
public class MediaSelectFragment extends BaseFragment implements OnItemClickListener<MediaData> {

    private MediaFraggmentCallback         mediaFraggmentCallback;
    private VideoPhotoVideoSelectAdapter   videoPhotoSelectAdapter;
    /**
     * Held by reference and handed to the adapter, both in initView and in setSelectMedia.
     */
    private List<MediaData> selectMedia;

    /**
     * No limit unless setMaxSelectCount lowers it.
     */
    private int maxSelectCount = Integer.MAX_VALUE;

    @Override
    protected void initView() {
        RecyclerView rvAllVideoPhoto = findViewById(R.id.rvAllVideoPhoto);

        rvAllVideoPhoto.setLayoutManager(new GridLayoutManager(mContext, 3));

        videoPhotoSelectAdapter = new VideoPhotoVideoSelectAdapter(mContext, this);

        videoPhotoSelectAdapter.setSelectCallback(new VideoPhotoVideoSelectAdapter.OnSelectCallback() {
            @Override
            public void onSelect(MediaData mediaData) {
                LogUtils.log("onSelect ==> " + mediaData.getPath());
                if (mediaFraggmentCallback!=null) {
                    mediaFraggmentCallback.onSelectionChanged();
                }
            }
        });

        videoPhotoSelectAdapter.setSelectedList(selectMedia);
        videoPhotoSelectAdapter.setMaxSelect(maxSelectCount);

        rvAllVideoPhoto.setAdapter(videoPhotoSelectAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, or any other request code, leaves the selection unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 10) {
            int position = data.getIntExtra("position", -1);
            // -1 is the default for a missing extra. The size check guards against the grid's data
            // having shrunk while the preview was open.
            if (position == -1) return;
            if (position >= videoPhotoSelectAdapter.getData().size()) return;
            MediaData mediaData = videoPhotoSelectAdapter.getData().get(position);
            // toggleSelect would deselect an item that is already selected, so the contains check
            // turns it into add-only: confirming in the preview never removes an item.
            if (!videoPhotoSelectAdapter.getSelectedList().contains(mediaData)) {
                videoPhotoSelectAdapter.toggleSelect(mediaData);
            }
            // Notifies even when the item was already selected.
            if (mediaFraggmentCallback!=null) {
                mediaFraggmentCallback.onSelectionChanged();
            }
        }
    }

    public void refreshAdapter() {
        if (videoPhotoSelectAdapter!=null) {
            videoPhotoSelectAdapter.refresh();
        }
    }

    /**
     * Data passed before initView is not stored and has no effect.
     */
    public void setAdapterList(List<MediaData> data) {
        if (videoPhotoSelectAdapter!=null) {
            videoPhotoSelectAdapter.setData(data);
        }
    }

    @Override
    public void setFragmentIniCallback(FragmentIniCallback callback) {
        // Only a callback that implements MediaFraggmentCallback is kept for selection events; the
        // base class still receives every callback.
        if (callback instanceof MediaFraggmentCallback) {
            this.mediaFraggmentCallback = (MediaFraggmentCallback) callback;
        }
        super.setFragmentIniCallback(callback);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        if (videoPhotoSelectAdapter!=null) {
            videoPhotoSelectAdapter.setMaxSelect(maxSelectCount);
        }
    }

    public void setSelectMedia(List<MediaData> selectMedia) {
        this.selectMedia = selectMedia;
        if (videoPhotoSelectAdapter!=null) {
            videoPhotoSelectAdapter.setSelectedList(selectMedia);
        }
    }

    @Override
    public void itemClick(MediaData data, int position, View v, RvBaseAdapter adapter) {
        // Sends the preview the grid position and, if the item is selected, its index in the
        // selection order. For example, for the third selected item isToCurrentSelectPosition is
        // 2; for an unselected item it is left at the model's default.
        WorkModel workModel = new WorkModel();
        workModel.path = data.getPath();
        workModel.widht = data.getWidth();
        workModel.height = data.getHeight();
        workModel.isToSelectPosition = position;
        workModel.isPhoto = data.getType() == MediaData.TYPE_PHOTO;
        workModel.isToSelectContent = videoPhotoSelectAdapter.getSelectedList().contains(data);
        if (workModel.isToSelectContent) {
            workModel.isToCurrentSelectPosition = videoPhotoSelectAdapter.getSelectedList()
                                                                  .indexOf(data);
        }
        UiHelper.with(this)
                .put("workMediadata", workModel)
                .requestCode(10)
                .start(VideoSelectPreviewActivity.class);

    }

    public interface MediaFraggmentCallback extends FragmentIniCallback {

        void onSelectionChanged();
    }
}
