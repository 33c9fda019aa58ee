/*
 * Stores works, drafts and music rows in one SQLite table through a single, lazily made helper
 * built on the library's application context. Each EditDao carries a fixed type. It writes that
 * type into every row it inserts or updates and adds it to every where clause, so a dao only
 * reads, changes or deletes rows of its own type, even when an id matches another type's row. The
 * helper's own insert and update pick the dao from the bean's type, and each dao turns beans into
 * column values and cursor rows back into beans.
 */
package com.talvito.media.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvito.media.bean.EditBean;
import com.dzm.liblibrary.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite storage of the works (type 1), drafts (type 2) and music (type 3) rows, one table with
 * a type column; each type is reached through its own EditDao.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "edit.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "edit_bean";

    private static DbHelper instance;

    /**
     * Built as the helper is constructed; as inner-class instances they run their queries through
     * this helper's database.
     */
    private final EditDao workDao = new EditDao(1);
    private final EditDao draftDao = new EditDao(2);
    private final EditDao musicDao = new EditDao(3);

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls still create only one helper.
     */
    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper(LibUtils.getContext());
        }
        return instance;
    }

    public static EditDao getWorkDao() {
        return getInstance().workDao;
    }

    public static EditDao getDraftDao() {
        return getInstance().draftDao;
    }

    public static EditDao getMusicDao() {
        return getInstance().musicDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so a stale EditBean id
        // never points at a newer row.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " path TEXT, path_cover TEXT, title TEXT, duration INTEGER, update_time INTEGER, ratio INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts the row under its own type and returns its id. */
    public long insert(EditBean bean) {
        return daoOf(bean.type).insert(bean);
    }

    /** Writes the row back under its own type. */
    public void update(EditBean bean) {
        daoOf(bean.type).update(bean);
    }

    /**
     * Any type other than 1 or 2 goes to the music dao: a bean with type 5 is inserted there and
     * leaves with type 3.
     */
    private EditDao daoOf(int type) {
        if (type == 1) {
            return workDao;
        }
        return type == 2 ? draftDao : musicDao;
    }

    /**
     * The rows of one type.
     */
    public class EditDao {
        private final int type;

        EditDao(int type) {
            this.type = type;
        }

        /** Inserts the row under this type, gives the bean its new id and returns it. */
        public long insert(EditBean bean) {
            // Overwrites the bean's type so it matches the row, whatever the caller set.
            bean.type = type;
            // SQLiteDatabase.insert returns -1 when the row cannot be written, and that value then
            // becomes the bean's id.
            bean.id = getWritableDatabase().insert(TABLE, null, values(bean));
            return bean.id;
        }

        public void update(EditBean bean) {
            // Matching the type as well as the id means a bean from another list changes nothing;
            // the values always carry this dao's type, not bean.type.
            getWritableDatabase().update(TABLE, values(bean), "id = ? AND type = ?", args(bean.id));
        }

        public void delete(EditBean bean) {
            getWritableDatabase().delete(TABLE, "id = ? AND type = ?", args(bean.id));
        }

        /** All rows of this type, the most recently changed first. */
        public List<EditBean> queryAll() {
            List<EditBean> list = new ArrayList<>();
            // Rows with equal update_time fall back to id, so of two rows saved in the same
            // millisecond the later insert comes first.
            Cursor cursor = getReadableDatabase().query(TABLE, null, "type = ?",
                    new String[]{String.valueOf(type)}, null, null, "update_time DESC, id DESC");
            try {
                while (cursor.moveToNext()) {
                    list.add(read(cursor));
                }
            } finally {
                cursor.close();
            }
            return list;
        }

        public int count() {
            return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "type = ?",
                    new String[]{String.valueOf(type)});
        }

        private String[] args(long id) {
            return new String[]{String.valueOf(id), String.valueOf(type)};
        }

        /**
         * id is left out, so inserts get a new id from SQLite and updates keep the row's id.
         */
        private ContentValues values(EditBean bean) {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("path", bean.path);
            values.put("path_cover", bean.pathCover);
            values.put("title", bean.title);
            values.put("duration", bean.duration);
            values.put("update_time", bean.updateTime);
            values.put("ratio", bean.ratio);
            return values;
        }

        private EditBean read(Cursor cursor) {
            EditBean bean = new EditBean();
            bean.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            bean.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            bean.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            bean.pathCover = cursor.getString(cursor.getColumnIndexOrThrow("path_cover"));
            bean.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            bean.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
            bean.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
            bean.ratio = cursor.getInt(cursor.getColumnIndexOrThrow("ratio"));
            return bean;
        }
    }
}
