/*
 * Plays one video file with a control view. initView reads path and links the controls to the
 * player, initData sets the path and starts playback, onPause pauses it and onDestroy frees both.
 * Subclasses may change path between initView and initData.
 */
package com.talvito.media.ui.activity.cut;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.ui.widget.player.PlayControllView3;
import com.talvito.media.ui.widget.player.ijk.IjkVideoView;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.act.BaseActivity;

/**
 * Plays the video work given by the "path" extra, with the player controls.
 */
@BindLayout(R.layout.activity_view_video)
@BindActivityInit(ActivityInitHelper.class)
@BindAction(actionTitle = R.string.view_video_title)
public class ViewVideoActivity extends BaseActivity {

    /**
     * Protected so that a subclass can replace it after initView and before initData gives it to
     * the player.
     */
    protected String path;
    private IjkVideoView ijkVideoView;
    private PlayControllView3 pcv_video;

    @Override
    protected void initView() {
        path = getIntent().getStringExtra("path");
        ijkVideoView = (IjkVideoView) findViewById(R.id.ijkVideoView);
        pcv_video = (PlayControllView3) findViewById(R.id.pcv_video);
        // The control view is linked to the player before any path is set, so it is already in
        // place when playback starts.
        ijkVideoView.setIMediaOptionIml(pcv_video);
    }

    @Override
    protected void initData() {
        ijkVideoView.setVideoPath(path);
        ijkVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ijkVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the player and the controls are released here, and neither is used again
        // afterwards.
        ijkVideoView.release(true);
        pcv_video.release();
    }
}
