// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * The engine's entry point: makes timelines, reads media files, "plays", seeks and "exports" a
 * timeline, and reports on the main looper. Playback moves the playhead 40 ms of media every
 * 40 ms of wall time; an export reports its progress in five steps and writes a plain text
 * description of the timeline to the output path. Frames are one plain colour.
 */
public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 2;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM = 256;
    public static final int COMPILE_BITRATE_GRADE_HIGH = 2;

    /** Wall time between two steps of playback or export, in ms (playback moves as much media time). */
    private static final long STEP_MS = 40;
    private static final int COMPILE_STEPS = 5;
    private static final int FRAME_COLOR = Color.DKGRAY;

    private static NvsStreamingContext instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager assetPackageManager = new NvsAssetPackageManager();
    private final List<NvsTimeline> timelines = new ArrayList<>();
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private StreamingEngineCallback streamingEngineCallback;
    private CompileCallback compileCallback;
    private int state = STREAMING_ENGINE_STATE_STOPPED;
    /** The timeline being played, sought or exported; null when stopped. */
    private NvsTimeline busyTimeline;
    private long playbackEnd;
    /** Counts stops, so a playback's step sees when a callback has ended or replaced it. */
    private int stops;
    private Hashtable<String, Object> compileConfigurations;
    private int customCompileVideoHeight;

    private final Runnable playbackStep = new Runnable() {
        @Override
        public void run() {
            NvsTimeline timeline = busyTimeline;
            int run = stops;
            timeline.position = Math.min(timeline.position + STEP_MS * 1000, playbackEnd);
            reportPosition(timeline);
            if (run != stops) {
                return;
            }
            if (timeline.position < playbackEnd) {
                handler.postDelayed(this, STEP_MS);
                return;
            }
            busyTimeline = null;
            state = STREAMING_ENGINE_STATE_STOPPED;
            if (playbackCallback != null) {
                playbackCallback.onPlaybackEOF(timeline);
            }
            reportState();
        }
    };

    private NvsStreamingContext() {
    }

    /**
     * Creates the engine on the first call; later calls return the same one.
     */
    public static NvsStreamingContext init(Context context) {
        if (instance == null) {
            instance = new NvsStreamingContext();
        }
        return instance;
    }

    /**
     * The engine, or null before init.
     */
    public static NvsStreamingContext getInstance() {
        return instance;
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        streamingEngineCallback = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    // Timelines and views

    /**
     * A new empty timeline of the given picture size; null when a side is not above 0.
     */
    public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        if (videoRes == null || videoRes.imageWidth <= 0 || videoRes.imageHeight <= 0) {
            return null;
        }
        NvsTimeline timeline = new NvsTimeline(videoRes, fps, audioRes);
        timelines.add(timeline);
        return timeline;
    }

    /**
     * Drops the timeline, stopping whatever the engine does with it.
     */
    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline != null && timeline == busyTimeline) {
            stop();
        }
        return timelines.remove(timeline);
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (liveWindow == null) {
            return false;
        }
        liveWindow.connect(timeline);
        return true;
    }

    /**
     * Nothing is drawn, so a surface texture (or none) changes nothing.
     */
    public boolean connectTimelineWithSurfaceTexture(NvsTimeline timeline, SurfaceTexture surfaceTexture) {
        return timeline != null;
    }

    public NvsAVFileInfo getAVFileInfo(String path) {
        return NvsAVFileInfo.read(path);
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    /**
     * A frame of the timeline's size times proxyScale, in one plain colour.
     */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        if (timeline == null) {
            return null;
        }
        NvsVideoResolution res = timeline.getVideoRes();
        float scale = proxyScale == null || proxyScale.den == 0 ? 1 : (float) proxyScale.num / proxyScale.den;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(res.imageWidth * scale)),
                Math.max(1, Math.round(res.imageHeight * scale)), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(FRAME_COLOR);
        return bitmap;
    }

    // Playback and seeking

    public int getStreamingEngineState() {
        return state;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        return timeline == null ? 0 : timeline.position;
    }

    /**
     * Plays from startTime to endTime (-1, or past the end: to the end of the timeline). Reports
     * the state, then preloading done (when asked) and the first frame, then every position, then
     * the end of the stream and the stopped state. False when the range is empty.
     */
    public boolean playbackTimeline(final NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                    final boolean preload, int flags) {
        if (timeline == null) {
            return false;
        }
        long end = rangeEnd(timeline, endTime);
        long start = Math.max(0, startTime);
        if (start >= end) {
            return false;
        }
        begin(timeline, STREAMING_ENGINE_STATE_PLAYBACK);
        playbackEnd = end;
        timeline.position = start;
        final int run = stops;
        reportState();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preload && playbackCallback != null) {
                    playbackCallback.onPlaybackPreloadingCompletion(timeline);
                }
                if (streamingEngineCallback != null) {
                    streamingEngineCallback.onFirstVideoFramePresented(timeline);
                }
                reportPosition(timeline);
                if (run == stops) {
                    handler.postDelayed(playbackStep, STEP_MS);
                }
            }
        });
        return true;
    }

    /**
     * Moves the playhead (kept inside the timeline), stopping playback or an export first.
     * Reports the seeking state, then the frame shown and the stopped state.
     */
    public boolean seekTimeline(final NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null) {
            return false;
        }
        begin(timeline, STREAMING_ENGINE_STATE_SEEKING);
        timeline.position = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        reportState();
        handler.post(new Runnable() {
            @Override
            public void run() {
                busyTimeline = null;
                state = STREAMING_ENGINE_STATE_STOPPED;
                if (streamingEngineCallback != null) {
                    streamingEngineCallback.onFirstVideoFramePresented(timeline);
                }
                reportState();
            }
        });
        return true;
    }

    /**
     * Stops playback (reporting it), a seek, or an export. A stopped export writes nothing and
     * ends as finished, so callers run their after-export steps (they know they cancelled it).
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        stops++;
        if (state == STREAMING_ENGINE_STATE_STOPPED) {
            return;
        }
        int stoppedState = state;
        NvsTimeline timeline = busyTimeline;
        busyTimeline = null;
        state = STREAMING_ENGINE_STATE_STOPPED;
        if (stoppedState == STREAMING_ENGINE_STATE_PLAYBACK && playbackCallback != null) {
            playbackCallback.onPlaybackStopped(timeline);
        } else if (stoppedState == STREAMING_ENGINE_STATE_COMPILE && compileCallback != null) {
            compileCallback.onCompileFinished(timeline);
        }
        reportState();
    }

    /**
     * The end of a range asked for: endTime, or the end of the timeline for -1 or past it.
     */
    private static long rangeEnd(NvsTimeline timeline, long endTime) {
        long duration = timeline.getDuration();
        return endTime < 0 || endTime > duration ? duration : endTime;
    }

    /**
     * Stops what the engine does and takes on timeline in newState (reported by the caller).
     */
    private void begin(NvsTimeline timeline, int newState) {
        stop();
        busyTimeline = timeline;
        state = newState;
    }

    private void reportState() {
        if (streamingEngineCallback != null) {
            streamingEngineCallback.onStreamingEngineStateChanged(state);
        }
    }

    private void reportPosition(NvsTimeline timeline) {
        if (playbackCallback2 != null) {
            playbackCallback2.onPlaybackTimelinePosition(timeline, timeline.position);
        }
    }

    // Export

    /**
     * Settings for the next exports, shown in the description; null clears them.
     */
    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations == null ? null : new Hashtable<>(configurations);
    }

    /**
     * The picture height of exports made with COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM.
     */
    public void setCustomCompileVideoHeight(int height) {
        customCompileVideoHeight = height;
    }

    /**
     * Exports startTime to endTime (-1: to the end) of the timeline to outputFilePath: a path
     * ending in .m4a, .mp3, .aac or .wav gives an audio-only export. Reports the state, progress
     * in steps, then finished (the description is written) or failed (it could not be).
     * False when the range is empty.
     */
    public boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || outputFilePath == null) {
            return false;
        }
        long end = rangeEnd(timeline, endTime);
        long start = Math.max(0, startTime);
        if (start >= end) {
            return false;
        }
        begin(timeline, STREAMING_ENGINE_STATE_COMPILE);
        reportState();
        handler.postDelayed(new CompileStep(timeline, start, end, outputFilePath, videoResolutionGrade, videoBitrateGrade), STEP_MS);
        return true;
    }

    /**
     * One step of an export; the last one writes the file.
     */
    private class CompileStep implements Runnable {
        private final NvsTimeline timeline;
        private final long start;
        private final long end;
        private final String outputFilePath;
        private final int resolutionGrade;
        private final int bitrateGrade;
        private int step;

        CompileStep(NvsTimeline timeline, long start, long end, String outputFilePath, int resolutionGrade, int bitrateGrade) {
            this.timeline = timeline;
            this.start = start;
            this.end = end;
            this.outputFilePath = outputFilePath;
            this.resolutionGrade = resolutionGrade;
            this.bitrateGrade = bitrateGrade;
        }

        @Override
        public void run() {
            step++;
            if (compileCallback != null) {
                compileCallback.onCompileProgress(timeline, step * 100 / COMPILE_STEPS);
            }
            if (step < COMPILE_STEPS) {
                handler.postDelayed(this, STEP_MS);
                return;
            }
            boolean written = write();
            busyTimeline = null;
            state = STREAMING_ENGINE_STATE_STOPPED;
            if (compileCallback != null) {
                if (written) {
                    compileCallback.onCompileFinished(timeline);
                } else {
                    compileCallback.onCompileFailed(timeline);
                }
            }
            reportState();
        }

        private boolean write() {
            String path = outputFilePath.toLowerCase(Locale.ROOT);
            boolean audioOnly = path.endsWith(".m4a") || path.endsWith(".mp3") || path.endsWith(".aac") || path.endsWith(".wav");
            NvsVideoResolution res = timeline.getVideoRes();
            int width = res.imageWidth;
            int height = res.imageHeight;
            if (resolutionGrade == COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM && customCompileVideoHeight > 0) {
                // The width keeps the aspect ratio, rounded to an even number.
                width = Math.round(res.imageWidth * (float) customCompileVideoHeight / res.imageHeight / 2) * 2;
                height = customCompileVideoHeight;
            }
            String text = NvsTimelineDescription.describe(timeline, start, end, audioOnly, width, height,
                    bitrateGrade, compileConfigurations);
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(outputFilePath), StandardCharsets.UTF_8)) {
                writer.write(text);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
