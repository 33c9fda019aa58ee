/*
 * Sets up the editor screen and moves its fragments between three slots. initData builds the
 * editing helpers, puts the player in the play slot and puts either the cut screen or the main
 * editing screen in the main slot. showFunsFragment puts a panel in the function slot, then marks
 * the main fragment as not in front and calls setBarAnim(false). hidFunsFragment clears that slot
 * and undoes both steps, and it passes the closed panel's class to the main fragment. The save
 * range is read from the cut screen when that is the current main fragment, and from the base
 * class otherwise.
 */
package com.talvito.media.ui.activity.cut;

import android.os.Bundle;

import com.talvito.media.ui.activity.cut.base.BaseVideoEditActivity;
import com.talvito.media.ui.fragment.cut.VideoNewCutFragment;
import com.talvito.media.ui.fragment.cut.VideoNewMainFragment;
import com.talvito.media.ui.fragment.cut.VideoPlayerFragment;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.ui.funs.built.BuidTxtIml;
import com.talvito.media.ui.funs.built.BuiltCompoundTxt;
import com.talvito.media.ui.funs.built.BuiltPictureToPicture;
import com.talvito.media.ui.funs.built.BuiltRemoveFilter;
import com.talvito.media.ui.funs.built.BuiltScaleTrans;
import com.talvito.media.ui.funs.built.BuiltSticker;
import com.talvito.media.ui.funs.built.BuiltVideoBack;
import com.dzm.liblibrary.ui.fmt.BaseFragment;

/**
 * The video editor of the edit in TimelineData: the preview in flVideo, the editing screen in
 * flMain and the function panels over it in flFunction. Opened with "visitMethod" 1600 it only
 * cuts its one video, and saves the chosen range.
 */
public class VideoEditActivity extends BaseVideoEditActivity {

    @Override
    protected void initData() {
        builtVideoScale = new BuiltScaleTrans();
        removeFilter = new BuiltRemoveFilter();
        builtSticker = new BuiltSticker();
        buidTxt = new BuidTxtIml();
        // Of all the helpers, only the text helper is given this activity, which it uses to set up
        // its input dialog.
        buidTxt.initInputDialog(this);
        builtVideoBack = new BuiltVideoBack();
        pictureToPicture = new BuiltPictureToPicture();
        builtCompoundTxt = new BuiltCompoundTxt();

        Bundle playBundle = new Bundle();
        playBundle.putInt("titleHeight", getOtherHeight());
        playFragmentHelper.showFragment(VideoPlayerFragment.class, playBundle);
        // Any other value opens the main editing screen, and that includes a missing extra, which
        // reads as 0.
        if (getIntent().getIntExtra("visitMethod", 0) == 1600) {
            Bundle cutBundle = new Bundle();
            // In this mode the cut screen is the main fragment rather than a function panel, and
            // it receives notNeadBack as true.
            cutBundle.putBoolean("notNeadBack", true);
            mainFragmentHelper.showFragment(VideoNewCutFragment.class, cutBundle);
        } else {
            mainFragmentHelper.showFragment(VideoNewMainFragment.class, new Bundle());
        }
    }

    @Override
    public void showFunsFragment(Class<? extends BaseVideoFragment> cls, Bundle args) {
        functionFragmentHelper.showFragment(cls, args);
        getMainFragment().changeIsInMain(false);
        setBarAnim(false);
    }

    @Override
    public void hidFunsFragment(Class<? extends BaseVideoFragment> cls) {
        // This clears whatever panel is shown, whatever cls is; cls is only passed on to the main
        // fragment.
        functionFragmentHelper.clear();
        getMainFragment().changeIsInMain(true);
        getMainFragment().hidFunsFragment(cls);
        setBarAnim(true);
    }

    private BaseVideoFragment getMainFragment() {
        // The cast needs the current main fragment to be a BaseVideoFragment; any other fragment
        // would throw ClassCastException.
        return (BaseVideoFragment) mainFragmentHelper.getCurrentFragment();
    }

    /**
     * A cut-only edit saves the range chosen in its cut screen.
     */
    @Override
    protected long getSaveStartTime() {
        BaseFragment main = mainFragmentHelper.getCurrentFragment();
        return main instanceof VideoNewCutFragment ? ((VideoNewCutFragment) main).getSaveStartTime() : super.getSaveStartTime();
    }

    @Override
    protected long getSaveEndTime() {
        // This makes the same choice as getSaveStartTime, so start and end come from one source as
        // long as the main fragment does not change between the two calls.
        BaseFragment main = mainFragmentHelper.getCurrentFragment();
        return main instanceof VideoNewCutFragment ? ((VideoNewCutFragment) main).getSaveEndTime() : super.getSaveEndTime();
    }
}
