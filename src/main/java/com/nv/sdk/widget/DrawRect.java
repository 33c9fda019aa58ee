package com.nv.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Overlay above the preview that outlines the object being edited: a quadrilateral through four
 * view points (top-left, top-right, bottom-right, bottom-left), drawn in the colour of its mode
 * (0 caption, 1 sticker, 3 theme caption, 4 effect region, 5 clip frame). A sticker with sound gets
 * a mute button at its top-right corner; tapping it toggles the sound. Other touches pass through.
 */
public class DrawRect extends View {
    private static final int MODE_REGION = 4;
    private static final int MODE_CLIP_FRAME = 5;
    private static final float MUTE_RADIUS = 24f;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mutePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path framePath = new Path();
    private List<PointF> points;
    private int mode;
    private boolean muteVisible;
    private int stickerMuteIndex;
    private boolean mutePressed;
    private onStickerMuteListenser stickerMuteListenser;

    public DrawRect(Context context) {
        this(context, null);
    }

    public DrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        mutePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Outlines the four points in the given mode; null clears the outline.
     */
    public void setDrawRect(List<PointF> points, int mode) {
        this.points = points;
        this.mode = mode;
        framePath.reset();
        if (points != null) {
            framePath.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                framePath.lineTo(points.get(i).x, points.get(i).y);
            }
            framePath.close();
        }
        invalidate();
    }

    /**
     * Whether the point lies inside the outline; always false while nothing is outlined.
     */
    public boolean containsPoint(int x, int y) {
        if (points == null) {
            return false;
        }
        RectF bounds = new RectF();
        framePath.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(framePath, new Region((int) bounds.left, (int) bounds.top,
                (int) bounds.right, (int) bounds.bottom));
        return region.contains(x, y);
    }

    public void setMuteVisible(boolean muteVisible) {
        this.muteVisible = muteVisible;
        invalidate();
    }

    /**
     * 0 shows the sound as on, 1 as muted.
     */
    public void setStickerMuteIndex(int stickerMuteIndex) {
        this.stickerMuteIndex = stickerMuteIndex;
        invalidate();
    }

    public void setStickerMuteListenser(onStickerMuteListenser stickerMuteListenser) {
        this.stickerMuteListenser = stickerMuteListenser;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points == null) {
            return;
        }
        framePaint.setColor(mode == MODE_REGION || mode == MODE_CLIP_FRAME
                ? Color.parseColor("#eb6100") : Color.WHITE);
        canvas.drawPath(framePath, framePaint);
        if (hasMuteButton()) {
            mutePaint.setColor(stickerMuteIndex == 0 ? Color.parseColor("#2da2b4") : Color.GRAY);
            PointF corner = points.get(1);
            canvas.drawCircle(corner.x, corner.y, MUTE_RADIUS, mutePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mutePressed = hasMuteButton() && onMuteButton(event.getX(), event.getY());
                return mutePressed;
            case MotionEvent.ACTION_UP:
                if (mutePressed && hasMuteButton() && onMuteButton(event.getX(), event.getY())
                        && stickerMuteListenser != null) {
                    stickerMuteListenser.toggleMute();
                }
                mutePressed = false;
                return true;
            default:
                return mutePressed;
        }
    }

    private boolean hasMuteButton() {
        return muteVisible && points != null;
    }

    private boolean onMuteButton(float x, float y) {
        PointF corner = points.get(1);
        return Math.hypot(x - corner.x, y - corner.y) <= MUTE_RADIUS;
    }

    /**
     * Hears taps on the mute button.
     */
    public interface onStickerMuteListenser {
        void toggleMute();
    }
}
