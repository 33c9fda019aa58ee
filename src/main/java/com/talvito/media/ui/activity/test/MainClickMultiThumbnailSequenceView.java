/*
 * Thumbnail sequence view that reports taps. On release it compares the raw X with the press, and
 * a small horizontal movement is passed to the listener as a content position. Every release also
 * triggers onSequenceTouchUp, and every event still reaches the parent view.
 */
package com.talvito.media.ui.activity.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dzm.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

public class MainClickMultiThumbnailSequenceView extends NvsMultiThumbnailSequenceView {

    public MainClickMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public MainClickMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private OnSeqyenceViewClickListener clickListener;

    public MainClickMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Screen-space X of the last press, compared with the raw X of the release to measure
     * horizontal travel.
     */
    private  float downX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float distanceX = upX - downX;
                LogUtils.log("MainClickMultiThumbnailSequenceView ==> "+distanceX+"   "+upX+"    "+downX+"    "+getScrollX());
                // Horizontal travel under 10 px counts as a click. The position is the X within
                // the view plus the scroll: up at 205 with scrollX 300 reports 505.
                if (Math.abs(distanceX) < 10) {
                    if (clickListener != null) {
                        clickListener.onSequenceClick(getScrollX() + event.getX());
                    }
                }
                // Sent on every release, whether a click or a drag, and after any click callback.
                if (null != clickListener) {
                    clickListener.onSequenceTouchUp();
                }
                break;
        }
        // The result comes from the parent, so this override never consumes or blocks events
        // itself.
        return super.onTouchEvent(event);
    }

    public void setOnSeqyenceViewClickListener(OnSeqyenceViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnSeqyenceViewClickListener {
        void onSequenceClick(float scrollX);

        void onSequenceTouchUp();
    }


}
