// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.permission;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The permissions the app works with and whether it holds them.
 */
public final class PermissionUtils {

    private static final int SAMPLE_RATE = 44100;

    private PermissionUtils() {
    }

    public static String[] getStoragePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** Whether the storage permissions are held. */
    public static boolean e() {
        return PermissionsChecker.getDeniedPermissions(getStoragePermissions()).isEmpty();
    }

    /** Whether the record-audio permission is held. */
    public static boolean f() {
        return PermissionsChecker.getDeniedPermissions(new String[]{Manifest.permission.RECORD_AUDIO}).isEmpty();
    }

    /**
     * Whether recording works, found by starting a short recording: before Android 6 the
     * permission is granted at install but may still be blocked.
     */
    public static boolean g() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
