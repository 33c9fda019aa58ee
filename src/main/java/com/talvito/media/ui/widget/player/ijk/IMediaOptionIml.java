package com.talvito.media.ui.widget.player.ijk;

import android.widget.MediaController;

/**
 * The controls of an IjkVideoView: they are given the player to drive and are told when playback
 * reaches the end.
 */
public interface IMediaOptionIml {
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void onCompletion();
}
