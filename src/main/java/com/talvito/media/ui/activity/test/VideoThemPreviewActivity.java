/*
 * Shows a looping preview of one theme item received through the "dataBean" intent extra and lets
 * the user pick it. The confirm button asks the shared NvAssetManager for an asset with the item's
 * id. A usable asset opens VideoPhotoVideoSelectActivity at once; otherwise a download starts and
 * the button is swapped for a read-only progress bar and text. The manager reports progress,
 * failure and success through the listener methods, each of which posts its view work through
 * HanderUtils, and success opens the same screen with the downloaded uuid. The listener is
 * registered in initData and cleared in onDestroy.
 */
package com.talvito.media.ui.activity.test;

import android.Manifest;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.ui.activity.cut.VideoPhotoVideoSelectActivity;
import com.talvito.media.ui.widget.player.PlayControllView3;
import com.talvito.media.ui.widget.player.ijk.IjkVideoView;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.anotate.BindPermissionManifest;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.internet.NetWorkUtils;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

@BindActivityInit(value = ActivityInitHelper.class)
@BindLayout(value = R.layout.activity_video_them_preview)
@BindPermissionManifest({
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
})
public class VideoThemPreviewActivity extends BaseActivity implements NvAssetManager.NvAssetManagerListener {

    private TextView tv_process;
    private TextView tv_ok;

    // Download progress bar; initClick makes it unfocusable and swallows its touches, so it only
    // shows values set in onDownloadAssetProgress.
    private SeekBar down_process;
    private TextView batch_action_title;

    private IjkVideoView ijkVideoView;
    private PlayControllView3 pcv_video;

    private NvAssetManager assetManager;

    // Theme item from the intent; its id, videoUrl, isVip and name are read in this activity.
    private VideoThemResponse.DatasBean dataBean;

    @Override
    protected void initClick() {
        setOnClickListener(R.id.tv_ok);
        setOnClickListener(R.id.batch_action_back);
        // Restarting on completion makes the preview loop, and initView also calls
        // setCanRepeate(true) on the controller.
        ijkVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ijkVideoView.start();
            }
        });
        ijkVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });

        // Returning true reports the error as handled, and nothing else is done.
        ijkVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                return true;
            }
        });

        down_process.setFocusable(false);

        // Returning true consumes every touch, so the user cannot drag the bar.
        down_process.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    @Override
    protected void initData() {
        // The extra must be present, because dataBean is dereferenced right below and in the later
        // callbacks.
        dataBean = (VideoThemResponse.DatasBean) getIntent().getSerializableExtra("dataBean");
        assetManager = NvAssetManager.getInstance();
        // The singleton keeps this activity as its listener until onDestroy clears it.
        assetManager.setManagerListener(this);
        ijkVideoView.setVideoPath(dataBean.videoUrl);
        ijkVideoView.start();
    }

    @Override
    protected void initView() {
        tv_process = (TextView) findViewById(R.id.tv_process);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        down_process = (SeekBar) findViewById(R.id.down_process);
        batch_action_title = (TextView) findViewById(R.id.batch_action_title);
        ijkVideoView = (IjkVideoView) findViewById(R.id.ijkVideoView);

        pcv_video = (PlayControllView3) findViewById(R.id.pcv_video);
        ijkVideoView.setIMediaOptionIml(pcv_video);

        ijkVideoView.setIMediaOptionIml(pcv_video);
        pcv_video.setCanRepeate(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // The type value 1 here matches the one passed to downloadAsset below.
                NvAsset asset = assetManager.findAsset(dataBean.id, 1);
                if (asset.isUsable()) {
                    // isVip becomes true only when the item's isVip equals 1, and the success
                    // callback sends the same four extras.
                    UiHelper
                            .with(this)
                            .put("visitMethod", 1004)
                            .put("isVip", dataBean.isVip==1)
                            .put("uuid", asset.uuid)
                            .put("name", dataBean.name)
                            .start(VideoPhotoVideoSelectActivity.class);

                } else {
                    // Without a connection the click does nothing. Otherwise the button stays
                    // hidden until onDonwloadAssetFailed or onDonwloadAssetSuccess shows it again.
                    // The first text has two spaces before 0%, while later updates have none.
                    if (NetWorkUtils.isConnected()) {
                        down_process.setVisibility(View.VISIBLE);
                        tv_process.setVisibility(View.VISIBLE);
                        tv_ok.setVisibility(View.GONE);
                        tv_process.setText(getString(R.string.clip_down_on) + "  0%");
                        assetManager.downloadAsset(1, dataBean.id);
                    }
                }
                break;
            case R.id.batch_action_back:
                leftClick();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before teardown because the download callbacks below touch this
        // activity's views.
        assetManager.setManagerListener(null);
        super.onDestroy();
        ijkVideoView.release(true);
        pcv_video.release();
    }

    @Override
    public void onRemoteAssetsChanged(boolean b) {

    }

    @Override
    public void onGetRemoteAssetsFailed() {

    }

    @Override
    public void onFinishAssetPackageInstallation(String s) {

    }

    @Override
    public void onFinishAssetPackageUpgrading(String s) {

    }

    // Restores the confirm button and hides the progress views so the user can tap again to retry.
    @Override
    public void onDonwloadAssetFailed(String s) {
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                down_process.setVisibility(View.GONE);
                tv_process.setVisibility(View.GONE);
                tv_ok.setVisibility(View.VISIBLE);
                ToastUtils.show(R.string.clip_down_err);
            }
        });
    }

    // Uses the uuid from the callback rather than looking the asset up again, and resets the views
    // so that coming back here shows the button.
    @Override
    public void onDonwloadAssetSuccess(final String uuid) {
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                down_process.setVisibility(View.GONE);
                tv_process.setVisibility(View.GONE);
                tv_ok.setVisibility(View.VISIBLE);
                UiHelper
                        .with(VideoThemPreviewActivity.this)
                        .put("isVip", dataBean.isVip == 1)
                        .put("visitMethod", 1004)
                        .put("uuid",uuid)
                        .put("name", dataBean.name)
                        .start(VideoPhotoVideoSelectActivity.class);
            }
        });
    }

    @Override
    public void onDownloadAssetProgress(String uuid, final int progress) {
        // For example, progress 45 shows the label string followed by 45% and sets the bar to 45.
        // The bar update is queued once more through the bar's own post.
        HanderUtils.post(new Runnable() {
            @Override
            public void run() {
                // progress is shown as a percentage and used directly as the seek bar progress.
                tv_process.setText(getString(R.string.clip_down_on) + progress + "%");
                down_process.post(new Runnable() {
                    @Override
                    public void run() {
                        down_process.setProgress(progress);
                    }
                });
            }
        });
    }

    // Paired with onResume, which restarts the preview each time the activity comes back to the
    // foreground.
    @Override
    protected void onPause() {
        super.onPause();
        ijkVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkVideoView.start();
    }
}
