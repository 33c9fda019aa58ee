package com.talvito.media.ui.widget.cut.thum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.util.ArrayList;
import java.util.List;

/**
 * The cut strip of one video timeline: frames grabbed from the engine along the range fill the
 * strip, one per square of the view's height, under the cut handles. The range is in milliseconds
 * of the timeline.
 */
public class VideoThumbnailView extends BaseThumbView {
    // Frames are grabbed at an eighth of the timeline's size; they are drawn small.
    private static final NvsRational FRAME_SCALE = new NvsRational(1, 8);

    private final List<Bitmap> frames = new ArrayList<>();
    private final RectF frameRect = new RectF();
    private NvsTimeline timeline;

    public VideoThumbnailView(Context context) {
        this(context, null);
    }

    public VideoThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeline(NvsTimeline timeline, long start, long end) {
        this.timeline = timeline;
        frames.clear();
        setRange(start, end);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frames.clear();
    }

    @Override
    protected void drawStrip(Canvas canvas, float left, float right) {
        float frameWidth = getHeight();
        if (frames.isEmpty()) {
            grabFrames((int) Math.ceil((right - left) / frameWidth), frameWidth / (right - left));
        }
        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        for (int i = 0; i < frames.size(); i++) {
            frameRect.set(left + i * frameWidth, 0, left + (i + 1) * frameWidth, getHeight());
            canvas.drawBitmap(frames.get(i), null, frameRect, null);
        }
        canvas.restore();
    }

    /**
     * Grabs count frames, each from the middle of its share (a fraction of the strip) of the range.
     */
    private void grabFrames(int count, float share) {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context == null || timeline == null) {
            return;
        }
        long range = getMax() - getMin();
        for (int i = 0; i < count; i++) {
            long ms = getMin() + Math.round((i + 0.5) * share * range);
            Bitmap frame = context.grabImageFromTimeline(timeline, Math.min(ms, getMax()) * 1000, FRAME_SCALE);
            if (frame != null) {
                frames.add(frame);
            }
        }
    }
}
