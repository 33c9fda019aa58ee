package com.talvito.media.ui.fragment.cut;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.endsWith;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.talvito.media.R;
import com.talvito.media.TestMedia;
import com.talvito.media.helper.TxtTtfHelper;
import com.talvito.media.ui.activity.cut.VideoEditActivity;
import com.talvito.media.utils.FileNameUtils;
import com.dzm.liblibrary.utils.GsonUtils;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.CaptionInfo;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The editor's function panels, each opened from its tab on a project of a 3 s video and a photo
 * (4 s): OK puts the change in the edit and on the timeline, and the saved work shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorPanelsTest {

    private ActivityController<VideoEditActivity> controller;
    private VideoEditActivity editor;
    private NvsTimeline timeline;
    /** TxtTtfHelper's font list, put back after a test points it at a local server. */
    private final String fontList = TxtTtfHelper.fontListJson;
    private HttpServer fontServer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the home screen does before any editing screen opens.
        NvSdk.initStreamingContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The clips of a new edit, as the media picker leaves them before it opens the editor.
        ArrayList<ClipInfo> clips = new ArrayList<>();
        clips.add(clip(TestMedia.video("DCIM/a.mp4", 3000, 1280, 720), false));
        clips.add(clip(TestMedia.photo("Pictures/p.png"), true));
        TimelineData.instance().setClipInfoData(clips);
        controller = Robolectric.buildActivity(VideoEditActivity.class).setup();
        editor = controller.get();
        timeline = editor.getTimeline();
        idle(100);
    }

    @After
    public void tearDown() {
        controller.destroy();
        TimelineData.instance().clear();
        TxtTtfHelper.fontListJson = fontList;
        if (fontServer != null) {
            fontServer.stop(0);
        }
    }

    /**
     * The clip tab's panels, one after another on the first clip: each OK leaves its change in
     * the clip's record and on the timeline, and the saved work has them all.
     */
    @Test
    public void clipPanelsChangeTheClip() throws Exception {
        tap("1");
        tap("SPEED");
        drag(R.id.sbFuns, 7);
        ok();
        assertEquals(2f, clip(0).getSpeed(), 0);
        assertEquals(1500000, videoClip(0).getOutPoint());

        tap("TURN");
        item(R.id.rvFuns, 1);
        item(R.id.rvFuns, 2);
        ok();
        assertEquals(90f, clip(0).getRotateAngle(), 0);
        assertEquals(-1f, clip(0).getScaleX(), 0);

        tap("VOLUME");
        drag(R.id.sb_video_volem, 50);
        ok();
        assertEquals(0.5f, videoClip(0).getVolumeGain().leftVolume, 0);

        tap("FILTER_PANEL");
        item(R.id.rc_filter_data, 1);
        drag(R.id.sb_filter_strong, 40);
        ok();
        String filterId = clip(0).getVideoClipFxInfo().getFxId();
        assertEquals(0.4f, clip(0).getVideoClipFxInfo().getFxIntensity(), 0.0001f);

        tap("FILTER");
        drag(R.id.seek_filter_color, 75);
        ok();
        assertEquals(5.5f, clip(0).getBrightnessVal(), 0.0001f);

        tap("SPECIAL");
        tap("MOSAIC_TYPE1");
        panel(R.id.iv_click_remove).performClick();
        ok();
        assertEquals("Mosaic", clip(0).getVideoFxInfos().get(0).getFxName());

        String work = export();
        assertThat(work, containsString("speed 2.0, volume 0.5/0.5"));
        assertThat(work, containsString("Rotation=90.0"));
        assertThat(work, containsString("Scale X=-1.0"));
        assertThat(work, containsString("fx package " + filterId + ", intensity 0.4"));
        assertThat(work, containsString("Brightness=5.5"));
        assertThat(work, containsString("fx Mosaic"));
    }

    /**
     * Filters tapped while the clip plays: at the clip's end the panel seeks back to its start,
     * and the playback stops there.
     */
    @Test
    public void filtersPickedWhileTheClipPlays() {
        tap("1");
        tap("FILTER_PANEL");
        item(R.id.rc_filter_data, 1);
        idle(1000);
        item(R.id.rc_filter_data, 2);
        item(R.id.rc_filter_data, 3);
        idle(5000);
        assertFalse(editor.isPlay());
        assertEquals(0, editor.getTimelineCurrentPosition());
    }

    /**
     * Cut trims a video (at its speed, also when opened again), and on a photo it sets how long
     * the photo shows.
     */
    @Test
    public void cutTrimsAVideoAndTimesAPhoto() throws Exception {
        clip(0).setSpeed(2);
        tap("1");
        tap("CUT");
        editor.seekTimeline(250000, 0);
        panel(R.id.tv_setleft).performClick();
        editor.seekTimeline(1000000, 0);
        panel(R.id.tv_setright).performClick();
        ok();
        tap("CUT");
        ok();
        assertEquals(500000, clip(0).getTrimIn());
        assertEquals(2000000, clip(0).getTrimOut());
        assertEquals(750000, videoClip(0).getOutPoint());

        scrollTo(1000000);
        tap("CUT");
        drag(R.id.sbFuns, 5);
        ok();
        assertEquals(6000000, clip(1).getTrimOut());
        assertEquals(6750000, timeline.getDuration());

        String work = export();
        assertThat(work, containsString("trim 500000 .. 2000000 us"));
        assertThat(work, containsString("trim 0 .. 6000000 us"));
    }

    /**
     * A tap on a clip in the strip opens its transition to the next clip.
     */
    @Test
    public void transitionFromTheStrip() throws Exception {
        tapStrip();
        item(R.id.rvFuns, 1);
        ok();
        assertEquals("CE84882B-2869-4806-96BF-B034268AA87E", clip(0).getTransitionId());
        assertThat(export(), containsString("transition to next: package CE84882B-2869-4806-96BF-B034268AA87E"));
    }

    /**
     * The background panels: the clip's own video blurred, a bundled picture, a colour.
     */
    @Test
    public void backgrounds() throws Exception {
        tap("1");
        tap("BACKGROUND");
        tap("BACK_VIDEO");
        panel(R.id.flVideo).performClick();
        ok();
        assertEquals(clip(0).getFilePath(), clip(0).getBackInfo().getFilePath());
        assertEquals("Gaussian Blur", clip(0).getBackInfo().getVideoFxInfos().get(0).getFxName());

        tap("BACK_TYPE");
        item(R.id.rvBackType, 2);
        ok();
        assertEquals("assets:/back/1.jpg", clip(0).getBackInfo().getFilePath());

        scrollTo(4000000);
        tap("BACK_COLOR");
        item(R.id.rvFuns, 3);
        ok();
        assertThat(clip(1).getBackInfo().getFilePath(), endsWith("back_E53935.png"));

        String work = export();
        assertThat(work, containsString("assets:/back/1.jpg"));
        assertThat(work, containsString("back_E53935.png"));
    }

    /**
     * The canvas tab's ratio, and the cover taken from the frame under the playhead.
     */
    @Test
    public void ratioAndCover() throws Exception {
        tap("2");
        tap("SCALE");
        panel(R.id.tv_1_1).performClick();
        ok();
        assertEquals(2, TimelineData.instance().getMakeRatio());

        editor.findViewById(R.id.main_show_cover).performClick();
        idle(100);
        panel(R.id.saveCover).performClick();
        await(() -> TimelineData.instance().getCoverInfo() != null);
        String cover = TimelineData.instance().getCoverInfo().getFilePath();

        String work = export();
        assertThat(work, containsString("resolution: 720x720"));
        assertThat(work, containsString("clip 0: " + cover));
    }

    /**
     * A caption typed on the text tab, then its style, font (downloaded on first use), colour
     * and outline from the text panel.
     */
    @Test
    public void captionTextAndStyle() throws Exception {
        serveFont("ttf1.ttf");
        tap("4");
        tap("TXT_CLEAR");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("你好");
        input.findViewById(R.id.tv_ok).performClick();
        idle(100);

        tap("INPUT_TYPE");
        item(R.id.rvFuns, 1);
        ok();
        tap("COLOR");
        item(R.id.rvFuns, 2);
        ok();
        tap("SIDE");
        item(R.id.rvFuns, 1);
        ok();
        tap("FONT");
        item(R.id.rvFuns, 1);
        CaptionInfo caption = TimelineData.instance().getCaptionData().get(0);
        await(() -> !TextUtils.isEmpty(caption.getCaptionFont()));
        ok();
        assertEquals("你好", caption.getText());
        assertEquals("txt_style_2", caption.getCaptionStyleUuid());
        assertEquals("#E53935", caption.getCaptionColor());
        assertEquals("#FFFFFF", caption.getOutlineColor());
        assertEquals(new File(FileNameUtils.FONT_DIR, "ttf1.ttf").getAbsolutePath(), caption.getCaptionFont());

        String work = export();
        assertThat(work, containsString("\"你好\", colour #E53935FF, font " + caption.getCaptionFont() + ", style txt_style_2, outline #FFFFFFFF"));
    }

    /**
     * A custom sticker picked again from the sticker tab.
     */
    @Test
    public void stickerFromTheHistory() throws Exception {
        NvAssetManager.NvCustomStickerInfo custom = new NvAssetManager.NvCustomStickerInfo();
        custom.uuid = "custom";
        custom.customImagePath = TestMedia.photo("Pictures/s.png").getAbsolutePath();
        NvAssetManager.getInstance().getCustomStickers().add(custom);
        tap("5");
        tap("STICKER");
        item(R.id.rvStickerHis, 0);
        ok();
        assertEquals(custom.customImagePath, TimelineData.instance().getStickerData().get(0).getCustomImagePath());
        assertThat(export(), containsString("image " + custom.customImagePath));
    }

    /**
     * Back from a panel that undoes its edit leaves the clips and the ratio as they were.
     */
    @Test
    public void backLeavesTheEditAsItWas() {
        String before = GsonUtils.toJson(TimelineData.instance().getClipInfoData()) + TimelineData.instance().getMakeRatio();
        long duration = timeline.getDuration();
        tap("1");
        Runnable[] edits = {
            () -> { tap("SPEED"); drag(R.id.sbFuns, 7); },
            () -> { tap("TURN"); item(R.id.rvFuns, 1); },
            () -> { tap("VOLUME"); drag(R.id.sb_video_volem, 50); },
            () -> { scrollTo(4000000); tap("CUT"); drag(R.id.sbFuns, 5); },
            () -> { tap("SPECIAL"); tap("MOSAIC_TYPE1"); panel(R.id.iv_click_remove).performClick(); },
            () -> { tap("RETURN"); tap("BACKGROUND"); tap("BACK_COLOR"); item(R.id.rvFuns, 3); },
            () -> { tap("1"); tapStrip(); item(R.id.rvFuns, 1); },
            () -> { tap("2"); tap("SCALE"); panel(R.id.tv_1_1).performClick(); },
        };
        for (Runnable edit : edits) {
            edit.run();
            editor.onBackPressed();
            idle(100);
            assertEquals(before, GsonUtils.toJson(TimelineData.instance().getClipInfoData()) + TimelineData.instance().getMakeRatio());
            assertEquals(duration, timeline.getDuration());
        }
    }

    private static ClipInfo clip(File file, boolean photo) {
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setFilePath(file.getAbsolutePath());
        clipInfo.setPhoto(photo);
        return clipInfo;
    }

    private static ClipInfo clip(int index) {
        return TimelineData.instance().getClipInfoData().get(index);
    }

    private NvsVideoClip videoClip(int index) {
        return timeline.getVideoTrackByIndex(0).getClipByIndex(index);
    }

    /** Taps the bottom bar's button whose tag reads name: a tab's number or an action. */
    private void tap(String name) {
        find(editor.findViewById(R.id.mainTabBottom), name).performClick();
        idle(100);
    }

    private static View find(View view, String tag) {
        if (String.valueOf(view.getTag()).equals(tag)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the strip a little after its start: on the first clip. */
    private void tapStrip() {
        View strip = editor.findViewById(R.id.main_show_sequence);
        float x = strip.getWidth() / 2f + 10;
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        idle(100);
    }

    /** Taps the panel list's item at position. */
    private void item(int listId, int position) {
        RecyclerView list = panel(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    /** Drags a slider to progress and lets go. */
    private void drag(int id, int progress) {
        SeekBar bar = panel(id);
        bar.setProgress(progress);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        idle(100);
    }

    private void ok() {
        panel(R.id.ivFilterTableOk).performClick();
        idle(100);
    }

    /** A view of the open function panel. */
    private <T extends View> T panel(int id) {
        return editor.findViewById(R.id.flFunction).findViewById(id);
    }

    /** Scrolls the strip to a time (microseconds), as a finger does. */
    private void scrollTo(long time) {
        int second = editor.getResources().getDimensionPixelSize(R.dimen.main_show_clip_height);
        editor.findViewById(R.id.main_show_sequence).scrollTo((int) (time * second / 1000000), 0);
        idle(100);
    }

    /** Saves the edit as the user does; the text the engine wrote for the work. */
    private String export() throws Exception {
        editor.findViewById(R.id.batch_action_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv720).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText("work");
        rename.findViewById(R.id.dlg_right_btn).performClick();
        idle(5000);
        Intent success = shadowOf(editor).getNextStartedActivity();
        return new String(Files.readAllBytes(new File(success.getStringExtra("path")).toPath()), StandardCharsets.UTF_8);
    }

    /** Points the font list at a local server that has the one font. */
    private void serveFont(String id) throws Exception {
        fontServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fontServer.createContext("/fonts/" + id, exchange -> {
            byte[] font = new byte[2000];
            exchange.sendResponseHeaders(200, font.length);
            exchange.getResponseBody().write(font);
            exchange.close();
        });
        fontServer.start();
        TxtTtfHelper.fontListJson = "[{\"id\": \"" + id + "\", \"packageUrl\": \"http://"
                + fontServer.getAddress().getHostString() + ":" + fontServer.getAddress().getPort() + "/fonts\"}]";
    }

    /** Lets the main looper and the pool threads run until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
