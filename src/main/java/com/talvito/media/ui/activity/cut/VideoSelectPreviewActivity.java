/*
 * Reuses the video player screen for one picked item. initView lets the parent find its views,
 * then replaces path with the item's own path. initData shows a photo in ivPhoto, or hands a video
 * to the parent to play. Confirm returns the item's stored grid position.
 */
package com.talvito.media.ui.activity.cut;

import android.view.View;
import android.widget.ImageView;

import com.talvito.media.R;
import com.talvito.media.bean.WorkModel;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;

/**
 * Previews one item of the media picker ("workMediadata"): a video plays, a photo shows. Confirming
 * returns the item's grid "position" so the picker selects it.
 */
@BindLayout(R.layout.activity_video_select_preview)
@BindAction(actionTitle = R.string.view_video_title, actionRightTxt = R.string.confirm)
public class VideoSelectPreviewActivity extends ViewVideoActivity {

    private WorkModel workModel;

    @Override
    protected void initView() {
        // super runs first and sets path from the path extra, which the next lines then overwrite
        // with the item's path.
        super.initView();
        workModel = (WorkModel) getIntent().getSerializableExtra("workMediadata");
        path = workModel.path;
    }

    @Override
    protected void initData() {
        if (workModel.isPhoto) {
            ImageView ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
            ivPhoto.setVisibility(View.VISIBLE);
            ImageLoader.with(ivPhoto).load(path);
        } else {
            // Only for a video does the parent set the path on the player and start it; a photo
            // never starts playback.
            super.initData();
        }
    }

    @Override
    protected void rightClick() {
        UiHelper.with(this).put("position", workModel.isToSelectPosition).closeCurrent().setResult();
    }
}
