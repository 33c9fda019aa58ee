/*
 * Robolectric test that saves a two-clip timeline as a new draft, deletes one clip's file, and
 * restores the draft. It checks that only the kept clip returns and that the save queued by
 * restoring keeps the full time. Saves are written off the test thread, so awaitWrittenDraft polls
 * the draft table until the newest row has a cover and an updateTime later than a given one.
 * TimelineData is a shared singleton, so tearDown clears it and releases DraftsHelper to keep
 * tests from leaking state.
 */
package com.talvito.media.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvito.media.bean.DraftsBean;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.dzm.liblibrary.utils.GsonUtils;
import com.dzm.liblibrary.utils.LibUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DraftsHelperTest {

    @Before
    public void setUp() {
        LibUtils.a(RuntimeEnvironment.getApplication(), false, false);
    }

    @After
    public void tearDown() {
        // Release the helper first, then empty the shared timeline, so the next test starts with
        // no clips and no pending saves.
        DraftsHelper.getInstance().release();
        TimelineData.instance().clear();
    }

    @Test
    public void savedDraftIsRestoredWithoutItsMissingClip() throws Exception {
        File kept = mediaFile("kept.mp4");
        File gone = mediaFile("gone.mp4");
        TimelineData.instance().getClipInfoData().add(clip(kept));
        TimelineData.instance().getClipInfoData().add(clip(gone));
        // The full time set here is what the re-saved draft file must still hold at the end.
        TimelineData.instance().setFullTime(9000000);

        DraftsHelper.getInstance().saveAsNewDraft();
        // Passing 0 accepts the first written draft, since any real updateTime is above it.
        EditBean draft = awaitWrittenDraft(0);
        assertTrue(gone.delete());
        TimelineData.instance().clear();
        // The short sleep lets the clock advance, so the save queued by restoring gets an
        // updateTime above draft.updateTime, which the later wait requires.
        Thread.sleep(5);

        // Restoring succeeds although one clip's file is gone; that clip is dropped rather than
        // failing the whole draft.
        assertTrue(DraftsHelper.restoreDraft(draft));
        List<ClipInfo> clips = TimelineData.instance().getClipInfoData();
        assertEquals(1, clips.size());
        assertEquals(kept.getAbsolutePath(), clips.get(0).getFilePath());
        // The save that restoring queues keeps the draft's full time.
        awaitWrittenDraft(draft.updateTime);
        String saved = FileUtils.readFile(new File(draft.path));
        assertEquals(9000000, GsonUtils.fromJson(saved, DraftsBean.class).getFullTime());
    }

    /** The newest draft row, once the save thread has written its file and cover after a time. */
    private static EditBean awaitWrittenDraft(long after) throws InterruptedException {
        // Up to 100 checks 50 ms apart, about 5 s, before the test fails.
        for (int i = 0; i < 100; i++) {
            List<EditBean> drafts = DbHelper.getDraftDao().queryAll();
            // Row 0 is taken as the newest. A non-empty cover path is how the check knows the save
            // thread has finished writing the row.
            if (!drafts.isEmpty() && drafts.get(0).pathCover != null && !drafts.get(0).pathCover.isEmpty()
                    && drafts.get(0).updateTime > after) {
                return drafts.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("draft not written");
    }

    private static File mediaFile(String name) throws IOException {
        // One byte in the app's files dir is enough, because only the file's existence matters to
        // the restore.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        return file;
    }

    private static ClipInfo clip(File file) {
        ClipInfo clip = new ClipInfo();
        clip.setFilePath(file.getAbsolutePath());
        clip.setWidth(1280);
        clip.setHeight(720);
        return clip;
    }
}
