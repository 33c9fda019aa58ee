package com.nv.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meicam.sdk.NvsLiveWindow;

/**
 * The preview window. While scaling is on, a two-finger gesture reports changes to the listener
 * step by step: the spread of the fingers as a scale factor (1 + the change of their distance over
 * the diagonal of the listener's view), and, once the fingers have turned by more than
 * ROTATE_THRESHOLD degrees, their turn in degrees too. Taps still reach the click listener.
 */
public class LiveWindow extends NvsLiveWindow {
    private static final float ROTATE_THRESHOLD = 10f;

    private boolean canScale;
    private OnScaleGesture scaleGesture;
    private boolean inGesture;
    private boolean rotating;
    private float lastDistance;
    private float lastAngle;
    private float totalTurn;

    public LiveWindow(Context context) {
        super(context);
    }

    public LiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public void setOnScaleGesture(OnScaleGesture scaleGesture) {
        this.scaleGesture = scaleGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (!canScale || scaleGesture == null) {
            return handled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    inGesture = true;
                    rotating = false;
                    totalTurn = 0;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inGesture && event.getPointerCount() >= 2) {
                    onGestureMove(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inGesture) {
                    inGesture = false;
                    scaleGesture.onGestureEnd();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void onGestureMove(MotionEvent event) {
        float distance = distance(event);
        float angle = angle(event);
        double diagonal = Math.hypot(scaleGesture.getViewWidth(), scaleGesture.getViewHeight());
        float scale = (float) (1 + (distance - lastDistance) / diagonal);
        float turn = angle - lastAngle;
        lastDistance = distance;
        lastAngle = angle;
        totalTurn += turn;
        if (!rotating && Math.abs(totalTurn) > ROTATE_THRESHOLD) {
            rotating = true;
            turn = totalTurn;
        }
        if (!rotating) {
            scaleGesture.onScale(scale);
        } else if (scale == 1f) {
            scaleGesture.onRotate(turn);
        } else {
            scaleGesture.onRotateScale(turn, scale);
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /**
     * Hears two-finger gestures; scale and turn are the change since the previous call.
     */
    public interface OnScaleGesture {
        int getViewWidth();

        int getViewHeight();

        void onGestureEnd();

        void onScale(float scale);

        void onRotateScale(float theta, float scale);

        void onRotate(float theta);
    }
}
