/*
 * Lets the user set the volume of one music or recorded-audio entry from the shared timeline data
 * with a 0–100 seek bar, and applies the new volume to the timeline only when a drag ends.
 * initData picks the entry from the arguments and remembers its starting volume so back press can
 * restore it. It also builds a playback window from the entry's in point and trimmed length,
 * clamped to the timeline duration, and toPlay plays only inside that window. Saving only hides
 * the fragment, since the entry already holds the new volume.
 */
package com.talvito.media.ui.fragment.cut;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.utils.media.BaseInfo;
import com.dzm.liblibrary.utils.media.MusicInfo;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

/**
 * Audio volume adjustment fragment.
 */
@BindLayout(R.layout.fragment_new_audio_volume)
public class VideoNewAudioVolumeFragment extends BaseVideoFragment {
    /**
     * Volume the entry had on opening, in the 0–1 range; back press writes it back so an unsaved
     * change is undone in the entry.
     */
    private float mVolume;
    private BaseInfo mSelectAudioInfo;

    private TextView tvQd;
    private SeekBar sb_record_volem;
    /**
     * Playback window on the timeline, set in initData: the start is the entry's in point and the
     * end is the start plus the trimmed length.
     */
    private long playStart;
    private long playEnd;

    /**
     * Back press restores the original volume.
     */
    @Override
    public boolean canOnBackPressed() {
        mSelectAudioInfo.setVolume(mVolume);
        return super.canOnBackPressed();
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableOk);
        sb_record_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; the posted setProgress in initData sets
                // the label itself.
                if (fromUser) {
                    tvQd.setText(String.format("%d%%", progress));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0–100 maps to a 0–1 volume, for example 75 becomes 0.75, and the track
                // is rebuilt once per drag rather than on every step.
                int volume = seekBar.getProgress();
                mSelectAudioInfo.setVolume(volume * 1.0f / 100);
                // Music and recorded audio are re-applied through different timeline helpers; any
                // other BaseInfo type only has its field changed.
                if (mSelectAudioInfo instanceof RecordAudioInfo) {
                    TimelineUtil2.refreshRecordAudioTrack(mTimeline, (RecordAudioInfo)mSelectAudioInfo);
                } else if (mSelectAudioInfo instanceof MusicInfo) {
                    TimelineUtil2.refreshMusicTrack(mTimeline, (MusicInfo) mSelectAudioInfo);
                }
            }
        });
    }

    @Override
    protected void initData() {
        int selectPosition = 0;
        int audioType = 0;
        if (getArguments()!= null) {
            selectPosition = getArguments().getInt("selectPosition", 0);
            // With no arguments both values stay 0; with arguments, a missing type key defaults to
            // music and a missing position to the first entry.
            audioType = getArguments().getInt("audioType", BaseInfo.AUDIO_TYPE_MUSIC);
        }
        if (audioType == BaseInfo.AUDIO_TYPE_MUSIC) {
            mSelectAudioInfo = TimelineData.instance().getMusicData().get(selectPosition);
        } else if (audioType == BaseInfo.AUDIO_TYPE_RECORD) {
            mSelectAudioInfo = TimelineData.instance().getRecordAudioData().get(selectPosition);
        }
        // An unknown type or a null list element leaves no entry, so the fragment closes before
        // any field that needs one is set.
        if (mSelectAudioInfo == null) {
            hidFunsFragment(VideoNewAudioVolumeFragment.class);
            return;
        }

        playStart = mSelectAudioInfo.getInPoint();
        // Example: in point 2,000,000, trim in 500,000 and trim out 3,500,000 give a window of
        // 2,000,000 to 5,000,000.
        playEnd = mSelectAudioInfo.getInPoint() + (mSelectAudioInfo.getTrimOut() - mSelectAudioInfo.getTrimIn() );

        // play no further than the end of the timeline
        if (playEnd >= mTimeline.getDuration() ) {
            playEnd = mTimeline.getDuration();
        }
        mVolume = mSelectAudioInfo.getVolume();

        // volume 0-1
        sb_record_volem.post(new Runnable() {
            public void run() {
                // Posted to the seek bar's queue; a volume of 0.5 becomes progress 50 and the
                // label shows 50%.
                sb_record_volem.setProgress((int) (mVolume *100) );
                tvQd.setText(String.format("%d%%", sb_record_volem.getProgress() ));
            }
        });
    }

    @Override
    protected void initView() {
        sb_record_volem = findViewById(R.id.sb_record_volem);
        tvQd = findViewById(R.id.tvQd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFilterTableOk: // save
                hidFunsFragment(VideoNewAudioVolumeFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean toPlay() {
        if (isPlay()) {
            stopEngine();
        } else {
            long currentTime = TimelineUtil2.getCurrentPosition(mTimeline);
            // Restarts from the window start when the playhead is before it or within 40000 of its
            // end, otherwise resumes from the playhead; with a window of 0–1,000,000, a playhead
            // at 980,000 restarts at 0 and one at 500,000 resumes there.
            if ( currentTime >= playEnd - 40000 || currentTime < playStart) {
                startPlay(playStart, playEnd);
            } else {
                startPlay(currentTime, playEnd);
            }
        }
        return true;
    }
}
