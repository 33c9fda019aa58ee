package com.talvito.media.ui.widget.player;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;

/**
 * Binds one player bar (layout player_bar): a play/pause button, the position, a seek bar and the
 * length. It shows what the player reports and hands taps and drags to its callback. Times are in
 * milliseconds.
 */
public class PlayBar {
    private final TextView playView;
    private final TextView positionView;
    private final SeekBar seekBar;
    private final TextView durationView;
    // While the user holds the seek bar, reported positions don't move it.
    private boolean tracking;

    public PlayBar(View bar, final Callback callback) {
        playView = bar.findViewById(R.id.player_bar_play);
        positionView = bar.findViewById(R.id.player_bar_position);
        seekBar = bar.findViewById(R.id.player_bar_seek);
        durationView = bar.findViewById(R.id.player_bar_duration);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTogglePlay();
            }
        });
        seekBar.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    positionView.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                callback.onSeekTo(seekBar.getProgress());
            }
        });
    }

    public void setPlaying(boolean playing) {
        playView.setText(playing ? R.string.player_pause : R.string.player_play);
    }

    public void setProgress(int positionMs, int durationMs) {
        durationView.setText(format(durationMs));
        if (tracking) {
            return;
        }
        seekBar.setMax(durationMs);
        seekBar.setProgress(positionMs);
        positionView.setText(format(positionMs));
    }

    private static String format(int ms) {
        return DateUtils.formatElapsedTime(ms / 1000);
    }

    /**
     * What the bar's controls ask of the player.
     */
    public interface Callback {
        void onTogglePlay();

        void onSeekTo(int positionMs);
    }
}
