package com.talvito.media.ui.funs.built;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.talvito.media.ui.funs.built.info.CaptionTimeSpanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the caption builder: the caption under edit (selected) is the one under the playhead
 * when the preview is touched, and the one before it is kept as previousCaption. Dragging moves
 * it; captions added here are kept in TimelineData so drafts and exports keep them. The edit
 * mode is 1 idle, 2 edit or 3 dialog.
 */
public class BuiltTxt extends BaseBuilt<NvsTimelineCaption, CaptionTimeSpanInfo, CaptionInfo> {
    /**
     * The text of a caption just added; the input dialog opens empty on it.
     */
    private static final String PLACEHOLDER_TEXT = "请点击输入文本";

    protected NvsTimelineCaption previousCaption;
    protected int editMode = 1;
    /**
     * The caption parameters set for the caption being added; its style is what refreshes apply.
     */
    protected CaptionInfo styleSource;

    @Override
    public int getBuiltType() {
        return 2;
    }

    /**
     * Adds a caption at the playhead with the placeholder text and the style of params (null: the
     * default style), keeps its record in TimelineData and makes it the caption under edit.
     */
    public void setParams(CaptionInfo params) {
        styleSource = params;
        long[] range = getTimeRange(false);
        CaptionInfo info = params == null ? new CaptionInfo() : params.clone();
        info.setText(PLACEHOLDER_TEXT);
        info.setInPoint(range[0]);
        info.setOutPoint(range[1]);
        NvsTimelineCaption caption = TimelineUtil2.addCaption(timeline, info);
        if (caption == null) {
            return;
        }
        TimelineData.instance().getCaptionData().add(info);
        previousCaption = selected;
        selected = caption;
        onCaptionReady();
        seekAndRefresh(range[0], timeline.getDuration(), true, getSeekFlags());
    }

    /**
     * Puts the style of source, when there is one, on the record info (its text, time and place
     * stay) and shows the record on the caption under edit.
     */
    protected void applyStyle(CaptionInfo info, CaptionInfo source) {
        if (source != null) {
            CaptionInfo own = info.clone();
            source.cloneToOther(info);
            info.setText(own.getText());
            info.setInPoint(own.getInPoint());
            info.setOutPoint(own.getOutPoint());
            info.setTranslation(own.getTranslation());
        }
        TimelineUtil2.refreshCaption(selected);
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, getSeekFlags());
    }

    protected long getTotalDuration() {
        return timeline.getDuration();
    }

    /**
     * Selects the first of the edit's own captions under the playhead (theme captions carry no
     * record and are left out).
     */
    @Override
    public void selectAtCurrentPosition() {
        previousCaption = selected;
        selected = null;
        for (NvsTimelineCaption caption : timeline.getCaptionsByTimelinePosition(getCurrentPosition())) {
            if (TimelineUtil2.getCaptionInfo(caption) != null) {
                selected = caption;
                return;
            }
        }
    }

    @Override
    protected void drawBounds(NvsTimelineCaption caption) {
        if (caption == null) {
            return;
        }
        List<PointF> viewPoints = new ArrayList<>();
        for (PointF vertex : caption.getBoundingRectangleVertices()) {
            viewPoints.add(liveWindow.mapCanonicalToView(vertex));
        }
        drawRect.setDrawRect(viewPoints, getDrawType());
    }

    /**
     * Moves the caption under edit with the finger and keeps its place in the record.
     */
    @Override
    public void onDragRegion(PointF lastPoint, PointF touchPoint) {
        if (selected == null) {
            return;
        }
        PointF from = liveWindow.mapViewToCanonical(lastPoint);
        PointF to = liveWindow.mapViewToCanonical(touchPoint);
        selected.translateCaption(new PointF(to.x - from.x, to.y - from.y));
        CaptionInfo info = TimelineUtil2.getCaptionInfo(selected);
        if (info != null) {
            info.setTranslation(selected.getCaptionTranslation());
        }
        onPositionChanged(touchPoint);
    }

    /**
     * Takes the caption under edit off the timeline and out of TimelineData.
     */
    @Override
    public void deleteSelected() {
        if (selected == null) {
            return;
        }
        TimelineData.instance().getCaptionData().remove(TimelineUtil2.getCaptionInfo(selected));
        timeline.removeCaption(selected);
        clearSelection();
        setRegionVisible(false);
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, getSeekFlags());
    }

    /**
     * A touch on the preview first picks the caption under the playhead; the touch going down and
     * up, and a cancelled touch, reach the touch hooks.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!editable) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY());
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            selectAtCurrentPosition();
            if (selected != null) {
                onCaptionReady();
            } else {
                onShowChanged(false, previousCaption != null);
            }
            onTouchModeChanged(point, true);
        }
        super.onTouch(view, event);
        if (action == MotionEvent.ACTION_UP) {
            onTouchModeChanged(point, false);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            onTouchReset();
        }
        return false;
    }

    public void onEditModeChanged(int editMode) {
        this.editMode = editMode;
    }

    /**
     * A caption is under edit: it is outlined.
     */
    public void onCaptionReady() {
        drawBounds(selected);
    }

    /**
     * The caption under edit was moved: the outline and the frame follow.
     */
    public void onPositionChanged(PointF newPoint) {
        drawBounds(selected);
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, getSeekFlags());
    }

    /**
     * The caption under edit is shown or gone; headChanged when the edit lost its caption.
     */
    public void onShowChanged(boolean visible, boolean headChanged) {
        setRegionVisible(visible);
    }

    protected void onTouchModeChanged(PointF newPoint, boolean isDown) {
    }

    void onTouchReset() {
    }
}
