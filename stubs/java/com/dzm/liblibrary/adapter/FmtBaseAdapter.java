// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dzm.liblibrary.adapter.model.FmtModel;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragment pages.
 */
public class FmtBaseAdapter extends FragmentPagerAdapter {

    private final List<FmtModel> pages;

    public FmtBaseAdapter(FragmentManager fm, List<FmtModel> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
