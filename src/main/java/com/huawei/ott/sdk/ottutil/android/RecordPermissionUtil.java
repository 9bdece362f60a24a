/*
 * Checks whether microphone recording actually works by opening an AudioRecord, reading from it
 * and releasing it, all in one call. canRecord runs initRecord, then canReadAudio only if
 * recording started, then always releaseRecord. The record, the buffer and the buffer size are
 * instance fields that these steps share in that order.
 */
package com.huawei.ott.sdk.ottutil.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

/**
 * 检测录音权限是否可用
 */
public class RecordPermissionUtil {
    private final String TAG = RecordPermissionUtil.class.getSimpleName();
    private AudioRecord audioRecord;
    private byte[] buffer;

    /**
     * Shared by all instances; zero or a negative value makes canReadAudio return false without
     * reading.
     */
    private static int tryReadTimes = 10;

    private int audioBufSize = 0;

    private int sampleRate = 16000;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int recordChannelConfig = AudioFormat.CHANNEL_IN_DEFAULT;

    public static int getTryReadTimes() {
        return tryReadTimes;
    }

    public static void setTryReadTimes(int tryTimes) {
        tryReadTimes = tryTimes;
    }

    public boolean canRecord() {
        boolean isSuccess = initRecord();
        DebugLog.debug(TAG, "isSuccess:" + isSuccess);
        boolean result = false;
        if (isSuccess) {
            result = canReadAudio();
        }
        releaseRecord();
        return result;
    }

    private boolean initRecord() {
        DebugLog.debug(TAG, "initRecord");
        boolean isSuccess = false;
        try {
            // Minimum buffer size for 16 kHz, 16-bit PCM on the default input channel; the error
            // codes it can return are checked before the buffer is allocated.
            audioBufSize = AudioRecord.getMinBufferSize(sampleRate, recordChannelConfig, audioFormat);
            DebugLog.debug(TAG, "audioBufSize:" + audioBufSize);
            if (audioBufSize == AudioRecord.ERROR_BAD_VALUE || audioBufSize == AudioRecord.ERROR) {
                DebugLog.error(TAG, "AudioRecord.getMinBufferSize failed,audioBufSize = AudioRecord.ERROR_BAD_VALUE");
                return false;
            }
            buffer = new byte[audioBufSize];
            // Reused only when an earlier record was not released; releaseRecord sets the field
            // back to null.
            if (null == audioRecord) {
                audioRecord = new AudioRecord(audioSource, sampleRate, recordChannelConfig,
                    audioFormat, audioBufSize);
            }
            audioRecord.startRecording();
            DebugLog.debug(TAG, "RecordingState:" + audioRecord.getRecordingState());
            // Success requires the record to report the recording state after startRecording.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                isSuccess = true;
            }
        } catch (IllegalArgumentException e) {
            DebugLog.error(TAG, e);
        } catch (IllegalStateException e) {
            DebugLog.error(TAG, e);
        }
        return isSuccess;
    }

    private boolean canReadAudio() {
        boolean canRead = false;
        int len;
        int max = getTryReadTimes();
        for (int i = 0; i < max; i++) {
            len = audioRecord.read(buffer, 0, audioBufSize);
            // A read counts only when it returns bytes and the buffer is not all zeros, so silent
            // all-zero data does not prove that recording works. The zero check covers the whole
            // buffer, not just the len bytes read.
            if (len > 0 && !CollectionUtil.isArrayAllZeros(buffer, buffer.length)) {
                canRead = true;
                break;
            }
        }
        DebugLog.debug(TAG, "result:" + canRead);
        return canRead;
    }

    private void releaseRecord() {
        try {
            if (null != audioRecord) {
                DebugLog.debug(TAG, "releaseRecord");
                try {
                    // release runs in finally, so the record is freed and the field cleared even
                    // when stop throws; the outer catch then logs that exception.
                    audioRecord.stop();
                } finally {
                    audioRecord.release();
                    audioRecord = null;
                }
            }
        } catch (IllegalStateException e) {
            DebugLog.error(TAG, e);
        }
    }
}
