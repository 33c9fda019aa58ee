package com.talvito.media.ui.widget.player.ijk;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of the preview and viewing screens. It plays a file or URL through Android's
 * VideoView (MediaPlayer), and tells the controls set with setIMediaOptionIml when playback ends,
 * after the screen's own completion listener.
 */
public class IjkVideoView extends VideoView {
    private MediaPlayer.OnCompletionListener completionListener;
    private IMediaOptionIml mediaOption;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
                if (mediaOption != null) {
                    mediaOption.onCompletion();
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setIMediaOptionIml(IMediaOptionIml mediaOption) {
        this.mediaOption = mediaOption;
        mediaOption.setMediaPlayer(this);
    }

    /**
     * Stops playback and frees the player. With clearTargetState false the view keeps wanting to
     * play, so resume() picks up again; with true it is stopped for good.
     */
    public void release(boolean clearTargetState) {
        if (clearTargetState) {
            stopPlayback();
        } else {
            suspend();
        }
    }
}
