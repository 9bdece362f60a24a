/*
 * Encodes recorded PCM pieces into Base64 text on a dedicated HandlerThread and reports each
 * result on a handler supplied by the caller. enqueueTask records the piece in a per-sequence
 * queue inside taskMap and sends a Message whose what is the numeric id VoiceSequence gives for
 * the sequence string; the worker's EncodeHandler then runs encode, which posts the result back.
 * taskMap is the shared state that decides delivery: a finished piece is reported only while its
 * sequence still has an entry. That lets abortTasksByID both drop queued messages and silence
 * pieces already being encoded.
 */
package com.huawei.ott.sdk.voice.audio;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.oggopus.OggOpus;
import com.huawei.ott.sdk.voice.model.PieceDataInfo;
import com.huawei.ott.sdk.voice.model.VoiceErrorMessage;
import com.huawei.ott.sdk.voice.tool.VoiceSequence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

/**
 * Voice encoder which encodes pieces of PCM data to Base64 encoded Ogg Opus. The encoding
 * thread is started when the encoder is constructed. Encoding tasks are handled on that
 * worker thread one by one, and results are posted to the callback handler.
 */
public class VoiceEncoder {
  private final static String TAG = VoiceEncoder.class.getSimpleName();


  /**
   * Handler on the encode thread's looper; messages sent to it run encode one at a time, in send
   * order.
   */
  private Handler mHandler;

  /**
   * Pending pieces per sequence string, in enqueue order, and an entry exists only while that
   * sequence has pieces not yet reported. It is written by enqueueTask and abortTasksByID on the
   * caller's thread and by the runnable posted from encode on the callback handler's thread.
   */
  private HashMap<String, Queue<PieceDataInfo>> taskMap = new HashMap<String, Queue<PieceDataInfo>>();
  private EncoderCallBack mEncodeCallback;
  private Handler mCallBackHandler;
  /**
   * When true, each encoded piece is also written to a timestamped file under external storage.
   */
  private boolean DEBUG = false;// for test
  /**
   * When true, the raw PCM bytes are Base64 encoded and the Ogg Opus step is skipped.
   */
  private boolean USE_PCM = false;//for test

  /**
   * onTaskEncodeError is called synchronously on the thread that calls enqueueTask, while
   * onTaskEncoded always runs on the callback handler.
   */
  public interface EncoderCallBack {
    public void onTaskEncoded(PieceDataInfo dataInfo);

    public void onTaskEncodeError(PieceDataInfo dataInfo, String errorMessage);
  }

  /**
   * @param cb
   *          receives the encoded tasks and encoding errors.
   * @param handler
   *          handler on which the encoded results are called back.
   */
  public VoiceEncoder(EncoderCallBack cb, Handler handler) {
    mEncodeCallback = cb;
    mCallBackHandler = handler;
    // mHandler is created here, so the worker thread exists before any enqueueTask or
    // abortTasksByID call can use it.
    initThreadAndHandler();
  }

  private class EncodeHandler extends Handler {

    public EncodeHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      DebugLog.debug(TAG,
          "Dequeue and handle encode task, msg.what:" + msg.what + " msg.obj:" + msg.obj);

      final PieceDataInfo pieceData;
      // A null obj also fails this check, and the message is dropped without any callback.
      if (msg.obj instanceof PieceDataInfo) {
        pieceData = (PieceDataInfo) msg.obj;
      } else {
        DebugLog.error(TAG, "invalid msg.obj");
        return;
      }
      encode(pieceData);

    }

  }

  /**
   * Builds recorderdemo/<yyyyMMdd_HHmmss.SSS>.pcm under the external storage root and creates the
   * folder when missing; the file itself is created by the caller. It is only reached when DEBUG
   * is set.
   */
  private File createMediaFileFd() {
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS", Locale.US).format(new Date());
    File f =
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/recorderdemo/"
            + timeStamp + ".pcm");
    if (!f.getParentFile().exists()) {
      boolean flag = f.getParentFile().mkdirs();
      DebugLog.debug(TAG, "mkdir ret:" + flag);
    }
    return f;
  }

  private void encode(final PieceDataInfo dataInfo) {
    final String sequenceId = dataInfo.getSeq();
    String resultBase64 = "";
    byte[] temp = dataInfo.getData();
    int packageIndex = dataInfo.getIndex();
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    DebugLog.debug(TAG, String.format(Locale.US,
        "opus begin. sequenceID:%s data len:%s  packageIndex:%s", sequenceId,
        (temp == null ? null : temp.length), packageIndex));
    try {
      // Null or empty data skips every stage, so the piece is still reported, with the empty
      // string as its encoded data.
      if (!USE_PCM && temp != null && temp.length != 0) {
        // The shared OggOpus instance is initialised again for every piece, so each result carries
        // its own head and end output and stands alone as a stream.
        OggOpus.getInstance().init(SAMPLE_RATE, 1, 2);//new a encoder
        outputStream.write(OggOpus.getInstance().head());
        outputStream.write(OggOpus.getInstance().encode(temp));
        outputStream.write(OggOpus.getInstance().end());
      }
      if (DEBUG && temp != null && temp.length != 0) {
        File f = createMediaFileFd();
        boolean flag = f.createNewFile();
        DebugLog.debug(TAG, "createNewFile ret:" + flag);
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(outputStream.toByteArray());
        fos.flush();
        fos.close();
      }
      if (temp != null && temp.length != 0 ) {
        // NO_WRAP keeps the Base64 text on one line, without line breaks.
        resultBase64 = USE_PCM? Base64.encodeToString(temp, Base64.NO_WRAP) : Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        
      }
      outputStream.close();
      DebugLog.debug(TAG, "opus end. sequenceID:" + sequenceId + " packageIndex:" + packageIndex);
    } catch (IOException e) {
      DebugLog.error(TAG, e);
    }
    dataInfo.setEncodedData(resultBase64);
    // Delivery moves to the callback handler's thread, where taskMap is checked. If abortTasksByID
    // removed the sequence while this piece was encoding, the result is dropped.
    mCallBackHandler.post(new Runnable() {

      @Override
      public void run() {
        if (taskMap.containsKey(sequenceId)) {
          // The queue is shortened before the callback runs, so onTaskEncoded already sees the map
          // with only the remaining pieces.
          manageMapByDequeueTask(sequenceId, dataInfo);
          mEncodeCallback.onTaskEncoded(dataInfo);
          DebugLog.info(TAG, "onTaskEncoded call back. dataInfo:" + dataInfo);
        } else {
          DebugLog.error(TAG, "onTaskEncoded not call back,may be abort. dataInfo:" + dataInfo);
        }

      }
    });

  }

  private void initThreadAndHandler() {
    HandlerThread encodeThread = new HandlerThread(THREAD_NAME);
    encodeThread.start();
    mHandler = new EncodeHandler(encodeThread.getLooper());

  }

  /**
   * Removes the oldest queued piece rather than searching for dataInfo; because one worker encodes
   * messages in send order, that is the piece just finished. For example, pieces 1 and 2 of
   * sequence s leave a queue of two. The first result shrinks it to one, and the second empties it
   * and removes s.
   */
  private void manageMapByDequeueTask(String sequenceId, PieceDataInfo dataInfo) {
    DebugLog.info(TAG, String.format(Locale.US, "before DequeueTask:%s taskIndex:%s taskMap containsKey:%s", sequenceId, dataInfo.getIndex(), taskMap.containsKey(sequenceId)));
    if (taskMap.containsKey(sequenceId)) {
      Queue<PieceDataInfo> taskQueue = taskMap.get(sequenceId);
      DebugLog.info(TAG, String.format(Locale.US, "before DequeueTask:%s taskQueue.len:%s taskMap containsKey:%s", sequenceId, taskQueue.size(), taskMap.containsKey(sequenceId)));
      
      taskQueue.poll();
      if (taskQueue.isEmpty()) {
        taskMap.remove(sequenceId);
      }
      DebugLog.info(TAG, String.format(Locale.US, "after DequeueTask:%s taskQueue.len:%s taskMap containsKey:%s", sequenceId, taskQueue.size(), taskMap.containsKey(sequenceId)));
    }
  }

  private void manageMapByEnqueueTask(String sequenceId, PieceDataInfo dataInfo) {
    DebugLog.info(TAG, String.format(Locale.US, "before equeueTask:%s taskIndex:%s taskMap containsKey:%s", sequenceId, dataInfo.getIndex(), taskMap.containsKey(sequenceId)));
    Queue<PieceDataInfo> taskQueue = null;
    if (taskMap.containsKey(sequenceId)) {
      taskQueue = taskMap.get(sequenceId);
      DebugLog.info(TAG, String.format(Locale.US, "before equeueTask:%s taskQueue.len:%s taskMap containsKey:%s", sequenceId, taskQueue.size(), taskMap.containsKey(sequenceId)));
    } else {
      taskQueue = new LinkedList<PieceDataInfo>();
    }
    taskQueue.offer(dataInfo);

    // put is needed for a new queue and changes nothing for an existing one, which is the same
    // object.
    taskMap.put(sequenceId, taskQueue);
    DebugLog.info(TAG, String.format(Locale.US, "after equeueTask:%s taskQueue.len:%s taskMap containsKey:%s", sequenceId, taskQueue.size(), taskMap.containsKey(sequenceId)));
  }

  private void manageMapByForceRemove(String sequenceId) {
    DebugLog.info(TAG, "remove:" + sequenceId);
    taskMap.remove(sequenceId);
  }
  /**
   * it can abort the specified encode tasks by its name.
   * 
   * @param sequenceId
   *          the sequence whose pending encode tasks are removed.
   */
  public void abortTasksByID(String sequenceId) {
    if (sequenceId == null) {
      DebugLog.error(TAG, "sequence id is null");
      return;
    }
    // When VoiceSequence has no numeric id for the string, no handler messages are removed; only
    // the map entry is.
    Integer msgWhat = VoiceSequence.getInstance().getSeqID(sequenceId);
    DebugLog.debug(TAG, "remove encode tasks of sequence string:" + sequenceId + " msg.what:"
        + msgWhat);
    if (msgWhat != null) {
      // This removes only pieces still waiting in the worker's queue. A piece already inside
      // encode finishes, and its result is then dropped because the map entry is removed below.
      mHandler.removeMessages(msgWhat);
    }
    manageMapByForceRemove(sequenceId);
  }

  /**
   * it can add a encode task to the Message Queue.
   * 
   * @param pieceData
   *          the piece of voice data to encode.
   */
  public void enqueueTask(PieceDataInfo pieceData) {
    DebugLog.debug(TAG, "Enqueue encode task:" + pieceData);
    final PieceDataInfo dataInfo = pieceData;
    // Rejected pieces never reach taskMap or the worker, so no onTaskEncoded follows for them.
    if (dataInfo == null || !dataInfo.isValid()) {
      mEncodeCallback.onTaskEncodeError(dataInfo,
          VoiceErrorMessage.getErrorMessage("COLLECT_VOICE_ERROR",
              "invalid piece data info"));
      return;
    }
    Integer msgWhat = VoiceSequence.getInstance().getSeqID(dataInfo.getSeq());
    if (msgWhat == null) {
      mEncodeCallback.onTaskEncodeError(dataInfo,
          VoiceErrorMessage.getErrorMessage("COLLECT_VOICE_ERROR",
              "invalid piece data info"));
      return;
    }
    manageMapByEnqueueTask(dataInfo.getSeq(), dataInfo);
    // msg.what is the sequence id, so all tasks of one sequence can be removed together
    Message msg = mHandler.obtainMessage(msgWhat);
    // the handler discards messages whose obj is not a PieceDataInfo
    msg.obj = dataInfo;
    mHandler.sendMessage(msg);
  }

  private static final String THREAD_NAME = "encode_thread";
  /**
   * Matches the 16000 Hz rate VoiceRecorder captures at.
   */
  private static final int SAMPLE_RATE = 16000;
}
