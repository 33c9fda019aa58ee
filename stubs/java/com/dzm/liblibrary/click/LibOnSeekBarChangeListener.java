// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.click;

import android.widget.SeekBar;

/**
 * SeekBar listener whose methods do nothing; subclasses override the ones they need.
 */
public abstract class LibOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
