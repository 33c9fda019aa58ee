package com.talvito.media.ui.fragment.cut.base;

import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;

/**
 * A clip panel with one slider: its label follows the slider, and the clip takes the value when
 * the finger lifts.
 */
@BindLayout(R.layout.fragment_new_funs_seek)
public abstract class BaseClipSeekFragment extends BaseClipFunsFragment {
    private SeekBar sbFuns;
    private TextView tvQd;

    @Override
    protected void initView() {
        sbFuns = findViewById(R.id.sbFuns);
        tvQd = findViewById(R.id.tvQd);
    }

    @Override
    protected void initClick() {
        super.initClick();
        sbFuns.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvQd.setText(getLabel(progress));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                apply(seekBar.getProgress());
                seekTimeline(getTimelineCurrentPosition(), 0);
            }
        });
    }

    /**
     * Sets the slider's range (0 to max) and where it stands.
     */
    protected void setSeek(int max, int progress) {
        sbFuns.setMax(max);
        sbFuns.setProgress(progress);
        tvQd.setText(getLabel(progress));
    }

    protected abstract String getLabel(int progress);

    /**
     * Gives the clip the value of the slider and shows it on the timeline.
     */
    protected abstract void apply(int progress);
}
