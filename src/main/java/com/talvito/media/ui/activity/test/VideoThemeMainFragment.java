/*
 * Main editing panel for a theme: it rebuilds the timeline, applies the theme by uuid, fills a
 * scrollable thumbnail strip from the video track's clips and syncs two volume bars with the
 * current gains. The strip and the timeline drive each other through mIsSeekTimeline. While the
 * flag is true, a user scroll is turned into a time and the timeline is sought there. During
 * playback, videoTimeInfoChange scrolls the strip to the current time, and the flag, cleared by
 * onPlayStart, keeps those scrolls from seeking. A touch or onPlayStop sets it again.
 */
package com.talvito.media.ui.activity.test;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.utils.TimeUtils;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVolume;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;

@BindLayout(value = R.layout.fragment_theme_main)
public class VideoThemeMainFragment extends BaseVideoFragment {

    private SeekBar sb_ys_volem;
    private TextView tv_sp_ys;
    private SeekBar sb_theme_volem;
    private TextView tv_sp_theme;

    private String uuid;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private MainClickMultiThumbnailSequenceView nvsView;
    /**
     * Set by a touch on the strip and by onPlayStop, cleared by onPlayStart; the scroll listener
     * ignores scrolls while it is false.
     */
    private boolean mIsSeekTimeline = false;
    /**
     * Full strip width in pixels for the timeline's duration, used to map the current time to a
     * scroll offset.
     */
    private int sequenceWidth;
    /**
     * One screen width spans 20 seconds: on a 1080 px screen this is 54 px per second, or 0.000054
     * px per microsecond.
     */
    private float m_pixelPerMicrosecond = ResourceUtils.getScreenWidth() / 20 / 1000000.0F;
    private View tv_des;

    @Override
    public boolean canOnBackPressed() {
        return true;
    }

    /**
     * Builds one thumbnail description per non-null clip from its file path, trims and timeline
     * points. Without a video track the strip is left unconfigured.
     */
    private void initMuiltThum() {
        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(mTimeline);
        if (videoTrack == null) {
            return;
        }
        int count = videoTrack.getClipCount();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NvsClip clip = videoTrack.getClipByIndex(i);
            if (clip != null) {
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                desc.mediaFilePath = clip.getFilePath();
                desc.trimIn = clip.getTrimIn();
                desc.trimOut = clip.getTrimOut();
                desc.inPoint = clip.getInPoint();
                desc.outPoint = clip.getOutPoint();
                desc.stillImageHint = false;
                thumbnailSequenceDescArray.add(desc);
            }
        }

        nvsView.setThumbnailImageFillMode(1);
        // Half a screen of padding on each side lets scrollX 0 line up the start of the strip with
        // the middle of the view, and likewise the end at full scroll.
        int padding = ResourceUtils.getScreenWidth() / 2;
        nvsView.setStartPadding(padding);
        nvsView.setEndPadding(padding);
        nvsView.setPixelPerMicrosecond(m_pixelPerMicrosecond);
        nvsView.setThumbnailSequenceDescArray(thumbnailSequenceDescArray);
        nvsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mIsSeekTimeline = true;
                return false;
            }
        });
        nvsView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView oldScroll, int scrollX, int scrollY) {
                if (!mIsSeekTimeline) {
                    return;
                }
                // Turns the scroll into microseconds rounded to the nearest one: at 0.000054 px
                // per microsecond, scrollX 540 gives 10,000,000, or ten seconds.
                long timestamp = (long) Math.floor(scrollX / m_pixelPerMicrosecond + 0.5);
                tvTimeStart.setText(TimeUtils.formatTime(timestamp));
                mActivity.getBuiltTheme().refreshSelection();
                seekTimeline(timestamp, 2);
            }
        });
    }


    @Override
    protected void initClick() {
        nvsView.setOnSeqyenceViewClickListener(new MainClickMultiThumbnailSequenceView.OnSeqyenceViewClickListener() {
            @Override
            public void onSequenceClick(float scrollX) {
            }

            @Override
            public void onSequenceTouchUp() {
                stopEngine();
            }
        });

        sb_ys_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    NvsTrack nvsTrack = TimelineUtil2.getVideoTrack(mTimeline);
                    if (nvsTrack != null) {
                        // Progress is divided by 100, so 75 gives gain 0.75 on both channels, and
                        // the value is also stored in TimelineData. The label below updates even
                        // for programmatic changes such as those in initData.
                        float p = (progress * 1.0f) / 100;
                        nvsTrack.setVolumeGain(p, p);
                        TimelineData.instance().setOriginVideoVolume(p);
                    }
                }
                tv_sp_ys.setText(String.format("%d%%", progress));
            }
        });

        sb_theme_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float p = progress * 1.0f / 100;
                    // Only the timeline's theme music gain changes here; unlike the original
                    // track's gain, it is not saved in TimelineData.
                    mTimeline.setThemeMusicVolumeGain(p, p);
                }
                tv_sp_theme.setText(String.format("%d%%", progress));
            }
        });

    }

    @Override
    protected void initData() {
        // The theme is applied after the rebuild, and the strip width is computed after both from
        // the resulting duration: 30 seconds at 54 px per second gives 1620 px.
        TimelineUtil2.rebuildTimelineAll(mTimeline);
        TimelineUtil2.addTheme(mTimeline, uuid);


        sequenceWidth = (int) Math.floor(mTimeline.getDuration() * m_pixelPerMicrosecond + 0.5);
        initMuiltThum();
        tvTimeStart.setText(TimeUtils.formatTime(0));
        tvTimeEnd.setText(TimeUtils.formatTime(mTimeline.getDuration()));

        NvsTrack nvsTrack = TimelineUtil2.getVideoTrack(mTimeline);
        if (nvsTrack != null) {
            NvsVolume nvsVolume = nvsTrack.getVolumeGain();
            if (nvsVolume != null) {
                // The left channel gain stands for both channels: 0.8 is truncated to progress 80.
                int progress = (int) (nvsVolume.leftVolume * 100);
                sb_ys_volem.setProgress(progress);
                tv_sp_ys.setText(String.format("%d%%", progress));
            }
        }

        final NvsVolume themeVolume = mTimeline.getThemeMusicVolumeGain();
        if (themeVolume != null) {
            int progress = (int) (themeVolume.leftVolume * 100);
            sb_theme_volem.setProgress(progress);
            tv_sp_theme.setText(String.format("%d%%", progress));
        }
        // The hint is shown, and the selection refreshed, only when the theme has captions.
        if (mActivity.getBuiltTheme().hasCaptions()) {
            tv_des.setVisibility(View.VISIBLE);
            mActivity.getBuiltTheme().refreshSelection();
        }else {
            tv_des.setVisibility(View.GONE);
        }
        mActivity.getBuiltTheme().onModeChanged(0);
        seekTimeline(0, 2);
    }

    @Override
    protected void initView() {
        // Without arguments, uuid stays null and is passed to addTheme as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            uuid = bundle.getString("uuid");
        }
        tvTimeStart = (TextView) findViewById(R.id.tvTimeStart);
        tvTimeEnd = (TextView) findViewById(R.id.tvTimeEnd);
        nvsView = (MainClickMultiThumbnailSequenceView) findViewById(R.id.nvsView);

        sb_ys_volem = (SeekBar) findViewById(R.id.sb_ys_volem);
        tv_sp_ys = (TextView) findViewById(R.id.tv_sp_ys);

        sb_theme_volem = (SeekBar) findViewById(R.id.sb_theme_volem);
        tv_sp_theme = (TextView) findViewById(R.id.tv_sp_theme);
        tv_des = findViewById(R.id.tv_des);

    }

    @Override
    public void onPlayEnd() {
        mActivity.getBuiltTheme().refreshSelection();
    }

    @Override
    public void onPlayStart() {
        mIsSeekTimeline = false;
    }

    @Override
    public void onPlayStop() {
        mIsSeekTimeline = true;
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo timeInfo) {
        tvTimeStart.setText(TimeUtils.formatTime(timeInfo.currentTime));
        // Maps the current time to a scroll offset: 15 of 30 seconds on a 1620 px strip gives 810.
        // Because mIsSeekTimeline is false during playback, this scroll does not seek back.
        int x = Math.round(timeInfo.currentTime * 1f / timeInfo.timeline.getDuration() * sequenceWidth);
        nvsView.smoothScrollTo(x,0);
    }

}
