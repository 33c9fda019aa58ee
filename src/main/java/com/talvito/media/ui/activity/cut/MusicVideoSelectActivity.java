/*
 * Shows local videos in a four-column grid and passes the tapped one on to
 * MusicRecognitionActivity. The "type" extra, 1601 by default, decides the flow. Type 1601 just
 * starts that activity. Type 1602 starts it for a result, and when a saved file path comes back it
 * turns that file into a MusicInfo and returns it to this screen's own caller. Videos are loaded
 * only after storage permission is granted.
 */
package com.talvito.media.ui.activity.cut;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.ui.adapter.MusicVideoSelectAdapter;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.anotate.BindPermissionManifest;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.ui.permission.PermissionCallback;
import com.dzm.liblibrary.ui.permission.PermissionUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.AudioUtils;
import com.dzm.liblibrary.utils.media.LocalMediaCallback;
import com.dzm.liblibrary.utils.media.MediaData;
import com.dzm.liblibrary.utils.media.MediaUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;

import java.io.File;
import java.util.List;

@BindLayout(R.layout.activity_music_video_select)
@BindActivityInit(ActivityInitHelper.class)
@BindAction(
        actionTitle = R.string.app_video_local_all,
        actionNead = true,
        actionTitleColor = R.color.color_white,
        actionBackground = R.color.color_main,
        actionBackImage = R.mipmap.ic_clip_a_back
)
@BindPermissionManifest({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
public class MusicVideoSelectActivity extends BaseActivity implements OnItemClickListener<MediaData> {
    private MusicVideoSelectAdapter videoSelectAdapter;

    // Overwritten from the extras in initData; any value other than 1601 or 1602 makes item taps
    // do nothing.
    private int type = 1601;

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type", 1601);
        }
        getPermision().request(PermissionUtils.getStoragePermissions(), new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isPermission) {
                // When permission is denied the grid stays empty and no loading indicator is
                // shown.
                if (isPermission) {
                    initMedia();
                }
            }
        });
    }

    private void initMedia() {
        getLoading().show(null);
        MediaUtils.loadLocalMedia(this, MediaData.TYPE_VIDEO, new LocalMediaCallback() {
            @Override
            public void onMediaLoaded(List<MediaData> data) {
                getLoading().dismiss(null);
                videoSelectAdapter.setData(data);
            }
        });
    }

    @Override
    protected void initView() {
        RecyclerView rvAllVideo = (RecyclerView) findViewById(R.id.rvAllVideo);
        rvAllVideo.setLayoutManager(new GridLayoutManager(this, 4));
        videoSelectAdapter = new MusicVideoSelectAdapter(this, this);
        rvAllVideo.setAdapter(videoSelectAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 100 is the one itemClick uses for type 1602, and the "path" extra is
            // set by MusicRecognitionActivity.onSaveFinish.
            if (requestCode == 100) {
                String path = data.getStringExtra("path");
                MusicInfo info = AudioUtils.getMusicInfo(path);
                NvsAVFileInfo nvsAVFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(path);
                if (nvsAVFileInfo != null) {
                    // The trim out point is taken from the first audio stream's duration when the
                    // SDK can read the file; otherwise the value AudioUtils set is kept.
                    info.setTrimOut(nvsAVFileInfo.getAudioStreamDuration(0));
                }
                // A missing title falls back to the file name without its extension, so "clip.m4a"
                // gives "clip".
                if (TextUtils.isEmpty(info.getTitle())) {
                    info.setTitle(FileUtils.getFileNameNoExtension(new File(path).getName()));
                }
                // Returns the info under "select" with "isVideoToMusic" set to true, then closes
                // this screen.
                UiHelper.with(this)
                        .put("select", info)
                        .put("isVideoToMusic", true)
                        .closeCurrent()
                        .setResult();
            }
        }
    }

    @Override
    public void itemClick(MediaData data, int position, View view, RvBaseAdapter adapter) {
        if(type==1601){
            UiHelper.with(this)
                    .put("type", type)
                    .put("recognition", data)
                    .start(MusicRecognitionActivity.class);
        }else if(type==1602){
            UiHelper.with(this)
                    .requestCode(100)
                    .put("type", type)
                    .put("recognition", data)
                    .start(MusicRecognitionActivity.class);
        }


    }
}
