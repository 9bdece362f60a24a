/*
 * Captures microphone audio at 16000 Hz as 16-bit PCM and hands it out in packages. beginRecord
 * asks AudioRecord for a notification every 1600 frames (100 ms), delivered on the supplied
 * handler. Each onPeriodicNotification reads up to 3200 bytes, drops all-zero reads, reports a
 * volume and appends the rest to recordBuffer, emitting a package once the buffer reaches the size
 * set by speechTimeoutSeconds. endRecord stops capture, drains what is left and sends a final
 * package with isEnd true, or a NON_AUDIO_INPUT error if no non-silent piece was read. The
 * AudioRecord is released after each session or failure and recreated by the next beginRecord.
 */
package com.huawei.ott.sdk.voice.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.voice.model.VoiceErrorMessage;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * VoiceRecorder records 16 kHz 16 bit PCM audio. When beginRecord is invoked, it starts
 * to call back the data read from the AudioRecord by packages, together with the parsed
 * volume of each piece.
 */

public class VoiceRecorder implements AudioRecord.OnRecordPositionUpdateListener {
  private static final String TAG = VoiceRecorder.class.getSimpleName();


  private final Handler mHandler;
  private final RecorderCallBack mCallBack;
  private AudioRecord audioRecorder;
  /**
   * Package size in frames; a package is emitted once recordBuffer holds at least twice this many
   * bytes. beginRecord overwrites it.
   */
  private int packgeFramesCount = 8000;

  public interface RecorderCallBack {
    public void onDataReaded(int packageIndex, byte[] voiceFrameDatas, boolean isEnd);

    public void onVolumeParsed(int volume);

    public void onRecordError(String errorMessage);
  }

  /**
   * 
   * @param voiceRecordCallBack
   *          receives the read data, the parsed volume and recording errors.
   * @param handler
   *          handler on which the periodic notifications are delivered.
   */
  public VoiceRecorder(RecorderCallBack voiceRecordCallBack, Handler handler) {
    mCallBack = voiceRecordCallBack;
    mHandler = handler;
    // The 64000-byte internal buffer holds two seconds of 16 kHz 16-bit mono audio.
    audioRecorder =
        new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 64000);
    DebugLog.debug(TAG, String.format(Locale.US,
        "after construct, RecordingState:%s State:%s", audioRecorder.getRecordingState(),
        audioRecorder.getState()));

  }

  // Checks whether the first length bytes (at most the whole array) are all zero.
  private boolean isArrayAllZeros(byte[] byteArray, int length) {

    // A length of zero or less, such as an error code returned by read, leaves the loop empty and
    // returns true.
    int realLength = byteArray.length > length ? length : byteArray.length;
    for (int i = 0; i < realLength; i++) {

      if (byteArray[i] != 0) {
        return false;
      }

    }
    return true;
  }

  private void readLastPart() {
    boolean readCompleted = false;
    byte[] readBufferTemp = new byte[FRAME_BUFFER_SIZE];
    int readLen = 0;
    boolean isArrayZero=false;
    // Drains data still readable after stop; the loop ends at the first read that is all zeros,
    // empty or an error.
    while (!readCompleted) {
      readLen = audioRecorder.read(readBufferTemp, 0, readBufferTemp.length);
      isArrayZero = isArrayAllZeros(readBufferTemp, readLen);
      DebugLog.debug(TAG, "last times read len:" + readLen+" arrayZero:"+isArrayZero);
      if (isArrayZero) {
        readCompleted=true;
      } else {
        // Each non-silent read counts as 100 ms, even when it returns fewer than 3200 bytes.
        realRecordTime += PIECE_TIME_INTERVAL;
        recordBuffer.write(readBufferTemp, 0, readLen);
      }
      
    }
    audioRecorder.release();
    audioRecorder=null;
    byte[] voiceFrameDatas = recordBuffer.toByteArray();
    recordBuffer.reset();
    // realRecordTime covers the whole session, so this fires only when no non-silent piece was
    // read at all; in that case nothing was ever buffered.
    if (realRecordTime <= 0) {
      DebugLog.error(TAG, "no voice input during the whole process");
      mCallBack.onRecordError(VoiceErrorMessage.getErrorMessage("NON_AUDIO_INPUT"));
      return ;
    }
    // If the last periodic notification had just flushed the buffer and nothing was drained, this
    // final package is an empty array.
    mCallBack.onDataReaded(packageIndex++, voiceFrameDatas, true);
    DebugLog.debug(TAG, "Finish Recording.");
  }

  private static final int SAMPLE_RATE = 16000;
  /**
   * 1600 frames, 100 ms at 16000 Hz; at two bytes per frame that is FRAME_BUFFER_SIZE, 3200 bytes.
   */
  private static final int PIECES_FRAMES_COUNT = SAMPLE_RATE * 100 / 1000;
  private static final long PIECE_TIME_INTERVAL = 100;
  private static final int PER_FRAME_SIZE = 2;
  private static final int BUFFER_TIME = 2;
  private static final int FRAME_BUFFER_SIZE = 3200;
  /**
   * Sum of 100 ms units for non-silent reads, not wall-clock time.
   */
  private long realRecordTime = 0;
  /**
   * Only counted and logged; it does not affect any result.
   */
  private long periodicNotifyZeroTimes = 0;
  private ByteArrayOutputStream recordBuffer;
  /**
   * Numbers packages passed to onDataReaded from 1 in each session; the final package takes the
   * next number.
   */
  private int packageIndex = 1;
  private static final long DEFAULT_DELAY_TIME = 500;

  public void beginRecord(float speechTimeoutSeconds) {
    // For example, 0.5 s gives 8000 frames, so a package goes out once 16000 bytes, five full 100
    // ms reads, are buffered; 0 makes every non-silent read its own package.
    packgeFramesCount = (int)(speechTimeoutSeconds*16000.0F);
    // endRecord and resetRecord release the recorder and set it to null, so each session gets a
    // new one.
    if (audioRecorder == null) {
      audioRecorder =
          new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
              AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, 64000);
    }
    DebugLog.debug(TAG, String.format(Locale.US, "beginRecord, RecordingState:%s State:%s", audioRecorder.getRecordingState(), audioRecorder.getState()));
    if (audioRecorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
      DebugLog.error(TAG, "beginRecord error, AudioRecord.State is STATE_UNINITIALIZED");
      // Releases the unusable instance so that the next beginRecord builds a new one.
      resetRecord();
      mCallBack.onRecordError(VoiceErrorMessage.getErrorMessage("COLLECT_VOICE_ERROR", "beginRecord error, AudioRecord.State is STATE_UNINITIALIZED"));
      return;
    }

    realRecordTime = 0;
    periodicNotifyZeroTimes = 0;
    packageIndex = 1;
    recordBuffer = new ByteArrayOutputStream();
    audioRecorder.setPositionNotificationPeriod(PIECES_FRAMES_COUNT);
    // Notifications are delivered on mHandler's looper, so onPeriodicNotification runs on that
    // thread.
    audioRecorder.setRecordPositionUpdateListener(this, mHandler);
    audioRecorder.startRecording();
    // startRecording signals failure here only through the recording state, so that state is
    // checked afterwards.
    if (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
      DebugLog.error(TAG, "beginRecord error, AudioRecord Used by other process");
      resetRecord();
      mCallBack.onRecordError(VoiceErrorMessage.getErrorMessage("COLLECT_VOICE_ERROR", "beginRecord error, AudioRecord Used by other process"));
      return;
    }
    DebugLog.debug(TAG, "Voice Recorder started");
  }

  public void endRecord() {
    DebugLog.debug(TAG, "endRecord,periodicNotifyZeroTimes:" + periodicNotifyZeroTimes);
    // A null recorder means the session has already ended or was reset, so no final package is
    // sent.
    if (audioRecorder != null) {
        audioRecorder.stop();
        // Detaching the listener first keeps further periodic notifications from reading the data
        // that readLastPart drains.
        audioRecorder.setRecordPositionUpdateListener(null);
        readLastPart();
    }
    
  }

  @Override
  public void onMarkerReached(AudioRecord recorder) {
    // No marker position is set in this class, so this callback only logs.
    DebugLog.debug(TAG, "Marker position:" + recorder.getNotificationMarkerPosition());

  }

  @Override
  protected void finalize() throws Throwable {
    if (audioRecorder != null) {
      DebugLog.debug(TAG, "finalize release recorder");
      audioRecorder.release();
      audioRecorder = null;
    }

    super.finalize();
    DebugLog.debug(TAG, "finalized");
  }

  /**
   * The Call Back Function for a condition that suggests a periodic notification of production data
   * is needed.
   * 
   * @param recorder
   *          the AudioRecord Instance
   */
  @Override
  public void onPeriodicNotification(AudioRecord recorder) {
    if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {//Something wrong!!!
      DebugLog.error(TAG, "onPeriodicNotification: RECORDSTATE_STOPPED");
      return;
    }
    byte[] dataBuffer = new byte[FRAME_BUFFER_SIZE];
    int dataRealLen = recorder.read(dataBuffer, 0, FRAME_BUFFER_SIZE);
    // Silent reads get no time, no volume and no buffering; reads of zero bytes or an error code
    // also end here.
    if (isArrayAllZeros(dataBuffer, dataRealLen)) {
      periodicNotifyZeroTimes++;
      return;
    }
    DebugLog.debug(TAG, String.format(Locale.US, "onPeriodicNotification period:%sms , %sB readed", PIECE_TIME_INTERVAL, dataRealLen));
    if (dataRealLen > 0) {// rather than dataRealLen==FRAME_BUFFER_SIZE
      realRecordTime += PIECE_TIME_INTERVAL;
      int volume = VolumeMeter.parseVolume(dataRealLen, dataBuffer);
      mCallBack.onVolumeParsed(volume);

      recordBuffer.write(dataBuffer, 0, dataRealLen);
      // The package boundary is checked only after a whole read is appended, so a package can
      // exceed the target by up to one read.
      if (recordBuffer.size() >= packgeFramesCount * PER_FRAME_SIZE) {
        byte[] voiceFrameDatas = recordBuffer.toByteArray();
        recordBuffer.reset();
        mCallBack.onDataReaded(packageIndex++, voiceFrameDatas, false);
      }
      
    }
    else {
      DebugLog.error(TAG, String.format("Error,%sB readed", dataRealLen));
    }
  }

  public void resetRecord() {
    DebugLog.debug(TAG, "resetRecord,periodicNotifyZeroTimes:" + periodicNotifyZeroTimes);
    realRecordTime = 0;
    periodicNotifyZeroTimes = 0;
    packageIndex = 1;
    recordBuffer = new ByteArrayOutputStream();
    if (audioRecorder!=null) {
      // AudioRecord.stop throws on an uninitialised instance, so only an initialised recorder is
      // stopped before release.
      if (audioRecorder.getState()!=AudioRecord.STATE_UNINITIALIZED) {
        audioRecorder.stop();
        audioRecorder.setRecordPositionUpdateListener(null);
      }
      audioRecorder.release();
      audioRecorder = null;  
    }
  }

  public int getRecordingState() {
    // Between sessions the recorder is null, and this reports that as stopped.
    if (audioRecorder == null) {
      return AudioRecord.RECORDSTATE_STOPPED;
    }
    return audioRecorder.getRecordingState();
  }

}
