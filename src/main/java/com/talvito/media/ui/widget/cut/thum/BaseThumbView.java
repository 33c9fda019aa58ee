package com.talvito.media.ui.widget.cut.thum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip with a cut interval on it: the user drags two handles to choose [in, out] within the
 * strip's range, at least a second apart (or the whole range when shorter); the parts outside are
 * dimmed. Subclasses draw the strip. Values are in milliseconds.
 */
public abstract class BaseThumbView extends View {
    private static final long MIN_INTERVAL_MS = 1000;
    private static final int NONE = 0;
    private static final int IN = 1;
    private static final int OUT = 2;

    private final float handleWidth;
    private final Paint dimPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private long min;
    private long max;
    private long in;
    private long out;
    private int dragging = NONE;
    // Distance from the finger to the dragged edge, so the edge doesn't jump to the finger.
    private float grabOffset;
    private OnVideoSeekListener seekListener;

    public BaseThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        handlePaint.setColor(Color.YELLOW);
    }

    public void setOnVideoSeekListener(OnVideoSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * The chosen interval {in, out}.
     */
    public long[] getCutInterval() {
        return new long[]{in, out};
    }

    /**
     * Sets the strip's range; the interval becomes all of it.
     */
    protected void setRange(long min, long max) {
        this.min = min;
        this.max = max;
        in = min;
        out = max;
        invalidate();
    }

    protected long getMin() {
        return min;
    }

    protected long getMax() {
        return max;
    }

    /**
     * Draws the strip between left and right, over the view's height.
     */
    protected abstract void drawStrip(Canvas canvas, float left, float right);

    private float stripLeft() {
        return handleWidth;
    }

    private float stripRight() {
        return getWidth() - handleWidth;
    }

    private float toX(long time) {
        return stripLeft() + (time - min) * (stripRight() - stripLeft()) / (max - min);
    }

    private long toTime(float x) {
        return min + Math.round((x - stripLeft()) * (max - min) / (stripRight() - stripLeft()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (max <= min) {
            return;
        }
        float left = stripLeft();
        float right = stripRight();
        drawStrip(canvas, left, right);
        float inX = toX(in);
        float outX = toX(out);
        canvas.drawRect(left, 0, inX, getHeight(), dimPaint);
        canvas.drawRect(outX, 0, right, getHeight(), dimPaint);
        canvas.drawRect(inX - handleWidth, 0, inX, getHeight(), handlePaint);
        canvas.drawRect(outX, 0, outX + handleWidth, getHeight(), handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (max <= min) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float inX = toX(in);
                float outX = toX(out);
                // The nearer handle is taken when the finger is within a handle's reach of it.
                float inDistance = Math.abs(x - (inX - handleWidth / 2));
                float outDistance = Math.abs(x - (outX + handleWidth / 2));
                if (Math.min(inDistance, outDistance) > 2 * handleWidth) {
                    return false;
                }
                dragging = inDistance < outDistance ? IN : OUT;
                grabOffset = (dragging == IN ? inX : outX) - x;
                if (seekListener != null) {
                    seekListener.onSeekStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                long time = toTime(x + grabOffset);
                long gap = Math.min(MIN_INTERVAL_MS, max - min);
                if (dragging == IN) {
                    in = Math.max(min, Math.min(time, out - gap));
                } else {
                    out = Math.min(max, Math.max(time, in + gap));
                }
                invalidate();
                if (seekListener != null) {
                    seekListener.onSeekProgress((int) in, (int) out);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                if (seekListener != null) {
                    seekListener.onSeekFinish();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Hears the user drag a handle.
     */
    public interface OnVideoSeekListener {
        void onSeekStart();

        void onSeekProgress(int start, int end);

        void onSeekFinish();
    }
}
