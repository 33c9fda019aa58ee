package com.talvito.media.ui.funs.built;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.widget.DrawRect;
import com.nv.sdk.widget.NvsTimelineEditor;
import com.nv.sdk.widget.NvsTimelineTimeSpan;
import com.talvito.media.ui.funs.built.info.TimeSpanInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the editing builders. A host gives a builder the timeline, the overlay DrawRect, the
 * LiveWindow and a PlayCallback. The builder outlines its selected object on the DrawRect in view
 * coordinates, asks the host to seek or play through the PlayCallback, and keeps one span per
 * object on the timeline editor, whose drags reach onInPointChanged, onOutPointChanged and
 * onSpanChanged. The active builder (the last to call initEditor) hears the touches on the preview:
 * the DrawRect lets them through to the LiveWindow, where taps, drags and two-finger gestures reach
 * onTap, onDragRegion, onScaleRotate and onScaleRegion. T is the engine object edited, S its span
 * record and D its data record.
 */
public abstract class BaseBuilt<T, S extends TimeSpanInfo<T>, D> implements View.OnTouchListener {
    /**
     * How long a new object lasts from the playhead, unless the timeline ends first.
     */
    private static final long DEFAULT_DURATION = 4000000L;

    protected NvsTimeline timeline;
    protected T selected;
    protected NvsStreamingContext timelineController = NvsStreamingContext.getInstance();
    protected LiveWindow liveWindow;
    protected DrawRect drawRect;
    protected NvsTimelineEditor timelineEditor;
    protected int previewWidth;
    protected int previewHeight;
    protected List<S> timeSpans = new ArrayList<>();
    protected List<StickerInfo> stickerData;
    /**
     * While false the builder ignores touches; the host turns it off for panels that don't edit
     * this builder's objects.
     */
    protected boolean editable = true;

    private PlayCallback playCallback;
    private int canvasWidth;
    private int canvasHeight;
    private PointF downPoint;
    private PointF lastPoint;
    private boolean dragging;
    private boolean multiTouch;
    private float lastSpan;
    private float lastAngle;
    private PointF lastSpread;

    public void setTimeline(NvsTimeline timeline) {
        this.timeline = timeline;
        initEditor();
    }

    public void bindEditor(NvsTimelineEditor timelineEditor) {
        this.timelineEditor = timelineEditor;
    }

    public void setDrawRect(DrawRect drawRect) {
        this.drawRect = drawRect;
    }

    public void setLiveWindow(LiveWindow liveWindow) {
        this.liveWindow = liveWindow;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * The size the live window is being given; it counts before the window has been laid out.
     */
    public void setLiveWindowWidth(int width) {
        this.canvasWidth = width;
    }

    public void setLiveWindowHeight(int height) {
        this.canvasHeight = height;
    }

    protected int getCanvasWidth() {
        return canvasWidth > 0 ? canvasWidth : liveWindow.getWidth();
    }

    protected int getCanvasHeight() {
        return canvasHeight > 0 ? canvasHeight : liveWindow.getHeight();
    }

    protected void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    protected void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    /**
     * Makes this builder the one that hears the touches on the preview. The live window is made
     * clickable so that a touch starting on it stays with it to the end.
     */
    public void initEditor() {
        if (liveWindow != null) {
            liveWindow.setClickable(true);
            liveWindow.setOnTouchListener(this);
        }
    }

    /**
     * An editable builder takes the touches; one that is not drops its spans and its outline.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (editable) {
            initEditor();
        } else {
            clearSpans();
            setRegionVisible(false);
        }
    }

    //=============================== seeking and playing ===============================

    /**
     * Asks the host to seek to start (isSeek) or to play from start to end; seekFlags tell the
     * engine what to show on the still frame.
     */
    protected void seekAndRefresh(long start, long end, boolean isSeek, int seekFlags) {
        if (playCallback != null) {
            playCallback.onPlay(start, end, isSeek, seekFlags);
        }
    }

    protected void seekTimeline(long position, int seekFlags, boolean isSeek) {
        seekAndRefresh(position, timeline.getDuration(), isSeek, seekFlags);
    }

    protected long getCurrentPosition() {
        return TimelineUtil2.getCurrentPosition(timeline);
    }

    /**
     * The builder's type is the engine's seek flag that shows its objects on a still frame (2
     * captions, 4 animated stickers, 0 nothing extra).
     */
    public int getSeekFlags() {
        return getBuiltType();
    }

    protected void stopPlayback() {
        if (timelineController.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            timelineController.stop();
        }
    }

    /**
     * The preview starts moving (playback or a seek from the strip).
     */
    public void pause() {
        onPlayStateChanged(true);
    }

    /**
     * The preview stands still again.
     */
    public void resume() {
        onPlayStateChanged(false);
    }

    /**
     * The outline is hidden while the preview moves and shown again when it stops.
     */
    protected void onPlayStateChanged(boolean playing) {
        setRegionVisible(!playing);
    }

    //=============================== selection ===============================

    public void clearSelection() {
        selected = null;
    }

    /**
     * With nothing selected the outline goes.
     */
    protected void updateSelectionState() {
        if (selected == null) {
            drawRect.setDrawRect(null, getDrawType());
        }
    }

    public void refreshSelection() {
        selectAtCurrentPosition();
        drawBounds(selected);
        updateSelectionState();
    }

    /**
     * Shows the selected object's outline, or clears it (the overlay itself stays visible).
     */
    public void setRegionVisible(boolean visible) {
        if (visible) {
            drawBounds(selected);
        } else {
            drawRect.setDrawRect(null, getDrawType());
        }
    }

    /**
     * Marks the selected object's span on the timeline editor, and no other.
     */
    protected void showSelectionControls() {
        if (timelineEditor == null) {
            return;
        }
        timelineEditor.unselectAll();
        S spanInfo = spanInfoOf(selected);
        if (spanInfo != null) {
            spanInfo.timeSpan.setSelected(true);
        }
    }

    public void deselectAll() {
        clearSelection();
        setRegionVisible(false);
    }

    public void onTimelineReset() {
        deselectAll();
    }

    public void onSelected(int position) {
        refreshSelection();
    }

    //=============================== spans ===============================

    /**
     * The time a new object gets: {in point, out point, duration}, from the playhead for
     * DEFAULT_DURATION or, with toEnd, to the end of the timeline; never past the end.
     */
    protected long[] getTimeRange(boolean toEnd) {
        long inPoint = getCurrentPosition();
        long outPoint = toEnd ? timeline.getDuration() : Math.min(inPoint + DEFAULT_DURATION, timeline.getDuration());
        return new long[]{inPoint, outPoint, outPoint - inPoint};
    }

    /**
     * Adds a span to the timeline editor; dragging its ends selects its object and reaches
     * onInPointChanged and onOutPointChanged. Null without an editor.
     */
    protected NvsTimelineTimeSpan createSpan(long inPoint, long outPoint) {
        if (timelineEditor == null) {
            return null;
        }
        final NvsTimelineTimeSpan span = timelineEditor.addTimeSpan(inPoint, outPoint);
        span.setOnTimeSpanChangeListener(new NvsTimelineTimeSpan.OnTimeSpanChangeListener() {
            @Override
            public void onInPointChanged(long inPoint, boolean finished) {
                selectSpanTarget(span);
                BaseBuilt.this.onInPointChanged(inPoint, finished);
            }

            @Override
            public void onOutPointChanged(long outPoint, boolean finished) {
                selectSpanTarget(span);
                BaseBuilt.this.onOutPointChanged(outPoint, finished);
            }
        });
        return span;
    }

    protected void clearSpans() {
        if (timelineEditor != null) {
            timelineEditor.deleteAllTimeSpan();
        }
        timeSpans.clear();
    }

    /**
     * Ends a drag on the selected object's span: the span as it now stands goes to onSpanChanged.
     */
    protected void commitSpanChange() {
        S spanInfo = spanInfoOf(selected);
        if (spanInfo != null) {
            onSpanChanged(spanInfo.timeSpan.getInPoint(), spanInfo.timeSpan.getOutPoint(), true);
        }
    }

    public void buildTimeSpans() {
        clearSpans();
    }

    public void refreshView() {
        buildTimeSpans();
        refreshSelection();
    }

    /**
     * Takes the sticker off the timeline, with its span and its record in stickerData.
     */
    protected void removeSticker(T sticker) {
        S spanInfo = spanInfoOf(sticker);
        if (spanInfo != null) {
            timeSpans.remove(spanInfo);
            timelineEditor.removeView(spanInfo.timeSpan);
        }
        NvsTimelineAnimatedSticker animatedSticker = (NvsTimelineAnimatedSticker) sticker;
        stickerData.remove(TimelineUtil2.getStickerInfo(animatedSticker));
        timeline.removeAnimatedSticker(animatedSticker);
    }

    private S spanInfoOf(T target) {
        for (S spanInfo : timeSpans) {
            if (spanInfo.target == target) {
                return spanInfo;
            }
        }
        return null;
    }

    private void selectSpanTarget(NvsTimelineTimeSpan span) {
        for (S spanInfo : timeSpans) {
            if (spanInfo.timeSpan == span) {
                selected = spanInfo.target;
                return;
            }
        }
    }

    //=============================== hooks ===============================

    /**
     * 2 for captions, 4 for stickers, 0 for the rest (see getSeekFlags).
     */
    public int getBuiltType() {
        return 0;
    }

    /**
     * The DrawRect mode the outline is drawn in (0 caption, 1 sticker, 3 theme caption, 4 effect
     * region, 5 clip frame).
     */
    protected int getDrawType() {
        return 0;
    }

    /**
     * Outlines the object on the DrawRect; null draws nothing.
     */
    protected void drawBounds(T target) {
    }

    public void onModeChanged(int mode) {
    }

    /**
     * Selects the object under the playhead.
     */
    public void selectAtCurrentPosition() {
    }

    /**
     * Selects the object under the view point, if any.
     */
    protected void selectAt(PointF pointView) {
    }

    public void onTap(PointF pointView) {
    }

    /**
     * One finger moved from lastPoint to touchPoint (view coordinates).
     */
    public void onDragRegion(PointF lastPoint, PointF touchPoint) {
    }

    /**
     * Two fingers moved: the change of their distance as a factor, their centre (view
     * coordinates) and their turn in degrees, counter-clockwise.
     */
    public void onScaleRotate(float scaleFactor, PointF centerPoint, float rotation) {
    }

    /**
     * Two fingers moved: the change of their spread across and up, in canonical units.
     */
    public void onScaleRegion(float diffX, float diffY) {
    }

    protected void onInPointChanged(long inPoint, boolean needPlay) {
    }

    protected void onOutPointChanged(long outPoint, boolean needPlay) {
    }

    protected void onSpanChanged(long inPoint, long outPoint, boolean needPlay) {
    }

    public void add(Map<String, Object> map) {
    }

    public void deleteSelected() {
    }

    public void flipHorizontal() {
    }

    public void cancelEdit() {
    }

    public void commitEdit() {
    }

    public void onTimelineChanged() {
    }

    public void removePendingSticker() {
    }

    protected float getNextZValue() {
        return 0;
    }

    //=============================== touches ===============================

    /**
     * Reads the touches on the preview into taps, drags and two-finger gestures; it never
     * consumes them, so the live window's own gestures still work.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!editable) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint = point;
                lastPoint = point;
                dragging = false;
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                lastSpan = span(event);
                lastAngle = angle(event);
                lastSpread = spread(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (multiTouch) {
                    if (event.getPointerCount() >= 2) {
                        onTwoFingerMove(event);
                    }
                } else if (dragging || Math.hypot(point.x - downPoint.x, point.y - downPoint.y)
                        > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    onDragRegion(lastPoint, point);
                    lastPoint = point;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && !multiTouch) {
                    onTap(point);
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void onTwoFingerMove(MotionEvent event) {
        float span = span(event);
        float angle = angle(event);
        PointF spread = spread(event);
        // View angles grow clockwise (y points down); the engine turns counter-clockwise.
        float turn = lastAngle - angle;
        if (turn > 180) {
            turn -= 360;
        } else if (turn < -180) {
            turn += 360;
        }
        if (lastSpan > 0) {
            PointF center = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            onScaleRotate(span / lastSpan, center, turn);
        }
        onScaleRegion(spread.x - lastSpread.x, spread.y - lastSpread.y);
        lastSpan = span;
        lastAngle = angle;
        lastSpread = spread;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /**
     * How far apart the first two fingers are across and up, in canonical units.
     */
    private PointF spread(MotionEvent event) {
        PointF first = liveWindow.mapViewToCanonical(new PointF(event.getX(0), event.getY(0)));
        PointF second = liveWindow.mapViewToCanonical(new PointF(event.getX(1), event.getY(1)));
        return new PointF(Math.abs(second.x - first.x), Math.abs(second.y - first.y));
    }

    /**
     * Where the host seeks or plays for the builder.
     */
    public interface PlayCallback {
        void onPlay(long start, long end, boolean isSeek, int seekType);
    }
}
