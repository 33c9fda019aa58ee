package com.nv.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsTimeline;

/**
 * Span editor over the timeline strip: holds one NvsTimelineTimeSpan per caption or sticker being
 * edited. Each span is as wide as the whole timeline at the editor's pixels per microsecond and
 * starts at the editor's left padding (the strip's start padding), so its bar lines up with the
 * thumbnails below. The strip scrolls the editor together with the thumbnails.
 */
public class NvsTimelineEditor extends FrameLayout {
    private NvsTimeline timeline;
    private double pixelPerMicrosecond;

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The timeline whose duration the spans cover.
     */
    public void setTimeline(NvsTimeline timeline) {
        this.timeline = timeline;
        refresh();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
        refresh();
    }

    /**
     * Adds a span from inPoint to outPoint at the editor's scale.
     */
    public NvsTimelineTimeSpan addTimeSpan(long inPoint, long outPoint) {
        NvsTimelineTimeSpan span = new NvsTimelineTimeSpan(getContext());
        span.setInPoint(inPoint);
        span.setOutPoint(outPoint);
        span.setPixelPerMicrosecond(pixelPerMicrosecond);
        addView(span, new LayoutParams(getTimelineWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        return span;
    }

    public void deleteAllTimeSpan() {
        removeAllViews();
    }

    /**
     * Leaves no span selected.
     */
    public void unselectAll() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    /**
     * Re-lays the spans after the timeline's duration or the scale changed.
     */
    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            NvsTimelineTimeSpan span = (NvsTimelineTimeSpan) getChildAt(i);
            span.setPixelPerMicrosecond(pixelPerMicrosecond);
            span.getLayoutParams().width = getTimelineWidth();
            span.requestLayout();
        }
    }

    private int getTimelineWidth() {
        return timeline == null ? 0 : (int) Math.round(timeline.getDuration() * pixelPerMicrosecond);
    }
}
