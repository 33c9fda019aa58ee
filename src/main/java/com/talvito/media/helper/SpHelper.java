package com.talvito.media.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dzm.liblibrary.utils.LibUtils;

/**
 * The app's own preferences.
 */
public class SpHelper {

    private static final String SP_NAME = "app_settings";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";
    private static final String KEY_REWARD = "reward";
    private static final String KEY_FIRST_EDIT = "first_edit";
    private static final String KEY_EDITING = "editing";

    private static SharedPreferences sp() {
        return LibUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** True while the privacy notice still has to be shown, i.e. until it is accepted. */
    public static boolean isPrivacyNoticePending() {
        return !sp().getBoolean(KEY_PRIVACY_ACCEPTED, false);
    }

    /** Records that the privacy notice was accepted. */
    public static void setPrivacyAccepted() {
        sp().edit().putBoolean(KEY_PRIVACY_ACCEPTED, true).apply();
    }

    /** Records whether a reward video was earned. */
    public static void a(boolean rewarded) {
        sp().edit().putBoolean(KEY_REWARD, rewarded).apply();
    }

    public static void setFirstEdit(boolean firstEdit) {
        sp().edit().putBoolean(KEY_FIRST_EDIT, firstEdit).apply();
    }

    /** Records whether a video is being edited. */
    public static void setEditing(boolean editing) {
        sp().edit().putBoolean(KEY_EDITING, editing).apply();
    }
}
