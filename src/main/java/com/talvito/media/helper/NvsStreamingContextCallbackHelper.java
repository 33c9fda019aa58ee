/*
 * Keeps one shared list of screen listeners and forwards every playback, engine-state and compile
 * event from the engine to each of them, in the order they were added. addCallback both adds a
 * listener and registers this single helper as the engine's four callbacks whenever the engine
 * context has appeared or changed since the last registration. Because the list is shared, every
 * listener receives events for all timelines and must check which timeline an event belongs to.
 */
package com.talvito.media.helper;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes the engine's playback, position, state and compile callbacks once and passes each event
 * on to every registered screen.
 */
public class NvsStreamingContextCallbackHelper implements NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2, NvsStreamingContext.StreamingEngineCallback,
        NvsStreamingContext.CompileCallback {

    private static NvsStreamingContextCallbackHelper instance;

    /**
     * Copy-on-write lets a listener add or remove itself while an event is being dispatched. Each
     * loop walks the list as it was when the loop began, so a listener removed mid-dispatch still
     * gets that event.
     */
    private final List<NvsStreamingContextCallback> callbacks = new CopyOnWriteArrayList<>();
    /** The engine context this helper is registered with. */
    private NvsStreamingContext registeredContext;

    /**
     * Synchronized so that concurrent first calls still create just one helper.
     */
    public static synchronized NvsStreamingContextCallbackHelper getInstance() {
        if (instance == null) {
            instance = new NvsStreamingContextCallbackHelper();
        }
        return instance;
    }

    /**
     * Adds the callback once, however often it is added. Screens add themselves before they may
     * have created the engine and again on resume, so the helper registers with the engine as
     * soon as it exists.
     */
    public synchronized void addCallback(NvsStreamingContextCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        // Comparing with the last registered context re-registers after the engine is created
        // anew; while getInstance returns null, only the list changes. For example, a listener
        // added before the engine exists gets events only once some later addCallback finds the
        // engine.
        if (context != null && context != registeredContext) {
            context.setPlaybackCallback(this);
            context.setPlaybackCallback2(this);
            context.setStreamingEngineCallback(this);
            context.setCompileCallback(this);
            registeredContext = context;
        }
    }

    /**
     * Removing the last listener leaves the helper registered with the engine; events then reach
     * an empty list.
     */
    public void removeCallback(NvsStreamingContextCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
        for (NvsStreamingContextCallback callback : callbacks) {
            callback.onPlaybackPreloadingCompletion(timeline);
        }
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        for (NvsStreamingContextCallback callback : callbacks) {
            callback.onPlaybackStopped(timeline);
        }
    }

    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        for (NvsStreamingContextCallback callback : callbacks) {
            callback.onPlaybackEOF(timeline);
        }
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
        for (NvsStreamingContextCallback callback : callbacks) {
            callback.onPlaybackTimelinePosition(timeline, position);
        }
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
        for (NvsStreamingContextCallback callback : callbacks) {
            callback.onStreamingEngineStateChanged(state);
        }
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {
        for (NvsStreamingContextCallback callback : callbacks) {
            callback.onFirstVideoFramePresented(timeline);
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        for (NvsStreamingContextCallback callback : callbacks) {
            callback.onCompileProgress(timeline, progress);
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        // Sent to every listener, whichever screen started the compile.
        for (NvsStreamingContextCallback callback : callbacks) {
            callback.onCompileFinished(timeline);
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        for (NvsStreamingContextCallback callback : callbacks) {
            callback.onCompileFailed(timeline);
        }
    }

    /**
     * The engine events a screen receives.
     */
    public interface NvsStreamingContextCallback {
        /**
         * Implementers must supply all nine methods, even those they ignore.
         */
        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);

        void onCompileProgress(NvsTimeline timeline, int progress);

        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);

        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }
}
