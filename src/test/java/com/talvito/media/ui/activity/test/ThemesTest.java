/*
 * Exercises the template tab, the theme preview and the theme editor against a local HTTP server
 * on a loopback port the system chooses. The server returns a PNG cover and a 20000-byte package
 * of zero bytes. setUp writes the theme list as JSON to the file named theme in the app's files
 * dir, with URLs pointing at that server. Background loads post back to the main looper, so
 * await() alternates sleeping and running the looper until its condition holds or about 10 s pass.
 * packageRequests lets the preview test check the package was fetched exactly once, and tearDown
 * stops the server and releases the theme editor and the shared timeline.
 */
package com.talvito.media.ui.activity.test;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dzm.liblibrary.utils.LibUtils;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.sun.net.httpserver.HttpServer;
import com.talvito.media.R;
import com.talvito.media.TestMedia;
import com.talvito.media.helper.MainVideoTimelineHelper;
import com.talvito.media.ui.activity.cut.VideoPhotoVideoSelectActivity;
import com.talvito.media.ui.activity.cut.VideoSaveSuccessShowActivity;
import com.talvito.media.utils.FileNameUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Templates: browsing the cached theme list, previewing and downloading a theme, and editing
 * picked clips with it. Covers, preview video and packages come from a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemesTest {
    /**
     * Theme id written into the JSON list and checked in the picker extras, the asset lookup, the
     * timeline and the saved file.
     */
    private static final String THEME_ID = "6F1A7C2E-THEME-TRAVEL";

    private Application app;
    private HttpServer server;
    /**
     * Set only by the editor test; tearDown destroys it when present.
     */
    private ActivityController<VideoThemeEditActivity> editorScreen;
    /**
     * Incremented on each request to the package path.
     */
    private final AtomicInteger packageRequests = new AtomicInteger();

    /**
     * A server giving a PNG cover and a theme package, and the cached theme list pointing at it:
     * two groups, the first with one theme.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LibUtils.a(app, false, false);
        NvSdk.initStreamingContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 20x10 cover is encoded as PNG once and served from memory on every request.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cover.png", exchange -> {
            // The length is the exact body size, so the client reads a fixed-length response.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.createContext("/travel.theme", exchange -> {
            packageRequests.incrementAndGet();
            // 20000 zero bytes as the package body.
            byte[] body = new byte[20000];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Two groups: the first holds one theme with cover, package and preview URLs and version
        // 1; the second is empty but still yields a second tab.
        String json = "{\"datas\":[{\"name\":\"旅行\",\"datas\":[{\"id\":\"" + THEME_ID + "\",\"name\":\"海边\","
                + "\"coverUrl\":\"" + base + "/cover.png\",\"packageUrl\":\"" + base + "/travel.theme\","
                + "\"videoUrl\":\"" + base + "/preview.mp4\",\"version\":1}]},"
                + "{\"name\":\"节日\",\"datas\":[]}]}";
        // Stored as the cached theme list the template tab reads when it starts.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "theme"))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void tearDown() {
        // Stops the server at once, with no delay for open exchanges.
        server.stop(0);
        // Leaves the editor, as the engine callbacks outlive a test.
        if (editorScreen != null) {
            editorScreen.pause().stop().destroy();
        }
        MainVideoTimelineHelper.releaseTimeline();
        TimelineData.instance().clear();
    }

    /** Lets the main looper run until the condition holds (background loads post back to it). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 passes: sleep 50 ms for background threads, then advance the looper 50 ms. The
        // final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The template tab in a plain activity, its theme groups loaded. */
    private FragmentActivity showTemplates() throws InterruptedException {
        // A bare FragmentActivity hosts the fragment, so no other screen of the app takes part.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the tab lookup.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MuBanFragment()).commitNow();
        TabLayout tabs = host.findViewById(R.id.tab_theme);
        // Two tabs, one for each group in the cached list.
        await(() -> tabs.getTabCount() == 2);
        return host;
    }

    private static View firstTheme(FragmentActivity host) {
        ViewPager pager = host.findViewById(R.id.vpTheme);
        // The first page's grid; getChildAt gives null while the grid has no children yet, which
        // the callers' await calls allow for.
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.rvTheme);
        return grid.getChildAt(0);
    }

    /** The tabs are the groups; the first group's grid shows its theme with the cover loaded. */
    @Test
    public void templatesShowGroupsAndCovers() throws Exception {
        FragmentActivity host = showTemplates();
        TabLayout tabs = host.findViewById(R.id.tab_theme);
        assertEquals("旅行", tabs.getTabAt(0).getText().toString());
        assertEquals("节日", tabs.getTabAt(1).getText().toString());
        // Waits until the first theme row exists and its cover, fetched from the server, has been
        // set on the image.
        await(() -> firstTheme(host) != null
                && ((ImageView) firstTheme(host).findViewById(R.id.iv_theme)).getDrawable() != null);
    }

    /**
     * Tapping a theme opens its preview; "use" downloads and installs the package, showing the
     * progress, then opens the picker for a theme edit with the theme's id.
     */
    @Test
    public void previewDownloadsThemeAndOpensPicker() throws Exception {
        FragmentActivity host = showTemplates();
        await(() -> firstTheme(host) != null);
        firstTheme(host).performClick();
        // The tap starts the preview screen, which is built from that intent.
        Intent previewIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoThemPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        VideoThemPreviewActivity preview = Robolectric.buildActivity(VideoThemPreviewActivity.class, previewIntent).setup().get();

        // tv_ok starts the download; the picker is started only once it completes, hence the
        // await.
        preview.findViewById(R.id.tv_ok).performClick();
        await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoPhotoVideoSelectActivity.class.getName(), picker.getComponent().getClassName());
        // visitMethod 1004 and the uuid extra are what the picker receives for this theme.
        assertEquals(1004, picker.getIntExtra("visitMethod", 0));
        assertEquals(THEME_ID, picker.getStringExtra("uuid"));
        assertEquals(1, packageRequests.get());
        // The progress text ends as the download-on string followed by 100%.
        assertEquals(preview.getString(R.string.clip_down_on) + "100%", ((TextView) preview.findViewById(R.id.tv_process)).getText().toString());
        // Version 1 as in the JSON; the installed asset must report itself usable.
        assertTrue(NvAssetManager.getInstance().findAsset(THEME_ID, 1).isUsable());
    }

    /**
     * The theme editor applies the theme over the picked clips (title and trailer captions), and
     * its save button exports the themed timeline under the typed name.
     */
    @Test
    public void themeEditorAppliesThemeAndSaves() throws Exception {
        // The editor is given only the uuid, so one 8000 ms clip is put straight into the shared
        // timeline data.
        ClipInfo clip = new ClipInfo();
        clip.setFilePath(TestMedia.video("DCIM/trip.mp4", 8000, 1280, 720).getAbsolutePath());
        TimelineData.instance().getClipInfoData().add(clip);
        editorScreen = Robolectric.buildActivity(VideoThemeEditActivity.class,
                new Intent(app, VideoThemeEditActivity.class).putExtra("uuid", THEME_ID)).setup();
        VideoThemeEditActivity editor = editorScreen.get();
        // Runs posted work so the theme is applied before the timeline is read.
        shadowOf(Looper.getMainLooper()).idle();

        NvsTimeline timeline = editor.getTimeline();
        // The timeline carries the theme id. Its first caption has theme role 1 with the expected
        // default text, and the caption after it has role 2.
        assertEquals(THEME_ID, timeline.getCurrentThemeId());
        NvsTimelineCaption title = timeline.getFirstCaption();
        assertEquals(1, title.getRoleInTheme());
        assertEquals("输入内容", title.getText());
        assertEquals(2, timeline.getNextCaption(title).getRoleInTheme());

        // Save here opens the rename dialog directly, with no quality dialog before it.
        editor.findViewById(R.id.batch_action_right).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText("海边之旅");
        rename.findViewById(R.id.dlg_right_btn).performClick();
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent success = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoSaveSuccessShowActivity.class.getName(), success.getComponent().getClassName());
        File saved = new File(success.getStringExtra("path"));
        // The saved path must equal what FileNameUtils.getVideoPath gives for the typed name with
        // false.
        assertEquals(new File(FileNameUtils.getVideoPath("海边之旅", false)), saved);
        String description = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // The description is passed as the assertion message, so a failure shows the file's
        // contents.
        assertTrue(description, description.contains("theme: " + THEME_ID));
        assertTrue(description, description.contains("输入内容"));
    }
}
