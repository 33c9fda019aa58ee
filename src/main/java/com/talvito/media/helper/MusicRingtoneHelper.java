/*
 * Sets an audio file as the default ringtone in three steps: check the write-settings permission,
 * get a media store uri for the file, then hand that uri to RingtoneManager, with a toast for each
 * outcome. On Android 10 and later the uri comes from a new media store row filled with a copy of
 * the file. On earlier versions the row is found or made by the file's path and updated in place.
 */
package com.talvito.media.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.talvito.media.R;
import com.dzm.liblibrary.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes an audio file the phone's default ringtone. type is not read: the one caller passes 0,
 * the ringtone.
 */
public class MusicRingtoneHelper {

    /**
     * Without the permission the method only opens the settings screen and returns; the ringtone
     * is set only if the method is called again after the user allows it.
     */
    public static void setRingtone(Context context, String path, int type) {
        // Since Android 6 changing the default sound needs the user's leave to modify settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            ToastUtils.show(R.string.ringtone_need_write_settings);
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            // Needed because the context may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        Uri uri = saveToMediaStore(context.getContentResolver(), new File(path));
        if (uri == null) {
            ToastUtils.show(R.string.ringtone_set_fail);
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        ToastUtils.show(R.string.ringtone_set_success);
    }

    /**
     * Updates the file's audio row, or inserts one, marked as a ringtone; returns its uri.
     */
    private static Uri saveToMediaStore(ContentResolver resolver, File file) {
        Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        // Every file is marked audio/mp4 here, whatever its extension.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp4");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return insertCopy(resolver, table, values, file);
        }
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        String[] args = {file.getAbsolutePath()};
        // Looks for an existing row with the same path, so the file is updated rather than listed
        // a second time.
        Cursor cursor = resolver.query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + " = ?", args, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    resolver.update(table, values, MediaStore.MediaColumns.DATA + " = ?", args);
                    return Uri.withAppendedPath(table, String.valueOf(cursor.getLong(0)));
                }
            } finally {
                cursor.close();
            }
        }
        // Reached when the query gives no cursor or no row; a null from insert makes setRingtone
        // show the failure toast.
        return resolver.insert(table, values);
    }

    /**
     * Since Android 10 the media store takes no file paths: a new row gets a copy of the file.
     */
    private static Uri insertCopy(ContentResolver resolver, Uri table, ContentValues values, File file) {
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        Uri uri = resolver.insert(table, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return uri;
        } catch (IOException e) {
            // Removes the half-written row so a failed copy leaves no empty entry behind, and null
            // then reports the failure.
            resolver.delete(uri, null, null);
            return null;
        }
    }
}
