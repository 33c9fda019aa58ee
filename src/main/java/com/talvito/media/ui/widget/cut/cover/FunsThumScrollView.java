package com.talvito.media.ui.widget.cut.cover;

import android.content.Context;
import android.util.AttributeSet;

import com.talvito.media.ui.widget.cut.CentreThumbStripView;

/**
 * The frame strip of the cover panel: scrolling it tells its listener the time under the centre
 * playhead, and whether that scroll should seek (a scroll by the user while seeking is on).
 */
public class FunsThumScrollView extends CentreThumbStripView {
    private OnScrollChangeListener scrollChangeListener;

    public FunsThumScrollView(Context context) {
        this(context, null);
    }

    public FunsThumScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public void setIsSeekTimeline(boolean isSeekTimeline) {
        seekTimeline = isSeekTimeline;
    }

    /**
     * Pixels the strip scrolls through from time 0 to the given time (µs).
     */
    public int getScrollLength(long duration) {
        return toPixels(duration);
    }

    public void scrollToOffset(int offset) {
        scrollInCode(offset);
    }

    @Override
    protected void onTimeScrolled(long time, boolean seek) {
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(time, seek);
        }
    }

    /**
     * Hears each scroll of the strip.
     */
    public interface OnScrollChangeListener {
        void onScrollChanged(long changeTime, boolean isScrollChange);
    }
}
