/*
 * Edits animated stickers on a timeline. add creates a sticker at the chosen time range with a Z
 * value above all others, attaches a new StickerInfo to it, stores that record in the shared
 * sticker data, the per-mode added list and the session list, and selects it. Taps, drags and
 * pinch gestures pick a sticker and move, scale, rotate, flip or mute it, copying each change into
 * its StickerInfo. onModeChanged snapshots the sticker data into stickerBackup, and commitEdit and
 * cancelEdit dereference that snapshot, so onModeChanged must run before either of them.
 */
package com.talvito.media.ui.funs.built;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.talvito.media.ui.funs.built.info.AnimateStickerTimeSpanInfo;
import com.dzm.liblibrary.utils.LogUtils;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.assets.NvAsset;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.nv.sdk.widget.DrawRect;
import com.nv.sdk.widget.NvsTimelineTimeSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BuiltSticker extends BaseBuilt<NvsTimelineAnimatedSticker, AnimateStickerTimeSpanInfo, StickerInfo>
    implements DrawRect.onStickerMuteListenser {

  //动态贴纸
  public static final int TYPE_ANIMATED = 1;
  /**
   * Selects addCustomAnimatedSticker in add, which then also requires a path under
   * KEY_CUSTOM_PATH; TYPE_ANIMATED is used when the map has no KEY_TYPE.
   */
  public static final int TYPE_CUSTOM   = 2;
  /**
   * Keys of the map given to add; the uuid value is passed to the timeline as the sticker package
   * id, and the KEY_IS_VIP value is an int where 1 means VIP, with VIP assumed when the key is
   * absent.
   */
  public static final String KEY_UUID = "uuid_key";
  public static final String KEY_TYPE = "type_key";
  public static final String KEY_CUSTOM_PATH = "key_custom_path";
  public static final String KEY_IS_VIP = "key_is_vip";

  /**
   * 单次模式
   */
  public static final int MODE_SINGLE = 1;
  /**
   * 多次模式
   */
  public static final int MODE_LIST   = 2;

  /**
   * Sticker created by the latest add, or re-found by refreshView in list mode;
   * removePendingSticker deletes it from the timeline, while onModeChanged only forgets it.
   */
  private NvsTimelineAnimatedSticker pendingSticker = null;
  /**
   * Each flag is true until the first event of an in or out point drag stretches the sticker, and
   * is set back to true when the drag ends with needPlay.
   */
  private boolean adjustingInPoint  = true;
  private boolean adjustingOutPoint = true;
  private String uuid;
  private int mode = MODE_SINGLE;
  /**
   * 0 means audible with gain 1 and 1 means muted with gain 0; the same index is pushed to the
   * overlay's mute button.
   */
  private int muteIndex = 0;
  /**
   * 添加的动态贴纸列表
   */
  private ArrayList<StickerInfo> addedStickers;

  /**
   * 当前编辑会话中新添加的贴纸列表, 当取消编辑的时候, 需要把这些新增添的贴纸删除
   */
  private ArrayList<StickerInfo> sessionStickers;

  /**
   * 编辑前的贴纸数据备份, 取消编辑时用来还原
   */
  private ArrayList<StickerInfo> stickerBackup;

  /**
   * stickerData is the shared TimelineData list itself, so additions and removals here change the
   * global sticker data directly; stickerBackup stays null until onModeChanged.
   */
  public BuiltSticker() {
    stickerData = TimelineData.instance().getStickerData();
    addedStickers = new ArrayList<>();
    sessionStickers = new ArrayList<>();
  }

  @Override
  public int getBuiltType() {
    return 4;
  }

  /**
   * 删除本次添加的贴纸
   */
  public void removeAddedStickers() {
    // Each sticker added in the current mode leaves the timeline and every tracking list; removing
    // them from the session list too keeps cancelEdit from removing them a second time.
    for (StickerInfo info : addedStickers) {
      TimelineUtil2.removeSticker(timeline, info);
    }
    stickerData.removeAll(addedStickers);
    sessionStickers.removeAll(addedStickers);
    addedStickers.clear();
  }

  /**
   * 获取新添加的所有动态贴纸
   */
  public ArrayList<StickerInfo> getAddedStickers() {
    if (addedStickers == null) {
      return new ArrayList<>();
    }
    return addedStickers;
  }

  /**
   * 获取vip贴纸的唯一标识, 如果没有添加vip贴纸就返回空字符串
   */
  public String getVipStickerUuid() {
    NvAssetManager instance = NvAssetManager.getInstance();
    for (StickerInfo fs : addedStickers) {
      // Looks each added sticker up in the asset manager with type 4; the first VIP-only match
      // decides the result.
      NvAsset asset = instance.findAsset(fs.getId(), 4);
      if (asset != null && asset.isVipOnly == 1) {
        return asset.uuid;
      }
    }
    return "";
  }

  /**
   * 是否没有添加过动态贴纸
   */
  public boolean hasNoAddedStickers() {
    return addedStickers.isEmpty();
  }

  //=============================下面的方法是真正的对贴纸进行编辑操作===========================================
  /**
   * 刷新编辑界面
   */
  public void refreshSelectedSticker() {
    if (selected == null) {
      return;
    }
    // The selected object and each span target are re-resolved from their attached StickerInfo;
    // when no live sticker matches, selected keeps its old object, while a span target becomes
    // null.
    StickerInfo info = TimelineUtil2.getStickerInfo(selected);
    if (info == null) {
      return;
    }
    NvsTimelineAnimatedSticker useSticker = TimelineUtil2.findAnimatedSticker(timeline, info);
    if (useSticker != null) {
      selected = useSticker;
    }
    for (AnimateStickerTimeSpanInfo spanInfo : timeSpans) {
      info = TimelineUtil2.getStickerInfo(spanInfo.target);
      if (info == null) {
        continue;
      }
      spanInfo.target = TimelineUtil2.findAnimatedSticker(timeline, info);
    }
    long cur = TimelineUtil2.getCurrentPosition(timeline);
    // Bounds are shown only when the playhead is within the selected sticker's range, both ends
    // included.
    if (cur >= selected.getInPoint() && cur <= selected.getOutPoint()) {
      showSelectedSticker();
    } else {
      setRegionVisible(false);
    }
  }

  /**
   * 显示选中的动态贴纸
   */
  public void showSelectedSticker() {
    drawBounds(selected);
    seekAndRefresh(TimelineUtil2.getCurrentPosition(timeline), timeline.getDuration(), true, 4);
  }

  /**
   * 删除所有添加的动态贴纸
   */
  @Override
  public void cancelEdit() {
    // Stickers added during the session are removed from the timeline first, then the shared
    // sticker list is replaced wholesale by the snapshot taken in onModeChanged.
    for (StickerInfo info : sessionStickers) {
      TimelineUtil2.removeSticker(timeline, info);
    }
    stickerData.removeAll(sessionStickers);
    sessionStickers.clear();

    //还原编辑前的贴纸数据
    TimelineData.instance().getStickerData().clear();
    TimelineData.instance().getStickerData().addAll(stickerBackup);
    stickerBackup.clear();
    stickerBackup = null;
  }

  //===============================类似与私有方法==============================================
  @Override
  protected int getDrawType() {
    return 1;
  }

  /**
   * 获取新贴纸的Zval
   */
  @Override
  protected float getNextZValue() {
    // Returns the largest Z value plus one, so a new sticker draws on top; with no stickers, or
    // only negative Z values, the result is 1. Example: Z values 0, 3 and 2 give 4.
    float curZ = 0;
    NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
    while (sticker != null) {
      if (sticker.getZValue() > curZ) {
        curZ = sticker.getZValue();
      }
      sticker = timeline.getNextAnimatedSticker(sticker);
    }
    return curZ + 1;
  }

  //===================system=========================
  @Override
  public void commitEdit() {
    // Keeps the current stickers and drops the snapshot and the session list, so onModeChanged has
    // to take a new snapshot before cancelEdit can be used again.
    stickerBackup.clear();
    stickerBackup = null;
    sessionStickers.clear();
  }

  /**
   * 当时间线中元素变化时
   */
  @Override
  public void onTimelineChanged() {
    // With nothing selected, only the selection state of the span editor is refreshed.
    if (selected == null) {
      updateSelectionState();
      return;
    }
    long curPos = TimelineUtil2.getCurrentPosition(timeline);
    LogUtils.log("setCurSpecialIsShow ==> " + curPos + "    " + selected.getInPoint() + "   " + selected.getOutPoint());
    if (curPos < selected.getInPoint() || curPos > selected.getOutPoint()) {
      setRegionVisible(false);
      return;
    }
    setRegionVisible(true);
    drawBounds(selected);
  }

  @Override
  public void resume() {
    super.resume();
    initEditor();
  }

  @Override
  public void removePendingSticker() {
    // Besides deleting the sticker, the selection is re-picked at the playhead and the preview
    // redrawn.
    if (pendingSticker != null) {
      removeSticker(pendingSticker);
      pendingSticker = null;
      refreshSelection();
      seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 4);
    }
  }

  /**************************功能**************************/
  @Override
  public void selectAtCurrentPosition() {
    //选中最顶层的贴纸
    long curPos = timelineController.getTimelineCurrentPosition(timeline);
    // Picks the sticker with the highest Z value at the playhead; only a strictly larger value
    // replaces the current pick, so ties keep the earlier one. Example: Z values 2, 5 and 5 select
    // index 1.
    List<NvsTimelineAnimatedSticker> list = timeline.getAnimatedStickersByTimelinePosition(curPos);
    if (list.size() > 0) {
      float zVal = list.get(0).getZValue();
      int index = 0;
      for (int i = 0; i < list.size(); i++) {
        float next = list.get(i).getZValue();
        if (zVal < next) {
          zVal = next;
          index = i;
        }
      }

      selected = list.get(index);
      //列表模式下只选中数据列表中的贴纸
      if (mode == MODE_LIST) {
        // In list mode an unlisted topmost sticker clears the selection instead of falling back to
        // a lower sticker.
        StickerInfo info = TimelineUtil2.getStickerInfo(selected);
        if (!stickerData.contains(info)) {
          clearSelection();
        }
      }
    } else {
      clearSelection();
    }
  }

  @Override
  public void refreshSelection() {
    // Re-picks the selection and redraws its bounds and mute button, then shows the selection
    // controls or clears the span editor's selection.
    selectAtCurrentPosition();
    drawBounds(selected);
    updateMuteState();
    updateSelectionState();
    if (selected != null) {
      showSelectionControls();
    } else {
      if (timelineEditor == null) {
        return;
      }
      timelineEditor.unselectAll();
    }
  }


  /**
   * 初始化贴纸
   * @param mode  设置添加贴纸的模式
   */
  @Override
  public void onModeChanged(int mode) {
    // The snapshot is taken once per session; later mode changes keep the first one until
    // commitEdit or cancelEdit sets it back to null.
    if (stickerBackup == null) {
      stickerBackup = TimelineData.instance().cloneStickerData();
    }
    pendingSticker = null;
    initEditor();
    drawRect.setStickerMuteListenser(this);

    this.mode = mode;
    // addedStickers covers one mode only, so removeAddedStickers and getVipStickerUuid see just
    // the stickers added since the last mode change.
    addedStickers.clear();
    if (this.mode == MODE_LIST) {
      clearSelection();
      refreshSelection();
    }
  }

  @Override
  public void setRegionVisible(boolean visible) {
    // The overlay view stays visible either way; hiding passes it a null rectangle, and showing
    // leaves the current rectangle for drawBounds to replace.
    drawRect.setVisibility(View.VISIBLE);
    if (!visible) {
      drawRect.setDrawRect(null, getDrawType());
    }
  }

  @Override
  public void toggleMute() {
    if (selected == null) {
      return;
    }
    // Switches between full gain and silence on both channels and writes the new gain to the
    // sticker, the mute button and the StickerInfo.
    muteIndex = muteIndex == 0 ? 1 : 0;
    float leftVolume = muteIndex == 0 ? 1f : 0f;
    selected.setVolumeGain(leftVolume, leftVolume);
    drawRect.setStickerMuteIndex(muteIndex);

    StickerInfo info = TimelineUtil2.getStickerInfo(selected);
    if (info != null) {
      info.setVolumeGain(leftVolume);
    }
  }

  private void updateMuteState() {
    if (null == selected) {
      return;
    }

    boolean isEnableMute = selected.hasAudio();
    drawRect.setMuteVisible(isEnableMute);
    if (isEnableMute) {
      final float leftVolume = selected.getVolumeGain().leftVolume;
      // The cast truncates before the comparison, so any gain below 1 counts as muted; for example
      // 0.5 becomes 0 and gives index 1.
      muteIndex = (int) leftVolume > 0 ? 0 : 1;
      drawRect.setStickerMuteIndex(muteIndex);
    }
  }

  @Override
  protected void selectAt(PointF pointView) {
    //遍历全部贴纸选中
    //当选中贴纸时将辅助线画出来
    long curPos = timelineController.getTimelineCurrentPosition(timeline);
    // Hit-tests the stickers at the playhead in list order rather than by Z value; if no quad
    // contains the point, selected keeps its previous value.
    List<NvsTimelineAnimatedSticker> list = timeline.getAnimatedStickersByTimelinePosition(curPos);
    if (list.size() < 1) {
      return;
    }

    for (int i = 0; i < list.size(); i++) {
      NvsTimelineAnimatedSticker sticker = list.get(i);
      List<PointF> vertices = sticker.getBoundingRectangleVertices();
      List<PointF> scaleList = new ArrayList<>();
      for (int k = 0; k < vertices.size(); k++) {
        scaleList.add(liveWindow.mapCanonicalToView(vertices.get(k)));
      }
      RectF rectF = new RectF();
      Path path = new Path();
      path.moveTo(scaleList.get(0).x, scaleList.get(0).y);
      path.lineTo(scaleList.get(1).x, scaleList.get(1).y);
      path.lineTo(scaleList.get(2).x, scaleList.get(2).y);
      path.lineTo(scaleList.get(3).x, scaleList.get(3).y);
      path.close();// 使这些点构成封闭的多边形
      path.computeBounds(rectF, true);
      Region region = new Region();
      // Clipping to the polygon's bounding box makes the region exactly the quad's interior.
      region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
      if (region.contains((int) pointView.x, (int) pointView.y)) {
        //列表模式下只选中数据列表中的贴纸
        if (mode == MODE_LIST) {
          StickerInfo info = TimelineUtil2.getStickerInfo(sticker);
          // A hit on an unlisted sticker in list mode ends the search, so stickers beneath it are
          // never tried.
          if (!stickerData.contains(info)) {
            break;
          }
        }

        //查找到贴纸
        drawRect.setDrawRect(scaleList, getDrawType());
        selected = sticker;
        break;
      }
    }
  }

  @Override
  public void add(Map<String, Object> map) {
    int type = TYPE_ANIMATED;
    if (map.containsKey(KEY_TYPE)) {
      type = (int) map.get(KEY_TYPE);
    }
    String uuid = (String) map.get(KEY_UUID);
    drawRect.setVisibility(View.VISIBLE);
    // times[0] is the start and times[2] the length passed to the timeline, while the span editor
    // receives times[0] and times[1].
    long[] times = getTimeRange(false);
    // The Z value is taken before the new sticker exists, so it ends up above every existing
    // sticker.
    float curZ = getNextZValue();
    String customPath = "";
    if (type == TYPE_ANIMATED) {
      pendingSticker = timeline.addAnimatedSticker(times[0], times[2], uuid);
    } else if (type == TYPE_CUSTOM) {
      if (!map.containsKey(KEY_CUSTOM_PATH)) {
        // A custom type without a path returns before any sticker is created.
        return;
      }
      customPath = (String) map.get(KEY_CUSTOM_PATH);

      pendingSticker = timeline.addCustomAnimatedSticker(times[0], times[2], uuid, customPath);
    }
    if (pendingSticker == null) {
      return;
    }
    this.uuid = uuid;
    pendingSticker.setZValue(curZ);
    NvsTimelineTimeSpan timeSpan = createSpan(times[0], times[1]);
    if (timeSpan != null) {
      timeSpans.add(new AnimateStickerTimeSpanInfo(pendingSticker, timeSpan));
    }

    //添回数据到数据列表
    StickerInfo stickerInfo = new StickerInfo();
    stickerInfo.setInPoint(pendingSticker.getInPoint());
    stickerInfo.setDuration(times[2]);

    stickerInfo.setHorizFlip(pendingSticker.getHorizontalFlip());
    stickerInfo.setTranslation(pendingSticker.getTranslation());
    stickerInfo.setId(pendingSticker.getAnimatedStickerPackageId());
    stickerInfo.setAnimateStickerZVal((int) pendingSticker.getZValue());
    stickerInfo.setCustomSticker(type == TYPE_CUSTOM);
    stickerInfo.setCustomImagePath(customPath);

    boolean isVip = true;
    if (map.containsKey(KEY_IS_VIP)) {
      isVip = (int) map.get(KEY_IS_VIP) == 1;
    }
    stickerInfo.setVipSticker(isVip);
    // Attaching the record lets getStickerInfo map timeline objects back to it later; the same
    // StickerInfo object is then shared by all three lists.
    TimelineUtil2.setStickerInfo(pendingSticker, stickerInfo);
    stickerData.add(stickerInfo);
    addedStickers.add(stickerInfo);
    sessionStickers.add(stickerInfo);

    //刷新模型
    selected = pendingSticker;
    drawBounds(selected);
    updateMuteState();
    showSelectionControls();
    seekAndRefresh(times[0], timeline.getDuration(), true, 4);
  }

  @Override
  public void flipHorizontal() {
    if (selected == null) {
      return;
    }
    // The flip is applied to the sticker, redrawn, and then copied into its StickerInfo.
    selected.setHorizontalFlip(!selected.getHorizontalFlip());
    drawBounds(selected);
    seekAndRefresh(getCurrentPosition(), 0, true, 4);

    StickerInfo info = TimelineUtil2.getStickerInfo(selected);
    if (info != null) {
      info.setHorizFlip(selected.getHorizontalFlip());
    }
  }

  @Override
  public void deleteSelected() {
    // removeSticker also drops the sticker's StickerInfo from the added and session lists;
    // afterwards the selection is re-picked at the playhead.
    if (selected != null) {
      removeSticker(selected);
      clearSelection();
      seekAndRefresh(getCurrentPosition(), timeline.getDuration(), true, 4);
      refreshSelection();
    }
  }

  /**
   * 刷新界面
   */
  @Override
  public void refreshView() {
    // buildTimeSpans already re-picks the selection; list mode then finds the previously selected
    // sticker again by the identity of its StickerInfo and also makes it the pending sticker.
    buildTimeSpans();
    //刷新前要寻找选中的模型
    if (mode == MODE_LIST) {
      if (selected != null) {
        StickerInfo info = TimelineUtil2.getStickerInfo(selected);
        NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
        clearSelection();
        while (sticker != null) {
          if (info == TimelineUtil2.getStickerInfo(sticker)) {
            selected = sticker;
            pendingSticker = sticker;
            break;
          }
          sticker = timeline.getNextAnimatedSticker(sticker);
        }
        drawBounds(selected);
        updateMuteState();
        updateSelectionState();
        if (selected != null) {
          showSelectionControls();
        } else {
          // Without a span editor the method returns here, skipping the final seek.
          if (timelineEditor == null) {
            return;
          }
          timelineEditor.unselectAll();
        }
      }
    } else {
      refreshSelection();
    }

    seekAndRefresh(getCurrentPosition(), 0,
      true, 4);
  }

  @Override
  public void buildTimeSpans() {
    // Rebuilds one span per timeline sticker from its current in and out points.
    clearSpans();
    NvsTimelineAnimatedSticker sticker = timeline.getFirstAnimatedSticker();
    while (sticker != null) {
      NvsTimelineTimeSpan timeSpan = createSpan(sticker.getInPoint(), sticker.getOutPoint());
      if (timeSpan != null) {
        timeSpans.add(new AnimateStickerTimeSpanInfo(sticker, timeSpan));
      }
      sticker = timeline.getNextAnimatedSticker(sticker);
    }
    refreshSelection();
  }

  /************************以下是手势操作***************************/
  @Override
  public void onDragRegion(PointF previousPoint, PointF touchPoint) {
    // Both points are mapped to canonical coordinates so the delta matches the sticker's space;
    // the StickerInfo keeps the last touch point and the resulting translation.
    PointF lastPoint = liveWindow.mapViewToCanonical(previousPoint);
    touchPoint = liveWindow.mapViewToCanonical(touchPoint);
    LogUtils.log("onDrag ==> " +
      touchPoint.x + "    " + touchPoint.y + "    " + (touchPoint.x - lastPoint.x) + "    "
      + (touchPoint.y - lastPoint.y));
    PointF delta = new PointF(touchPoint.x - lastPoint.x, touchPoint.y - lastPoint.y);
    if (selected != null) {
      //当手指移动贴纸时
      //更新贴纸和辅助框
      selected.translateAnimatedSticker(delta);
      drawBounds(selected);
      seekAndRefresh(getCurrentPosition(),
        timeline.getDuration(), true, 4);

      StickerInfo info = TimelineUtil2.getStickerInfo(selected);
      if (info != null) {
        info.setCurentPoint(new PointF(touchPoint.x, touchPoint.y));
        info.setTranslation(selected.getTranslation());
      }
    }
  }

  @Override
  public void onScaleRotate(float totalScaleFactor, PointF centerPoint, float totalRotation) {
    // The StickerInfo copies the sticker's resulting translation, scale and rotation, not the
    // gesture values.
    centerPoint = liveWindow.mapViewToCanonical(centerPoint);
    if (selected != null) {
      selected.scaleAnimatedSticker(totalScaleFactor, centerPoint);
      selected.rotateAnimatedSticker(totalRotation);
      drawBounds(selected);
      seekAndRefresh(getCurrentPosition(),
        timeline.getDuration(), true, 4);
      StickerInfo info = TimelineUtil2.getStickerInfo(selected);
      if (info != null) {
        info.setTranslation(selected.getTranslation());
        info.setScaleFactor(selected.getScale());
        info.setRotation(selected.getRotationZ());
      }
    }
  }

  @Override
  public void onTap(PointF pointView) {
    //点击屏幕时
    //根据点击区域寻找贴纸
    //如果找到了就选中,并显示辅助线画面
    if (!drawRect.containsPoint((int) pointView.x, (int) pointView.y)) {
      // Taps inside the current bounds are ignored; elsewhere a hit-test runs, and playback stops
      // only if a sticker ends up selected.
      selectAt(pointView);
      if (selected != null) {
        stopPlayback();
      }
      drawBounds(selected);
      updateMuteState();
      updateSelectionState();
      showSelectionControls();
    }
  }

  @Override
  protected void onInPointChanged(long curPos, boolean needPlay) {
    updateSelectionState();
    if (selected == null) {
      return;
    }
    StickerInfo info = TimelineUtil2.getStickerInfo(selected);
    if (info == null) {
      return;
    }

    //第一步,将入点重置
    if (adjustingInPoint) {
      // On the first event of a drag the in point moves to 0, so the duration then equals the out
      // point.
      adjustingInPoint = false;
      selected.changeInPoint(0);
      info.setInPoint(0);
      info.setDuration(selected.getOutPoint());
    }

    seekAndRefresh(curPos, timeline.getDuration(), true, 4);

    if (needPlay) {
      // needPlay ends the drag: the flag is rearmed, the span change committed and the real in
      // point applied. Example: out point 5,000,000 and curPos 1,000,000 give a duration of
      // 4,000,000.
      adjustingInPoint = true;
      commitSpanChange();
      selected.changeInPoint(curPos);
      info.setInPoint(curPos);
      info.setDuration(selected.getOutPoint() - selected.getInPoint());
    }
  }

  @Override
  protected void onOutPointChanged(long curPos, boolean needPlay) {
    updateSelectionState();
    if (selected == null) {
      return;
    }
    StickerInfo info = TimelineUtil2.getStickerInfo(selected);
    if (info == null) {
      return;
    }
    // Positions within 20000 of the end snap to the full duration; for example duration 10,000,000
    // and curPos 9,990,000 become 10,000,000.
    if (timeline.getDuration() - curPos < 20000) {
      curPos = timeline.getDuration();
    }

    //第二步 将特效出点修改到时间线最后
    if (adjustingOutPoint) {
      // The first event of a drag stretches the out point to the timeline end.
      adjustingOutPoint = false;
      selected.changeOutPoint(timeline.getDuration());
      info.setDuration(timeline.getDuration() - info.getInPoint());
    }

    seekAndRefresh(curPos - 40000, timeline.getDuration(), true, 4);
    if (needPlay) {
      // Ending the drag rearms the flag and applies the snapped out point, with duration measured
      // from the current in point.
      adjustingOutPoint = true;
      commitSpanChange();
      selected.changeOutPoint(curPos);
      info.setDuration(curPos - selected.getInPoint());
    }
  }

  @Override
  protected void onSpanChanged(long inPoint, long outPoint, boolean needPlay) {
    long pos =  TimelineUtil2.getCurrentPosition(timeline);
    //判断当前帧是否在动态贴纸的可显示区域内

    if (pos > inPoint && pos < outPoint) {
      // Bounds are shown only strictly inside the span, so a playhead exactly on either end hides
      // them.
      if (!needPlay) {
        //更新辅助线
        drawBounds(selected);
      }
      setRegionVisible(true);
    } else {
      setRegionVisible(false);
    }
    if (selected != null) {
      //开始修改贴纸
      StickerInfo info = TimelineUtil2.getStickerInfo(selected);
      if (info == null) {
        return;
      }
      // Same end snapping as for out point drags: within 20000 of the end, the out point becomes
      // the full duration.
      if (timeline.getDuration() - outPoint < 20000) {
        outPoint = timeline.getDuration();
      }
      selected.changeInPoint(inPoint);
      selected.changeOutPoint(outPoint);

      info.setDuration(outPoint - inPoint);
      info.setInPoint(inPoint);
      seekAndRefresh(pos, timeline.getDuration(), true, 2);
    }
  }

  @Override
  protected void removeSticker(NvsTimelineAnimatedSticker sticker) {
    // The StickerInfo is read after the base removal and then dropped from the added and session
    // lists.
    super.removeSticker(sticker);
    StickerInfo info = TimelineUtil2.getStickerInfo(sticker);
    addedStickers.remove(info);
    sessionStickers.remove(info);
  }

  @Override
  protected void drawBounds(final NvsTimelineAnimatedSticker sticker) {
    if (sticker != null) {
      // Reading and mapping the vertices is deferred to the live window's message queue; fewer
      // than four vertices draws nothing.
      liveWindow.post(new Runnable() {
        @Override
        public void run() {
          List<PointF> vertices = sticker.getBoundingRectangleVertices();
          if (vertices == null || vertices.size() < 4) {
            return;
          }
          // A flipped sticker's vertices are reordered, swapping 0 with 3 and 1 with 2, before
          // they are mapped to view space.
          if (sticker.getHorizontalFlip()) {
            Collections.swap(vertices, 0, 3);
            Collections.swap(vertices, 1, 2);
          }
          List<PointF> scaleList = new ArrayList<>();
          for (int i = 0; i < vertices.size(); i++) {
            scaleList.add(liveWindow.mapCanonicalToView(vertices.get(i)));
          }
          drawRect.setDrawRect(scaleList, getDrawType());
        }
      });
    }
  }
}
