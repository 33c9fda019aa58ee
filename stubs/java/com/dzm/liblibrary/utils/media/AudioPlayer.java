// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.media;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays one audio file with MediaPlayer and reports play, stop and the position (every 100 ms
 * while playing) to its callback. Owned by a lifecycle owner (such as an activity), it stops and
 * frees the player when the owner is destroyed. Times are in milliseconds.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, LifecycleObserver {

    private static final long TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            reportPosition();
            handler.postDelayed(this, TICK_MS);
        }
    };
    private MediaPlayer player;
    private boolean prepared;
    private boolean looping;
    private OnPlayCallback callback;

    public AudioPlayer(Context context) {
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    public void setOnPlayCallback(OnPlayCallback callback) {
        this.callback = callback;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /** Loads the file (replacing any earlier one) and reports its length at position 0. */
    public void setDataSource(String path) {
        release();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(path);
            player.prepare();
            prepared = true;
            reportPosition();
        } catch (IOException | RuntimeException e) {
            prepared = false;
        }
    }

    /** Length of the loaded file, 0 when none is loaded. */
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            player.seekTo((int) positionMs);
        }
    }

    public void play() {
        if (!prepared) {
            return;
        }
        player.start();
        handler.removeCallbacks(ticker);
        handler.post(ticker);
        if (callback != null) {
            callback.onMusicPlay();
        }
    }

    public void pause() {
        if (!prepared || !player.isPlaying()) {
            return;
        }
        player.pause();
        stopped();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        reportPosition();
        stopped();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void release() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void stopped() {
        handler.removeCallbacks(ticker);
        if (callback != null) {
            callback.onMusicStop();
        }
    }

    private void reportPosition() {
        if (callback != null && prepared) {
            callback.positionCallback(player.getCurrentPosition(), player.getDuration());
        }
    }

    /**
     * Playback events, on the main thread.
     */
    public interface OnPlayCallback {
        void onMusicPlay();

        void onMusicStop();

        void positionCallback(int positionMs, int durationMs);
    }
}
