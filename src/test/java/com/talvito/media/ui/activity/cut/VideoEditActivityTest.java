/*
 * Runs the video editor through Robolectric. A picker grid is awaited with grid(), items are
 * chosen with select(), and the editor opens from the intent the picker starts. save() picks a
 * quality in one dialog, names the work in the rename dialog and returns the success screen's
 * intent; the written work is then read back as text to check its range and resolution lines.
 * Screens from open() are kept in screens and closed by leave(). tearDown calls leave() and then
 * clears the shared timeline, drafts, timeline data, backup clip list and custom stickers, so each
 * test starts empty. Pickers from openPicker() and screens built directly with Robolectric are not
 * recorded, so leave() does not close them.
 */
package com.talvito.media.ui.activity.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.talvito.media.R;
import com.talvito.media.TestMedia;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.helper.DraftsHelper;
import com.talvito.media.helper.MainVideoTimelineHelper;
import com.talvito.media.ui.activity.MainActivity;
import com.talvito.media.utils.FileNameUtils;
import com.dzm.liblibrary.utils.media.AudioUtils;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.BackupData;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.assets.NvAssetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor as a new user meets it: media picked in the picker, the editor with its strip,
 * playback, saving, drafts and the cut-only flow.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    /**
     * Controllers from open(), newest first; leave() destroys them and empties the list.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // As the home screen does before any editing screen opens.
        NvSdk.initStreamingContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two videos of 3000 and 2000 ms and one photo; video() also registers each video's
        // thumbnail frame so the picker grid can draw it.
        video("DCIM/a.mp4", 3000);
        video("DCIM/b.mp4", 2000);
        TestMedia.photo("Pictures/p.png");
    }

    @After
    public void tearDown() {
        // Leaves every screen, as the engine callbacks outlive a test.
        leave();
        // These singletons keep the timeline, drafts and clip lists across tests; clearing them
        // here gives the next test an empty project.
        MainVideoTimelineHelper.releaseTimeline();
        DraftsHelper.getInstance().release();
        TimelineData.instance().clear();
        BackupData.instance().clearAddClipInfoList();
        NvAssetManager.getInstance().getCustomStickers().clear();
    }

    @Test
    public void pickedMediaShowOnTheStripAndPlay() throws Exception {
        VideoEditActivity editor = newProject();
        // Two videos of 3 s and 2 s and a photo of 4 s.
        assertEquals(3, clipsOnStrip(editor));
        // Position and total as mm:ss; 3 + 2 + 4 = 9 s gives 00:09.
        assertEquals("00:00/00:09", time(editor));

        editor.findViewById(R.id.ivControll).performClick();
        // 1.5 s of looper time after play shows 00:01, so the seconds shown drop the fraction.
        idle(1500);
        assertEquals("00:01/00:09", time(editor));
        editor.findViewById(R.id.ivControll).performClick();
        // 5 s along the strip.
        View strip = editor.findViewById(R.id.main_show_sequence);
        // Five clip heights of scroll place the playhead at 5 s, so one clip height of strip
        // stands for one second.
        strip.scrollTo(5 * editor.getResources().getDimensionPixelSize(R.dimen.main_show_clip_height), 0);
        idle(100);
        assertEquals("00:05/00:09", time(editor));
        // Played on from there, to the end and no further.
        editor.findViewById(R.id.ivControll).performClick();
        // Six more seconds from 5 s would pass the 9 s end; the time stops at 00:09 and playback
        // ends.
        idle(6000);
        assertEquals("00:09/00:09", time(editor));
        assertFalse(editor.isPlay());
    }

    @Test
    public void savingWritesTheWorkThatOpensForViewing() throws Exception {
        // The works table is not cleared in setUp, so the check compares against this count rather
        // than against zero.
        int works = DbHelper.getWorkDao().count();
        VideoEditActivity editor = newProject();
        // The 1080 quality under the name trip.
        Intent success = save(editor, R.id.tv1080, "trip");
        assertEquals(works + 1, DbHelper.getWorkDao().count());

        File work = new File(success.getStringExtra("path"));
        // The work file is named trip, with no extension, in FileNameUtils.videoDir.
        assertEquals(new File(FileNameUtils.videoDir, "trip"), work);
        // Read as UTF-8 text, the work lists its range in microseconds (0 to 9000000 for the 9 s
        // project) and the 1920x1080 resolution of the chosen quality.
        assertTrue(read(work).contains("range: 0 .. 9000000 us"));
        assertTrue(read(work).contains("resolution: 1920x1080"));
        EditBean row = DbHelper.getWorkDao().queryAll().get(0);
        assertEquals(work.getAbsolutePath(), row.path);
        assertEquals("trip", row.title);
        // 9000000 µs is the project's 9 s.
        assertEquals(9000000, row.duration);

        Activity shown = open(VideoSaveSuccessShowActivity.class, success);
        assertTrue(((VideoView) shown.findViewById(R.id.ijkVideoView)).isPlaying());
        shown.findViewById(R.id.tvShare).performClick();
        // Share starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(shown).getNextStartedActivity().getAction());
        shown.findViewById(R.id.batch_action_right).performClick();
        ComponentName home = shadowOf(shown).getNextStartedActivity().getComponent();
        assertEquals(MainActivity.class.getName(), home.getClassName());
        // The one home is brought back and the screens above it close.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(home, 0).launchMode);
        // Closes the editor chain before the music part, as going home would.
        leave();

        // A music cut then adds its one row, and no second work.
        int songs = DbHelper.getMusicDao().count();
        // A 4000 ms song passed as the MusicInfo in the data extra, which the cut screen reads. It
        // is saved without a cut through MusicToolsTest.saveAs.
        MusicEditorCutActivity cut = open(MusicEditorCutActivity.class,
                new Intent().putExtra("data", AudioUtils.getMusicInfo(TestMedia.music("Music/m.mp3", 4000, "m").getAbsolutePath())));
        cut.findViewById(R.id.batch_action_right).performClick();
        MusicToolsTest.saveAs("cut", cut);
        assertEquals(songs + 1, DbHelper.getMusicDao().count());
        // The music save leaves the works count where the video save put it.
        assertEquals(works + 1, DbHelper.getWorkDao().count());

        // The works list opens a work with its path.
        Intent view = new Intent(app, ViewVideoActivity.class).putExtra("path", row.path);
        // Opening with the stored path starts playback at once.
        VideoView player = open(ViewVideoActivity.class, view).findViewById(R.id.ijkVideoView);
        assertTrue(player.isPlaying());
    }

    @Test
    public void leavingTheEditorKeepsADraftThatReopens() throws Exception {
        VideoEditActivity editor = newProject();
        // Clip paths before leaving, to compare with the timeline the draft restores.
        List<String> clips = clipPaths();
        // Back finishes the editor and writes a draft without blocking, which awaitDraft polls
        // for.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        EditBean draft = awaitDraft(9000000);

        // Timeline data is cleared first, so the restored clips come only from the draft.
        TimelineData.instance().clear();
        assertTrue(DraftsHelper.restoreDraft(draft));
        // A null intent: the editor is built from the timeline data that restoreDraft filled.
        VideoEditActivity reopened = open(VideoEditActivity.class, null);
        idle(100);
        assertEquals(clips, clipPaths());
        assertEquals(3, clipsOnStrip(reopened));
        assertEquals("00:00/00:09", time(reopened));
    }

    @Test
    public void cutOnlyExportsTheChosenRange() throws Exception {
        // The picker started with these extras, given as they stand, opens the editor for the
        // cut-only flow; one video is picked.
        VideoPhotoVideoSelectActivity picker = openPicker(new Intent().putExtra("mediaType", 2).putExtra("visitMethod", 1600));
        select(grid(picker, 0), 0);
        picker.findViewById(R.id.batch_action_right).performClick();
        VideoEditActivity editor = open(VideoEditActivity.class, shadowOf(picker).getNextStartedActivity());
        idle(100);

        // The playhead moved as scrolling the cut ruler moves it.
        editor.seekTimeline(1000000, 0);
        // The left mark goes at 1000000 µs and the right at 1500000 µs, so the export covers 0.5
        // s.
        editor.findViewById(R.id.tv_setleft).performClick();
        editor.seekTimeline(1500000, 0);
        editor.findViewById(R.id.tv_setright).performClick();
        File work = new File(save(editor, R.id.tv720, "part").getStringExtra("path"));

        assertTrue(read(work).contains("range: 1000000 .. 1500000 us"));
        // 1500000 - 1000000 = 500000 µs is stored as the work's duration.
        assertEquals(500000, DbHelper.getWorkDao().queryAll().get(0).duration);
    }

    @Test
    public void aPreviewedPhotoIsSelectedOnConfirm() throws Exception {
        VideoPhotoVideoSelectActivity picker = openPicker(new Intent().putExtra("visitMethod", 1001));
        // A tap on the photo row itself, not on its select box, starts the preview for a result.
        grid(picker, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Built directly, so it is not recorded in screens.
        Activity preview = Robolectric.buildActivity(VideoSelectPreviewActivity.class, previewIntent).setup().get();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ivPhoto).getVisibility());

        preview.findViewById(R.id.batch_action_right).performClick();
        assertTrue(preview.isFinishing());
        // The preview's result is fed back to the picker against the same request; the confirm
        // button then reads one selected item.
        shadowOf(picker).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(picker.getString(R.string.media_select_confirm, 1), ((TextView) picker.findViewById(R.id.batch_action_right)).getText().toString());
    }

    @Test
    public void clipsAddedOnTheStripArePlayed() throws Exception {
        VideoEditActivity editor = newProject();
        // The add button after the first clip.
        ((ViewGroup) editor.findViewById(R.id.main_show_clip_marks)).getChildAt(1).performClick();
        // The strip's add button starts the picker for a result, and the picker is built from that
        // intent.
        Intent add = shadowOf(editor).getNextStartedActivityForResult().intent;
        VideoPhotoVideoSelectActivity picker = Robolectric.buildActivity(VideoPhotoVideoSelectActivity.class, add).setup().get();
        RecyclerView videos = grid(picker, 0);
        select(videos, 0);
        select(videos, 1);
        picker.findViewById(R.id.batch_action_right).performClick();
        // Delivering the picker's result back to the editor inserts both chosen videos.
        shadowOf(editor).receiveResult(add, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle(100);

        // 3 + 2 = 5 clips; 9 s + 3 s + 2 s = 14 s, which is 14000000 µs and 00:14 on the time
        // label.
        assertEquals(5, clipsOnStrip(editor));
        assertEquals(14000000, editor.getDuration());
        assertTrue(time(editor).endsWith("/00:14"));
    }

    @Test
    public void pickedPhotosGoBackToTheEditor() throws Exception {
        // A photo for a custom sticker.
        VideoPhotoVideoSelectActivity picker = openPicker(new Intent().putExtra("maxSelectCount", 1).putExtra("mediaType", 3).putExtra("visitMethod", 2500));
        // One photo, picked for the sticker; confirming returns RESULT_OK and stores it as the
        // first custom sticker.
        select(grid(picker, 0), 0);
        picker.findViewById(R.id.batch_action_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(NvAssetManager.getInstance().getCustomStickers().get(0).customImagePath.endsWith("p.png"));

        // A photo for the cover.
        picker = openPicker(new Intent().putExtra("maxSelectCount", 1).putExtra("mediaType", 3).putExtra("visitMethod", 4002));
        select(grid(picker, 0), 0);
        picker.findViewById(R.id.batch_action_right).performClick();
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("path").endsWith("p.png"));
    }

    /** Two videos and the photo picked for a new project; the editor they open. */
    private VideoEditActivity newProject() throws Exception {
        // Two videos from page 0 and the photo from page 1 give the 9 s project the tests share.
        VideoPhotoVideoSelectActivity picker = openPicker(new Intent().putExtra("visitMethod", 1001));
        RecyclerView videos = grid(picker, 0);
        select(videos, 0);
        select(videos, 1);
        select(grid(picker, 1), 0);
        picker.findViewById(R.id.batch_action_right).performClick();
        VideoEditActivity editor = open(VideoEditActivity.class, shadowOf(picker).getNextStartedActivity());
        idle(100);
        return editor;
    }

    private VideoPhotoVideoSelectActivity openPicker(Intent extras) {
        // Extras are copied onto an explicit intent for the picker.
        Intent intent = new Intent(app, VideoPhotoVideoSelectActivity.class).putExtras(extras);
        return Robolectric.buildActivity(VideoPhotoVideoSelectActivity.class, intent).setup().get();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Records the controller at index 0, so leave() closes newest first.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    /** Closes the screens opened, newest first, as going home or leaving the app does. */
    private void leave() {
        // Newest first because open() inserts at index 0; the clear below means tearDown's later
        // leave() does not destroy these screens a second time.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** The grid of a picker page, once its media are listed. */
    private static RecyclerView grid(VideoPhotoVideoSelectActivity picker, int page) throws InterruptedException {
        // Up to 300 passes, 10 ms apart. Each pass runs the looper and checks that the page's
        // fragment exists, has a view, and that its grid has bound row 0.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> pages = picker.getSupportFragmentManager().getFragments();
            if (pages.size() > page && pages.get(page).getView() != null) {
                RecyclerView grid = pages.get(page).getView().findViewById(R.id.rvAllVideoPhoto);
                if (grid.findViewHolderForAdapterPosition(0) != null) {
                    return grid;
                }
            }
            Thread.sleep(10);
        }
        // Fails the test when row 0 never appears within about 3 s.
        throw new AssertionError("media not listed");
    }

    private static void select(RecyclerView grid, int position) {
        // A selection re-binds the grid's rows on its next layout.
        idle(100);
        // The rlSelect box, not the row itself, toggles the selection.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlSelect).performClick();
    }

    /** Saves at a quality under a name; the success screen's intent. */
    private static Intent save(VideoEditActivity editor, int quality, String name) {
        // The right action opens the quality dialog. The quality view tapped there leads to the
        // rename dialog, which is then the latest dialog.
        editor.findViewById(R.id.batch_action_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(quality).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText(name);
        rename.findViewById(R.id.dlg_right_btn).performClick();
        // Five seconds of looper time for the export to finish and the success screen to start.
        idle(5000);
        Intent success = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoSaveSuccessShowActivity.class.getName(), success.getComponent().getClassName());
        return success;
    }

    /** The newest draft row once the leave-save has written it with this duration. */
    private static EditBean awaitDraft(long duration) throws InterruptedException {
        // Up to 200 tries, 20 ms apart (about 4 s); row 0 is taken as the newest draft and must
        // carry the expected duration.
        for (int i = 0; i < 200; i++) {
            List<EditBean> drafts = DbHelper.getDraftDao().queryAll();
            if (!drafts.isEmpty() && drafts.get(0).duration == duration) {
                return drafts.get(0);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("draft not written");
    }

    private static int clipsOnStrip(Activity editor) {
        // One add button after each clip, next to the selection frame.
        return ((ViewGroup) editor.findViewById(R.id.main_show_clip_marks)).getChildCount() - 1;
    }

    /**
     * File paths of the shared timeline data's clips, in timeline order.
     */
    private static List<String> clipPaths() {
        List<String> paths = new ArrayList<>();
        for (ClipInfo clipInfo : TimelineData.instance().getClipInfoData()) {
            paths.add(clipInfo.getFilePath());
        }
        return paths;
    }

    private static String time(Activity editor) {
        return ((TextView) editor.findViewById(R.id.tvTime)).getText().toString();
    }

    /**
     * The whole file decoded as UTF-8.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Advances the main looper clock by ms, running what falls due in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A video whose grid thumbnail (the frame at 40 ms) can be read. */
    private static void video(String name, long durationMs) throws Exception {
        // A 1280x720 video file of the given length.
        File file = TestMedia.video(name, durationMs, 1280, 720);
        // Frame time is 40000 µs (40 ms) for the file's data source; a blank 128x72 bitmap is
        // enough for the grid to draw.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(file.getAbsolutePath()), 40000,
                Bitmap.createBitmap(128, 72, Bitmap.Config.ARGB_8888));
    }
}
