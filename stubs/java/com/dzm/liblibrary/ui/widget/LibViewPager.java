// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off.
 */
public class LibViewPager extends ViewPager {

    private boolean scroll = true;

    public LibViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With false, pages change only through setCurrentItem. */
    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
