package com.talvito.media.ui.widget.cut.music;

import android.content.Context;

import com.talvito.media.R;
import com.dzm.liblibrary.internet.NetWorkUtils;
import com.dzm.liblibrary.utils.ToastUtils;

/**
 * The player under the chosen row of the music-for-video list. When the list's music needs the
 * network, it refuses to play while offline and says so.
 */
public class MusicVideoPlayView extends BaseMusicPlayView {
    private boolean neadNetWork;

    public MusicVideoPlayView(Context context) {
        super(context, R.layout.player_bar);
    }

    public void setNeadNetWork(boolean neadNetWork) {
        this.neadNetWork = neadNetWork;
    }

    @Override
    boolean canPlay() {
        if (neadNetWork && !NetWorkUtils.isConnected()) {
            ToastUtils.show(R.string.music_play_no_network);
            return false;
        }
        return true;
    }
}
