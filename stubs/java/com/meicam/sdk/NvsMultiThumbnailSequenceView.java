// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * A horizontally scrolling strip of clip thumbnails: each clip is a block of one plain colour,
 * as wide as its span on the timeline at the given pixels per microsecond, between a start and
 * an end padding. Tells a listener when it scrolls.
 */
public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {
    private static final int THUMBNAIL_COLOR = Color.GRAY;

    private final ArrayList<ThumbnailSequenceDesc> descs = new ArrayList<>();
    private int startPadding;
    private int endPadding;
    private double pixelPerMicrosecond = 0.0001;
    private OnScrollChangeListener scrollChangeListener;
    private final SequenceView sequenceView;

    /**
     * One clip on the strip: which file span it shows and where it lies on the timeline.
     */
    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long trimIn;
        public long trimOut;
        public long inPoint;
        public long outPoint;
        public boolean stillImageHint;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(NvsMultiThumbnailSequenceView view, int scrollX, int scrollY);
    }

    public NvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sequenceView = new SequenceView(context);
        addView(sequenceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> array) {
        descs.clear();
        if (array != null) {
            descs.addAll(array);
        }
        sequenceView.requestLayout();
        sequenceView.invalidate();
    }

    /**
     * Thumbnails are one plain colour, so how a picture would fill them changes nothing.
     */
    public void setThumbnailImageFillMode(int fillMode) {
    }

    public void setStartPadding(int padding) {
        startPadding = padding;
        sequenceView.requestLayout();
    }

    public void setEndPadding(int padding) {
        endPadding = padding;
        sequenceView.requestLayout();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
        sequenceView.requestLayout();
        sequenceView.invalidate();
    }

    public void setOnScrollChangeListenser(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t);
        }
    }

    /**
     * The scrolled content: the padded strip with one block per clip.
     */
    private class SequenceView extends View {
        private final Paint paint = new Paint();

        SequenceView(Context context) {
            super(context);
            paint.setColor(THUMBNAIL_COLOR);
        }

        private int toPixels(long time) {
            return (int) Math.floor(time * pixelPerMicrosecond + 0.5);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            long end = 0;
            for (ThumbnailSequenceDesc desc : descs) {
                end = Math.max(end, desc.outPoint);
            }
            setMeasuredDimension(startPadding + toPixels(end) + endPadding,
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (ThumbnailSequenceDesc desc : descs) {
                // A one pixel gap keeps neighbouring clips apart.
                canvas.drawRect(startPadding + toPixels(desc.inPoint), 0,
                        startPadding + toPixels(desc.outPoint) - 1, getHeight(), paint);
            }
        }
    }
}
