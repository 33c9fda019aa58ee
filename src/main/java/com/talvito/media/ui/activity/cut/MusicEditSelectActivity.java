/*
 * Sets up the music list with an empty adapter, then asks for storage permission. Only when it is
 * granted does the screen load the device's audio through a callback and give the result to the
 * adapter, so a refusal leaves the list empty.
 */
package com.talvito.media.ui.activity.cut;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.ui.adapter.MusciEditSelectAdapter;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.ui.permission.PermissionCallback;
import com.dzm.liblibrary.ui.permission.PermissionUtils;
import com.dzm.liblibrary.utils.media.AudioUtils;
import com.dzm.liblibrary.utils.media.LocalAudioCallback;
import com.dzm.liblibrary.utils.media.MusicInfo;

import java.util.List;

/**
 * Lists the local music once storage may be read. A tapped track plays under its row, whose
 * "剪辑" button opens MusicEditorCutActivity with it.
 */
@BindLayout(R.layout.activity_music_stuck_select)
@BindActivityInit(ActivityInitHelper.class)
@BindAction(actionTitle = R.string.music_edit_select)
public class MusicEditSelectActivity extends BaseActivity {
    private MusciEditSelectAdapter adapter;

    @Override
    protected void initView() {
        RecyclerView rvMusicSelect = (RecyclerView) findViewById(R.id.rvMusicSelect);
        rvMusicSelect.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the rows appear when loadMusic's callback calls setData.
        adapter = new MusciEditSelectAdapter(this, null);
        rvMusicSelect.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getPermision().request(PermissionUtils.getStoragePermissions(), new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isPermission) {
                // On refusal nothing is loaded and the loading dialog never appears.
                if (isPermission) {
                    loadMusic();
                }
            }
        });
    }

    private void loadMusic() {
        // The loading dialog is shown before the load and closed in the callback before the rows
        // are set.
        getLoading().show(null);
        AudioUtils.loadLocalAudio(this, new LocalAudioCallback() {
            @Override
            public void onAudioLoaded(List<MusicInfo> data) {
                getLoading().dismiss(null);
                adapter.setData(data);
            }
        });
    }
}
