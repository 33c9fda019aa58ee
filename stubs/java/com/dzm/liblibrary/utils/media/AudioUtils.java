// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.utils.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.dzm.liblibrary.run.ThreadPoolUtils;
import com.dzm.liblibrary.utils.HanderUtils;
import com.dzm.liblibrary.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the local audio files under external storage and reads their tags.
 */
public final class AudioUtils {

    private static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "aac", "wav", "flac", "ogg", "amr"));

    private AudioUtils() {
    }

    /**
     * Lists, on a pool thread, the audio files found under external storage, newest first, and
     * delivers them on the main thread. A track with no title tag is titled by its file name.
     */
    public static void loadLocalAudio(Context context, final LocalAudioCallback callback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<File> files = MediaUtils.findFiles(AUDIO_EXTENSIONS);
                MediaUtils.sortNewestFirst(files);
                final List<MusicInfo> music = new ArrayList<>();
                for (File file : files) {
                    MusicInfo info = getMusicInfo(file.getAbsolutePath());
                    if (TextUtils.isEmpty(info.getTitle())) {
                        info.setTitle(FileUtils.getFileNameNoExtension(file.getName()));
                    }
                    music.add(info);
                }
                HanderUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAudioLoaded(music);
                    }
                });
            }
        });
    }

    /**
     * The track at path: its title and artist tags, its length, and a trim over the whole file.
     * An unreadable file gives a track of length 0 with no tags.
     */
    public static MusicInfo getMusicInfo(String path) {
        MusicInfo info = new MusicInfo();
        info.setPath(path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            info.setArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            info.setDuration(MediaUtils.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000);
        } catch (RuntimeException e) {
            // Unreadable file: no tags and no length.
        } finally {
            MediaUtils.release(retriever);
        }
        info.setTrimOut(info.getDuration());
        return info;
    }
}
