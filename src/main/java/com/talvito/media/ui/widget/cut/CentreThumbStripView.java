package com.talvito.media.ui.widget.cut;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.util.ArrayList;

/**
 * A scrolling strip of a timeline's video thumbnails under a fixed playhead in its centre, at 60dp
 * a second. Half a view of padding at each end lets time 0 and the end reach the playhead. Each
 * scroll hands the time under the playhead (µs) to onTimeScrolled, saying whether it should seek:
 * only scrolls the user makes while seeking is on do.
 */
public abstract class CentreThumbStripView extends NvsMultiThumbnailSequenceView {
    private static final float DP_PER_SECOND = 60;

    private final double pixelPerMicrosecond;
    private final Paint playheadPaint = new Paint();
    private NvsTimeline timeline;
    // Off while the timeline plays, so that the strip following playback doesn't seek.
    protected boolean seekTimeline = true;
    private boolean scrollingInCode;
    private int measuredWidth = -1;

    public CentreThumbStripView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        float density = getResources().getDisplayMetrics().density;
        pixelPerMicrosecond = DP_PER_SECOND * density / 1000000d;
        setPixelPerMicrosecond(pixelPerMicrosecond);
        setHorizontalScrollBarEnabled(false);
        playheadPaint.setColor(Color.WHITE);
        playheadPaint.setStrokeWidth(2 * density);
        setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView view, int scrollX, int scrollY) {
                onTimeScrolled(toTime(scrollX), seekTimeline && !scrollingInCode);
            }
        });
    }

    /**
     * Shows the thumbnails of the timeline's first video track.
     */
    public void setTimeline(NvsTimeline timeline) {
        this.timeline = timeline;
        setThumbnailSequenceDescArray(thumbnailDescs(timeline));
    }

    /**
     * The thumbnail spans of the clips on the timeline's first video track.
     */
    public static ArrayList<ThumbnailSequenceDesc> thumbnailDescs(NvsTimeline timeline) {
        ArrayList<ThumbnailSequenceDesc> descs = new ArrayList<>();
        NvsVideoTrack track = timeline.getVideoTrackByIndex(0);
        for (int i = 0; track != null && i < track.getClipCount(); i++) {
            NvsVideoClip clip = track.getClipByIndex(i);
            ThumbnailSequenceDesc desc = new ThumbnailSequenceDesc();
            desc.mediaFilePath = clip.getFilePath();
            desc.trimIn = clip.getTrimIn();
            desc.trimOut = clip.getTrimOut();
            desc.inPoint = clip.getInPoint();
            desc.outPoint = clip.getOutPoint();
            desc.stillImageHint = clip.getVideoType() == NvsVideoClip.VIDEO_CLIP_TYPE_IMAGE;
            descs.add(desc);
        }
        return descs;
    }

    protected long getTimelineDuration() {
        return timeline == null ? 0 : timeline.getDuration();
    }

    protected abstract void onTimeScrolled(long time, boolean seek);

    /**
     * Draws over the thumbnails, under the playhead; x = 0 is time 0 at stripStart().
     */
    protected void onDrawOverStrip(Canvas canvas) {
    }

    protected int stripStart() {
        return getWidth() / 2;
    }

    protected int toPixels(long time) {
        return (int) Math.round(time * pixelPerMicrosecond);
    }

    private long toTime(int pixels) {
        return Math.round(pixels / pixelPerMicrosecond);
    }

    /**
     * Scrolls so that the given strip offset is under the playhead; this scroll never seeks.
     */
    protected void scrollInCode(int offset) {
        scrollingInCode = true;
        scrollTo(offset, 0);
        scrollingInCode = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The paddings are set before the strip is measured, and only when the width changed,
        // since setting them asks for another layout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width != measuredWidth) {
            measuredWidth = width;
            setStartPadding(width / 2);
            setEndPadding(width - width / 2);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        onDrawOverStrip(canvas);
        float x = getScrollX() + getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), playheadPaint);
    }
}
