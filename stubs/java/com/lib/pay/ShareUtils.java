// Stand-in for the share/analytics library (com.lib.pay): sharing a file with other apps.
package com.lib.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Shares a file through the system's ACTION_SEND chooser.
 */
public class ShareUtils {

    /** Shares a file whose type is known only from its extension. */
    public static void shareFile(Context context, File file) {
        send(context, file, mimeType(file, "*/*"));
    }

    /** Shares a video (isVideo) or a piece of music; a file with no known extension is typed by isVideo. */
    public static void share(Context context, File file, boolean isVideo) {
        send(context, file, mimeType(file, isVideo ? "video/*" : "audio/*"));
    }

    private static String mimeType(File file, String fallback) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? fallback : type;
    }

    private static void send(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Intent chooser = Intent.createChooser(intent, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
