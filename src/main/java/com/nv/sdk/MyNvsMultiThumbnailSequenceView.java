/*
 * Turns single taps on the scrolling thumbnail strip into a callback with the tap's position in
 * content coordinates, while every touch event still goes to the base view.
 */
package com.nv.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

/**
 * The thumbnail strip, which also reports single taps: the listener gets the tapped x in the
 * strip's scrolled content. Scrolling works as before.
 */
public class MyNvsMultiThumbnailSequenceView extends NvsMultiThumbnailSequenceView {
    private final GestureDetector tapDetector;
    private OnSeqyenceViewClickListener clickListener;

    public MyNvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public MyNvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Both constructors end here, so the detector always exists before any touch event
        // arrives.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    // Adding the scroll offset turns a view x into a content x: a tap at 40 px
                    // with the strip scrolled by 300 px reports 340.
                    clickListener.onSequenceClick(getScrollX() + e.getX());
                }
                return true;
            }
        });
    }

    public void setOnSeqyenceViewClickListener(OnSeqyenceViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only watches; its return value is ignored, so the base class alone decides
        // whether the event is consumed.
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Hears taps on the strip.
     */
    public interface OnSeqyenceViewClickListener {
        void onSequenceClick(float x);
    }
}
