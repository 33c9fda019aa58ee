// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The preview view: a plain black view (nothing is rendered) that maps points between its own
 * coordinates and the connected timeline's canonical space (origin at the frame centre, y up,
 * in pixels of the video resolution), with the frame fitted into the view by the fill mode.
 */
public class NvsLiveWindow extends View {
    /** The frame covers the view, keeping its aspect ratio (parts may lie outside). */
    public static final int FILLMODE_PRESERVEASPECTCROP = 0;
    /** The frame is stretched to the view. */
    public static final int FILLMODE_STRETCH = 1;
    /** The whole frame shows inside the view, keeping its aspect ratio. */
    public static final int FILLMODE_PRESERVEASPECTFIT = 2;

    private NvsTimeline timeline;
    private int fillMode = FILLMODE_PRESERVEASPECTCROP;

    public NvsLiveWindow(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    void connect(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public PointF mapCanonicalToView(PointF canonical) {
        float[] scale = scale();
        return new PointF(getWidth() / 2f + canonical.x * scale[0], getHeight() / 2f - canonical.y * scale[1]);
    }

    public PointF mapViewToCanonical(PointF view) {
        float[] scale = scale();
        return new PointF((view.x - getWidth() / 2f) / scale[0], (getHeight() / 2f - view.y) / scale[1]);
    }

    /**
     * View pixels per canonical unit along x and y; 1 while there is no timeline or no size.
     */
    private float[] scale() {
        if (timeline == null || getWidth() <= 0 || getHeight() <= 0) {
            return new float[]{1, 1};
        }
        NvsVideoResolution res = timeline.getVideoRes();
        float scaleX = (float) getWidth() / res.imageWidth;
        float scaleY = (float) getHeight() / res.imageHeight;
        if (fillMode == FILLMODE_STRETCH) {
            return new float[]{scaleX, scaleY};
        }
        float scale = fillMode == FILLMODE_PRESERVEASPECTFIT ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        return new float[]{scale, scale};
    }
}
