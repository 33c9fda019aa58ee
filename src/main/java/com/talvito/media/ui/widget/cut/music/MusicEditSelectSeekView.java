package com.talvito.media.ui.widget.cut.music;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.ui.activity.cut.MusicEditorCutActivity;
import com.dzm.liblibrary.helper.ui.UiHelper;

/**
 * The player under the chosen row of a local music list, with a function row below it: "剪辑"
 * stops the music, has the list refreshed and opens the music cut screen with the chosen music
 * (extra "data"). Lists that act on the row themselves hide the function row.
 */
public class MusicEditSelectSeekView extends BaseMusicPlayView {
    private final View funsView;
    private MusicEditSelectViewCallback selectViewCallback;

    public MusicEditSelectSeekView(Context context) {
        super(context, R.layout.music_edit_select_seek);
        funsView = findViewById(R.id.music_seek_funs);
        findViewById(R.id.music_seek_cut).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toCut();
            }
        });
    }

    public void setSelectViewCallback(MusicEditSelectViewCallback selectViewCallback) {
        this.selectViewCallback = selectViewCallback;
    }

    public void setFunsVisible(boolean visible) {
        funsView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    boolean canPlay() {
        return true;
    }

    private void toCut() {
        if (selectViewCallback != null) {
            selectViewCallback.onRefresh();
        }
        UiHelper.with((Activity) getContext()).put("data", getMusicInfo()).start(MusicEditorCutActivity.class);
    }

    /**
     * Asks the list holding this view to refresh its rows.
     */
    public interface MusicEditSelectViewCallback {
        void onRefresh();
    }
}
