package com.talvito.media.ui.activity.cut;

import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.utils.TimeUtils;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.utils.media.AudioUtils;
import com.dzm.liblibrary.utils.media.BaseInfo;
import com.nv.sdk.dataInfo.TimelineData;

/**
 * Trims a piece of the edit's audio: "type" 2 is the music and 1 the recording at "position" in
 * its list. Two bars set where in its file it starts and ends; "完成" writes the trims to it and
 * returns RESULT_OK (the editor then rebuilds its timeline).
 */
@BindLayout(R.layout.activity_video_music_edit)
@BindActivityInit(ActivityInitHelper.class)
@BindAction(actionTitle = R.string.main_tab_audio_edit, actionRightTxt = R.string.main_tab_done)
public class VideoMusicEditActivity extends BaseActivity {
    /** The shortest piece kept, in milliseconds. */
    private static final int MIN_LENGTH = 40;
    private BaseInfo audioInfo;
    private SeekBar sbTrimIn;
    private SeekBar sbTrimOut;
    private TextView tvTrim;

    @Override
    protected void initView() {
        tvTrim = findViewById(R.id.tvTrim);
        sbTrimIn = findViewById(R.id.sbTrimIn);
        sbTrimOut = findViewById(R.id.sbTrimOut);
    }

    @Override
    protected void initClick() {
        LibOnSeekBarChangeListener listener = new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start stays MIN_LENGTH before the end: the bar that moved is held back.
                if (sbTrimOut.getProgress() - sbTrimIn.getProgress() < MIN_LENGTH) {
                    seekBar.setProgress(seekBar == sbTrimIn ? sbTrimOut.getProgress() - MIN_LENGTH : sbTrimIn.getProgress() + MIN_LENGTH);
                    return;
                }
                showTrim();
            }
        };
        sbTrimIn.setOnSeekBarChangeListener(listener);
        sbTrimOut.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void initData() {
        int position = getIntent().getIntExtra("position", 0);
        if (getIntent().getIntExtra("type", 2) == 2) {
            audioInfo = TimelineData.instance().getMusicData().get(position);
        } else {
            audioInfo = TimelineData.instance().getRecordAudioData().get(position);
        }
        // The bars run over the whole file, in milliseconds; a file whose length can't be read
        // runs to the present end.
        long fileLength = Math.max(AudioUtils.getMusicInfo(audioInfo.getPath()).getDuration(), audioInfo.getTrimOut());
        sbTrimIn.setMax((int) (fileLength / 1000));
        sbTrimOut.setMax((int) (fileLength / 1000));
        sbTrimOut.setProgress((int) (audioInfo.getTrimOut() / 1000));
        sbTrimIn.setProgress((int) (audioInfo.getTrimIn() / 1000));
        showTrim();
    }

    private void showTrim() {
        tvTrim.setText(TimeUtils.formatDuration(sbTrimIn.getProgress()) + " - " + TimeUtils.formatDuration(sbTrimOut.getProgress()));
    }

    @Override
    protected void rightClick() {
        audioInfo.setTrimIn(sbTrimIn.getProgress() * 1000L);
        audioInfo.setTrimOut(sbTrimOut.getProgress() * 1000L);
        UiHelper.with(this).closeCurrent().setResult();
    }
}
