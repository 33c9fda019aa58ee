// Stand-in for the sign-in/VIP library (com.login): the VIP check.
package com.login;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.login.dialog.ShiYongCallback;

/**
 * Answers whether the user is VIP. There is no account service, so the user is never VIP:
 * every check intercepts, tells the user, and never offers the trial.
 */
public class VipManager {

    // Not final, so that a test can put its own answer here.
    private static VipManager instance = new VipManager();

    public static VipManager getInstance() {
        return instance;
    }

    /** Called when the home screen starts; there is no VIP state to load. */
    public static void a(Activity activity) {
    }

    /** Called when the home screen starts; there is no VIP state to load. */
    public static void b(Activity activity) {
    }

    /** Same as {@link #interceptNonVip}. */
    public boolean checkVip(Activity activity, ShiYongCallback callback) {
        return interceptNonVip(activity, callback);
    }

    /**
     * Returns true when the feature is refused because the user is not VIP (always here),
     * after telling the user. The trial callback is never called.
     */
    public boolean interceptNonVip(Context context, ShiYongCallback callback) {
        Toast.makeText(context, "该功能需要开通VIP", Toast.LENGTH_SHORT).show();
        return true;
    }
}
