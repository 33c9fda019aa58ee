package com.talvito.media.db;

import static org.junit.Assert.assertEquals;

import com.talvito.media.bean.EditBean;
import com.dzm.liblibrary.utils.LibUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbHelperTest {

    @Before
    public void setUp() {
        LibUtils.a(RuntimeEnvironment.getApplication(), false, false);
        // The database stays open across tests, so earlier rows are removed first.
        for (DbHelper.EditDao dao : new DbHelper.EditDao[]{DbHelper.getWorkDao(), DbHelper.getDraftDao(), DbHelper.getMusicDao()}) {
            for (EditBean bean : dao.queryAll()) {
                dao.delete(bean);
            }
        }
    }

    @Test
    public void rowsOfEachTypeAreCountedAndListedApart() {
        DbHelper.getInstance().insert(bean(1, "old work", 100));
        DbHelper.getInstance().insert(bean(1, "new work", 300));
        DbHelper.getInstance().insert(bean(2, "draft", 200));
        EditBean music = bean(3, "music", 400);
        DbHelper.getMusicDao().insert(music);

        assertEquals(2, DbHelper.getWorkDao().count());
        assertEquals(1, DbHelper.getDraftDao().count());
        List<EditBean> works = DbHelper.getWorkDao().queryAll();
        assertEquals("new work", works.get(0).title);
        assertEquals("old work", works.get(1).title);
        assertEquals("draft", DbHelper.getDraftDao().queryAll().get(0).title);

        DbHelper.getMusicDao().delete(music);
        assertEquals(0, DbHelper.getMusicDao().count());
        assertEquals(2, DbHelper.getWorkDao().count());
    }

    private static EditBean bean(int type, String title, long updateTime) {
        EditBean bean = new EditBean();
        bean.type = type;
        bean.title = title;
        bean.path = "/x/" + title;
        bean.updateTime = updateTime;
        return bean;
    }
}
