/*
 * Edits the title and trailer captions of a timeline theme. The selection is the first theme
 * caption at the playhead with a nonzero role, and its bounds are drawn on the overlay. Tapping
 * inside those bounds opens a text dialog, so initDialog must run before onTap. Entered text is
 * stored in TimelineData as the title or trailer according to the caption's role, the current
 * theme is re-applied, and the selection is picked again.
 */
package com.talvito.media.ui.funs.built;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import com.talvito.media.R;
import com.talvito.media.ui.dialog.TxtInputDialog2;
import com.talvito.media.ui.funs.built.info.CaptionTimeSpanInfo;
import com.dzm.liblibrary.utils.LibUtils;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.Utils;
import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装caption 标题相关的方法
 */
public class BuiltTheme extends BaseBuilt<NvsTimelineCaption, CaptionTimeSpanInfo, CaptionInfo>
  implements TxtInputDialog2.TxtInputCallback {

  private TxtInputDialog2 txtInputDialog;

  public boolean hasCaptions() {
    return timeline.getFirstCaption() != null;
  }

  @Override
  public int getBuiltType() {
    return 2;
  }

  @Override
  public void onModeChanged(int mode) {
    initEditor();
  }

  @Override
  public void selectAtCurrentPosition() {
    // Only captions with category 2 and a nonzero theme role qualify, and the first one in list
    // order wins; a null or empty list, or no qualifying caption, clears the selection.
    long curPos = timelineController.getTimelineCurrentPosition(timeline);
    List<NvsTimelineCaption> list = timeline.getCaptionsByTimelinePosition(curPos);
    if (list == null) {
      clearSelection();
      return;
    }

    //寻找角色为标题和信息的caption
    int size = list.size();
    if (size > 0) {
      NvsTimelineCaption selectCaption = null;
      int result = -1;
      for (int i = 0; i < size; ++i) {
        selectCaption = list.get(i);
        if (selectCaption.getCategory() == 2) {
          if (selectCaption.getRoleInTheme() != 0) {
            result = i;
            break;
          }
        }
      }
      if (result >= 0) {
        selected = list.get(result);
      } else {
        clearSelection();
      }
    } else {
    clearSelection();
    }
  }

  @Override
  public void refreshSelection() {
    selectAtCurrentPosition();
    drawBounds(selected);
    updateSelectionState();
  }

  @Override
  protected int getDrawType() {
    return 3;
  }

  public void initDialog(Context context) {
    // This object is registered as the dialog's callback, so confirmed text reaches onTextAdd.
    txtInputDialog = new TxtInputDialog2(context);
    txtInputDialog.setTxtInputCallback(this);
    txtInputDialog.setAdd(true);
  }

  @Override
  protected void drawBounds(final NvsTimelineCaption caption) {
    if (caption != null) {
      liveWindow.post(new Runnable() {
        @Override
        public void run() {
          List<PointF> vertices = caption.getBoundingRectangleVertices();
          if (vertices == null || vertices.size() < 4) {
            return;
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

  /**
   * 文本框点击的响应
   * @param pointView 代表点击屏幕的xy
   */
  @Override
  public void onTap(PointF pointView) {
    // Only taps inside the drawn bounds act, opening the dialog prefilled with the selected
    // caption's text.
    if (!drawRect.containsPoint((int) pointView.x, (int) pointView.y)) {
      return;
    }

    if (selected == null) {
      return;
    }

    txtInputDialog.showTxt(selected.getText());
  }

  @Override
  public void onTextAdd(String txt) {
    if (selected == null) {
      return;
    }

    //当文字为空时使用默认标题
    if (TextUtils.isEmpty(txt)) {
      // Empty input falls back to the app name followed by a localized title string.
      txt = Utils.getAppName(LibUtils.getContext()) + ResourceUtils.getString(R.string.clip_string_theme_title);
    }

    // Role 1 stores the title and role 2 the trailer; with any other role nothing is stored, but
    // the theme is still re-applied.
    if (selected.getRoleInTheme() == 1) {
      TimelineData.instance().setThemeCptionTitle(txt);
    } else if (selected.getRoleInTheme() == 2) {
      TimelineData.instance().setThemeCptionTrailer(txt);
    }

    String id = timeline.getCurrentThemeId();
    if (!TextUtils.isEmpty(id)) {
      // The theme is re-applied by its id only when one is set; the selection is then picked again
      // from the timeline rather than keeping the old caption reference.
      TimelineUtil2.addTheme(timeline, id);
    }

    seekAndRefresh(TimelineUtil2.getCurrentPosition(timeline), timeline.getDuration(), true, 2);

    refreshSelection();
  }

  @Override
  public void onTextChange(String oldTxt, boolean isEmptyTxt) {

  }
}
