/*
 * Drives the music tools end to end under Robolectric. Each test opens real activities with
 * open(), taps views by id and runs the main looper with idle() so posted and delayed work
 * completes. It then takes the intent the screen started and opens the next screen from it.
 * saveAs, clickRow and cutAQuarter are static and package-visible so VideoEditActivityTest reuses
 * them. tearDown destroys every screen in screens and puts back a plain VipManager through
 * reflection, so an override never reaches a later test. The music table is emptied before each
 * test, so row 0 is always the row just saved.
 */
package com.talvito.media.ui.activity.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talvito.media.R;
import com.talvito.media.TestMedia;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.ui.dialog.RenameDialog;
import com.dzm.liblibrary.utils.LibUtils;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.login.VipManager;
import com.login.dialog.ShiYongCallback;
import com.nv.sdk.NvSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicToolsTest {

    /**
     * Controllers of every screen opened through open(), newest first; tearDown walks this list to
     * pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LibUtils.a(app, false, false);
        NvSdk.initStreamingContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Media the lists load from storage: one 10000 ms video at 1280x720 and two songs of 8000
        // ms and 6000 ms with the titles given.
        TestMedia.video("DCIM/trip.mp4", 10000, 1280, 720);
        TestMedia.music("Music/dawn.mp3", 8000, "晨曲");
        TestMedia.music("Music/dusk.mp3", 6000, "夜曲");
        // The database stays open across tests.
        for (EditBean bean : DbHelper.getMusicDao().queryAll()) {
            DbHelper.getMusicDao().delete(bean);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Restores a default VipManager before the screens close, so the override from the VIP
        // test does not stay in the shared static instance field for any later test.
        setVip(new VipManager());
        // Leaves every screen, as the engine callbacks outlive a test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void extractionFromHomeStopsAtTheVipCheck() throws Exception {
        // A first visit: the video list asks for storage, which is allowed.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opened while storage is denied, so the list requests it. The grant is applied to the
        // shadow before the result is delivered, so the screen sees granted results and a granted
        // real state.
        MusicVideoSelectActivity select = open(MusicVideoSelectActivity.class, new Intent().putExtra("type", 1601));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request the screen just made; its code and permissions are echoed back with two
        // GRANTED results, one for each of the two permissions granted above.
        ShadowActivity.PermissionsRequest asked = shadowOf(select).getLastRequestedPermission();
        select.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        clickRow(select.findViewById(R.id.rvAllVideo), 0);
        // Opens extraction with the exact intent the list started, so every extra the list put on
        // it reaches the next screen.
        MusicRecognitionActivity recognition = open(MusicRecognitionActivity.class, shadowOf(select).getNextStartedActivity());
        recognition.findViewById(R.id.batch_action_right).performClick();
        // One second of looper time for the VIP check and its toast.
        idle();

        // Without a VIP override, extraction stops at the expected toast: no rename dialog is open
        // and nothing is written to the music table.
        assertEquals("该功能需要开通VIP", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RenameDialog);
        assertEquals(0, DbHelper.getMusicDao().count());
    }

    @Test
    public void extractionFromHomeSavesTheMusicForAVip() throws Exception {
        // Swaps the singleton for one whose checkVip returns false; with that result the
        // extraction goes on to the rename dialog rather than stopping at the toast.
        setVip(new VipManager() {
            @Override
            public boolean checkVip(Activity activity, ShiYongCallback callback) {
                return false;
            }
        });
        MusicRecognitionActivity recognition = recognition(1601);
        recognition.findViewById(R.id.batch_action_right).performClick();
        String path = saveAs("trip-sound", recognition);

        EditBean row = DbHelper.getMusicDao().queryAll().get(0);
        assertEquals(path, row.path);
        assertEquals("trip-sound", row.title);
        // 10000000 is the 10000 ms video from setUp in microseconds, so the stored duration is the
        // length of the whole video.
        assertEquals(10000000, row.duration);
    }

    @Test
    public void musicCutSavesTheChosenRangeAndTheFinishedScreenPlaysIt() throws Exception {
        MusicEditSelectActivity select = open(MusicEditSelectActivity.class, new Intent());
        RecyclerView list = select.findViewById(R.id.rvMusicSelect);
        clickRow(list, 0);
        // clickRow lays the list out again after its tap, so the row's view holder exists here for
        // the cut button lookup.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_seek_cut).performClick();
        Intent cutIntent = shadowOf(select).getNextStartedActivity();
        MusicEditorCutActivity cut = open(MusicEditorCutActivity.class, cutIntent);

        // Moves the start handle a quarter of the way along, so the kept range is the last three
        // quarters of the song.
        cutAQuarter(cut.findViewById(R.id.video_thumb));
        cut.findViewById(R.id.batch_action_right).performClick();
        String path = saveAs("dusk-cut", cut);

        EditBean row = DbHelper.getMusicDao().queryAll().get(0);
        // Length of the song handed to the cut screen in its data extra. With a quarter cut from
        // the start, a length of 6000000 expects 4500000, and any value within 1000 of that
        // passes.
        long length = ((MusicInfo) cutIntent.getSerializableExtra("data")).getDuration();
        assertEquals(path, row.path);
        assertEquals(length * 3 / 4, row.duration, 1000);
        // Registers the saved file with the media player shadow as 6000 ms long, so the finished
        // screen can prepare it; the shadow has no info for a data source that was never added.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(6000, 0));
        MusicEditorOverActivity over = open(MusicEditorOverActivity.class,
                shadowOf(cut).getNextStartedActivity());
        over.findViewById(R.id.iv_play).performClick();
        // The play button becomes selected once playback starts.
        assertTrue(over.findViewById(R.id.iv_play).isSelected());
    }

    @Test
    public void beatSelectSavesTheWholeTrack() throws Exception {
        MusicStuckSelectActivity select = open(MusicStuckSelectActivity.class, new Intent());
        RecyclerView list = select.findViewById(R.id.rvMusicSelect);
        clickRow(list, 1);
        // The second row, and its select button rather than the cut button; the started intent
        // must carry fromType 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvSelect).performClick();
        Intent cutIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(1, cutIntent.getIntExtra("fromType", 0));
        MusicEditorCutActivity cut = open(MusicEditorCutActivity.class, cutIntent);
        // Saving without touching the strip keeps the whole track, so the stored duration equals
        // the song's full length from its MusicInfo.
        cut.findViewById(R.id.batch_action_right).performClick();
        String path = saveAs("beat", cut);

        EditBean row = DbHelper.getMusicDao().queryAll().get(0);
        assertEquals(path, row.path);
        assertEquals(((MusicInfo) cutIntent.getSerializableExtra("data")).getDuration(), row.duration);
    }

    @Test
    public void finishedMusicIsSetAsRingtoneSharedAndLeadsHome() throws Exception {
        // A 5000 ms track handed straight to the finished screen by its path, with no cut before
        // it.
        File music = TestMedia.music("Music/done.m4a", 5000, "完成");
        MusicEditorOverActivity over = open(MusicEditorOverActivity.class,
                new Intent().putExtra("path", music.getAbsolutePath()));

        // Without leave to change system settings the user is sent to give it first.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Setting the ringtone asks for confirmation in a dialog. Confirming without
        // write-settings permission starts the system screen for granting it, addressed to this
        // package.
        over.findViewById(R.id.tv_set_ls).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        Intent leave = shadowOf(over).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, leave.getAction());
        assertEquals("package:" + app.getPackageName(), leave.getDataString());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With the mode now allowed, the same two taps set the ringtone, show the success toast
        // and leave a default ringtone URI in place.
        over.findViewById(R.id.tv_set_ls).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        assertEquals(app.getString(R.string.ringtone_set_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

        over.findViewById(R.id.tbv_share).performClick();
        // Share starts a chooser; the send intent sits inside its EXTRA_INTENT and carries the
        // file URI as its stream.
        Intent send = shadowOf(over).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(music), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The right action button starts the home screen with from=editSave and finishes this
        // screen.
        over.findViewById(R.id.batch_action_right).performClick();
        Intent home = shadowOf(over).getNextStartedActivity();
        assertEquals("com.talvito.media.ui.activity.MainActivity", home.getComponent().getClassName());
        assertEquals("editSave", home.getStringExtra("from"));
        assertTrue(over.isFinishing());
    }

    /**
     * Builds the screen, runs it through setup() and records its controller at index 0, so
     * teardown closes the newest screen first.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    /** Picks the video in the video list started with this type and opens extraction on it. */
    private MusicRecognitionActivity recognition(int type) throws InterruptedException {
        // The type extra is passed through unchanged; clickRow waits for the storage scan before
        // tapping row 0.
        MusicVideoSelectActivity select = open(MusicVideoSelectActivity.class,
                new Intent().putExtra("type", type));
        clickRow(select.findViewById(R.id.rvAllVideo), 0);
        return open(MusicRecognitionActivity.class, shadowOf(select).getNextStartedActivity());
    }

    /** Types the name in the open rename dialog, saves, lets the compile end and returns the file. */
    static String saveAs(String name, Activity screen) {
        // The rename dialog must already be the latest dialog; the caller opens it by tapping the
        // right action button.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText(name);
        rename.findViewById(R.id.dlg_right_btn).performClick();
        // One second of looper time for the compile and for the launch of the finished screen.
        idle();
        // peek leaves the intent queued, so a caller can still take it with
        // getNextStartedActivity, as the cut test does to open the finished screen.
        Intent over = shadowOf(screen).peekNextStartedActivity();
        assertEquals(MusicEditorOverActivity.class.getName(), over.getComponent().getClassName());
        String path = over.getStringExtra("path");
        // The file name is the typed name plus .m4a, and the file must exist on disk.
        assertTrue(path.endsWith(name + ".m4a") && new File(path).exists());
        return path;
    }

    /** Waits for the list to load from storage, lays it out and taps the row. */
    static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart (about 2 s). Each pass sleeps so the background load
        // can run, then runs the main looper so posted results reach the adapter. It stops once
        // the adapter has more than position rows; if it never does, the holder lookup below
        // returns null.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() <= position; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measures and lays the list out so the holder for position exists before the tap; after
        // the tap and idle, it is laid out again so rebinds from the click are applied.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        layout(list);
    }

    private static void layout(View view) {
        // Exact 720x1280 specs, so the list's size does not depend on the window Robolectric gives
        // the activity.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** Drags the start handle of a thumbnail strip, grabbed at its middle, a quarter of the way along. */
    static void cutAQuarter(View strip) {
        // Handle width is 12 dp in pixels: 12 px at density 1.0, 24 px at density 2.0.
        float handle = 12 * strip.getResources().getDisplayMetrics().density;
        touch(strip, MotionEvent.ACTION_DOWN, handle / 2);
        // The handle's travel excludes both handles. With a 720 px strip and 12 px handles, the
        // finger goes from 6 to 6 + (720 - 24) / 4 = 180.
        touch(strip, MotionEvent.ACTION_MOVE, handle / 2 + (strip.getWidth() - 2 * handle) / 4);
        touch(strip, MotionEvent.ACTION_UP, 0);
    }

    private static void touch(View view, int action, float x) {
        // Placed at the vertical middle of the view, with zero down and event times; recycled
        // after dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        // Advances the main looper clock by one second, running everything posted or delayed
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Replaces VipManager's private static instance field by reflection, so code reading that
     * field sees the given object.
     */
    private static void setVip(VipManager vip) throws Exception {
        Field instance = VipManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, vip);
    }
}
