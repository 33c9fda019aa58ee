// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.helper;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dzm.liblibrary.ui.fmt.BaseFragment;

/**
 * Shows one fragment at a time in a container: each show puts a new fragment of the asked class,
 * with the given arguments, in place of the one shown before.
 */
public class FragmentHelper {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private BaseFragment current;
    private boolean visible = true;

    public FragmentHelper(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /** The fragment shown now, or null. */
    public BaseFragment getCurrentFragment() {
        return current;
    }

    public void showFragment(Class<? extends BaseFragment> cls, Bundle args) {
        BaseFragment fragment;
        try {
            fragment = cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
        fragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment, cls.getName());
        if (!visible) {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
        current = fragment;
    }

    /** Shows or hides the current fragment; fragments shown later follow the same setting. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (current == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (visible) {
            transaction.show(current);
        } else {
            transaction.hide(current);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Removes the current fragment. */
    public void clear() {
        if (current != null) {
            fragmentManager.beginTransaction().remove(current).commitAllowingStateLoss();
            current = null;
        }
    }
}
