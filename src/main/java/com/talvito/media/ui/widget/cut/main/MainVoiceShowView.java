package com.talvito.media.ui.widget.cut.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvito.media.R;
import com.dzm.liblibrary.utils.media.BaseInfo;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio lanes under the timeline strip: the music of TimelineData in the upper lane and its
 * recordings in the lower one, each a bar from its in point to its out point at the strip's scale
 * and start padding. The strip scrolls it with the thumbnails. Tapping a bar selects it (tapping it
 * again or tapping beside the bars drops the selection) and tells the OnMainVoiceShowClick.
 */
public class MainVoiceShowView extends View {
    private final Paint musicPaint = new Paint();
    private final Paint recordPaint = new Paint();
    private final Paint selectPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final List<BaseInfo> audios = new ArrayList<>();
    private final String recordLabel;
    private double pixelPerMicrosecond;
    private int startPadding;
    private BaseInfo selectInfo;
    private OnMainVoiceShowClick onMainVoiceShowClick;

    public MainVoiceShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        musicPaint.setColor(ContextCompat.getColor(context, R.color.main_show_music));
        recordPaint.setColor(ContextCompat.getColor(context, R.color.main_show_record));
        selectPaint.setColor(ContextCompat.getColor(context, R.color.color_main));
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(getResources().getDimension(R.dimen.main_show_select_stroke));
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_white));
        textPaint.setTextSize(getResources().getDimension(R.dimen.main_show_text_size));
        recordLabel = context.getString(R.string.main_tab_record);
    }

    public void setOnMainVoiceShowClick(OnMainVoiceShowClick onMainVoiceShowClick) {
        this.onMainVoiceShowClick = onMainVoiceShowClick;
    }

    /**
     * Places the bars: startPadding pixels, then pixelPerMicrosecond pixels per microsecond.
     */
    public void setScale(double pixelPerMicrosecond, int startPadding) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
        this.startPadding = startPadding;
        invalidate();
    }

    /**
     * Reloads the music and recordings from TimelineData.
     */
    public void refresh() {
        audios.clear();
        audios.addAll(TimelineData.instance().getMusicData());
        audios.addAll(TimelineData.instance().getRecordAudioData());
        invalidate();
    }

    /**
     * Marks an item as selected (null: none) without telling the listener.
     */
    public void setSelectInfo(BaseInfo selectInfo) {
        this.selectInfo = selectInfo;
        invalidate();
    }

    public BaseInfo getSelectInfo() {
        return selectInfo;
    }

    /**
     * Drops the selection and tells the listener.
     */
    public void clearSelection() {
        changeSelection(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (BaseInfo audio : audios) {
            setBarRect(audio);
            canvas.drawRect(barRect, audio instanceof MusicInfo ? musicPaint : recordPaint);
            String label = audio instanceof MusicInfo ? ((MusicInfo) audio).getTitle() : recordLabel;
            if (label != null) {
                canvas.save();
                canvas.clipRect(barRect);
                canvas.drawText(label, barRect.left + textPaint.getTextSize() / 2,
                        barRect.centerY() + textPaint.getTextSize() / 3, textPaint);
                canvas.restore();
            }
            if (audio == selectInfo) {
                canvas.drawRect(barRect, selectPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            BaseInfo hit = findAudio(event.getX() + getScrollX(), event.getY());
            if (hit == selectInfo) {
                hit = null;
            }
            if (hit != null || selectInfo != null) {
                changeSelection(hit);
            }
        }
        return true;
    }

    private BaseInfo findAudio(float x, float y) {
        for (BaseInfo audio : audios) {
            setBarRect(audio);
            if (barRect.contains(x, y)) {
                return audio;
            }
        }
        return null;
    }

    /**
     * The bar of an item: its lane (music upper half, recordings lower half), from in to out point.
     */
    private void setBarRect(BaseInfo audio) {
        float laneHeight = getHeight() / 2f;
        float top = audio instanceof MusicInfo ? 0 : laneHeight;
        float gap = laneHeight / 8;
        barRect.set((float) (startPadding + audio.getInPoint() * pixelPerMicrosecond), top + gap,
                (float) (startPadding + audio.getOutPoint() * pixelPerMicrosecond), top + laneHeight - gap);
    }

    /**
     * Selects an item (null: none) and tells the listener, by the kind of the item selected or, for
     * none, of the item that was.
     */
    private void changeSelection(BaseInfo info) {
        BaseInfo kind = info != null ? info : selectInfo;
        selectInfo = info;
        invalidate();
        if (onMainVoiceShowClick == null) {
            return;
        }
        if (kind instanceof RecordAudioInfo) {
            onMainVoiceShowClick.onRecordAudioSelected((RecordAudioInfo) info);
        } else {
            onMainVoiceShowClick.onMusicSelected((MusicInfo) info);
        }
    }

    /**
     * Hears the selection of a music item or a recording (null: the selection was dropped).
     */
    public interface OnMainVoiceShowClick {
        void onMusicSelected(MusicInfo musicInfo);

        void onRecordAudioSelected(RecordAudioInfo recordAudioInfo);
    }
}
