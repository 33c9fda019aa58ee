// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.adapter.model;

import android.support.v4.app.Fragment;

/**
 * A page of an FmtBaseAdapter: its fragment and title.
 */
public class FmtModel {

    private final Fragment fragment;
    private final String title;

    public FmtModel(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
