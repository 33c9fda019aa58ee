/*
 * Robolectric tests of the home screen: the work, draft and music tabs with their counts and rows,
 * each row's menu, opening and deleting a row, the settings screens, and the reward dialog's flow.
 * setUp empties all three DbHelper tables so counts reflect only the rows a test inserts. Clicks
 * post work to the main looper, so idle() runs it before asserting. list() forces a measure and
 * layout so the RecyclerView binds view holders; row() depends on that to find rows by adapter
 * position.
 */
package com.talvito.media.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.StartAppTest;
import com.talvito.media.TestMedia;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.ui.activity.cut.MusicEditorOverActivity;
import com.talvito.media.ui.activity.cut.ViewVideoActivity;
import com.talvito.media.ui.dialog.NeadRewardDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // Deletes every row from the work, draft and music tables, so a count of "2" means exactly
        // the two rows inserted in the test.
        for (DbHelper.EditDao dao : new DbHelper.EditDao[]{DbHelper.getWorkDao(), DbHelper.getDraftDao(), DbHelper.getMusicDao()}) {
            for (EditBean bean : dao.queryAll()) {
                dao.delete(bean);
            }
        }
    }

    @Test
    public void homeTabsListTheRowsAndCountsAndOpenAndDeleteThem() throws Exception {
        // A 3000 ms 640x360 video under TalvitoMedia on external storage, kept so its deletion can
        // be checked later.
        File work = TestMedia.video("TalvitoMedia/trip.mp4", 3000, 640, 360);
        // Types 1, 2 and 3 go to the work, draft and music tabs, as the counts below show; the two
        // type-1 rows make the work count "2".
        insert(1, work, "trip", 100);
        insert(1, TestMedia.video("TalvitoMedia/walk.mp4", 2000, 640, 360), "walk", 200);
        // The draft row points at a real PNG.
        insert(2, TestMedia.photo("drafts/d1"), "draft", 300);
        File music = TestMedia.music("TalvitoMedia/song.m4a", 4000, "song");
        insert(3, music, "song", 400);
        // From the app's start, the privacy notice agreed to.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartAppTest.tap("同意");
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();

        assertEquals("2", text(R.id.tvWorkCount));
        assertEquals("1", text(R.id.tvDraftCount));
        assertEquals("1", text(R.id.tvMusicCount));
        // The work tab is shown first, so the list holds the two work rows.
        assertEquals(2, list().getAdapter().getItemCount());

        // A draft's menu has no share; a music row's menu, shown after it, has.
        main.findViewById(R.id.rlDraft).performClick();
        idle();
        row(0).findViewById(R.id.ivMore).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tvShare).getVisibility());
        // Each menu is dismissed before the next click so getLatestDialog refers to the right
        // menu.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.rlMusic).performClick();
        idle();
        assertEquals(1, list().getAdapter().getItemCount());
        row(0).findViewById(R.id.ivMore).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tvShare).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping the music row opens MusicEditorOverActivity with the row's file path as the
        // "path" extra.
        row(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicEditorOverActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(music.getAbsolutePath(), opened.getStringExtra("path"));

        main.findViewById(R.id.rlWork).performClick();
        idle();
        // Rows are newest first: walk (updateTime 200) is row 0 and trip (100) is row 1, so row 1
        // is the work file kept above.
        row(1).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(work.getAbsolutePath(), opened.getStringExtra("path"));

        row(1).findViewById(R.id.ivMore).performClick();
        // Delete from the menu removes the file, the database row and one from the count, so 2
        // becomes 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        idle();
        assertFalse(work.exists());
        assertEquals("1", text(R.id.tvWorkCount));
        assertEquals(1, DbHelper.getWorkDao().count());
    }

    @Test
    public void settingsOpenTheAboutAndPermissionScreens() {
        // Built without the splash, since this test needs only the settings screens.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlMainSetting).performClick();
        idle();

        main.findViewById(R.id.tvSettingAbout).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen shows the version name prefixed with "v".
        assertEquals("v1.0.0", ((TextView) aboutScreen.findViewById(R.id.tvVersion)).getText().toString());

        main.findViewById(R.id.tvSettingPermission).performClick();
        assertEquals(SettingPermissionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardDialogOpensTheRewardScreenWhichGetsNoAdAndGrantsTheFlag() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NeadRewardDialog dialog = new NeadRewardDialog(main);
        dialog.show();
        dialog.findViewById(R.id.tvToSeeVideo).performClick();
        Intent reward = shadowOf(main).getNextStartedActivity();
        // The dialog opens the reward screen with inType 101.
        assertEquals(101, reward.getIntExtra("inType", 0));

        VideoRewardActivity screen = Robolectric.buildActivity(VideoRewardActivity.class, reward).setup().get();
        idle();
        // With no ad on the test device, the reward screen finishes by itself yet still stores
        // "reward" as true in "app_settings".
        assertTrue(screen.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0).getBoolean("reward", false));
    }

    private static void insert(int type, File file, String title, long updateTime) {
        EditBean bean = new EditBean();
        bean.type = type;
        bean.path = file.getAbsolutePath();
        bean.title = title;
        bean.updateTime = updateTime;
        DbHelper.getInstance().insert(bean);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as the work that clicks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        RecyclerView list = main.findViewById(R.id.rlWorkDraft);
        // An exact 720x1280 measure and layout make the RecyclerView create and bind its visible
        // rows; without it findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    private View row(int position) {
        // Each call lays the list out again, so the position must be among the rows that fit in
        // 1280 px.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }
}
