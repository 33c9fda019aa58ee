// Stand-in for the status-bar library (com.gyf.barlibrary): colours and fonts of the system bars.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects settings for an activity's status and navigation bars, then applies them to its
 * Window with g(). The members keep the one-letter names their callers use.
 */
public class ImmersionBar {

    /** Marks that no soft-input mode was asked for, so the window keeps its own. */
    private static final int NO_SOFT_INPUT_MODE = -1;

    private Activity activity;
    private int statusBarColor;
    private int navigationBarColor;
    private boolean behindStatusBar;
    private boolean darkStatusFont;
    private boolean darkNavigationIcons;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private int softInputMode;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        k();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Resets every setting: black bars with light content, nothing drawn behind them. */
    public ImmersionBar k() {
        statusBarColor = Color.BLACK;
        navigationBarColor = Color.BLACK;
        behindStatusBar = false;
        darkStatusFont = false;
        darkNavigationIcons = false;
        fitsSystemWindows = false;
        keyboardEnable = false;
        softInputMode = NO_SOFT_INPUT_MODE;
        return this;
    }

    /** Lays the content out behind a transparent status bar. */
    public ImmersionBar n() {
        behindStatusBar = true;
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Status bar colour, as a colour resource. */
    public ImmersionBar l(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Whether the content view is padded to keep clear of the system bars. */
    public ImmersionBar k(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Dark status-bar font (API 23+), for a light status bar. */
    public ImmersionBar a(boolean dark) {
        darkStatusFont = dark;
        return this;
    }

    /** Dark navigation-bar icons (API 26+), for a light navigation bar. */
    public ImmersionBar b(boolean dark) {
        darkNavigationIcons = dark;
        return this;
    }

    /** Navigation bar colour, as a colour resource. */
    public ImmersionBar e(int colorRes) {
        navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * Keyboard mode: the window's soft-input mode; with enable, the window also resizes
     * for the keyboard instead of following the mode's own adjust setting.
     */
    public ImmersionBar c(boolean enable, int mode) {
        keyboardEnable = enable;
        softInputMode = mode;
        return this;
    }

    /** Applies the settings to the activity's Window. */
    public void g() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navigationBarColor);
        }
        int flags = 0;
        if (behindStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkStatusFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (darkNavigationIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        if (softInputMode != NO_SOFT_INPUT_MODE) {
            window.setSoftInputMode(keyboardEnable
                    ? (softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : softInputMode);
        }
    }

    /** Lets go of the activity once it is destroyed. */
    public void a() {
        activity = null;
    }
}
