package com.talvito.media.ui.widget.cut;

/**
 * Hears the bottom tab bar's open tab change (0 when none), so a view can follow it.
 */
public interface MainTabChangeIml {
    void onMainTabChanged(int tab);
}
