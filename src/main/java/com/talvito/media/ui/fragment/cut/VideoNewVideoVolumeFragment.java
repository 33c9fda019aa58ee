/*
 * Edits the volume of one timeline clip, picked by the selectPosition argument, through a percent
 * slider, and plays only that clip's range. The starting volume is kept in mVolume. Releasing the
 * slider writes the new volume to the clip and reseeks, while a back press writes mVolume back.
 * initView must run before initClick and initData, which use the slider and label it finds.
 */
package com.talvito.media.ui.fragment.cut;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.List;

@BindLayout(R.layout.fragment_new_video_volume)
public class VideoNewVideoVolumeFragment extends BaseVideoFragment {


    private ClipInfo clipInfo;
    private long[] startEndTime;
    private float mVolume;
    private TextView tvQd;
    private SeekBar sb_video_volem;


    @Override
    public boolean canOnBackPressed() {
        // A back press sets the clip's volume back to the value read in initData, so slider edits
        // are dropped on this path; the OK button closes without doing this.
        clipInfo.setVolume(mVolume);
        return super.canOnBackPressed();
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableOk);
        sb_video_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label; initData sets the label itself after its own
                // setProgress.
                if (fromUser) {
                    tvQd.setText(String.format("%d%%", progress));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Progress becomes a gain by dividing by 100, so 75 gives 0.75.
                clipInfo.setVolume(progress * 1.0f / 100);
                TimelineUtil2.refreshClipSpeed(mTimeline, clipInfo);
                seekTimeline(getTimelineCurrentPosition(), 0);

            }
        });
    }

    @Override
    protected void initData() {
        int selectPosition = 0;
        if (getArguments() != null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
        }

        List<ClipInfo> videoList = TimelineData.instance().getClipInfoData();
        // Throws if the list has no element at selectPosition, which defaults to 0.
        clipInfo = videoList.get(selectPosition);
        startEndTime = TimelineUtil2.getClipRange(mTimeline, clipInfo);
        mVolume = clipInfo.getVolume();
        // The cast truncates, so a volume of 0.755 gives progress 75.
        sb_video_volem.setProgress((int) (mVolume * 100));
        tvQd.setText(String.format("%d%%", sb_video_volem.getProgress()));
    }

    @Override
    protected void initView() {
        tvQd = findViewById(R.id.tvQd);
        sb_video_volem = findViewById(R.id.sb_video_volem);
    }


    @Override
    public void onClick(View v) {
        if (R.id.ivFilterTableOk == v.getId()) {
            hidFunsFragment(VideoNewVideoVolumeFragment.class);
        }
    }

    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long currentPosition = TimelineUtil2.getCurrentPosition(mTimeline);
            // Restart from the clip start when the playhead is before the clip or within 40000 of
            // its end. With range 1000000 to 5000000, position 4980000 is at least 4960000 and
            // plays from 1000000, while 3000000 resumes from 3000000.
            if (currentPosition >= startEndTime[1] - 40000 || currentPosition < startEndTime[0]) {
                startPlay(startEndTime[0], startEndTime[1]);
            } else {
                startPlay(currentPosition, startEndTime[1]);
            }
        }
        return true;
    }
}
