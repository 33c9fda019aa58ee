package com.talvito.media.ui.fragment.cut;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.utils.FileNameUtils;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.permission.PermissionCallback;
import com.dzm.liblibrary.utils.ToastUtils;
import com.nv.sdk.dataInfo.RecordAudioInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice-over from the microphone. The first tap starts recording at the playhead and
 * plays the video along; a second tap, or playback stopping or ending, ends it. The recording,
 * saved under FileNameUtils.AUDIO_DIR, is added to the edit and the timeline where it started,
 * and the panel closes.
 */
@BindLayout(R.layout.fragment_new_audio_record)
public class VideoNewAudioRecordFragment extends BaseVideoFragment {
    private TextView tvRecord;
    private MediaRecorder recorder;
    private String recordPath;
    /** Where on the timeline the recording starts. */
    private long recordInPoint;
    /** SystemClock.elapsedRealtime() when the recording started. */
    private long recordStartMs;

    @Override
    protected void initView() {
        tvRecord = findViewById(R.id.tvRecord);
    }

    @Override
    protected void initClick() {
        setOnClickListener(tvRecord);
    }

    @Override
    public void onClick(View v) {
        if (recorder != null) {
            stopRecord();
            return;
        }
        mActivity.getPermision().request(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    startRecord();
                }
            }
        });
    }

    private void startRecord() {
        // Stopped before the recorder exists, so that this stop does not end the recording.
        stopEngine();
        new File(FileNameUtils.AUDIO_DIR).mkdirs();
        recordPath = new File(FileNameUtils.AUDIO_DIR, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            dropRecording(mediaRecorder);
            ToastUtils.show(R.string.record_fail);
            return;
        }
        recorder = mediaRecorder;
        recordInPoint = getTimelineCurrentPosition();
        recordStartMs = SystemClock.elapsedRealtime();
        tvRecord.setText(R.string.record_stop);
        startPlay(recordInPoint, getDuration(), false);
    }

    /**
     * Ends the recording and adds it, as long as it lasted, to the edit and the timeline.
     */
    private void stopRecord() {
        long length = (SystemClock.elapsedRealtime() - recordStartMs) * 1000;
        MediaRecorder mediaRecorder = recorder;
        // Cleared first: stopping playback reports onPlayStop, which must not stop it again.
        recorder = null;
        stopEngine();
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any sound was taken.
            dropRecording(mediaRecorder);
            return;
        }
        mediaRecorder.release();
        RecordAudioInfo info = new RecordAudioInfo();
        info.setPath(recordPath);
        info.setInPoint(recordInPoint);
        info.setTrimOut(length);
        TimelineData.instance().getRecordAudioData().add(info);
        TimelineUtil2.addRecordAudio(mTimeline, info);
        hidFunsFragment(VideoNewAudioRecordFragment.class);
    }

    /** Releases the recorder and deletes its file. */
    private void dropRecording(MediaRecorder mediaRecorder) {
        mediaRecorder.release();
        new File(recordPath).delete();
    }

    @Override
    public void onPlayStop() {
        if (recorder != null) {
            stopRecord();
        }
    }

    @Override
    public void onPlayEnd() {
        onPlayStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the panel while recording drops the recording.
        if (recorder != null) {
            dropRecording(recorder);
            recorder = null;
        }
    }
}
