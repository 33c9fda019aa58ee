/*
 * Keeps the selected caption on a Meicam NvsTimeline and its CaptionInfo record in step while the
 * user edits text, colour, outline, shadow, font, style and alignment. Nearly every setter first
 * writes the SDK caption, the record or both, then calls seekAndRefresh so the preview redraws at
 * the playhead. TxtInputDialog2 sends text changes back through the TxtInputCallback methods. Tap,
 * touch and edit-mode hooks from BuiltTxt drive a small touch state that decides when the dialog
 * opens. Listeners learn of changes through OnTxtImlCallback, OnTxtRemoveCallback and
 * OnTxtAddCallback. Alignment choices are saved in two fields so they can later be replayed on
 * every other caption.
 */
package com.talvito.media.ui.funs.built;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talvito.media.ui.dialog.TxtInputDialog2;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.ColorUtil;
import com.nv.sdk.utils.Util;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.Collections;
import java.util.List;

/**
 * Everything here acts on the superclass field selected, and nearly every method returns early
 * when it is null.
 */
public class BuidTxtIml extends BuiltTxt implements TxtInputDialog2.TxtInputCallback {

    /**
     * These three values are used for touchState and are also compared against the superclass
     * editMode, so both share one numbering.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_EDIT = 2;
    private static final int STATE_DIALOG = 3;

    /**
     * Stays null until initInputDialog runs. showInputDialog and showAddDialog dereference it
     * without a check, so that call must come first.
     */
    protected TxtInputDialog2 inputDialog;

    protected OnTxtImlCallback imlCallback;
    /**
     * The alignment mode of the last applyTranslateMode call, or -1 after an edit-mode change.
     * computeTranslateVector reads it to merge a horizontal and a vertical choice.
     */
    protected int lastTranslateMode = -1;
    /**
     * The merged alignment code written by computeTranslateVector: 1 to 6 for a single axis, or 7
     * to 9 and 16 to 21 for a pair. computeDisplayOffset replays this code on other captions.
     */
    protected int captionAlignMode = -1;
    /**
     * A clone of the selected caption's record, taken when the edit mode becomes STATE_EDIT.
     * copyStyleFromInfo uses it to put the record back.
     */
    protected CaptionInfo savedCaptionInfo;

    private OnTxtAddCallback addCallback;

    /**
     * Set by onTouchModeChanged and onTouchReset, read and advanced by onTap.
     */
    private int touchState;

    /**
     * Listeners are keyed by their hashCode, so two listeners with the same hash share one slot
     * and the later one replaces the earlier.
     */
    private SparseArray<OnTxtRemoveCallback> removeCallbacks = new SparseArray<>();

    /**
     * Returns {in, out} of the selected caption, or {-1, -1} when nothing is selected.
     */
    public long[] getInOutPoints() {
        long[] rst = new long[2];
        if (selected == null) {
            rst[0] = -1;
            rst[1] = -1;
        } else {
            rst[0] = selected.getInPoint();
            rst[1] = selected.getOutPoint();
        }
        return rst;
    }

    /**
     * Works out how far the given caption must move to match the stored captionAlignMode. It
     * returns null when the caption has fewer than four bounding vertices and (0,0) for any
     * unknown code, including -1.
     */
    private PointF computeDisplayOffset(NvsTimelineCaption nvsTimeLineCaption) {
        PointF originOffset = null;
        // Half the video size, because the formulas below treat the frame as running from -half to
        // +half on each axis.
        int videoWidth = timeline.getVideoRes().imageWidth / 2;
        int videoHeight = timeline.getVideoRes().imageHeight / 2;
        List<PointF> boundRect = nvsTimeLineCaption.getBoundingRectangleVertices();
        // The vertex list is sorted in place below, and indexes 0 and 3 are read as its two
        // extremes, so at least four entries are needed.
        if (boundRect == null || boundRect.size() < 4) {
            return originOffset;
        }
        // Horizontal codes produce an x shift and vertical codes a y shift. The combined codes
        // sort twice, once per axis, and fill x and y separately.
        switch (captionAlignMode) {
            case 1://靠左
                Collections.sort(boundRect, new Util.PointXComparator());
                // This moves the box edge at index 0 to -videoWidth. With imageWidth 1280 (so 640)
                // and that edge at x=-100, the offset is -(640-100) = -540, which puts the edge at
                // -640.
                originOffset = new PointF(-(videoWidth + boundRect.get(0).x), 0);
                break;
            case 2://水平居中
                Collections.sort(boundRect, new Util.PointXComparator());
                // The box midpoint is (x3-x0)/2+x0, and the result is its negative, so the
                // midpoint lands on 0. With x0=-100 and x3=200 the midpoint is 50 and the shift is
                // -50.
                originOffset = new PointF(-((boundRect.get(3).x - boundRect.get(0).x) / 2 + boundRect.get(0).x), 0);
                break;
            case 3://靠右
                Collections.sort(boundRect, new Util.PointXComparator());
                // This moves the edge at index 3 to +videoWidth. With width 640 and x3=200, the
                // shift is 440.
                originOffset = new PointF(videoWidth - boundRect.get(3).x, 0);
                break;
            case 4://靠上
                Collections.sort(boundRect, new Util.PointYComparator());
                // The expression reduces to videoHeight-y3, so the edge at index 3 moves to
                // +videoHeight, which is the top edge with y pointing up.
                originOffset = new PointF(0, videoHeight - boundRect.get(0).y - (boundRect.get(3).y - boundRect.get(0).y));
                break;
            case 5://垂直居中
                Collections.sort(boundRect, new Util.PointYComparator());
                originOffset = new PointF(0, -((boundRect.get(3).y - boundRect.get(0).y) / 2 + boundRect.get(0).y));
                break;
            case 6://靠下
                Collections.sort(boundRect, new Util.PointYComparator());
                // The expression reduces to -(videoHeight+y0), so the edge at index 0 moves to
                // -videoHeight.
                originOffset = new PointF(0, -(videoHeight + boundRect.get(3).y - (boundRect.get(3).y - boundRect.get(0).y)));
                break;
            case 7://靠左上
                // The x part uses the left-edge formula. The list is then re-sorted by y before
                // the top-edge formula fills originOffset.y.
                Collections.sort(boundRect, new Util.PointXComparator());
                originOffset = new PointF(-(videoWidth + boundRect.get(0).x), 0);
                Collections.sort(boundRect, new Util.PointYComparator());
                originOffset.y = videoHeight - boundRect.get(0).y - (boundRect.get(3).y - boundRect.get(0).y);
                break;
            case 8://靠左中
                Collections.sort(boundRect, new Util.PointXComparator());
                originOffset = new PointF(-(videoWidth + boundRect.get(0).x), 0);
                Collections.sort(boundRect, new Util.PointYComparator());
                originOffset.y = -((boundRect.get(3).y - boundRect.get(0).y) / 2 + boundRect.get(0).y);
                break;
            case 9://靠左下
                Collections.sort(boundRect, new Util.PointXComparator());
                originOffset = new PointF(-(videoWidth + boundRect.get(0).x), 0);
                Collections.sort(boundRect, new Util.PointYComparator());
                originOffset.y = -(videoHeight + boundRect.get(3).y - (boundRect.get(3).y - boundRect.get(0).y));
                break;
            case 16://靠右上
                Collections.sort(boundRect, new Util.PointXComparator());
                originOffset = new PointF(videoWidth - boundRect.get(3).x, 0);
                Collections.sort(boundRect, new Util.PointYComparator());
                originOffset.y = videoHeight - boundRect.get(0).y - (boundRect.get(3).y - boundRect.get(0).y);
                break;
            case 17://靠右中
                Collections.sort(boundRect, new Util.PointXComparator());
                originOffset = new PointF(videoWidth - boundRect.get(3).x, 0);
                Collections.sort(boundRect, new Util.PointYComparator());
                originOffset.y = -((boundRect.get(3).y - boundRect.get(0).y) / 2 + boundRect.get(0).y);
                break;
            case 18://靠右下
                Collections.sort(boundRect, new Util.PointXComparator());
                originOffset = new PointF(videoWidth - boundRect.get(3).x, 0);
                Collections.sort(boundRect, new Util.PointYComparator());
                originOffset.y = -(videoHeight + boundRect.get(3).y - (boundRect.get(3).y - boundRect.get(0).y));
                break;
            case 19://居中上
                Collections.sort(boundRect, new Util.PointYComparator());
                originOffset = new PointF(0, videoHeight - boundRect.get(0).y - (boundRect.get(3).y - boundRect.get(0).y));
                Collections.sort(boundRect, new Util.PointXComparator());
                originOffset.x = -((boundRect.get(3).x - boundRect.get(0).x) / 2 + boundRect.get(0).x);
                break;
            case 20://居中中
                Collections.sort(boundRect, new Util.PointXComparator());
                originOffset = new PointF(-((boundRect.get(3).x - boundRect.get(0).x) / 2 + boundRect.get(0).x), 0);
                Collections.sort(boundRect, new Util.PointYComparator());
                originOffset.y = -((boundRect.get(3).y - boundRect.get(0).y) / 2 + boundRect.get(0).y);
                break;
            case 21://居中下
                Collections.sort(boundRect, new Util.PointYComparator());
                originOffset = new PointF(0, -(videoHeight + boundRect.get(3).y - (boundRect.get(3).y - boundRect.get(0).y)));
                Collections.sort(boundRect, new Util.PointXComparator());
                originOffset.x = -((boundRect.get(3).x - boundRect.get(0).x) / 2 + boundRect.get(0).x);
                break;
            // Covers -1, which is the value after onEditModeChanged, so replaying an unset
            // alignment moves nothing.
            default:
                originOffset = new PointF(0, 0);
                break;
        }
        return originOffset;
    }

    @Override
    void onTouchReset() {
        // A pending STATE_DIALOG falls back to STATE_EDIT, and STATE_IDLE is left as it is.
        if (touchState != STATE_IDLE) {
            touchState = STATE_EDIT;
        }
    }

    /**
     * 将样式应用到所有的其他的字幕
     */
    public void applyStyleToOthers() {
        // Copies the selected caption's style onto every other caption on the timeline. When an
        // alignment was applied in this edit session, it also moves each one to the same
        // alignment.
        if (selected == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo == null) {
            return;
        }
        // Walks the timeline's linked caption list from the first caption and skips the selected
        // one itself.
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            if (caption != selected) {
                CaptionInfo info = TimelineUtil2.getCaptionInfo(caption);
                if (info != null) {
                    // The offset comes from captionAlignMode, which is the merged code, so a
                    // left-then-top choice is replayed on other captions as a top-left move.
                    if (lastTranslateMode > 0) {
                        caption.translateCaption(computeDisplayOffset(caption));
                        info.setTranslation(caption.getCaptionTranslation());
                    }
                    // These fields are written only to each record, not to the SDK caption. Shadow
                    // offset, shadow colour and text are left as they were, because only the
                    // shadow on/off flag is copied.
                    info.setCaptionStyleUuid(captionInfo.getCaptionStyleUuid());
                    //字体颜色
                    info.setCaptionColor(captionInfo.getCaptionColor());
                    info.setCaptionColorAlpha(captionInfo.getCaptionColorAlpha());
                    //描边
                    info.setHasOutline(captionInfo.isHasOutline());
                    info.setOutlineColor(captionInfo.getOutlineColor());
                    info.setOutlineColorAlpha(captionInfo.getOutlineColorAlpha());
                    info.setOutlineWidth(captionInfo.getOutlineWidth());
                    //字体
                    info.setCaptionFont(captionInfo.getCaptionFont());
                    //加粗和斜体
                    info.setBold(captionInfo.isBold());
                    info.setItalic(captionInfo.isItalic());
                    //阴影
                    info.setShadow(captionInfo.isShadow());
                    //字号
                    info.setCaptionSize(captionInfo.getCaptionSize());
                }
            }
            caption = timeline.getNextCaption(caption);
        }
        // Refreshes the captions of the whole timeline from their records after the loop, then
        // redraws at the current playhead.
        TimelineUtil2.refreshTimelineCaption(timeline);
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
    }

    /**
     * Returns the fill alpha stored in the record, with 100 when nothing is selected or no record
     * exists.
     */
    public int getCaptionAlpha() {
        if (selected == null) {
            return 100;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo != null) {
            return captionInfo.getCaptionColorAlpha();
        }
        return 100;
    }

    public CaptionInfo getCaptionInfo() {
        if (selected == null) {
            return null;
        }
        return TimelineUtil2.getCaptionInfo(selected);
    }

    /**
     * Returns "" when there is no selection or no record, but otherwise reads the path from the
     * SDK caption, not from the record's font field.
     */
    public String getFontFilePath() {
        if (selected == null) {
            return "";
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo == null) {
            return "";
        }
        return selected.getFontFilePath();
    }

    public String getCaptionColor() {
        if (selected == null) {
            return "";
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo != null) {
            return captionInfo.getCaptionColor();
        }
        return "";
    }

    /**
     * Read straight from the SDK caption, so it works even when no record is attached.
     */
    public String getStylePackageId() {
        if (selected == null) {
            return "";
        }
        return selected.getCaptionStylePackageId();
    }


    /**
     * True only when the record names a style uuid and the asset manager finds an asset for it
     * under type 3 with isVipOnly equal to 1.
     */
    public boolean isVipStyle() {
        CaptionInfo info = TimelineUtil2.getCaptionInfo(selected);
        if (info == null) {
            return false;
        }
        if (!TextUtils.isEmpty(info.getCaptionStyleUuid())) {
            // An empty uuid skips the lookup entirely and gives false.
            NvAsset asset = NvAssetManager.getInstance().findAsset(info.getCaptionStyleUuid(), 3);
            if (asset != null && asset.isVipOnly == 1) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCustomFont() {
        CaptionInfo info = TimelineUtil2.getCaptionInfo(selected);
        if (info == null) {
            return false;
        }
        return !TextUtils.isEmpty(info.getCaptionFont());
    }

    /**
     * Matches the stored fill or outline colour against two literal strings. TextUtils.equals is
     * case-sensitive, so an upper-case form of either would not match.
     */
    public boolean hasAccentColor() {
        CaptionInfo info = TimelineUtil2.getCaptionInfo(selected);
        if (info == null) {
            return false;
        }
        return TextUtils.equals(info.getCaptionColor(), "#eb6100") || TextUtils.equals(info.getCaptionColor(), "#2da2b4")
                || TextUtils.equals(info.getOutlineColor(), "#eb6100") || TextUtils.equals(info.getOutlineColor(), "#2da2b4");
    }

    public boolean isBold() {
        if (selected == null) {
            return false;
        }
        return selected.getBold();
    }

    public boolean hasShadow() {
        if (selected == null) {
            return false;
        }
        return selected.getDrawShadow();
    }


    public boolean isItalic() {
        if (selected == null) {
            return false;
        }
        return selected.getItalic();
    }

    /**
     * Returns a playhead time inside the selected caption, or -1 with no selection. A playhead
     * outside [in, out] is first moved to in-point + 40000.
     */
    public long getPlayheadInCaption() {
        if (selected == null) {
            return -1;
        }
        long plyheadPos = TimelineUtil2.getCurrentPosition(timeline);
        // With in=1,000,000 and out=3,000,000, a playhead at 5,000,000 seeks to and returns
        // 1,040,000. A playhead at 2,000,000 is returned unchanged.
        if (plyheadPos > selected.getOutPoint() || plyheadPos < selected.getInPoint()) {
            seekAndRefresh(selected.getInPoint() + 40000, selected.getOutPoint(), true, 2);
            plyheadPos = selected.getInPoint() + 40000;
        }
        drawBounds(selected);
        return plyheadPos;
    }

    /**
     * Puts savedCaptionInfo back on the selected caption. It is set only when the edit mode
     * becomes STATE_EDIT with a caption selected; until then it is null.
     */
    public void copyStyleFromInfo() {
        if (selected == null) {
            return;
        }

        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo != null) {
            // Overwrites the live record with the snapshot, then rebuilds the caption and its
            // bounds from it.
            savedCaptionInfo.cloneToOther(captionInfo);
            TimelineUtil2.refreshCaption(selected);
            drawBounds(selected);
            seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
        }
    }

    /**
     * Opens the dialog with isAdd set to false, showing the selected caption's current text.
     */
    public void showAddDialog() {
        showInputDialog(false);
    }

    /**
     * Lets the editing screen track whether a caption is currently shown as selected.
     */
    public interface OnTxtImlCallback {

        /**
         * Gets true after edits while a caption is selected, and false when playback starts or the
         * caption is hidden with a head change.
         */
        void onCaptionUpdated(boolean exists);

        void onCaptionDone();
    }

    /**
     * The only place onCaptionDone is fired.
     */
    public void notifyCallback() {
        if (imlCallback != null) {
            imlCallback.onCaptionDone();
        }
    }


    /**
     * Passed to drawRect.setDrawRect when the bounds are cleared in onShowChanged.
     */
    @Override
    protected int getDrawType() {
        return 0;
    }

    public String getStyleUuid() {
        CaptionInfo info = TimelineUtil2.getCaptionInfo(selected);
        if (info == null) {
            return "";
        }
        return info.getCaptionStyleUuid();
    }

    /**
     * Each mode change clears both alignment fields, so merged alignments never carry across
     * sessions.
     */
    @Override
    public void onEditModeChanged(int editMode) {
        super.onEditModeChanged(editMode);
        lastTranslateMode = -1;
        captionAlignMode = -1;
        if (editMode == STATE_EDIT) {
            if (selected != null) {
                // The snapshot is a clone, so later edits to the live record do not change it.
                savedCaptionInfo = TimelineUtil2.getCaptionInfo(selected).clone();
            }
        }

        if (inputDialog != null) {
            // Only STATE_DIALOG marks the dialog's next show as a first show.
            inputDialog.setFirstShowInNewUi(editMode == STATE_DIALOG);
        }
    }

    /**
     * Removes by hashCode, so this also drops any other listener stored under the same hash.
     */
    public void unregisterRemoveCallback(OnTxtRemoveCallback removeCallback) {
        removeCallbacks.remove(removeCallback.hashCode());
    }

    /**
     * Listeners are told after the superclass has removed the caption, and each receives the
     * current editMode.
     */
    @Override
    public void deleteSelected() {
        super.deleteSelected();
        for (int i = 0; i < removeCallbacks.size(); i++) {
            removeCallbacks.valueAt(i).txtRemove(editMode);
        }
    }

    public interface OnTxtRemoveCallback {
        void txtRemove(int editMode);
    }

    /**
     * Takes alpha as a percentage. The SDK colour gets alpha/100, so 50 becomes 0.5, while the
     * record keeps the integer 50.
     */
    public void setOutlineAlpha(int alpha) {
        if (selected == null) {
            return;
        }
        NvsColor color = selected.getOutlineColor();
        // Changes the colour object read from the caption, then sets it back so the caption takes
        // the new alpha.
        color.a = alpha / 100.0f;
        selected.setOutlineColor(color);
        CaptionInfo info = TimelineUtil2.getCaptionInfo(selected);
        if (info != null) {
            info.setOutlineColorAlpha(alpha);
        }
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
    }

    /**
     * Writes the width to both the SDK caption and the record so a rebuild from the record keeps
     * it.
     */
    public void setOutlineWidth(int width) {
        if (selected == null) {
            return;
        }
        selected.setOutlineWidth(width);
        CaptionInfo info = TimelineUtil2.getCaptionInfo(selected);
        if (info != null) {
            info.setOutlineWidth(width);
        }
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
    }

    /**
     * Has no effect unless the record has the shadow on. The y offset comes from the record, so an
     * SDK offset set elsewhere without the record is replaced.
     */
    public void setShadowX(int offsetX) {
        if (selected == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo != null && captionInfo.isShadow()) {
            selected.setShadowOffset(new PointF(offsetX, captionInfo.getShadowY()));
            captionInfo.setShadowX(offsetX);
            seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
        }
    }

    /**
     * The dialog's callback is this class, so the text it returns arrives in onTextChange or
     * onTextAdd.
     */
    public void showInputDialog(boolean isAdd) {
        if (selected == null) {
            return;
        }
        inputDialog.setAdd(isAdd);
        inputDialog.showTxt(selected.getText());
    }

    /**
     * Moves the selected caption to one edge or centre line (modes 1 to 6) and stores the move in
     * the record.
     */
    public void applyTranslateMode(int mode) {
        if (selected == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo == null) {
            return;
        }
        // Must run before lastTranslateMode is updated, because computeTranslateVector reads the
        // previous mode to build the merged code.
        PointF pointF = computeTranslateVector(selected, mode);

        // A mode outside 1 to 6 still gets stored here even though computeTranslateVector returns
        // null for it.
        lastTranslateMode = mode;
        selected.translateCaption(pointF);
        drawBounds(selected);

        // The resulting translation is saved so a caption rebuilt from the record keeps its
        // position.
        captionInfo.setTranslation(selected.getCaptionTranslation());
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
    }

    /**
     * After the superclass step, the listener is told a caption exists, but only if one is
     * selected.
     */
    @Override
    public void onCaptionReady() {
        super.onCaptionReady();
        if (selected != null && imlCallback != null) {
            imlCallback.onCaptionUpdated(true);
        }
    }

    /**
     * On pause, the listener gets whether a selection exists and the preview is reseeked with the
     * superclass seek flags. On start it always gets false.
     */
    @Override
    protected void onPlayStateChanged(boolean playing) {
        if (imlCallback != null) {
            if (!playing) {
                if (selected != null) {
                    imlCallback.onCaptionUpdated(true);
                } else {
                    imlCallback.onCaptionUpdated(false);
                }
                seekAndRefresh(getCurrentPosition(), getTotalDuration(), true, getSeekFlags());
            } else {
                imlCallback.onCaptionUpdated(false);
            }
        }
    }

    private boolean isAccentColor(String color) {
        return TextUtils.equals("#eb6100", color) || TextUtils.equals("2da2b4", color);
    }

    /**
     * A press puts the touch state into STATE_EDIT and a release puts it into STATE_IDLE. onTap
     * reads this state.
     */
    @Override
    protected void onTouchModeChanged(PointF newPoint, boolean isDown) {
        if (isDown) {
            touchState = STATE_EDIT;
        } else {
            touchState = STATE_IDLE;
        }
    }

    /**
     * The mirror of setShadowX: it needs the shadow on in the record and keeps the record's x
     * offset.
     */
    public void setShadowY(int offsetY) {
        if (selected == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo != null && captionInfo.isShadow()) {
            selected.setShadowOffset(new PointF(captionInfo.getShadowX(), offsetY));
            captionInfo.setShadowY(offsetY);
            seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
        }
    }

    /**
     * Unlike setOutlineAlpha, this changes only the record and then calls
     * TimelineUtil2.refreshCaption on the caption.
     */
    public void setCaptionAlpha(int alpha) {
        if (selected == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo != null) {
            captionInfo.setCaptionColorAlpha(alpha);
            TimelineUtil2.refreshCaption(selected);
            seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
        }
    }

    /**
     * The used flag marks italic as set by the user. The preview reseeks even when nothing is
     * selected.
     */
    public void setItalic(boolean isItalic) {
        if (selected != null) {
            selected.setItalic(isItalic);
            CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
            if (captionInfo != null) {
                captionInfo.setItalic(isItalic);
                captionInfo.setUsedIsItalicFlag(CaptionInfo.ATTRIBUTE_USED_FLAG);
            }
        }
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
    }

    /**
     * In STATE_IDLE, a tap while touchState is STATE_EDIT opens the dialog, but only when
     * imlCallback is set. touchState always ends as STATE_EDIT. In the edit or dialog modes every
     * tap opens it.
     */
    @Override
    public void onTap(PointF point) {
        if (selected == null) {
            return;
        }

        if (editMode == STATE_IDLE) {
            // A tap that follows a release (STATE_IDLE) does not open the dialog, but it leaves
            // the state at STATE_EDIT so the next tap does.
            if (touchState == STATE_EDIT) {
                touchState = STATE_DIALOG;
            }
            if (touchState == STATE_DIALOG && imlCallback != null) {
               showAddDialog();
            }
            touchState = STATE_EDIT;
        } else if (editMode == STATE_EDIT || editMode == STATE_DIALOG) {
            showAddDialog();
        }
    }

    /**
     * Turning the shadow on sets the SDK offset to (7,-7) and a black colour at alpha 0.5. The
     * record gets only the on/off flag and the used flag, not those values.
     */
    public void setShadowEnabled(boolean isShadow) {
        if (selected != null) {
            selected.setDrawShadow(isShadow);
            if (isShadow) {
                PointF pointF = new PointF(7.0f, -7.0f);
                NvsColor color = new NvsColor(0.0f, 0.0f, 0.0f, 0.5f);
                selected.setShadowOffset(pointF);
                selected.setShadowColor(color);
            }
            CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
            if (captionInfo != null) {//阴影对勾选中
                captionInfo.setShadow(isShadow);
                captionInfo.setUsedShadowFlag(CaptionInfo.ATTRIBUTE_USED_FLAG);
            }
        }
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
    }

    public void setImlCallback(OnTxtImlCallback imlCallback) {
        this.imlCallback = imlCallback;
    }

    /**
     * SparseArray.append with a key that already exists replaces the stored value.
     */
    public void registerRemoveCallback(OnTxtRemoveCallback removeCallback) {
        removeCallbacks.append(removeCallback.hashCode(), removeCallback);
    }

    public void setBold(boolean isBold) {
        if (selected != null) {
            selected.setBold(isBold);
            CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
            if (captionInfo != null) {
                captionInfo.setBold(isBold);
                captionInfo.setUsedIsBoldFlag(CaptionInfo.ATTRIBUTE_USED_FLAG);
            }
        }
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
    }

    public void setAddCallback(OnTxtAddCallback callback) {
        this.addCallback = callback;
    }

    /**
     * Must be called before any dialog is shown. It also makes this object receive the dialog's
     * text callbacks.
     */
    public void initInputDialog(Context context) {
        inputDialog = new TxtInputDialog2(context);
        inputDialog.setTxtInputCallback(this);
    }

    /**
     * Applies dialog text to the selected caption and copies the caption's resulting text into the
     * record.
     */
    @Override
    public void onTextChange(String newText, boolean canBeEmpty) {
        if (selected == null) {
            return;
        }

        // When empty text is not allowed, outside STATE_DIALOG a caption equal to previousCaption
        // is refreshed instead of being given newText, so newText is dropped in that case.
        if (canBeEmpty) {
            selected.setText(newText);
        } else {
            if (editMode == STATE_DIALOG) {
                selected.setText(newText);
            } else if (selected == previousCaption) {
                refreshSelection();
            } else {
                selected.setText(newText);
            }
        }
        // The record copies the caption's text rather than newText, so it matches whichever branch
        // ran above.
        CaptionInfo info = TimelineUtil2.getCaptionInfo(selected);
        if (info != null) {
            info.setText(selected.getText());
        }
        TimelineUtil2.refreshCaption(selected);
        drawBounds(selected);
        if (selected != null && imlCallback != null) {
            imlCallback.onCaptionUpdated(true);
        }

        // Passes 0 as the second seek argument, where the other setters pass the timeline
        // duration.
        seekAndRefresh(getCurrentPosition(), 0, true, 2);
    }

    /**
     * Resets scale, rotation, translation and size (-1) in the record, then removes the caption
     * and builds a new one from it. Any earlier reference to selected points to the removed
     * caption afterwards.
     */
    public void applyCaptionStyle(String styleUuid, boolean applyIn) {
        if (selected == null) {
            return;
        }
        // Builds a new caption from the reset record, so text, colours and font in the record
        // carry over to it.
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo != null) {
            captionInfo.setCaptionStyleUuid(styleUuid);
            captionInfo.setScaleFactorY(1.0f);
            captionInfo.setScaleFactorX(1.0f);
            captionInfo.setRotation(0.0f);
            captionInfo.setTranslation(null);
            captionInfo.setCaptionSize(-1.0f);
            // The old caption is removed before the new one is added, and selected is replaced by
            // the returned caption.
            timeline.removeCaption(selected);
            selected = TimelineUtil2.addCaption(timeline, captionInfo);
            drawBounds(selected);
            // Seeks to the new caption's in-point rather than getCurrentPosition().
            seekAndRefresh(selected.getInPoint(), timeline.getDuration(), true, 2);
        }
    }

    /**
     * Asks the listener to add a caption only when the dialog returns non-empty text.
     */
    @Override
    public void onTextAdd(String curText) {
        if (addCallback != null && !TextUtils.isEmpty(curText)) {
            addCallback.onAddRequested();
        }
    }

    /**
     * Stores the colour string in the record only, then refreshes the caption from it, like
     * setCaptionAlpha.
     */
    public void setCaptionColor(String colorRGB) {
        if (selected == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo != null) {
            captionInfo.setCaptionColor(colorRGB);
            TimelineUtil2.refreshCaption(selected);
            seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
        }
    }

    /**
     * After the superclass handles the move, the listener is told a caption is still selected.
     */
    @Override
    public void onPositionChanged(PointF newPoint) {
        super.onPositionChanged(newPoint);
        if (selected != null && imlCallback != null) {
            imlCallback.onCaptionUpdated(true);
        }
    }

    /**
     * The bounds view is always made visible, and its rectangle is cleared when the caption is
     * hidden. The listener hears false only when it is hidden and the head changed, and the mute
     * view is always hidden.
     */
    @Override
    public void onShowChanged(boolean visible, boolean headChanged) {
        drawRect.setVisibility(android.view.View.VISIBLE);
        if (!visible) {
            drawRect.setDrawRect(null, getDrawType());
        }
        if (headChanged && !visible) {
            if (imlCallback != null) {
                imlCallback.onCaptionUpdated(false);
            }
        }
        drawRect.setMuteVisible(false);
    }


    /**
     * Returns the shift that puts the caption on one edge or centre line for modes 1 to 6. It also
     * stores in captionAlignMode the merged code formed with the previous axis choice.
     */
    private PointF computeTranslateVector(NvsTimelineCaption caption, int mode) {
        List<PointF> boundRect = caption.getBoundingRectangleVertices();
        int vHeight = timeline.getVideoRes().imageHeight / 2;
        int vWidth = timeline.getVideoRes().imageWidth / 2;
        PointF pointF = null;
        if (boundRect == null || boundRect.size() < 4) {
            return pointF;
        }
        // Set only after the vertex check, so a caption without four vertices leaves the previous
        // code untouched.
        captionAlignMode = mode;
        switch (mode) {
            case 1://左对齐
                Collections.sort(boundRect, new Util.PointXComparator());
                pointF = new PointF(-(vWidth + boundRect.get(0).x), 0);
                // A horizontal mode after a vertical one gives a merged code. For example, left
                // (1) after top (4) gives 7, which computeDisplayOffset treats as left and top
                // together.
                if (lastTranslateMode == 4) {//垂直居上
                    captionAlignMode = 7;
                } else if (lastTranslateMode == 5) {//垂直居中
                    captionAlignMode = 8;
                } else if (lastTranslateMode == 6) {//垂直居下
                    captionAlignMode = 9;
                }
                break;
            case 2://水平居中对齐
                Collections.sort(boundRect, new Util.PointXComparator());
                pointF = new PointF(-((boundRect.get(3).x - boundRect.get(0).x) / 2 + boundRect.get(0).x), 0);
                if (lastTranslateMode == 4) {//垂直居上
                    captionAlignMode = 19;
                } else if (lastTranslateMode == 5) {//垂直居中
                    captionAlignMode = 20;
                } else if (lastTranslateMode == 6) {//垂直居下
                    captionAlignMode = 21;
                }
                break;
            case 3://右对齐
                Collections.sort(boundRect, new Util.PointXComparator());
                pointF = new PointF(vWidth - boundRect.get(3).x, 0);
                if (lastTranslateMode == 4) {//垂直居上
                    captionAlignMode = 16;
                } else if (lastTranslateMode == 5) {//垂直居中
                    captionAlignMode = 17;
                } else if (lastTranslateMode == 6) {//垂直居下
                    captionAlignMode = 18;
                }
                break;
            case 4://垂直居上
                Collections.sort(boundRect, new Util.PointYComparator());
                pointF = new PointF(0, vHeight - boundRect.get(0).y - (boundRect.get(3).y - boundRect.get(0).y));
                if (lastTranslateMode == 1) {//水平对齐，居左
                    captionAlignMode = 7;
                } else if (lastTranslateMode == 2) {//水平居中
                    captionAlignMode = 19;
                } else if (lastTranslateMode == 3) {//水平居右
                    captionAlignMode = 16;
                }
                break;
            case 5://垂直居中
                Collections.sort(boundRect, new Util.PointYComparator());
                pointF = new PointF(0, -((boundRect.get(3).y - boundRect.get(0).y) / 2 + boundRect.get(0).y));
                if (lastTranslateMode == 1) {//水平对齐，居左
                    captionAlignMode = 8;
                } else if (lastTranslateMode == 2) {//水平居中
                    captionAlignMode = 20;
                } else if (lastTranslateMode == 3) {//水平居右
                    captionAlignMode = 17;
                }
                break;
            case 6://垂直居下
                Collections.sort(boundRect, new Util.PointYComparator());
                pointF = new PointF(0, -(vHeight + boundRect.get(3).y - (boundRect.get(3).y - boundRect.get(0).y)));
                if (lastTranslateMode == 1) {//水平对齐，居左
                    captionAlignMode = 9;
                } else if (lastTranslateMode == 2) {//水平居中
                    captionAlignMode = 21;
                } else if (lastTranslateMode == 3) {//水平居右
                    captionAlignMode = 18;
                }
                break;
        }
        // Null for any mode outside 1 to 6, although captionAlignMode was still set to that mode.
        return pointF;
    }


    /**
     * Both the SDK caption and the record get the path. The bounds are redrawn because a new font
     * changes the text box size.
     */
    public void setFontPath(String fontPath) {
        if (selected == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo == null) {
            return;
        }
        selected.setFontByFilePath(fontPath);
        captionInfo.setCaptionFont(fontPath);
        drawBounds(selected);

        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
    }

    /**
     * Turning the outline on sets a fixed width of 8 and, in the record, an alpha of 100. Turning
     * it off changes only the on/off flag, so the colour and width stay in the record.
     */
    public void setOutline(boolean hasOutline, String rgbColor) {
        if (selected == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (!hasOutline) {//描边
            selected.setDrawOutline(false);
            if (captionInfo != null) {
                captionInfo.setHasOutline(false);
            }
        } else {
            selected.setDrawOutline(true);
            selected.setOutlineColor(ColorUtil.toNvsColor(rgbColor));
            selected.setOutlineWidth(8.0f);
            if (captionInfo != null) {
                captionInfo.setHasOutline(true);
                captionInfo.setOutlineColor(rgbColor);
                captionInfo.setOutlineWidth(8.0f);
                captionInfo.setOutlineColorAlpha(100);
            }
        }
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
    }

    /**
     * The three flags are not read. The whole record is applied through the superclass applyStyle
     * with styleSource.
     */
    public void refreshStyle(boolean hasCustomFont, boolean hasOutline, boolean hasAlpha) {
        if (selected == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo == null) {
            return;
        }
        // styleSource is a superclass field, so its value at the time of the call decides how the
        // record is applied.
        applyStyle(captionInfo, styleSource);
    }

    /**
     * Does nothing without a stored shadow colour. The colour is reapplied from its stored string
     * with the given alpha (0 to 1), and alpha is kept in the record.
     */
    public void setShadowTrans(float alpha) {
        if (selected == null) {
            return;
        }
        CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
        if (captionInfo != null && captionInfo.isShadow()) {
            // With no stored colour string there is nothing to attach the alpha to.
            if (TextUtils.isEmpty(captionInfo.getShadowColor())) {
                return;
            }
            NvsColor color = ColorUtil.toNvsColor(captionInfo.getShadowColor());
            color.a = alpha;
            selected.setShadowColor(color);
            captionInfo.setShadowTrans(alpha);
            seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
        }
    }

    /**
     * Fills every shadow field of the record (alpha 0.5, the colour, offset 7 and -7) even when
     * check is false. The SDK caption gets a new offset and colour only when check is true.
     */
    public void setShadowWithColor(boolean check, String currentColor) {
        if (selected != null) {
            selected.setDrawShadow(check);
            if (check) {
                PointF pointF = new PointF(7.0f, -7.0f);
                NvsColor color = ColorUtil.toNvsColor(currentColor);
                selected.setShadowOffset(pointF);
                selected.setShadowColor(color);
            }
            CaptionInfo captionInfo = TimelineUtil2.getCaptionInfo(selected);
            // The SDK colour comes straight from ColorUtil.toNvsColor(currentColor), while the
            // record stores 0.5 as the shadow transparency.
            if (captionInfo != null) {//阴影对勾选中
                captionInfo.setShadowTrans(0.5f);
                captionInfo.setShadowColor(currentColor);
                captionInfo.setShadowY(-7);
                captionInfo.setShadowX(7);
                captionInfo.setShadow(check);
                captionInfo.setUsedShadowFlag(CaptionInfo.ATTRIBUTE_USED_FLAG);
            }
        }
        seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 2);
    }


    public void onEmptyHook(boolean has) {
    }

    /**
     * Fired by onTextAdd when the dialog returns non-empty text.
     */
    public interface OnTxtAddCallback {
        void onAddRequested();
    }
}
