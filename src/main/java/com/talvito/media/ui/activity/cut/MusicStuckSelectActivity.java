/*
 * Lists local audio files and opens MusicEditorCutActivity for the one the user taps, passing it
 * as "data" with "fromType" set to 1. The annotations declare storage permissions and an action
 * bar with a right-hand text button. initData shows a loading indicator while AudioUtils loads
 * local audio, then hands the list to the adapter created in initView.
 */
package com.talvito.media.ui.activity.cut;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.ui.adapter.MusicStuckSelectAdapter;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.anotate.BindPermissionManifest;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.media.AudioUtils;
import com.dzm.liblibrary.utils.media.LocalAudioCallback;
import com.dzm.liblibrary.utils.media.MusicInfo;

import java.util.List;

@BindLayout(R.layout.activity_music_stuck_select)
@BindActivityInit(ActivityInitHelper.class)
@BindPermissionManifest({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
@BindAction(actionTitle = R.string.clip_music_stuck_select,
        actionNead = true,
        actionRightTxt = R.string.music_save_tomain,
        actionRightTxtColor = R.color.color_main
)
public class MusicStuckSelectActivity extends BaseActivity {
    private MusicStuckSelectAdapter musicStuckSelectAdapter;

    @Override
    protected void initData() {
        getLoading().show(null);
        AudioUtils.loadLocalAudio(this, new LocalAudioCallback() {
            @Override
            public void onAudioLoaded(List<MusicInfo> data) {
                // The loading indicator is dismissed before the data is set. The adapter built in
                // initView must already exist when this callback runs.
                getLoading().dismiss(null);
                musicStuckSelectAdapter.setData(data);
            }
        });
    }

    @Override
    protected void initView() {
        RecyclerView rvMusicSelect = (RecyclerView) findViewById(R.id.rvMusicSelect);
        rvMusicSelect.setLayoutManager(new LinearLayoutManager(this));
        // Each selection starts a new MusicEditorCutActivity without closing this list.
        musicStuckSelectAdapter = new MusicStuckSelectAdapter(this, new MusicStuckSelectAdapter.MusicStuckSelectCallback() {
            @Override
            public void onSelect(MusicInfo musicInfo) {
                UiHelper.with(MusicStuckSelectActivity.this)
                        .put("data", musicInfo)
                        .put("fromType", 1)
                        .start(MusicEditorCutActivity.class)
                ;
            }
        });
        rvMusicSelect.setAdapter(musicStuckSelectAdapter);
    }
}
