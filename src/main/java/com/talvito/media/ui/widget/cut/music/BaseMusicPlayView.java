package com.talvito.media.ui.widget.cut.music;

import android.content.Context;
import android.widget.LinearLayout;

import com.talvito.media.R;
import com.talvito.media.ui.widget.player.PlayBar;
import com.dzm.liblibrary.utils.media.AudioPlayer;
import com.dzm.liblibrary.utils.media.MusicInfo;

/**
 * An inline player for the music chosen in a list: plays it with the base library's AudioPlayer
 * under a play/pause button and a seek bar (PlayBar). Subclasses give the layout, which holds the
 * player bar, and may refuse to play.
 */
abstract class BaseMusicPlayView extends LinearLayout implements AudioPlayer.OnPlayCallback, PlayBar.Callback {
    private final AudioPlayer player;
    private final PlayBar playBar;
    private MusicInfo musicInfo;
    private boolean playing;

    BaseMusicPlayView(Context context, int layoutRes) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, layoutRes, this);
        playBar = new PlayBar(findViewById(R.id.player_bar), this);
        player = new AudioPlayer(context);
        player.setOnPlayCallback(this);
    }

    /**
     * Stops what plays, loads the chosen music and plays it from the start.
     */
    public void setMusicInfo(MusicInfo musicInfo) {
        reset();
        this.musicInfo = musicInfo;
        player.setDataSource(musicInfo.getPath());
        play();
    }

    /**
     * Stops playback and goes back to the start; the music stays loaded.
     */
    public void reset() {
        player.pause();
        player.seekTo(0);
        playBar.setProgress(0, player.getDuration());
    }

    MusicInfo getMusicInfo() {
        return musicInfo;
    }

    /**
     * Whether the loaded music may play now.
     */
    abstract boolean canPlay();

    private void play() {
        if (canPlay()) {
            player.play();
        }
    }

    @Override
    public void onTogglePlay() {
        if (playing) {
            player.pause();
        } else {
            play();
        }
    }

    @Override
    public void onSeekTo(int positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public void onMusicPlay() {
        playing = true;
        playBar.setPlaying(true);
    }

    @Override
    public void onMusicStop() {
        playing = false;
        playBar.setPlaying(false);
    }

    @Override
    public void positionCallback(int positionMs, int durationMs) {
        playBar.setProgress(positionMs, durationMs);
    }
}
