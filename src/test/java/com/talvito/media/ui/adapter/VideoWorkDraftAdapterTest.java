/*
 * Drives VideoWorkDraftAdapter inside a real RecyclerView under Robolectric. It checks which row
 * views each item type shows, and how the rename and copy dialogs change files and draft records.
 * Each test feeds EditBean rows whose paths are empty files in a per-test temporary folder. It
 * then forces a layout so view holders exist, clicks row and dialog views, and reads back views,
 * toasts, files and the draft DAO.
 */
package com.talvito.media.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.dzm.liblibrary.utils.LibUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoWorkDraftAdapterTest {

    /**
     * Holds every file the beans point at; JUnit deletes it after each test, so file names only
     * need to be unique within one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private RecyclerView list;
    private VideoWorkDraftAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        LibUtils.a(activity.getApplication(), false, false);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        adapter = new VideoWorkDraftAdapter(activity, null);
        list.setAdapter(adapter);
    }

    @Test
    public void rowsOfEachTypeShowTheirActions() throws Exception {
        // Export mode is set before setData, so the rows are bound with it already on.
        adapter.setExportMode(true);
        // The two type-1 rows differ only in file name, one ending in .mp4 and one with no
        // extension, and the asserts expect them to show different actions.
        adapter.setData(Arrays.asList(bean(1, "work"), bean(1, "done.mp4"), bean(3, "song.m4a")));
        layout();

        assertEquals(View.VISIBLE, row(0, R.id.tvDaochu).getVisibility());
        assertEquals(View.GONE, row(0, R.id.ivMore).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.ivMore).getVisibility());
        assertEquals(View.GONE, row(1, R.id.flMusic).getVisibility());
        assertEquals(View.VISIBLE, row(2, R.id.flMusic).getVisibility());
        assertEquals("song.m4a", ((TextView) row(2, R.id.tvName)).getText().toString());
    }

    @Test
    public void renamingADraftRefusesEmptyAndTakenNamesAndAcceptsANewOne() throws Exception {
        EditBean draft = bean(2, "draft");
        // Never inserted into the DAO: the only trace of "taken" is its file in the folder, yet
        // the rename below is expected to refuse that name.
        bean(2, "taken");
        DbHelper.getDraftDao().insert(draft);
        adapter.setData(Arrays.asList(draft));
        layout();

        // ivMore opens a menu dialog and its rename entry opens a second one, so getLatestDialog
        // is read again after each click.
        row(0, R.id.ivMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.view_video_rename),
                ((TextView) rename.findViewById(R.id.dlg_title)).getText().toString());
        EditText name = rename.findViewById(R.id.etName);

        name.setText(" ");
        rename.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(activity.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        name.setText("taken");
        rename.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(activity.getString(R.string.file_exit_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());

        // An unused name is expected to dismiss the dialog, rename the file inside the same
        // folder, and update the stored path and title.
        name.setText("trip");
        rename.findViewById(R.id.dlg_right_btn).performClick();
        assertFalse(rename.isShowing());
        File renamed = new File(folder.getRoot(), "trip");
        assertTrue(renamed.exists());
        // get(0) can only be the renamed draft, since it is the single record inserted in this
        // test.
        assertEquals(renamed.getAbsolutePath(), DbHelper.getDraftDao().queryAll().get(0).path);
        assertEquals("trip", DbHelper.getDraftDao().queryAll().get(0).title);
    }

    @Test
    public void copyingADraftTwiceKeepsBothCopies() throws Exception {
        EditBean draft = bean(2, "draft");
        DbHelper.getDraftDao().insert(draft);
        // Counted after the insert, so after copy number i+1 the DAO should hold rows + i + 1
        // records.
        int rows = DbHelper.getDraftDao().queryAll().size();
        // Wrapped in an ArrayList because Arrays.asList is fixed-size and the rows grow as copies
        // are added.
        adapter.setData(new ArrayList<>(Arrays.asList(draft)));

        for (int i = 0; i < 2; i++) {
            // Each copy goes to the top, so the draft is row i.
            layout();
            row(i, R.id.ivMore).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tvCopy).performClick();
            // Sleeps and drains the main looper in 10 ms steps, at most 100 times (about 1 s),
            // until the new record appears; the next pass's layout then needs that copy's row.
            for (int wait = 0; wait < 100 && DbHelper.getDraftDao().queryAll().size() < rows + i + 1; wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        Set<String> saved = new HashSet<>();
        for (EditBean row : DbHelper.getDraftDao().queryAll()) {
            saved.add(row.title + " " + row.path);
        }
        // The first copy is expected to take the suffix alone and the second to get a 2 appended.
        // Each copy has a matching file in the temporary folder.
        assertTrue(saved.contains("draft-副本 " + new File(folder.getRoot(), "draft-副本").getAbsolutePath()));
        assertTrue(saved.contains("draft-副本2 " + new File(folder.getRoot(), "draft-副本2").getAbsolutePath()));
        assertTrue(new File(folder.getRoot(), "draft-副本2").exists());
    }

    private EditBean bean(int type, String fileName) throws Exception {
        EditBean bean = new EditBean();
        bean.type = type;
        bean.title = fileName;
        // newFile creates a real empty file and throws if that name already exists in the folder.
        bean.path = folder.newFile(fileName).getAbsolutePath();
        bean.updateTime = System.currentTimeMillis();
        return bean;
    }

    private void layout() {
        // Exact 720×1280 specs plus layout make the RecyclerView bind its visible rows; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position, int id) {
        // Throws NullPointerException when the position has no bound holder, e.g. if layout() was
        // not called after the data changed.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
