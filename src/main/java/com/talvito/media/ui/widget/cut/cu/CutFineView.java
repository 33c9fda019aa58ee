package com.talvito.media.ui.widget.cut.cu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.talvito.media.ui.widget.cut.CentreThumbStripView;

/**
 * The fine trim ruler of the cut panel: the thumbnails of a one-clip timeline under the centre
 * playhead, the chosen in/out range bright between dimmed ends. Scrolling it by hand seeks while
 * seeking is on; playback moves the strip under the playhead. Times are in µs.
 */
public class CutFineView extends CentreThumbStripView {
    private final Paint dimPaint = new Paint();
    private final Paint edgePaint = new Paint();
    private long inPoint;
    private long outPoint;
    private OnScrollChangeListener scrollListener;

    public CutFineView(Context context) {
        this(context, null);
    }

    public CutFineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        edgePaint.setColor(Color.YELLOW);
        edgePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnScrollListener(OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Sets the range. The first time (init) the strip also brings the in point under the playhead
     * and seeks there.
     */
    public void setInOutPoint(long inPoint, long outPoint, boolean init) {
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        if (init) {
            scrollInCode(toPixels(inPoint));
            onTimeScrolled(inPoint, seekTimeline);
        }
        invalidate();
    }

    public long[] getInpointOutpoint() {
        return new long[]{inPoint, outPoint};
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setIsSeekTimeline(boolean isSeekTimeline) {
        seekTimeline = isSeekTimeline;
    }

    /**
     * Moves the strip so that the play position is under the playhead.
     */
    public void updatePlayPosition(long current, long duration) {
        scrollInCode(toPixels(Math.min(current, duration)));
    }

    @Override
    protected void onTimeScrolled(long time, boolean seek) {
        if (seek && scrollListener != null) {
            scrollListener.onScrollChanged(time);
        }
    }

    @Override
    protected void onDrawOverStrip(Canvas canvas) {
        int start = stripStart();
        float in = start + toPixels(inPoint);
        float out = start + toPixels(outPoint);
        canvas.drawRect(start, 0, in, getHeight(), dimPaint);
        canvas.drawRect(out, 0, start + toPixels(getTimelineDuration()), getHeight(), dimPaint);
        canvas.drawLine(in, 0, in, getHeight(), edgePaint);
        canvas.drawLine(out, 0, out, getHeight(), edgePaint);
    }

    /**
     * Hears the time under the playhead when the user scrolls the strip.
     */
    public interface OnScrollChangeListener {
        void onScrollChanged(long currentPosition);
    }
}
