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

import java.io.File;
import java.io.IOException;

/**
 * Records a voice-over from the microphone. The first tap starts recording at the playhead and
 * plays the video along; a second tap, or playback stopping or ending, ends it. The recording,
 * saved under FileNameUtils.AUDIO_DIR, is added to the edit where it started, and the panel
 * closes (the main screen's reload puts it on the timeline).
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
        tvRecord.setText(R.string.record_stop);
        recordInPoint = getTimelineCurrentPosition();
        recordStartMs = SystemClock.elapsedRealtime();
        startPlay(recordInPoint, getDuration(), false);
    }

    /**
     * Ends the recording and adds it, as long as it lasted, to the edit.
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
            // Stopped before any sound was taken: nothing is kept.
            dropRecording(mediaRecorder);
            tvRecord.setText(R.string.record_start);
            return;
        }
        mediaRecorder.release();
        RecordAudioInfo info = new RecordAudioInfo();
        info.setPath(recordPath);
        info.setInPoint(recordInPoint);
        info.setTrimOut(length);
        TimelineData.instance().getRecordAudioData().add(info);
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
