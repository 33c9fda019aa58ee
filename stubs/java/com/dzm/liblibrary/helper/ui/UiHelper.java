// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.helper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Starts activities with extras, for a result or not, from an activity or a fragment, and
 * returns results. The UiInterface hook set with {@link #a(UiInterface)} is asked before each start.
 */
public final class UiHelper {

    private static UiInterface uiInterface;

    private final Activity activity;
    private final Fragment fragment;
    private final Intent intent = new Intent();
    private int requestCode = -1;
    private boolean closeCurrent;

    private UiHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** Sets the hook asked before every start. */
    public static void a(UiInterface hook) {
        uiInterface = hook;
    }

    public static UiHelper with(Activity activity) {
        return new UiHelper(activity, null);
    }

    /** Starts from the fragment, so results come back to its onActivityResult. */
    public static UiHelper with(Fragment fragment) {
        return new UiHelper(fragment.getActivity(), fragment);
    }

    /**
     * Adds an extra, kept under its runtime type: String, Integer, Long, Boolean, Float, any other
     * Serializable, or Parcelable.
     */
    public UiHelper put(String key, Object value) {
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else {
            throw new IllegalArgumentException("Unsupported extra type for " + key);
        }
        return this;
    }

    /** Starts for a result with this request code. */
    public UiHelper requestCode(int code) {
        this.requestCode = code;
        return this;
    }

    /** Finishes the current activity after the start or the result. */
    public UiHelper closeCurrent() {
        this.closeCurrent = true;
        return this;
    }

    /** Returns RESULT_OK with the extras to the caller of the current activity. */
    public void setResult() {
        activity.setResult(Activity.RESULT_OK, intent);
        if (closeCurrent) {
            activity.finish();
        }
    }

    public void start(Class<? extends Activity> cls) {
        start(cls, null);
    }

    /** Starts cls; fileType is passed to the hook, which may cancel the start. */
    public void start(Class<? extends Activity> cls, String fileType) {
        if (uiInterface != null && !uiInterface.a(cls, activity, fileType)) {
            return;
        }
        intent.setClass(activity, cls);
        if (requestCode >= 0) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            activity.startActivity(intent);
        }
        if (closeCurrent) {
            activity.finish();
        }
    }
}
