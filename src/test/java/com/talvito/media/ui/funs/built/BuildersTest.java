/*
 * Exercises three editing builders against a real NvsTimeline under Robolectric: a caption text
 * builder, a sticker builder and a region filter builder. setUp puts one 10 s clip into the
 * TimelineData singleton, builds the timeline, a 400 px preview with a DrawRect stacked over a
 * LiveWindow, and a span editor. host wires a builder to all of these, with a play callback that
 * only seeks. Each test drives the builder through its methods or touch events and checks that the
 * timeline object, its TimelineData record and the span editor agree.
 */
package com.talvito.media.ui.funs.built;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoFx;
import com.nv.sdk.LiveWindow;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.StickerInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.dataInfo.VideoFxInfo;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.Util;
import com.nv.sdk.widget.DrawRect;
import com.nv.sdk.widget.NvsTimelineEditor;
import com.talvito.media.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildersTest {
    private Activity activity;
    private NvsTimeline timeline;
    private ClipInfo clip;
    private FrameLayout preview;
    private LiveWindow liveWindow;
    private DrawRect drawRect;
    private NvsTimelineEditor editor;

    /**
     * A 10 s clip, and the player's views: the DrawRect over the LiveWindow, 400 px square; the
     * host seeks where a builder asks.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NvSdk.initStreamingContext(activity);
        clip = new ClipInfo();
        clip.setFilePath("/sdcard/a.mp4");
        // Trim points are in microseconds: 0 to 10,000,000 is the full 10 s.
        clip.changeTrimIn(0);
        clip.changeTrimOut(10000000);
        // The clip is in TimelineData before the timeline is created; the filter test later finds
        // its video clip on this timeline.
        TimelineData.instance().getClipInfoData().add(clip);
        timeline = TimelineUtil2.createTimeline(activity, true);
        liveWindow = new LiveWindow(activity);
        drawRect = new DrawRect(activity);
        preview = new FrameLayout(activity);
        preview.addView(liveWindow);
        // Added after the LiveWindow, the DrawRect is drawn on top and is offered touches first.
        preview.addView(drawRect);
        // Exact 400×400 specs and a layout give both children real sizes, which the drag test
        // depends on.
        preview.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        preview.layout(0, 0, 400, 400);
        editor = new NvsTimelineEditor(activity, null);
        editor.setTimeline(timeline);
    }

    @After
    public void tearDown() {
        // TimelineData is a singleton, so without clear() the clip, caption and sticker records
        // would carry into the next test.
        TimelineUtil2.clearTimelineAll(timeline);
        TimelineData.instance().clear();
    }

    private void host(BaseBuilt<?, ?, ?> builder) {
        builder.setDrawRect(drawRect);
        builder.setLiveWindow(liveWindow);
        builder.setPlayCallback(new BaseBuilt.PlayCallback() {
            @Override
            public void onPlay(long start, long end, boolean isSeek, int seekType) {
                // Only start and seekType are used: each play request becomes a seek to its start,
                // so nothing plays during the tests.
                NvsStreamingContext.getInstance().seekTimeline(timeline, start, 1, seekType);
            }
        });
        builder.bindEditor(editor);
        builder.setTimeline(timeline);
    }

    /**
     * The text tab's "add" puts a placeholder caption at the playhead; typing in the dialog, a
     * colour and left alignment change the caption and its record in TimelineData.
     */
    @Test
    public void captionTextColourAndAlignment() {
        BuidTxtIml txt = new BuidTxtIml();
        txt.initInputDialog(activity);
        host(txt);
        // Playhead at 1 s (1,000,000 µs), where the new caption is expected to start.
        NvsStreamingContext.getInstance().seekTimeline(timeline, 1000000, 1, 0);

        txt.setParams(null);
        txt.showInputDialog(true);
        ((EditText) txt.inputDialog.findViewById(R.id.et_input)).setText("你好");
        txt.inputDialog.findViewById(R.id.tv_ok).performClick();
        txt.setCaptionColor("#ff0000");
        txt.applyTranslateMode(1);

        NvsTimelineCaption caption = timeline.getFirstCaption();
        CaptionInfo info = TimelineData.instance().getCaptionData().get(0);
        // assertSame checks that the caption carries the very record stored in TimelineData, not
        // an equal copy.
        assertSame(info, TimelineUtil2.getCaptionInfo(caption));
        assertEquals(1000000, caption.getInPoint());
        assertEquals("你好", caption.getText());
        assertEquals("你好", info.getText());
        assertEquals("#ff0000", info.getCaptionColor());
        List<PointF> vertices = caption.getBoundingRectangleVertices();
        // Mode 1 is expected to left-align: the leftmost vertex should sit at minus half the image
        // width within 1 px, e.g. -360 for a 720-wide image (integer division).
        float left = Collections.min(vertices, new Util.PointXComparator()).x;
        assertEquals(-timeline.getVideoRes().imageWidth / 2, left, 1f);
        assertEquals(caption.getCaptionTranslation(), info.getTranslation());
    }

    /**
     * A custom sticker as the main screen adds it: it lands on the timeline, in TimelineData and
     * on the span editor; a drag on the preview moves it, and deleting takes it off all three.
     */
    @Test
    public void stickerAddMoveDelete() {
        BuiltSticker sticker = new BuiltSticker();
        host(sticker);
        sticker.onModeChanged(BuiltSticker.MODE_SINGLE);
        Map<String, Object> attr = new HashMap<>();
        attr.put("uuid_key", "custom");
        attr.put("type_key", 2);
        attr.put("key_custom_path", "/sdcard/p.png");

        sticker.add(attr);
        NvsTimelineAnimatedSticker added = timeline.getFirstAnimatedSticker();
        StickerInfo info = TimelineData.instance().getStickerData().get(0);
        assertSame(info, TimelineUtil2.getStickerInfo(added));
        assertEquals("/sdcard/p.png", info.getCustomImagePath());
        // The single child on the span editor is the added sticker's span.
        assertEquals(1, editor.getChildCount());

        PointF before = added.getTranslation();
        // (200, 200) is the preview's centre; going to (260, 200) is a 60 px drag along x only.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 260, 200);
        touch(MotionEvent.ACTION_UP, 260, 200);
        // Drains the main looper so work posted by the touch handling runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The x translation is expected to grow by exactly the 60 px dragged, and the record to
        // hold the same translation.
        assertEquals(before.x + 60, added.getTranslation().x, 0.01f);
        assertEquals(added.getTranslation(), info.getTranslation());

        sticker.deleteSelected();
        assertNull(timeline.getFirstAnimatedSticker());
        assertTrue(TimelineData.instance().getStickerData().isEmpty());
        assertEquals(0, editor.getChildCount());
    }

    /**
     * Strength is a thousandth of the unit size for Mosaic and the radius itself for Gaussian
     * Blur; changing the kind starts again from its default.
     */
    @Test
    public void regionStrengthFollowsTheEffect() {
        BuiltRemoveFilter filter = new BuiltRemoveFilter();
        host(filter);
        filter.setClipInfo(clip);
        filter.changeFilterName("Mosaic");
        filter.addFilter();
        // 80 on the Mosaic strength scale becomes a Unit Size of 80 / 1000 = 0.08.
        filter.setFilterStrength(80);
        // This same VideoFxInfo is read again after the name change, so changeFilterName is
        // expected to update this record rather than add another.
        VideoFxInfo fxInfo = clip.getVideoFxInfos().get(0);
        assertEquals(0.08f, (Float) fxInfo.getFxParam().get("Unit Size"), 0.0001f);

        filter.changeFilterName("Gaussian Blur");
        // The earlier 80 is not carried over: right after the switch the radius is 200.
        assertEquals(200f, (Float) fxInfo.getFxParam().get("Radius"), 0.0001f);
        filter.setFilterStrength(300);
        // Checked on the timeline's own fx, not only the record: a strength of 300 passes through
        // as a Radius of 300.
        NvsVideoFx fx = TimelineUtil2.getVideoClip(timeline, clip).getFxByIndex(0);
        assertEquals(300, fx.getFloatVal("Radius"), 0.0001);
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0; the FrameLayout hands the event to the
        // DrawRect on top first.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
