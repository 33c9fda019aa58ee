package com.talvito.media.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Announces a saved file to the media scanner so that the gallery shows it.
 */
public class AlbumNotifyUtil {

    public static void notifyAlbum(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
