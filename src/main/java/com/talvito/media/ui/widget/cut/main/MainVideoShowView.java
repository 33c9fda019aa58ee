package com.talvito.media.ui.widget.cut.main;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.widget.cut.CentreThumbStripView;
import com.talvito.media.ui.widget.cut.MainTabChangeIml;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.utils.media.BaseInfo;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTimeline;
import com.nv.sdk.MyNvsMultiThumbnailSequenceView;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.widget.NvsTimelineEditor;

import java.util.ArrayList;

/**
 * The editor's timeline strip: a cover cell, then the clips of the timeline's video track as
 * thumbnails in a horizontal scroll under a fixed centre playhead, with an add button after each
 * clip, the span editor for captions and stickers over them and the audio lanes below. Everything
 * is drawn at one scale (one clip-row height per second), from a start padding of half the strip,
 * so the time under the playhead is the scroll offset over the scale.
 * <p>
 * Scrolling by the user moves the playhead and, while seeking is on, reports the time. With clip
 * selection on (the clip tab) the clip under the playhead is the selected one, framed while the bar
 * is visible; with no tab open, tapping a clip reports it.
 */
public class MainVideoShowView extends LinearLayout implements MainTabChangeIml, View.OnClickListener {
    private static final int TAB_NONE = 0;
    private static final int TAB_MUSIC = 3;
    private static final int TAB_TXT = 4;
    private static final int TAB_STICKER = 5;
    private static final int TAB_TXT_STYLE = 7;

    private final ImageView ivCover;
    private final MyNvsMultiThumbnailSequenceView sequenceView;
    private final FrameLayout clipMarks;
    private final View selectBar;
    private final NvsTimelineEditor timelineEditor;
    private final MainVoiceShowView voiceView;
    private final double pixelPerMicrosecond;
    private final ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> clipDescs = new ArrayList<>();
    private NvsTimeline timeline;
    private int startPadding;
    private long currentTime;
    private boolean isSeekTimeline = true;
    private boolean isScrollFromCode;
    private int openTab = TAB_NONE;
    private int selectTable;
    private int selectPosition;
    private boolean isBarVisible;
    private MainVideoShowViewCallback videoShowViewCallback;
    private MyNvsMultiThumbnailSequenceView.OnSeqyenceViewClickListener onSeqyenceViewClickListener;

    public MainVideoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_main_video_show, this);
        ivCover = findViewById(R.id.main_show_cover_image);
        sequenceView = findViewById(R.id.main_show_sequence);
        clipMarks = findViewById(R.id.main_show_clip_marks);
        selectBar = findViewById(R.id.main_show_select_bar);
        timelineEditor = findViewById(R.id.main_show_editor);
        voiceView = findViewById(R.id.main_show_voice);
        findViewById(R.id.main_show_cover).setOnClickListener(this);

        pixelPerMicrosecond = getResources().getDimensionPixelSize(R.dimen.main_show_clip_height) / 1000000.0;
        sequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        timelineEditor.setPixelPerMicrosecond(pixelPerMicrosecond);
        voiceView.setScale(pixelPerMicrosecond, startPadding);
        sequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView view, int scrollX, int scrollY) {
                onStripScrolled(scrollX);
            }
        });
        sequenceView.setOnSeqyenceViewClickListener(new MyNvsMultiThumbnailSequenceView.OnSeqyenceViewClickListener() {
            @Override
            public void onSequenceClick(float x) {
                onStripClick(x);
            }
        });
    }

    public void setVideoShowViewCallback(MainVideoShowViewCallback videoShowViewCallback) {
        this.videoShowViewCallback = videoShowViewCallback;
    }

    public void setOnSeqyenceViewClickListener(MyNvsMultiThumbnailSequenceView.OnSeqyenceViewClickListener listener) {
        onSeqyenceViewClickListener = listener;
    }

    public void setOnMainVoiceShowClick(MainVoiceShowView.OnMainVoiceShowClick onMainVoiceShowClick) {
        voiceView.setOnMainVoiceShowClick(onMainVoiceShowClick);
    }

    public NvsTimelineEditor getTimelineEditor() {
        return timelineEditor;
    }

    /**
     * Shows the cover image, or an empty cell for an empty path.
     */
    public void setCoverImage(String path) {
        if (TextUtils.isEmpty(path)) {
            ivCover.setImageDrawable(null);
        } else {
            ImageLoader.with(ivCover).load(path);
        }
    }

    /**
     * Shows a timeline: binds it to the span editor, then loads the strip.
     */
    public void setTimeline(NvsTimeline timeline) {
        timelineEditor.setTimeline(timeline);
        setTimelineData(timeline);
    }

    /**
     * Rebuilds the timeline from TimelineData after an edit, then reloads the clips from its video
     * track and the audio from TimelineData. The playhead keeps its time, within the new duration.
     */
    public void setTimelineData(NvsTimeline timeline) {
        TimelineUtil2.rebuildTimelineAll(timeline);
        this.timeline = timeline;
        clipDescs.clear();
        clipDescs.addAll(CentreThumbStripView.thumbnailDescs(timeline));
        sequenceView.setThumbnailSequenceDescArray(clipDescs);
        selectPosition = Math.min(selectPosition, Math.max(0, clipDescs.size() - 1));
        addClipButtons();
        voiceView.refresh();
        timelineEditor.refresh();
        setCurrentPosition(Math.min(currentTime, timeline.getDuration()));
    }

    /**
     * Reloads the strip (setTimelineData) and moves the playhead to the start of the clip at
     * position, where clips were just added.
     */
    public void setTimelineAt(NvsTimeline timeline, int position) {
        setTimelineData(timeline);
        if (position >= 0 && position < clipDescs.size()) {
            setCurrentPosition(clipDescs.get(position).inPoint);
        }
    }

    /**
     * Moves the playhead to a time without reporting a seek.
     */
    public void setCurrentPosition(long time) {
        currentTime = time;
        scrollToCurrentTime();
        followSelection();
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Follows playback.
     */
    public void updateTimeInfo(VideoTimeInfo info) {
        setCurrentPosition(info.currentTime);
    }

    /**
     * Whether the user's scrolling reports seeks (off during playback).
     */
    public void setIsSeekTimeline(boolean isSeekTimeline) {
        this.isSeekTimeline = isSeekTimeline;
    }

    /**
     * 1: clip selection is on, the clip under the playhead is the selected one; 0: the selection
     * stays where it is.
     */
    public void setSelectTable(int selectTable) {
        this.selectTable = selectTable;
        followSelection();
    }

    /** The selected clip's index in the clip list. */
    public int getSelectPosition() {
        return selectPosition;
    }

    /** Shows or hides the frame around the selected clip. */
    public void setBarVisible(boolean isBarVisible) {
        this.isBarVisible = isBarVisible;
        placeSelectBar();
    }

    /**
     * Marks an audio item as selected (null: none) without reporting it.
     */
    public void setSelectInfo(BaseInfo info) {
        voiceView.setSelectInfo(info);
    }

    /**
     * Drops the audio selection and reports it.
     */
    public void clearSelection() {
        voiceView.clearSelection();
    }

    /**
     * The span editor shows on the text and sticker tabs; leaving the music tab drops the audio
     * selection.
     */
    @Override
    public void onMainTabChanged(int tab) {
        openTab = tab;
        boolean isSpanTab = tab == TAB_TXT || tab == TAB_TXT_STYLE || tab == TAB_STICKER;
        timelineEditor.setVisibility(isSpanTab ? VISIBLE : GONE);
        if (tab != TAB_MUSIC && voiceView.getSelectInfo() != null) {
            voiceView.clearSelection();
        }
    }

    @Override
    public void onClick(View v) {
        if (videoShowViewCallback == null) {
            return;
        }
        if (v.getId() == R.id.main_show_cover) {
            videoShowViewCallback.onCoverClick();
        } else {
            videoShowViewCallback.onAddClick((Integer) v.getTag());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strip's own width is known once this layout pass is over.
        post(new Runnable() {
            @Override
            public void run() {
                setStartPadding(sequenceView.getWidth() / 2);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The strip may clamp its scroll while laid out; that is no seek. It then follows the
        // playhead time again, on its new content width.
        isScrollFromCode = true;
        super.onLayout(changed, l, t, r, b);
        isScrollFromCode = false;
        scrollToCurrentTime();
    }

    /**
     * Puts time 0 under the centre playhead: every layer starts after half the strip.
     */
    private void setStartPadding(int padding) {
        startPadding = padding;
        sequenceView.setStartPadding(padding);
        sequenceView.setEndPadding(padding);
        clipMarks.setPadding(padding, 0, 0, 0);
        timelineEditor.setPadding(padding, 0, 0, 0);
        voiceView.setScale(pixelPerMicrosecond, padding);
    }

    private void scrollToCurrentTime() {
        isScrollFromCode = true;
        sequenceView.scrollTo(toX(currentTime), 0);
        isScrollFromCode = false;
    }

    private void onStripScrolled(int scrollX) {
        clipMarks.scrollTo(scrollX, 0);
        timelineEditor.scrollTo(scrollX, 0);
        voiceView.scrollTo(scrollX, 0);
        if (isScrollFromCode || timeline == null) {
            return;
        }
        currentTime = Math.min((long) (scrollX / pixelPerMicrosecond), timeline.getDuration());
        followSelection();
        if (isSeekTimeline && videoShowViewCallback != null) {
            videoShowViewCallback.onSeekPosition(currentTime);
        }
    }

    /**
     * A tap on the strip at x in its scrolled content: with no tab open, a tapped clip is
     * reported. The tap is then passed on.
     */
    private void onStripClick(float x) {
        long time = (long) ((x - startPadding) / pixelPerMicrosecond);
        if (openTab == TAB_NONE && timeline != null && time >= 0 && time < timeline.getDuration()
                && videoShowViewCallback != null) {
            int index = clipIndexAt(time);
            if (index < TimelineData.instance().getClipInfoData().size()) {
                videoShowViewCallback.onClipClick(TimelineData.instance().getClipInfoData().get(index));
            }
        }
        if (onSeqyenceViewClickListener != null) {
            onSeqyenceViewClickListener.onSequenceClick(x);
        }
    }

    /**
     * With clip selection on, selects the clip under the playhead.
     */
    private void followSelection() {
        if (selectTable == 1 && clipIndexAt(currentTime) != selectPosition) {
            selectPosition = clipIndexAt(currentTime);
            placeSelectBar();
        }
    }

    /** The index of the clip playing at time; the last clip from its end on, 0 with no clips. */
    private int clipIndexAt(long time) {
        int index = 0;
        while (index < clipDescs.size() - 1 && time >= clipDescs.get(index).outPoint) {
            index++;
        }
        return index;
    }

    /**
     * An add button after each clip, centred on its end; the one after clip i adds at i + 1.
     */
    private void addClipButtons() {
        // The select bar is the first child and stays.
        clipMarks.removeViews(1, clipMarks.getChildCount() - 1);
        int size = getResources().getDimensionPixelSize(R.dimen.main_show_add_size);
        for (int i = 0; i < clipDescs.size(); i++) {
            TextView addButton = new TextView(getContext());
            addButton.setText(R.string.main_show_add);
            addButton.setGravity(Gravity.CENTER);
            addButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            addButton.setBackgroundResource(R.drawable.main_show_add_bg);
            addButton.setTag(i + 1);
            addButton.setOnClickListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER_VERTICAL);
            params.leftMargin = toX(clipDescs.get(i).outPoint) - size / 2;
            clipMarks.addView(addButton, params);
        }
        placeSelectBar();
    }

    private void placeSelectBar() {
        boolean isShown = isBarVisible && selectPosition < clipDescs.size();
        selectBar.setVisibility(isShown ? VISIBLE : GONE);
        if (isShown) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) selectBar.getLayoutParams();
            params.leftMargin = toX(clipDescs.get(selectPosition).inPoint);
            params.width = toX(clipDescs.get(selectPosition).outPoint) - params.leftMargin;
            selectBar.setLayoutParams(params);
        }
    }

    /** The x of a time in the strip's content, after the start padding. */
    private int toX(long time) {
        return (int) Math.round(time * pixelPerMicrosecond);
    }
}
