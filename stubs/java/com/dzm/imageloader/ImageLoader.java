// Stands in for the app's image loader (com.dzm.imageloader).
package com.dzm.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.talvito.media.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image into an ImageView off the main thread: a local file (a photo, or a video's frame
 * at frameTime), an asset ("file:///android_asset/...") or an http(s) URL. Images are scaled down
 * to about the view's size. A view re-used for another load shows only the latest one.
 */
public final class ImageLoader {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String FILE_PREFIX = "file://";
    private static final int TIMEOUT_MS = 15000;
    private static final int DEFAULT_SIZE_PX = 512;
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ImageView view;
    private long frameTimeUs;
    private int radiusDp;
    private boolean gif;
    private ImageLoadProcessInterface listener;

    private ImageLoader(ImageView view) {
        this.view = view;
    }

    public static ImageLoader with(ImageView view) {
        return new ImageLoader(view);
    }

    /** Position, in microseconds, of the frame shown for a video. */
    public ImageLoader frameTime(long frameTimeUs) {
        this.frameTimeUs = frameTimeUs;
        return this;
    }

    /** Rounds the corners by this many dp. */
    public ImageLoader radius(int radiusDp) {
        this.radiusDp = radiusDp;
        return this;
    }

    /** Plays an animated GIF where the system can (Android 9 and later); otherwise shows its first frame. */
    public ImageLoader asGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    public ImageLoader listener(ImageLoadProcessInterface listener) {
        this.listener = listener;
        return this;
    }

    /** Starts loading the source into the view. */
    public void load(final String source) {
        view.setTag(R.id.image_loader_source, source);
        if (listener != null) {
            listener.onStart();
        }
        final Context context = view.getContext().getApplicationContext();
        final int size = targetSize();
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = source == null ? null : decode(context, source, size);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(source, drawable);
                    }
                });
            }
        });
    }

    private int targetSize() {
        int size = Math.max(view.getWidth(), view.getHeight());
        return size > 0 ? size : DEFAULT_SIZE_PX;
    }

    private void deliver(String source, Drawable drawable) {
        if (source != null && source.equals(view.getTag(R.id.image_loader_source))) {
            view.setImageDrawable(drawable);
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
        if (listener != null) {
            if (drawable != null) {
                listener.onSuccess();
            } else {
                listener.onFailed();
            }
            listener.onFinish();
        }
    }

    private Drawable decode(Context context, String source, int size) {
        if (gif && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return ImageDecoder.decodeDrawable(source.startsWith(ASSET_PREFIX)
                        ? ImageDecoder.createSource(context.getAssets(), source.substring(ASSET_PREFIX.length()))
                        : ImageDecoder.createSource(new File(localPath(source))));
            } catch (IOException | RuntimeException e) {
                // Not decodable as an animation: the first frame is shown instead.
            }
        }
        try {
            if (source.startsWith(ASSET_PREFIX)) {
                try (InputStream in = context.getAssets().open(source.substring(ASSET_PREFIX.length()))) {
                    return toDrawable(context, BitmapFactory.decodeStream(in));
                }
            }
            if (source.startsWith("http://") || source.startsWith("https://")) {
                return toDrawable(context, download(source));
            }
            String path = localPath(source);
            Bitmap bitmap = decodeFile(path, size);
            return toDrawable(context, bitmap != null ? bitmap : videoFrame(path, size));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String localPath(String source) {
        return source.startsWith(FILE_PREFIX) ? source.substring(FILE_PREFIX.length()) : source;
    }

    private static Bitmap decodeFile(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private Bitmap videoFrame(String path, int size) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(frameTimeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null || Math.min(frame.getWidth(), frame.getHeight()) <= size) {
                return frame;
            }
            float scale = (float) size / Math.min(frame.getWidth(), frame.getHeight());
            return Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale),
                    Math.round(frame.getHeight() * scale), true);
        } finally {
            retriever.release();
        }
    }

    private static Bitmap download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }

    private Drawable toDrawable(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (radiusDp <= 0) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        rounded.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return rounded;
    }
}
