/*
 * Edits the on-screen frame of one timeline clip. selectClipAt and setClip pick the clip,
 * fitClipToCanvas sizes the preview to the clip's aspect inside the canvas, and drawBounds draws
 * four corners from the clip's ClipInfo scale and translation. getRegionPoints reads the preview
 * size that fitClipToCanvas sets, so setClip fits before it draws.
 */
package com.talvito.media.ui.funs.built;

import android.graphics.PointF;

import com.talvito.media.ui.funs.built.info.PictureToPictureTimeSpanInfo;
import com.meicam.sdk.NvsVideoClip;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

public class BuiltScaleTrans extends BaseBuilt<NvsVideoClip, PictureToPictureTimeSpanInfo, ClipInfo> {

    @Override
    protected int getDrawType() {
        // Passed to drawRect.setDrawRect with each frame; BuiltRemoveFilter passes 4.
        return 5;
    }


    /**
     * 获取片段显示区域四点的坐标
     */
    private List<PointF> getRegionPoints(){
        ClipInfo clipInfo = TimelineUtil2.getClipInfo(selected);
        if (clipInfo == null){
            return null;
        }
        float[] region = new float[8];
        float scaleX = clipInfo.getScaleX();
        float scaleY = clipInfo.getScaleY();
        if (scaleX != -2 &&  scaleY != -2) {
            region[0] = -scaleX;
            region[1] = -scaleY;
            region[2] = scaleX;
            region[3] = -scaleY;
            region[4] = scaleX;
            region[5] = scaleY;
            region[6] = -scaleX;
            region[7] = scaleY;
        } else {
            region[0] = -1;
            region[1] = -1;
            region[2] = 1;
            region[3] = -1;
            region[4] = 1;
            region[5] = 1;
            region[6] = -1;
            region[7] = 1;
        }
        List<PointF> points = new ArrayList<>();
        int width = previewWidth / 2;
        int height = previewHeight / 2;
        //0 - 7  左上 右上 右下 左下
        float dx = clipInfo.getTransx();
        float dy = clipInfo.getTransy();
        PointF point0 = new PointF(width * region[0] + dx, height * region[1] + dy);
        PointF point1 = new PointF(width * region[2] + dx, height * region[3] + dy);
        PointF point2 = new PointF(width * region[4] + dx, height * region[5] + dy);
        PointF point3 = new PointF(width * region[6] + dx, height * region[7] + dy);

        points.add(point0);
        points.add(point1);
        points.add(point2);
        points.add(point3);

        return points;
    }

    /**
     * Fits the clip's aspect inside the canvas with integer maths. A 1920×1080 clip on a 1080×1080
     * canvas first fills the width: 1080 × 1080 / 1920 = 607, so the preview is 1080×607. A
     * 1080×1920 clip fills the height instead, giving 607×1080. Either side is shrunk again if it
     * overflows.
     */
    protected void fitClipToCanvas() {
        if (selected == null) return;
        ClipInfo clipInfo = TimelineUtil2.getClipInfo(selected);
        if (clipInfo == null) return;

        int vW = clipInfo.getWidth();
        int vH = clipInfo.getHeight();

        //画布宽高
        int canvasW = getCanvasWidth();
        int canvasH = getCanvasHeight();

        //当宽为0时，不作处理
        if (vW == 0) return;


        //宽比高大
        if (vW >= vH) {
            //先将图片宽度铺满
            setPreviewWidth(canvasW);
            setPreviewHeight(canvasW * vH / vW);
            //预览高度大于画布时再缩小整个预览
            if (previewHeight > canvasH) {
                setPreviewWidth(vW*canvasH/vH);
                setPreviewHeight(canvasH);
            }
        } else {
            //先将图片高度铺满
            setPreviewWidth(canvasH * vW / vH);
            setPreviewHeight(canvasH);

            //预览宽度大于画布时再缩小整个预览
            if (previewWidth > canvasW) {
                setPreviewWidth(canvasW);
                setPreviewHeight(canvasW * vH / vW);
            }
        }
    }

    @Override
    protected void drawBounds(NvsVideoClip clip) {
        // The posted task reads the selection when it runs, through getRegionPoints, and not this
        // clip argument.
        if (clip == null){
            return;
        }
        liveWindow.post(new Runnable() {
            @Override
            public void run() {
                List<PointF> points = getRegionPoints();

                if (points == null){
                    return;
                }

                List<PointF> viewPoints = new ArrayList<>();
                for (int i = 0; i < points.size(); i++) {
                    viewPoints.add(liveWindow.mapCanonicalToView(points.get(i)));

                }
                drawRect.setDrawRect(viewPoints, getDrawType());
            }
        });

    }

    @Override
    public void onSelected(int position) {
        // Showing and then hiding leaves the frame hidden after selection.
        setRegionVisible(true);
        setRegionVisible(false);
    }

    @Override
    public void setRegionVisible(boolean visible) {
        if (visible) {
            super.setRegionVisible(true);
        } else {
            drawRect.setDrawRect(null, getDrawType());
        }
    }

    /**
     * 设置片段时首次自适应画面
     */
    public void setClip(NvsVideoClip clip) {
        this.selected = clip;

        //防止片段创建失败
        if (TimelineUtil2.getClipInfo(selected) == null) {
            setRegionVisible(false);
            return;
        }
        fitClipToCanvas();
        drawBounds(selected);
    }

    public void selectClipAt(long position,boolean force){
        NvsVideoClip clip = clipAt(position);
        // The early return happens only when the clip is unchanged and force is false. Every other
        // call re-fits and redraws.
        if(selected==clip&&!force){
            return;
        }
        setClip(clip);
    }

    /**
     * The clip whose frame is edited at the position: the main track's.
     */
    protected NvsVideoClip clipAt(long position) {
        return TimelineUtil2.getVideoClipAt(timeline, position);
    }
}
