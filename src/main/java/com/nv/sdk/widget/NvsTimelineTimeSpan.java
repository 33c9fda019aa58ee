package com.nv.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Span widget of the timeline editor: the time range of one caption, sticker or effect, drawn as a
 * bar from its in point to its out point with a handle at each end. The view spans the whole
 * timeline, at a given number of pixels per microsecond. Dragging a handle moves that end within
 * the timeline (the in point never passes the out point); the listener hears each move and, with
 * finished set, the end of the drag. Touches away from the handles pass through.
 */
public class NvsTimelineTimeSpan extends View {
    private static final float HANDLE_WIDTH = 24f;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_IN = 1;
    private static final int DRAG_OUT = 2;

    private final Paint spanPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private long inPoint;
    private long outPoint;
    private double pixelPerMicrosecond;
    private int dragging = DRAG_NONE;
    private OnTimeSpanChangeListener changeListener;

    public NvsTimelineTimeSpan(Context context) {
        super(context);
        spanPaint.setColor(Color.parseColor("#66eb6100"));
        handlePaint.setColor(Color.parseColor("#eb6100"));
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
        invalidate();
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
        invalidate();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
        invalidate();
    }

    public void setOnTimeSpanChangeListener(OnTimeSpanChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = toX(inPoint);
        float right = toX(outPoint);
        canvas.drawRect(left, 0, right, getHeight(), spanPaint);
        canvas.drawRect(left - HANDLE_WIDTH, 0, left, getHeight(), handlePaint);
        canvas.drawRect(right, 0, right + HANDLE_WIDTH, getHeight(), handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (x >= toX(inPoint) - HANDLE_WIDTH && x <= toX(inPoint)) {
                    dragging = DRAG_IN;
                } else if (x >= toX(outPoint) && x <= toX(outPoint) + HANDLE_WIDTH) {
                    dragging = DRAG_OUT;
                }
                return dragging != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                moveHandle(x, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveHandle(x, true);
                dragging = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    private void moveHandle(float x, boolean finished) {
        long point = (long) (x / pixelPerMicrosecond);
        if (dragging == DRAG_IN) {
            inPoint = Math.max(0, Math.min(point, outPoint));
            if (changeListener != null) {
                changeListener.onInPointChanged(inPoint, finished);
            }
        } else if (dragging == DRAG_OUT) {
            outPoint = Math.min((long) (getWidth() / pixelPerMicrosecond), Math.max(point, inPoint));
            if (changeListener != null) {
                changeListener.onOutPointChanged(outPoint, finished);
            }
        }
        invalidate();
    }

    private float toX(long point) {
        return (float) (point * pixelPerMicrosecond);
    }

    /**
     * Hears the handles being dragged.
     */
    public interface OnTimeSpanChangeListener {
        void onInPointChanged(long inPoint, boolean finished);

        void onOutPointChanged(long outPoint, boolean finished);
    }
}
