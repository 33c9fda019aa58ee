/*
 * Builds two linked lists of bundled sound effects from an inline JSON string: a horizontal row of
 * groups and a vertical list of the effects in the chosen group. Tapping a group swaps the data of
 * the lower list. Tapping an effect copies it out of the assets if needed and plays it through one
 * AudioPlayer. Using an effect builds a MusicInfo from the same file, stores it and the playhead
 * time in MusicSpecialHelper, then closes the panel.
 */
package com.talvito.media.ui.fragment.cut;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.bean.VideoMusicSpecialModel;
import com.talvito.media.helper.MusicSpecialHelper;
import com.talvito.media.ui.adapter.VideoMusicSpecialMsgAdapter;
import com.talvito.media.ui.adapter.VideoMusicSpecialTitleAdapter;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.utils.FileNameUtils;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.utils.GsonUtils;
import com.dzm.liblibrary.utils.media.AudioPlayer;
import com.dzm.liblibrary.utils.media.MusicInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Sound effects, bundled in the assets and grouped by kind. Tapping an effect plays it; "使用"
 * hands it with the playhead ("currentTime") to the main panel through MusicSpecialHelper, which
 * adds it as music when this panel closes.
 */
@BindLayout(R.layout.fragment_new_audio_music_special)
public class VideoNewAudioMusicSpecialFragment extends BaseVideoFragment {
    /** The groups of effects: name, length (microseconds) and file under the assets. */
    private static final String SPECIALS = "[{\"name\":\"提示\",\"data\":["
            + "{\"name\":\"叮\",\"time\":200000,\"path\":\"sound/ding.wav\"},"
            + "{\"name\":\"咚\",\"time\":300000,\"path\":\"sound/dong.wav\"}]},"
            + "{\"name\":\"趣味\",\"data\":["
            + "{\"name\":\"啵\",\"time\":200000,\"path\":\"sound/pop.wav\"},"
            + "{\"name\":\"嘀\",\"time\":500000,\"path\":\"sound/beep.wav\"}]}]";
    /**
     * One player is created in initView for the panel's lifetime, and each tap sets a new source
     * on it and plays.
     */
    private AudioPlayer audioPlayer;

    @Override
    protected void initView() {
        audioPlayer = new AudioPlayer(mContext);
        RecyclerView rvSpecialTitle = findViewById(R.id.rvSpecialTitle);
        RecyclerView rvSpecialMsg = findViewById(R.id.rvSpecialMsg);
        rvSpecialTitle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvSpecialMsg.setLayoutManager(new LinearLayoutManager(mContext));
        final VideoMusicSpecialMsgAdapter msgAdapter = new VideoMusicSpecialMsgAdapter(mContext, new OnItemClickListener<VideoMusicSpecialModel.DataBean>() {
            @Override
            public void itemClick(VideoMusicSpecialModel.DataBean bean, int position, View view, RvBaseAdapter adapter) {
                // Plays from the copied file, so the first preview of an effect is also what
                // performs the copy.
                audioPlayer.setDataSource(effectFile(bean));
                audioPlayer.play();
            }
        });
        msgAdapter.setCallback(new VideoMusicSpecialMsgAdapter.VideoMusicSpecialCallback() {
            @Override
            public void onMusicSelected(VideoMusicSpecialModel.DataBean bean) {
                MusicInfo info = new MusicInfo();
                info.setPath(effectFile(bean));
                info.setTitle(bean.name);
                // Trim out equals the full time, so the piece ends where the file ends; for
                // example, time 200000 gives a trim out of 200000.
                info.setDuration(bean.time);
                info.setTrimOut(bean.time);
                MusicSpecialHelper.setMusicInfo(info);
                // A missing currentTime reads as 0, which places the effect at the start of the
                // timeline.
                MusicSpecialHelper.setPosition(getArguments().getLong("currentTime"));
                hidFunsFragment(VideoNewAudioMusicSpecialFragment.class);
            }
        });
        rvSpecialMsg.setAdapter(msgAdapter);
        VideoMusicSpecialTitleAdapter titleAdapter = new VideoMusicSpecialTitleAdapter(mContext, new OnItemClickListener<VideoMusicSpecialModel>() {
            @Override
            public void itemClick(VideoMusicSpecialModel model, int position, View view, RvBaseAdapter adapter) {
                msgAdapter.setData(model.data);
            }
        });
        rvSpecialTitle.setAdapter(titleAdapter);
        // The first group's effects are shown at once, so SPECIALS must hold at least one group or
        // get(0) throws.
        List<VideoMusicSpecialModel> specials = GsonUtils.jsonToList(SPECIALS, VideoMusicSpecialModel.class);
        titleAdapter.setData(specials);
        msgAdapter.setData(specials.get(0).data);
    }

    /**
     * The effect as a file of its own under FileNameUtils.AUDIO_DIR (the engine and the draft
     * need one), copied from the assets the first time.
     */
    private String effectFile(VideoMusicSpecialModel.DataBean bean) {
        // The file is named after the asset's file name only; for example, sound/ding.wav becomes
        // ding.wav under AUDIO_DIR.
        File file = new File(FileNameUtils.AUDIO_DIR, new File(bean.path).getName());
        // An existing file is reused as it is, without checking its contents.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            // try-with-resources closes both streams even when a read or write fails.
            try (InputStream in = mContext.getAssets().open(bean.path); OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks. read returns -1 at the end of the stream, and only n
                // bytes of each chunk are written because the last read may fill it only part way.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A failed copy leaves no file: the effect then plays nothing and is dropped
                // with a draft.
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }
}
