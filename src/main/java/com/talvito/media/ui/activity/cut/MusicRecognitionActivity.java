/*
 * Lets the user pick a time window of one video and save the audio over that window. initData puts
 * the video passed as "recognition" into a single-clip timeline built by initTimeline. It then
 * attaches a player fragment and a thumbnail strip and reads the track volume into the volume bar.
 * Dragging the thumbnail strip sets startTime and endTime, and videoTimeInfoChange keeps playback
 * looping inside that window. The confirm button saves the window, and onSaveFinish either returns
 * the file path to the caller or records the file and opens MusicEditorOverActivity, depending on
 * the "type" extra.
 */
package com.talvito.media.ui.activity.cut;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.helper.DialogSaveProcessHelper;
import com.talvito.media.helper.NvsStreamingContextCallbackHelper;
import com.talvito.media.helper.RxBusHelper;
import com.talvito.media.helper.SpHelper;
import com.talvito.media.ui.activity.cut.base.BaseVideoActivity;
import com.talvito.media.ui.activity.cut.base.VideoTimeInfo;
import com.talvito.media.ui.fragment.cut.VideoPlayerFragment;
import com.talvito.media.ui.widget.cut.thum.BaseThumbView;
import com.talvito.media.ui.widget.cut.thum.VideoThumbnailView;
import com.talvito.media.utils.TimeUtils;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.anotate.BindLoading;
import com.dzm.liblibrary.click.LibOnSeekBarChangeListener;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.fmt.FragmentIniCallback;
import com.dzm.liblibrary.utils.LogUtils;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.dzm.liblibrary.utils.media.MediaData;
import com.lib.pay.um.MobclickHelper;
import com.login.VipManager;
import com.login.dialog.ShiYongCallback;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTrack;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVolume;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;
import com.nv.sdk.utils.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@BindLayout(R.layout.activity_music_recognition)
@BindActivityInit(ActivityInitHelper.class)
@BindLoading(DialogSaveProcessHelper.class)
public class MusicRecognitionActivity extends BaseVideoActivity {
    private VideoThumbnailView vtView;
    private TextView batch_action_title;
    private SeekBar sb_ys_volem;
    private TextView tv_sp_ys;
    protected View ivControll;
    protected TextView tvTime;

    /**
     * Playback window bounds in timeline units. They start as the whole timeline and are reset
     * from the thumbnail view's cut interval after each drag.
     */
    private long startTime;
    private long endTime;
    private VideoPlayerFragment playFragment;
    /**
     * Read from the "type" extra, with -1 if absent; only 1601 and 1602 change what rightClick and
     * onSaveFinish do.
     */
    private int type;

    @Override
    protected void initClick() {
        setOnClickListener(ivControll);
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(R.id.batch_action_right);
        vtView.setOnVideoSeekListener(new BaseThumbView.OnVideoSeekListener() {
            @Override
            public void onSeekStart() {
                // Playback is halted while the user drags, and it restarts from the new window
                // when the drag finishes.
                stopEngine();
            }

            @Override
            public void onSeekProgress(int start, int end) {
            }

            @Override
            public void onSeekFinish() {
                long[] interval = vtView.getCutInterval();
                // The thumbnail view was given the timeline duration divided by 1000, so its
                // interval is multiplied back: an interval of {2000, 5000} gives 2000000 and
                // 5000000.
                startTime = interval[0] * 1000;
                endTime = interval[1] * 1000;
                startPlay(startTime, endTime, false);
            }
        });
        sb_ys_volem.setOnSeekBarChangeListener(new LibOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    NvsTrack track = TimelineUtil2.getVideoTrack(mTimeline);
                    if (track != null) {
                        // Progress is divided by 100 to get the gain, which is applied equally to
                        // left and right, so progress 80 gives 0.8. The label is updated on every
                        // change, whether or not the user made it.
                        float volume = progress * 1.0f / 100;
                        track.setVolumeGain(volume, volume);
                    }
                }
                tv_sp_ys.setText(String.format("%d%%", progress));
            }
        });
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", -1);
        // Only one clip is put on the timeline, so the timeline duration equals that clip's
        // length.
        MediaData mediaData = (MediaData) getIntent().getSerializableExtra("recognition");
        batch_action_title.setText(mediaData.getDisplayName());
        List<MediaData> list = new ArrayList<>();
        list.add(mediaData);
        TimelineUtil2.addClipInfos(mTimeline, NvSdk.toClipInfoList(list));
        // The initial window is the whole timeline.
        startTime = 0;
        endTime = mTimeline.getDuration();
        playFragment = new VideoPlayerFragment();
        playFragment.setFragmentIniCallback(new FragmentIniCallback() {
            @Override
            public void onInit() {
                // Runs once the fragment is ready, hiding its voice control and seeking to the
                // start.
                playFragment.showVoice(false);
                playFragment.seekTimeline(0, 0);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("titleHeight", ResourceUtils.dp2px(160));
        playFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_play, playFragment, String.valueOf(playFragment.hashCode()))
                .commit();
        vtView.setTimeline(mTimeline, 0, mTimeline.getDuration() / 1000);
        NvsTrack track = TimelineUtil2.getVideoTrack(mTimeline);
        if (track != null) {
            NvsVolume volume = track.getVolumeGain();
            if (volume != null) {
                // Only the left channel gain is read to set the bar, so a gain of 1.0 shows 100%.
                int progress = (int) (100 * volume.leftVolume);
                sb_ys_volem.setProgress(progress);
                tv_sp_ys.setText(String.format("%d%%", progress));
            }
        }
    }

    @Override
    protected NvsTimeline initTimeline() {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        // Falls back to initialising the SDK context when no shared instance exists. Returning
        // null here leaves no timeline to build.
        if (streamingContext == null) {
            streamingContext = NvSdk.initStreamingContext(this);
        }
        if (streamingContext == null) {
            LogUtils.log("failed to get streamingContext");
            return null;
        }
        NvsVideoResolution videoEditRes = TimelineData.instance().getVideoResolution();
        // Resolution fallback: the stored resolution is used when both sides are set. Otherwise
        // Util.getVideoEditResolution(4) is tried and stored, and if that result still has a zero
        // side, 1280x720 is stored.
        if (videoEditRes == null || videoEditRes.imageWidth == 0 || videoEditRes.imageHeight == 0) {
            videoEditRes = Util.getVideoEditResolution(4);
            TimelineData.instance().setVideoResolution(videoEditRes);
        }
        if (videoEditRes.imageHeight == 0 || videoEditRes.imageWidth == 0) {
            videoEditRes.imageHeight = 720;
            videoEditRes.imageWidth = 1280;
            TimelineData.instance().setVideoResolution(videoEditRes);
        }
        // width四字节对齐
        videoEditRes.imageWidth = videoEditRes.imageWidth
                - videoEditRes.imageWidth % 4;

        // height两字节对齐
        videoEditRes.imageHeight = videoEditRes.imageHeight
                - videoEditRes.imageHeight % 2;

        // After the alignment above, a 1282x721 resolution becomes 1280x720. The pixel aspect
        // ratio is then fixed at 1:1, with 25 fps and 44100 Hz stereo audio.
        videoEditRes.imagePAR = new NvsRational(1, 1);
        // fps
        final NvsRational videoFps = new NvsRational(25, 1);
        // 音频参数
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        return streamingContext.createTimeline(
                videoEditRes, videoFps, audioEditRes);
    }

    @Override
    protected void initView() {
        vtView = (VideoThumbnailView) findViewById(R.id.video_thumb);
        batch_action_title = (TextView) findViewById(R.id.batch_action_title);
        sb_ys_volem = (SeekBar) findViewById(R.id.sb_ys_volem);
        tv_sp_ys = (TextView) findViewById(R.id.tv_sp_ys);
        ivControll = findViewById(R.id.ivControll);
        tvTime = (TextView) findViewById(R.id.tvTime);
    }

    @Override
    protected void leftClick() {
        // finish runs in the finally block, so the screen closes even if releasing the timeline
        // throws.
        try {
            release();
        } catch (Exception ex) {
        } finally {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        leftClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_back:
                leftClick();
                break;
            case R.id.batch_action_right:
                MobclickHelper.onEvent(this, "MusicToRecognition");
                rightClick();
                break;
            case R.id.ivControll:
                // When toPlay() returns true the click ends here without toggling playback.
                if (toPlay()) return;
                if (ivControll.isSelected()) {
                    stopEngine();
                } else {
                    // Resumes from the current position; the selected state set by onPlayStart and
                    // onPlayStop decides between stop and play.
                    startPlay(getTimelineCurrentPosition(), getDuration());
                }
                break;
        }
    }

    @Override
    public void onPlayStart() {
        ivControll.setSelected(true);
    }

    @Override
    public void onPlayStop() {
        ivControll.setSelected(false);
    }

    @Override
    protected void onSaveFinish(File file) {
        MobclickHelper.onEvent(this, "MusicRecognitionSuccess");
        // For type 1602 the saved path is returned as the activity result under "path", which
        // MusicVideoSelectActivity reads for request code 100.
        if (type == 1602) {
            UiHelper.with(this)
                    .put("path", file.getAbsolutePath())
                    .closeCurrent()
                    .setResult();
        } else if (type == 1601) {
            EditBean bean = new EditBean();
            bean.path = file.getAbsolutePath();
            bean.type = 3;
            bean.title = FileUtils.getFileNameNoExtension(file.getName());
            long[] interval = vtView.getCutInterval();
            // The duration is the window length scaled by 1000, so an interval of {2000, 5000}
            // gives 3000000.
            bean.duration = (interval[1] - interval[0]) * 1000;
            bean.updateTime = System.currentTimeMillis();
            DbHelper.getInstance().insert(bean);
            SpHelper.setFirstEdit(false);
            // After the record is stored, the first-edit flag is cleared and 5 is posted on the
            // bus before MusicEditorOverActivity opens with the path.
            RxBusHelper.post(5);
            UiHelper.with(this)
                    .put("path", file.getAbsolutePath())
                    .start(MusicEditorOverActivity.class);
        }
    }

    @Override
    protected void onTimeChange(long currentTime) {
        tvTime.setText(TextUtils.concat(TimeUtils.formatTime(currentTime), "/", TimeUtils.formatTime(getDuration())));
    }

    @Override
    protected void release() {
        // The isRelease flag makes the teardown run only once, even if release is reached more
        // than once.
        if (isRelease) {
            return;
        }
        isRelease = true;
        keepScreenOn(false);
        TimelineUtil2.clearTimelineAll(mTimeline);
        NvsStreamingContextCallbackHelper.getInstance().removeCallback(this);
    }

    @Override
    protected void rightClick() {
        // Playback is stopped before either save path starts.
        mStreamingContext.stop();
        if (type == 1601) {
            // When checkVip returns false the rename dialog is shown at once; onTrial opens the
            // same dialog with the same window.
            if (!VipManager.getInstance().checkVip(this, new ShiYongCallback() {
                @Override
                public void onTrial() {
                    long[] interval = vtView.getCutInterval();
                    showSaveRenameDialog(mTimeline, interval[0] * 1000, interval[1] * 1000);
                }
            })) {
                long[] interval = vtView.getCutInterval();
                showSaveRenameDialog(mTimeline, interval[0] * 1000, interval[1] * 1000);
            }
        } else if (type == 1602) {
            // Type 1602 skips the rename dialog and saves under a name made from the current time.
            long[] interval = vtView.getCutInterval();
            // The file is named from the current time. "HH" is the 24-hour field (00 to 23).
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            toSaveMedia(mTimeline, sdf.format(new Date()), interval[0] * 1000, interval[1] * 1000);
        }
    }

    @Override
    protected boolean isSaveMusic() {
        return true;
    }

    @Override
    public void videoTimeInfoChange(VideoTimeInfo info) {
        super.videoTimeInfoChange(info);
        // Restarts from startTime whenever playback leaves the window on either side, so the
        // preview loops inside the selected range.
        if (info.currentTime > endTime) {
            startPlay(startTime, endTime, false);
        } else if (info.currentTime < startTime) {
            startPlay(startTime, endTime, false);
        }
    }
}
