package com.talvito.media.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.talvito.media.R;
import com.talvito.media.ui.widget.player.ijk.IMediaOptionIml;

/**
 * The controls over a playing video: a bottom bar with play/pause, position, seek bar and length,
 * refreshed twice a second from the player it is given. With setCanRepeate(true) the video starts
 * again when it ends.
 */
public class PlayControllView3 extends FrameLayout implements IMediaOptionIml, PlayBar.Callback {
    private static final long REFRESH_MS = 500;

    private final PlayBar playBar;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
            postDelayed(this, REFRESH_MS);
        }
    };
    private MediaController.MediaPlayerControl player;
    private boolean canRepeate;

    public PlayControllView3(Context context) {
        this(context, null);
    }

    public PlayControllView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.player_bar, this);
        playBar = new PlayBar(findViewById(R.id.player_bar), this);
    }

    public void setCanRepeate(boolean canRepeate) {
        this.canRepeate = canRepeate;
    }

    /**
     * Lets go of the player; the controls stop refreshing.
     */
    public void release() {
        removeCallbacks(refresher);
        player = null;
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
        refresh();
    }

    @Override
    public void onCompletion() {
        if (canRepeate && player != null) {
            player.start();
        }
        refresh();
    }

    @Override
    public void onTogglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        refresh();
    }

    @Override
    public void onSeekTo(int positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(refresher);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refresher);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        if (player == null) {
            return;
        }
        playBar.setPlaying(player.isPlaying());
        // The player reports -1 as its length until it is prepared.
        playBar.setProgress(player.getCurrentPosition(), Math.max(0, player.getDuration()));
    }
}
