package com.talvito.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvito.media.ui.activity.MainActivity;
import com.talvito.media.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, and the test of the start: starts the app from the manifest's
 * launcher activity with its Application, lets the main looper run, follows the activities it
 * starts, writes a PNG of each window showing to target/screens/ and prints the activity on top.
 * With -Dstart.tap=TEXT[,TEXT...] it first taps, in order, the view showing each text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void firstStartAsksForPrivacyConsentThenLaterStartsGoStraightHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = follow(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        for (String text : System.getProperty("start.tap", "").split(",")) {
            if (!text.isEmpty()) {
                tap(text);
                top = follow(top);
            }
        }
        writeScreens(top);
        System.out.println("Activity on top: " + top.getClass().getName());
        if (!System.getProperty("start.tap", "").isEmpty()) {
            return;
        }

        assertEquals(SplashActivity.class, top.getClass());
        tap("同意");
        assertEquals(MainActivity.class, follow(top).getClass());
        Activity second = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(MainActivity.class, follow(second).getClass());
    }

    /** Starts each activity the given one starts, in turn; returns the last one still open. */
    private static Activity follow(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Clicks the view showing this text in the dialog on top, or else in the activity's window. */
    public static void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        View view = root == null ? null : find(root, text);
        if (view == null) {
            throw new IllegalStateException("nothing shows \"" + text + "\"");
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void writeScreens(Activity top) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        write(top.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, new File(dir, top.getClass().getSimpleName() + ".png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            write(dialog.getWindow().getDecorView(), View.MeasureSpec.AT_MOST,
                    new File(dir, top.getClass().getSimpleName() + "-dialog.png"));
        }
    }

    /** Draws the window at 720 px wide and 1280 px high, or at most that high. */
    private static void write(View root, int heightMode, File file) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, heightMode));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(720, Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
