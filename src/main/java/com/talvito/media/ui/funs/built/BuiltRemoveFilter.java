/*
 * Manages region-limited "Mosaic" or "Gaussian Blur" video effects on one timeline clip, and
 * draws, selects, moves and resizes their four-corner regions on the preview. Each region is kept
 * in the effect's VideoFxInfo as eight floats, which are x/y pairs scaled by half the canvas size;
 * regionToPoints and pointsToRegion convert between that form and canvas points, and the live
 * window maps canvas points to view points for drawing and hit tests. Most edits change the
 * VideoFxInfo and re-apply it with TimelineUtil2.addClipFxInfo, whose result becomes the new
 * selection, then redraw the frame and seek so the preview refreshes. setClipInfo must be called
 * before addFilter or tap selection do anything, and OnFilterSelectCallback tells the UI the
 * selected effect's name and strength.
 */
package com.talvito.media.ui.funs.built;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;

import com.talvito.media.ui.funs.built.info.VideoFxTimeSpanInfo;
import com.dzm.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

public class BuiltRemoveFilter extends BaseBuilt<NvsVideoFx, VideoFxTimeSpanInfo, VideoFxInfo> {

    private OnFilterSelectCallback filterSelectCallback;
    /**
     * Effect name used by the next addFilter; changeFilterName replaces it.
     */
    private String fxName = "Mosaic";
    /**
     * Clip that addFilter adds to and selectAt searches; while null, both return at once.
     */
    private ClipInfo clipInfo;

    /**
     * Turns the stored parameter into the integer strength the UI shows. With a selection, the
     * selected effect's own name replaces the argument: Mosaic's "Unit Size" is multiplied by 1000
     * and Gaussian Blur's "Radius" is cut to an int, and either may be stored as a Float or a
     * Double. Without a selection it gives the default for the name: 200 for Gaussian Blur, 50 for
     * Mosaic or any other name, including "". This is the inverse of setFilterStrength and matches
     * initDefaultParams.
     */
    private int getFxStrength(String name) {
        int newValue = 50;
        int maxValue = 200;
        if (selected != null) {
            VideoFxInfo fxInfo = TimelineUtil2.getVideoFxInfo(selected);
            name = fxInfo.getFxName();
            switch (name) {
                case "Mosaic":
                    if (fxInfo.getFxParam().containsKey("Unit Size")) {
                        Object object = fxInfo.getFxParam().get("Unit Size");
                        float f = 0f;
                        if (object instanceof Float) {
                            f = (Float) object;
                        } else if (object instanceof Double) {
                            f = ((Double) object).floatValue();
                        }
                        // The default 0.05f gives 50. A missing or non-numeric value leaves f at
                        // 0, which gives 0.
                        newValue = (int) (f * 1000f);
                    }
                    break;
                case "Gaussian Blur":
                    if (fxInfo.getFxParam().containsKey("Radius")) {
                        Object object = fxInfo.getFxParam().get("Radius");
                        if (object instanceof Double) {
                            newValue = ((Double) object).intValue();
                        } else if (object instanceof Float) {
                            newValue = ((Float) object).intValue();
                        }
                    }
                    break;
            }
        } else {
            switch (name) {
                case "Mosaic":
                    break;
                case "Gaussian Blur":
                    newValue = maxValue;
                    break;
            }
        }
        return newValue;
    }

    public void setClipInfo(ClipInfo clipInfo) {
        this.clipInfo = clipInfo;
    }

    public void setFilterSelectCallback(OnFilterSelectCallback filterSelectCallback) {
        this.filterSelectCallback = filterSelectCallback;
    }


    public void addFilter() {
        if (clipInfo == null) return;

        //创建VideoFxInfo并添加到片段上
        VideoFxInfo newInfo = new VideoFxInfo();
        newInfo.setFxName(fxName);
        initDefaultParams(newInfo);

        //设置遮罩区域
        newInfo.setRegional(true);
        // Corners run top-left, top-right, bottom-right, bottom-left. Since regionToPoints
        // multiplies by half the canvas size, ±0.2 makes a centred box that is 20% of the canvas
        // width and 20% of its height.
        newInfo.setRegion(new float[]{-0.2f, -0.2f, 0.2f, -0.2f, 0.2f, 0.2f, -0.2f, 0.2f});
        // The info goes into the clip's list as well as onto the timeline; deleteSelected removes
        // it from both.
        clipInfo.getVideoFxInfos().add(newInfo);
        //添加特效
        selected = TimelineUtil2.addClipFxInfo(timeline, clipInfo, newInfo);
        updateSelectionState();
        //画出区域
        drawBounds(selected);


        //立即刷新
        seekTimeline(getCurrentPosition(), getSeekFlags(), true);
        // The reported name is the SDK effect's built-in name, not the fxName field.
        if (filterSelectCallback != null) {
            String name = selected.getBuiltinVideoFxName();
            filterSelectCallback.onFilterSelect(true, name, getFxStrength(name));
        }
    }

    /**
     * Region有时与实际渲染框大小比例不同，刷新一下保持一致
     */
    public void refreshRegions() {
        if (timeline == null) {
            return;
        }
        // Goes through every effect on every clip of every video track, not only this builder's
        // clip, and makes the two diagonals of each region equal.
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            if (track == null) continue;
            for (int j = 0; j < track.getClipCount(); j++) {
                NvsVideoClip clip = track.getClipByIndex(j);
                if (clip == null) continue;
                for (int k = 0; k < clip.getFxCount(); k++) {
                    fixRegionAspect(clip.getFxByIndex(k));
                }

            }
        }

        if (selected == null) {
            return;
        }

        // The frame is drawn later on the live window's queue, not during this call.
        liveWindow.post(new Runnable() {
            @Override
            public void run() {
                drawBounds(selected);
            }
        });


        seekTimeline(getCurrentPosition(), 0, true);
    }

    /**
     * Always stores the name for future adds. With no selection it only reports the default
     * strength for that name, with hasFx false. If the selected effect has a different name, its
     * params are cleared and reset to the new effect's defaults, so no "Unit Size" is left on a
     * blur. It is then re-added with the same region. If the name is the same, only the callback
     * runs.
     */
    public void changeFilterName(String fxName) {
        this.fxName = fxName;
        if (selected == null) {
            if (filterSelectCallback != null) {
                filterSelectCallback.onFilterSelect(false, fxName, getFxStrength(fxName));
            }
            return;
        }
        VideoFxInfo fxInfo = TimelineUtil2.getVideoFxInfo(selected);
        String oldName = fxInfo.getFxName();
        if (!TextUtils.equals(fxName, oldName)) {
            ClipInfo clipInfo = TimelineUtil2.getFxClipInfo(selected);
            fxInfo.setFxName(fxName);
            fxInfo.getFxParam().clear();
            initDefaultParams(fxInfo);
            selected = TimelineUtil2.addClipFxInfo(timeline, clipInfo, fxInfo);
            drawBounds(selected);
            seekTimeline(getCurrentPosition(), 0, true);
        }
        if (filterSelectCallback != null) {
            filterSelectCallback.onFilterSelect(true, fxName, getFxStrength(fxName));
        }
    }

    /**
     * Inverse of getFxStrength: for Mosaic, 50 becomes a "Unit Size" of 0.05, and for Gaussian
     * Blur the value is stored as a float radius. Other names change no parameter but still
     * refresh. The param map is changed in place and pushed with refreshVideoFx rather than
     * re-adding the effect. Does nothing without a selection.
     */
    public void setFilterStrength(int value) {
        if (selected == null) return;
        VideoFxInfo info = TimelineUtil2.getVideoFxInfo(selected);
        switch (info.getFxName()){
            case "Mosaic":
                info.getFxParam().put("Unit Size", value / 1000f);
                break;
            case "Gaussian Blur":
                info.getFxParam().put("Radius", 1.f * value);
                break;
        }

        TimelineUtil2.refreshVideoFx(selected);
        seekTimeline(getCurrentPosition(), 0, true);
    }

    @Override
    protected int getDrawType() {
        // Passed to drawRect.setDrawRect with every frame this builder draws; BuiltScaleTrans
        // passes 5.
        return 4;
    }

    @Override
    public void deselectAll() {
        clearSelection();
        setRegionVisible(false);
    }

    @Override
    public void onTimelineReset() {
        clearSelection();
        setRegionVisible(false);
    }

    /**
     * Hiding and then showing redraws the frame from a cleared state and leaves it visible; the
     * order matters.
     */
    @Override
    public void onSelected(int position) {
        refreshSelection();
        setRegionVisible(false);
        setRegionVisible(true);
    }


    /**
     * Mosaic starts at a unit size of 0.05 (strength 50) and Gaussian Blur at a radius of 200
     * (strength 200). Other names get no parameters.
     */
    private void initDefaultParams(VideoFxInfo info) {
        String name = info.getFxName();
        switch (name) {
            case "Mosaic":
                info.getFxParam().put("Unit Size", 0.05f);
                break;
            case "Gaussian Blur":
                info.getFxParam().put("Radius", 200f);
                break;
        }
    }

    /**
     * The clip is found from the selected effect, not from the clipInfo field, so any clip's
     * effect can be deleted. Afterwards the UI is told there is no effect, with name "" and
     * strength 0.
     */
    @Override
    public void deleteSelected() {
        LogUtils.log("BuiltRemoveFilter ==> onDel  " + (selected == null));
        if (selected == null) return;
        ClipInfo clipInfo = TimelineUtil2.getFxClipInfo(selected);
        VideoFxInfo fxInfo = TimelineUtil2.getVideoFxInfo(selected);
        TimelineUtil2.removeClipFx(timeline, clipInfo, fxInfo);
        clipInfo.getVideoFxInfos().remove(fxInfo);
        clearSelection();
        updateSelectionState();

        if (filterSelectCallback != null) {
            filterSelectCallback.onFilterSelect(false, "",0);
        }
        seekTimeline(getCurrentPosition(), getSeekFlags(), true);
    }



    /**
     * 在画板上显示框
     */
    @Override
    protected void drawBounds(NvsVideoFx fx) {
        if (fx == null) return;
        VideoFxInfo fxInfo = TimelineUtil2.getVideoFxInfo(fx);
        // The region floats become canvas points, and each is mapped to view coordinates in the
        // same corner order.
        List<PointF> points = regionToPoints(fxInfo.getRegion());

        List<PointF> viewPoints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            viewPoints.add(liveWindow.mapCanonicalToView(points.get(i)));

        }

        drawRect.setDrawRect(viewPoints, getDrawType());
    }

    /**
     * 以画布中心为坐标原点，转换为显示区域四点的坐标
     */
    private List<PointF> regionToPoints(float[] region) {
        List<PointF> points = new ArrayList<>();
        int width = getCanvasWidth() / 2;
        int height = getCanvasHeight() / 2;
        //0 - 7  左上 右上 右下 左下
        PointF point0 = new PointF(width * region[0], height * region[1]);
        PointF point1 = new PointF(width * region[2], height * region[3]);
        PointF point2 = new PointF(width * region[4], height * region[5]);
        PointF point3 = new PointF(width * region[6], height * region[7]);

        points.add(point0);
        points.add(point1);
        points.add(point2);
        points.add(point3);

        return points;
    }

    /**
     * 通过points转为region，与 {@link #regionToPoints(float[])} 相反
     */
    private float[] pointsToRegion(List<PointF> points) {
        float[] region = new float[points.size() * 2];
        int width = this.getCanvasWidth() / 2;
        int height = this.getCanvasHeight() / 2;

        int index = 0;
        for (PointF point : points) {
            region[index++] = point.x / width;
            region[index++] = point.y / height;
        }
        return region;
    }

    /**
     * 将较长对角线的两端向中心收缩，使两条对角线等长
     */
    private void fixRegionAspect(NvsVideoFx fx){
        if (fx == null){
            return;
        }
        VideoFxInfo videoFxInfo = TimelineUtil2.getVideoFxInfo(fx);
        if (videoFxInfo == null){
            return;
        }
        List<PointF> points = regionToPoints(videoFxInfo.getRegion());
        // The centre is the midpoint of the 0–2 diagonal only, and the ends of the 1–3 diagonal
        // are also scaled about it.
        float centerX = points.get(0).x + (points.get(2).x - points.get(0).x) / 2.0f;
        float centerY = points.get(0).y + (points.get(2).y - points.get(0).y) / 2.0f;

        double distance0 = distance(points.get(0), points.get(2));
        double distance1 = distance(points.get(1), points.get(3));

        // An exact float comparison; regions whose diagonals are already equal are not rewritten.
        if (distance0 == distance1){
            return;
        }
        PointF point0 = new PointF();
        PointF point2 = new PointF();

        // Each end of the longer diagonal moves toward the centre by the ratio shorter/longer,
        // keeping its side on each axis. Example: 0–2 has length 10 and 1–3 has length 8, so point
        // 0 at offset (-4, -3) becomes (-3.2, -2.4), and 0–2 becomes 8.
        if (distance0 > distance1){
            float xValue = (float)(Math.abs(points.get(0).x - centerX) * distance1 / distance0);
            float yValue = (float)(Math.abs(points.get(0).y - centerY) * distance1 / distance0);
            if (points.get(0).x > centerX){
                point0.x = centerX + xValue;
            }else{
                point0.x = centerX - xValue;
            }
            if (points.get(0).y > centerY){
                point0.y = centerY + yValue;
            }else{
                point0.y = centerY - yValue;
            }

            xValue = (float)(Math.abs(points.get(2).x - centerX) * distance1 / distance0);
            yValue = (float)(Math.abs(points.get(2).y - centerY) * distance1 / distance0);
            if (points.get(2).x > centerX){
                point2.x = centerX + xValue;
            }else{
                point2.x = centerX - xValue;
            }
            if (points.get(2).y > centerY){
                point2.y = centerY + yValue;
            }else{
                point2.y = centerY - yValue;
            }

            points.get(0).set(point0);
            points.get(2).set(point2);
        }else{
            float xValue = (float)(Math.abs(points.get(1).x - centerX) * distance0 / distance1);
            float yValue = (float)(Math.abs(points.get(1).y - centerY) * distance0 / distance1);

            if (points.get(1).x > centerX){
                point0.x = centerX + xValue;
            }else{
                point0.x = centerX - xValue;
            }
            if (points.get(1).y > centerY){
                point0.y = centerY + yValue;
            }else{
                point0.y = centerY - yValue;
            }

            xValue = (float)(Math.abs(points.get(3).x - centerX) * distance0 / distance1);
            yValue = (float)(Math.abs(points.get(3).y - centerY) * distance0 / distance1);
            if (points.get(3).x > centerX){
                point2.x = centerX + xValue;
            }else{
                point2.x = centerX - xValue;
            }
            if (points.get(3).y > centerY){
                point2.y = centerY + yValue;
            }else{
                point2.y = centerY - yValue;
            }

            points.get(1).set(point0);
            points.get(3).set(point2);
        }

        float[] region = pointsToRegion(points);

        // Written straight to the info and to the SDK effect, not re-added through addClipFxInfo.
        videoFxInfo.setRegion(region);
        fx.setRegion(region);
    }

    /**
     * Hit-tests only effects on clipInfo's clip, in the SDK's index order. The first quad that
     * contains the point is drawn and selected. If none contains it, selected keeps its earlier
     * value.
     */
    @Override
    protected void selectAt(PointF position) {
        LogUtils.log("selectOrderByHandClick ==> selectOrderByHandClick  " + (clipInfo == null));
        if (clipInfo == null) return;
        NvsVideoClip clip = TimelineUtil2.getVideoClip(timeline,clipInfo);
        if (clip == null) return;
        for (int k = 0; k < clip.getFxCount(); k++) {
            NvsVideoFx fx = clip.getFxByIndex(k);
            VideoFxInfo videoFxInfo = TimelineUtil2.getVideoFxInfo(fx);
            if (videoFxInfo == null){
                continue;
            }
            List<PointF> points = regionToPoints(videoFxInfo.getRegion());

            List<PointF> viewPoints = new ArrayList<>();
            for (PointF point : points) {
                viewPoints.add(liveWindow.mapCanonicalToView(point));
            }
            RectF bounds = new RectF();
            Path path = new Path();
            path.moveTo(viewPoints.get(0).x, viewPoints.get(0).y);
            path.lineTo(viewPoints.get(1).x, viewPoints.get(1).y);
            path.lineTo(viewPoints.get(2).x, viewPoints.get(2).y);
            path.lineTo(viewPoints.get(3).x, viewPoints.get(3).y);
            path.close();

            //获取高亮区域
            path.computeBounds(bounds, true);

            Region region = new Region();
            // A Region needs a clip area, so the quad's bounding box is used. This turns a quad
            // that need not be a rectangle into a testable area.
            region.setPath(path, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

            // Tap coordinates are cut to whole pixels before the test.
            if (region.contains((int)position.x, (int)position.y)){
                drawRect.setDrawRect(viewPoints, getDrawType());
                selected = fx;
                return;
            }
        }

    }

    @Override
    public void onDragRegion(PointF lastPoint, PointF thisPoint) {
        LogUtils.log("selectOrderByHandClick ==> onDrag  " + ((selected == null) + "   " + lastPoint.toString() + "    \n" + thisPoint.toString()));

        if (selected == null) return;
        VideoFxInfo fxInfo = TimelineUtil2.getVideoFxInfo(selected);
        ClipInfo clipInfo = TimelineUtil2.getFxClipInfo(selected);

        //视图坐标映射到画布坐标
        PointF lastCanvasPoint = liveWindow.mapViewToCanonical(lastPoint);
        PointF thisCanvasPoint = liveWindow.mapViewToCanonical(thisPoint);


        // The delta is measured in canvas units, so the region moves with the finger whatever the
        // preview scale is. It is added to all four corners.
        PointF delta = new PointF(thisCanvasPoint.x - lastCanvasPoint.x,
                thisCanvasPoint.y - lastCanvasPoint.y);


        List<PointF> points = regionToPoints(fxInfo.getRegion());
        for (PointF old : points) {
            old.x += delta.x;
            old.y += delta.y;
        }

        fxInfo.setRegion(pointsToRegion(points));

        //修改并手动添加
        selected = TimelineUtil2.addClipFxInfo(timeline, clipInfo, fxInfo);
        drawBounds(selected);
        //立即刷新
        seekTimeline(getCurrentPosition(), 0, true);
    }

    /**
     * Corner 3 stays fixed as the anchor. diffX moves points 1 and 2 on x, and diffY is subtracted
     * from the y of points 0 and 1. For example, diffX = 10 and diffY = 5 move point 1 by (+10,
     * -5), point 2 by (+10, 0) and point 0 by (0, -5).
     */
    @Override
    public void onScaleRegion(float diffX, float diffY) {
        if (selected == null) return;
        VideoFxInfo fxInfo = TimelineUtil2.getVideoFxInfo(selected);
        ClipInfo clipInfo = TimelineUtil2.getFxClipInfo(selected);

        List<PointF> points = regionToPoints(fxInfo.getRegion());

        List<PointF> newPoints = new ArrayList<>();
        LogUtils.log("selectOrderByHandClick ==> onScaleAndRotate  " + ((selected == null) + "   " + diffX + "   " + diffY));
        for (int i = 0; i < points.size(); i++) {
            PointF old = points.get(i);
            // Point 3 keeps the same object, not a copy.
            if(i==3){
                newPoints.add(old);
            }else{
                PointF point = new PointF();
                if (i == 1) {
                    point.x = old.x + diffX;
                    point.y = old.y - diffY;
                } else if (i == 2) {
                    point.x = old.x + diffX;
                    point.y = old.y;
                }else if(i==0){
                    point.y = old.y - diffY;
                    point.x = old.x;
                }
                newPoints.add(point);
            }
        }

        // If the new 0–2 diagonal is shorter than 120 canvas units, the whole change is dropped
        // and the region stays as it was.
        double size = distance(newPoints.get(0),newPoints.get(2));
        if(size<120){
            return;
        }
        //更新
        fxInfo.setRegion(pointsToRegion(newPoints));

        //修改并手动添加
        selected = TimelineUtil2.addClipFxInfo(timeline, clipInfo, fxInfo);
        drawBounds(selected);
        //立即刷新
        seekTimeline(getCurrentPosition(), 0, true);
    }

    private double distance(PointF p1, PointF p2){
        return Math.sqrt(Math.pow(p1.x-p2.x,2) + Math.pow(p1.y-p2.y,2));
    }

    /**
     * Turns the point about center by angle degrees with the standard rotation matrix.
     */
    private PointF rotatePoint(PointF oldPoint, PointF center, float angle) {
        double radina = (float) (angle * Math.PI / 180f);
        float sin = (float) Math.sin(radina);
        float cos = (float) Math.cos(radina);
        return new PointF((oldPoint.x - center.x) * cos - (oldPoint.y - center.y) * sin + center.x,
                (oldPoint.x - center.x) * sin + (oldPoint.y - center.y) * cos + center.y);
    }


    /**
     * Showing is left to the base class; hiding draws with null points, which clears the frame.
     */
    @Override
    public void setRegionVisible(boolean visible) {
        if (visible) {
            super.setRegionVisible(true);
        } else {
            drawRect.setDrawRect(null, getDrawType());
        }
    }

    /**
     * 回调
     */
    public interface OnFilterSelectCallback {

        /**
         * 通知滤镜选中
         * 新增选中也回调此方法
         *
         * @param hasFx        是否有添加滤镜
         * @param filterName   滤镜名
         * @param strength     滤镜强度
         */
        void onFilterSelect(boolean hasFx, String filterName, int strength);
    }


    /**
     * A tap that drawRect reports as inside its frame goes to selectAt. A tap outside stops
     * playback and clears the selection. The callback always runs last; with no selection it sends
     * hasFx false, an empty name and strength 50.
     */
    @Override
    public void onTap(PointF position) {
        LogUtils.log("selectOrderByHandClick ==> click  " + (selected == null));
        //如果触碰空白区域，取消选中
        if (drawRect.containsPoint((int) position.x, (int) position.y)) {
            selectAt(position);
            if (selected != null) {
                stopPlayback();
            }
            updateSelectionState();
        } else {
            stopPlayback();
            clearSelection();
            updateSelectionState();
        }

        if (filterSelectCallback != null) {
            if (selected != null) {
                String name = selected.getBuiltinVideoFxName();
                filterSelectCallback.onFilterSelect(true, name, getFxStrength(name));
            }else{
                filterSelectCallback.onFilterSelect(false, "", getFxStrength(""));
            }
        }
    }
}
