/*
 * Shows a grid of photos and videos in which the user picks items in order, with each pick
 * numbered by its place in selectedList. A tap on rlSelect calls toggleSelect. It checks that the
 * file exists and that its thumbnail did not fail to load, adds or removes the item within
 * maxSelect, re-notifies every selected row so the numbers update, and then calls selectCallback.
 * bindData reads showSelect and selectedList, and marks items whose thumbnail fails, which
 * toggleSelect later refuses. removeFromSelection, deselect and setSelectedList change the same
 * list from outside.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.utils.TimeUtils;
import com.dzm.imageloader.ImageLoadProcessInterface;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.LogUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.media.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPhotoVideoSelectAdapter extends RvBaseAdapter<MediaData> {

    /**
     * Order matters, because each item's number is its index plus one. getSelectedList returns
     * this same list, so a caller that changes it changes the adapter's state without any redraw.
     */
    private List<MediaData> selectedList = new ArrayList<>();

    private boolean showSelect = true;
    /**
     * Integer.MAX_VALUE means no limit on how many items can be picked.
     */
    private int maxSelect = Integer.MAX_VALUE;

    public VideoPhotoVideoSelectAdapter(Context context, OnItemClickListener<MediaData> clickListener) {
        super(context, clickListener);
    }

    /**
     * After removal each remaining selected row is notified so its number is recomputed; removing
     * #1 of three turns #2 and #3 into #1 and #2.
     */
    public void removeFromSelection(MediaData selected) {
        selectedList.remove(selected);
        for (MediaData mediaData : selectedList) {
            notifyItemChanged(getData().indexOf(mediaData));
        }
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    /**
     * Notifies every currently selected row, and no other, so their numbers are redrawn without
     * rebinding the whole grid.
     */
    public void refreshSelection(){
        for (MediaData mediaData : selectedList) {
            notifyItemChanged(getData().indexOf(mediaData));
        }
    }

    public List<MediaData> getSelectedList() {
        return selectedList;
    }

    public void setSelectCallback(OnSelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    private OnSelectCallback selectCallback;

    /**
     * The deselected row itself is notified so its number clears, and then the remaining selected
     * rows are renumbered. An item that was not selected still causes the renumbering pass.
     */
    public void deselect(MediaData mediaData) {
        if (selectedList.contains(mediaData)) {
            selectedList.remove(mediaData);
            notifyItemChanged(getData().indexOf(mediaData));
        }
        for (MediaData mediaData2 : selectedList) {
            notifyItemChanged(getData().indexOf(mediaData2));
        }
    }

    /**
     * The given list replaces the field as it is, so later toggles change the caller's list.
     * refresh() then redraws every row.
     */
    public void setSelectedList(List<MediaData> selectedList) {
        this.selectedList = selectedList;
        refresh();
    }

    public void setShowSelect(boolean showSelect) {
        // No redraw here, so the change shows only as rows are bound again.
        this.showSelect = showSelect;
    }

    public interface OnSelectCallback {
        void onSelect(MediaData mediaData);
    }

    @Override
    protected RvBaseHolder<MediaData> createHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<MediaData>(inflate(R.layout.item_vp_select,parent)) {

            ImageView ivImage;
            TextView ivTime;
            TextView tvPosition;
            View vSelect;
            View rlSelect;

            @Override
            public void initView() {
                ivImage = findView(R.id.ivImage);
                ivTime = findView(R.id.ivTime);
                tvPosition = findView(R.id.tvPosition);
                vSelect = findView(R.id.vSelect);
                rlSelect = findView(R.id.rlSelect);
                addClickListener(rlSelect);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.rlSelect) {
                    toggleSelect(itemData);
                }
            }

            @Override
            public void bindData(MediaData item, RvBaseAdapter adapter, int position) {

                // Hiding rlSelect also removes the tap target, so with showSelect false no row can
                // be toggled through it.
                rlSelect.setVisibility(showSelect ? View.VISIBLE : View.GONE);

                ImageLoader.with(ivImage)
                        .frameTime(40000L)
                        .listener(new ImageLoadProcessInterface() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailed() {
                                // Marks the loaded item so that toggleSelect refuses it later.
                                item.setLoadSuccess(false);
                            }

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFinish() {
                            }
                        })
                        .load(item.getPath());

                // A video with zero duration shows "--:--". Otherwise the duration is divided by
                // 1000 first, so 61000 passes 61. Non-video items hide the time.
                if (item.getType() == MediaData.TYPE_VIDEO) {
                    if (item.getDuration() == 0) {
                        ivTime.setText("--:--");
                    } else {
                        ivTime.setText(TimeUtils.formatDuration(item.getDuration() / 1000));
                    }
                    ivTime.setVisibility(View.VISIBLE);
                } else {
                    ivTime.setVisibility(View.GONE);
                }

                // The number is the item's index plus one, so the third pick shows "3"; unselected
                // rows clear the text and hide the overlay.
                if (selectedList.contains(item)) {
                    tvPosition.setVisibility(View.VISIBLE);
                    String showIndex = String.valueOf(selectedList.indexOf(item) + 1);
                    tvPosition.setText(showIndex);
                    vSelect.setVisibility(View.VISIBLE);
                    LogUtils.log("showIndex : " + showIndex + "  position=>" + position);
                } else {
                    tvPosition.setText("");
                    tvPosition.setVisibility(View.GONE);
                    vSelect.setVisibility(View.GONE);
                }

            }
        };
    }

    public void toggleSelect(MediaData data) {
        // The file check comes first, so a deleted file gets the deleted-file hint even when its
        // thumbnail also failed.
        File file = new File(data.getPath());
        if (!file.exists()) {
            ToastUtils.show(R.string.file_delete_hint);
            return;
        }
        // isLoadSuccess is set to false by bindData's onFailed, so an item whose thumbnail failed
        // to load cannot be picked.
        if (!data.isLoadSuccess()) {
            ToastUtils.show(R.string.file_destroy_hint);
            return;
        }
        if (selectedList.contains(data)) {
            selectedList.remove(data);
            notifyItemChanged(getData().indexOf(data));
        } else {
            // At the limit with maxSelect above 1 nothing is added, yet the renumbering loop and
            // the callback below still run for this item.
            if (selectedList.size() >= maxSelect) {
                // with a single slot, the new item replaces the old one
                if(maxSelect == 1){
                    // With one slot, if A is picked and B is tapped, A is removed and its row
                    // notified, then B is added, leaving the list as [B].
                    MediaData remove = selectedList.remove(0);
                    int indexOf = getData().indexOf(remove);
                    if(indexOf >= 0){
                        notifyItemChanged(indexOf);
                    }
                    selectedList.add(data);
                }
            } else {
                selectedList.add(data);
            }
        }
        // Every remaining pick is notified because a removal shifts later numbers: in [A, B, C],
        // removing A makes B show 1 and C show 2.
        for (MediaData mediaData : selectedList) {
            notifyItemChanged(getData().indexOf(mediaData));
        }
        // Fires after an add, a removal or a refused add at the limit, but not after the
        // missing-file or failed-load early returns.
        if (selectCallback != null)
            selectCallback.onSelect(data);
    }
}
