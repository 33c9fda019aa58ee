/*
 * Shows the device's audio tracks in a vertical list and returns the one the user picks. Once
 * storage permission is granted, AudioUtils loads the local audio and passes it to the adapter.
 * The activity is the adapter's use-listener, so a chosen track arrives in musicInfoSelect, which
 * sets the result and closes the screen.
 */
package com.talvito.media.ui.activity.cut;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.ui.adapter.MusicSelectV2Adapter;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.ui.permission.PermissionCallback;
import com.dzm.liblibrary.ui.permission.PermissionUtils;
import com.dzm.liblibrary.utils.media.AudioUtils;
import com.dzm.liblibrary.utils.media.LocalAudioCallback;
import com.dzm.liblibrary.utils.media.MusicInfo;

import java.util.List;

/**
 * Lists the local music for the editor. "使用" on a track returns it as "select", with
 * "isVideoToMusic" false.
 */
@BindLayout(R.layout.activity_music_stuck_select)
@BindActivityInit(ActivityInitHelper.class)
@BindAction(actionTitle = R.string.clip_music_stuck_select)
public class VideoMusicSelectActivity extends BaseActivity implements MusicSelectV2Adapter.OnMusicInfoUseSelect {
    /**
     * Created in initView and filled later by the load callback, so initView must run before
     * initData gives setData a target.
     */
    private MusicSelectV2Adapter musicSelectAdapter;

    @Override
    protected void initView() {
        RecyclerView rvMusicSelect = findViewById(R.id.rvMusicSelect);
        rvMusicSelect.setLayoutManager(new LinearLayoutManager(this));
        musicSelectAdapter = new MusicSelectV2Adapter(this);
        musicSelectAdapter.setUseSelectListener(this);
        rvMusicSelect.setAdapter(musicSelectAdapter);
    }

    @Override
    protected void initData() {
        // The music loads once storage may be read; a refusal leaves the list empty.
        getPermision().request(PermissionUtils.getStoragePermissions(), new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    // Nothing loads without a grant, and the adapter then never receives data.
                    AudioUtils.loadLocalAudio(VideoMusicSelectActivity.this, new LocalAudioCallback() {
                        @Override
                        public void onAudioLoaded(List<MusicInfo> data) {
                            musicSelectAdapter.setData(data);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void musicInfoSelect(MusicInfo info) {
        // isVideoToMusic is fixed to false, since this screen only ever returns a local track.
        UiHelper.with(this).put("select", info).put("isVideoToMusic", false).closeCurrent().setResult();
    }
}
