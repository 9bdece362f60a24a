/*
 * Runs a single voice-input session. The recorder hands audio pieces to an encoder, encoded pieces
 * go to an HTTP contactor tagged with a per-session sequence ID, and recognition results come back
 * as callbacks. Public methods validate input and post their work to one private HandlerThread,
 * where the session state changes. Status moves from UNINITED to INITED via initSDK, to STANDBY
 * via initRecord, to BUSY via startRecord, and back to STANDBY on success or reset. Results reach
 * the app through a handler chosen in initSDK, and can be held back during the first 200 ms of a
 * recording.
 */
package com.huawei.ott.sdk.voice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.oggopus.OggOpus;
import com.huawei.ott.sdk.voice.audio.VoiceEncoder;
import com.huawei.ott.sdk.voice.audio.VoiceRecorder;
import com.huawei.ott.sdk.voice.http.VoiceContactor;
import com.huawei.ott.sdk.voice.model.InitParamInfo;
import com.huawei.ott.sdk.voice.model.PieceDataInfo;
import com.huawei.ott.sdk.voice.model.VoiceErrorMessage;
import com.huawei.ott.sdk.voice.tool.OTTJSONObject;
import com.huawei.ott.sdk.voice.tool.VoiceSequence;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the recorder, encoder and contactor callbacks itself, so each pipeline stage reports
 * back here; encoder and contactor results are checked against the current sequence ID before
 * anything is done with them.
 */
public class VoiceController implements VoiceEncoder.EncoderCallBack, VoiceContactor.ResultCallBack,
        VoiceRecorder.RecorderCallBack {
    /**
     * Stages of elapsed time since beginRecord, advanced by the delayed timer messages;
     * NO_CALLBACK_REQ is the window in which scheduled callbacks are buffered, and endRecord sends
     * audio for recognition only at CALLBACK_REQ or MAX_LIMIT.
     */
    enum TIME_LEVEL {
        NO_CALLBACK_REQ,
        CALLBACK_ONLY,
        CALLBACK_REQ,
        MAX_LIMIT;
    }

    /**
     * Selects the VoiceCallback method a value is routed to, and is the key of the callback
     * buffer, so at most one pending value is held per action.
     */
    enum CALLBACK_ACTION {
        START,
        PROGRESSING,
        RECOGNIZING,
        SUCCESS,
        ERROR;
    }

    /**
     * START and RECOGNIZING receive an empty JSON object, PROGRESSING a JSON object with the input
     * volume, and ERROR either text from VoiceErrorMessage or the error string passed up from the
     * recorder, encoder or contactor.
     */
    public interface VoiceCallback {
        void onError(String errorString);

        void onProgressing(String pregressingString);

        void onRecognizing(String recognizingString);

        void onStart(String startString);

        void onSuccess(String successString);
    }

    private static final String TAG = VoiceController.class.getSimpleName();
    /**
     * VoiceController Main Thread name
     */
    private final static String THREAD_NAME = "record_thread";
    /**
     * What-codes of the timer messages posted in beginRecord and removed by clearTimer; the
     * handler turns each one into a timeLevel step.
     */
    private static final int MSG_CAN_CALLBACK_ONLY = 1;

    private static final int MSG_CAN_CALLBACK_REQ = 2;
    private static final int MSG_MAX_REACHED = 3;
    // VoiceController inited step 1
    private static final int STATUS_UNINITED = 0;
    // VoiceController inited step 2
    private static final int STATUS_INITED = 1;
    // VoiceController is not run
    private static final int STATUS_STANDBY = 2;
    // VoiceController is run
    private static final int STATUS_BUSY = 3;
    /**
     * Delays in milliseconds from beginRecord: at 200 ms held callbacks may be flushed, and from
     * 500 ms a stop leads to recognition instead of NOT_ENOUGH_TIME.
     */
    private static final long MIN_TIME_FOR_CALLBACK = 200;
    private static final long MIN_TIME_FOR_CALLBACK_REQ = 500;
    /**
     * Eager singleton: class initialization runs the constructor, which starts the record thread,
     * so mHandler exists before any public method posts to it.
     */
    private static final VoiceController instance = new VoiceController();
    private VoiceRecorder voiceRecorder;
    private Handler mHandler;
    private VoiceCallback mCallBack;
    private Context mContext;
    private InitParamInfo mInitParamInfo;
    private Handler mOuterCallbackHandler;
    private String mSequenceID;
    /**
     * Starts at UNINITED; beginRecord refuses to start unless the status has reached STANDBY or
     * BUSY.
     */
    private int mStatus = STATUS_UNINITED;
    /**
     * Set through setScheduleCallBackEnable; when true, callbacks raised before the 200 ms tick
     * are held in callbackMsgMap instead of being delivered at once.
     */
    private boolean mScheduleCallbackEnable = false;
    private HandlerThread recordThread;

    private VoiceEncoder voiceEncoder;

    private VoiceContactor contactor;

    /**
     * Reset to NO_CALLBACK_REQ by beginRecord and initRecord and raised by the timer messages;
     * both scheduleCallBackByAction and endRecord branch on it.
     */
    private TIME_LEVEL timeLevel = TIME_LEVEL.NO_CALLBACK_REQ;

    /**
     * Insertion-ordered buffer of held callbacks. A put on an existing action replaces its value
     * but keeps its first position, so three volume reports before 200 ms leave only the last one,
     * delivered after START.
     */
    private LinkedHashMap<CALLBACK_ACTION, String> callbackMsgMap = new LinkedHashMap<>();

    /**
     * Server type taken from element 0 of verifyInitParamInfo's result and copied into each
     * PieceDataInfo.
     */
    private String serverType = "";

    /**
     * The thread and handler are created first because the encoder is given mHandler.
     */
    private VoiceController() {
        initThreadAndHandler();
        voiceEncoder = new VoiceEncoder(this, mHandler);
    }

    /**
     * Starts a session on the record thread: rejects use before initRecord, replaces a busy
     * session, then arms the three timers and starts the recorder with the piece length.
     */
    private void beginRecord() {
        // UNINITED and INITED mean initRecord has not run, so mInitParamInfo may be null and
        // parsing it below would fail.
        if (STATUS_UNINITED == mStatus || STATUS_INITED == mStatus) {
            DebugLog.error(TAG, "record not inited,with no valid params");
            scheduleCallBackByAction(CALLBACK_ACTION.ERROR, VoiceErrorMessage.getErrorMessage(VoiceReturnCode.PARAM_INVALID,
                    "record not inited,with no valid params"));
            return;
        }
        // if we are busy now,stop current and start new one
        if (STATUS_BUSY == mStatus) {
            // The value -1 is used when no recorder exists and is only logged.
            int recordingStatus = -1;
            if (null != voiceRecorder) {
                recordingStatus = voiceRecorder.getRecordingState();
            }
            DebugLog.error(TAG, "Voicecontroller is busy when beginRecord, current recording status:"
                    + recordingStatus + " now restart");

            // The old session is torn down first, so its timers, encoder tasks and contactor are
            // gone before the new sequence ID is generated; the interrupt error goes to the
            // current callback.
            resetRecord();
            scheduleCallBackByAction(CALLBACK_ACTION.ERROR,
                    VoiceErrorMessage.getErrorMessage(VoiceReturnCode.INTERRUPT_BY_OTHER_REQUEST));
        }

        // Each session starts at the first time stage with an empty buffer, so nothing held for an
        // earlier session is flushed into this one.
        timeLevel = TIME_LEVEL.NO_CALLBACK_REQ;
        callbackMsgMap.clear();

        mSequenceID = VoiceSequence.getInstance().genTimestmpSequence();
        // Both settings are seconds given as text; a non-numeric value throws
        // NumberFormatException here, before any timer is armed. Example: a max time of "8" gives
        // an 8000 ms MSG_MAX_REACHED delay, and "2.5" gives 2500 ms.
        float pieceTimeSeconds = Float.parseFloat(mInitParamInfo.getVoicePieceTime());
        float maxTimeSeconds = Float.parseFloat(mInitParamInfo.getMaxRecordTime());
        DebugLog.debug(TAG, String.format(Locale.US, "gened sequence id:%s maxTime:%fs pieceTime:%fs", mSequenceID,
                maxTimeSeconds, pieceTimeSeconds));
        voiceRecorder = new VoiceRecorder(this, mHandler);
        // Any contactor still held is cancelled before a new one is bound to the new sequence ID,
        // which is the only ID whose results onRecognizeSuccess and onRecognizeError accept.
        if (null != contactor) {
            contactor.cancelAllTasks();
            contactor = null;
        }
        contactor = new VoiceContactor(mSequenceID, this, mHandler);
        // Timers: 200 ms leads to CALLBACK_ONLY, 500 ms to CALLBACK_REQ, and the maximum time to
        // MAX_LIMIT, which calls stopRecord.
        mHandler.sendEmptyMessageDelayed(MSG_CAN_CALLBACK_ONLY,
                MIN_TIME_FOR_CALLBACK);
        mHandler.sendEmptyMessageDelayed(MSG_CAN_CALLBACK_REQ,
                MIN_TIME_FOR_CALLBACK_REQ);
        mHandler.sendEmptyMessageDelayed(MSG_MAX_REACHED,
                (long) (maxTimeSeconds * 1000));
        setmStatus(STATUS_BUSY);
        // While buffering is enabled, START is the first entry in the freshly cleared map, so it
        // is flushed ahead of any PROGRESSING.
        scheduleCallBackByAction(CALLBACK_ACTION.START, new JSONObject().toString());
        DebugLog.debug(TAG, "get ready to start voice recorder");

        voiceRecorder.beginRecord(pieceTimeSeconds);
    }

    /**
     * Drops the callback when no VoiceCallback is registered and otherwise posts it. The runnable
     * reads mCallBack when it runs, not when it is posted, so a callback replaced by initRecord in
     * between receives it.
     */
    private void callBackByAction(final CALLBACK_ACTION action, final String value) {
        if (null == mCallBack) {
            DebugLog.error(TAG, "call back is null");
            return;
        }
        callBackToOutThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.debug(TAG, "callback to out thread by action:" + action + " value:" + value);
                switch (action) {
                case ERROR:
                    mCallBack.onError(value);
                    break;
                case PROGRESSING:
                    mCallBack.onProgressing(value);
                    break;
                case RECOGNIZING:
                    mCallBack.onRecognizing(value);
                    break;
                case SUCCESS:
                    mCallBack.onSuccess(value);
                    break;
                case START:
                    mCallBack.onStart(value);
                    break;
                }
            }
        });
    }

    /**
     * Posts to the handler captured by initSDK; before initSDK has run that field is null, and a
     * handler on the main looper is made for this one post.
     */
    private void callBackToOutThread(Runnable runnable) {
        /**
         * pay attention:this handler should not be null,when use it to send
         * message
         */
        Handler outerHandler = mOuterCallbackHandler;
        if (null == outerHandler) {
            DebugLog.debug("mOuterCallbackHandler is null,change to main handler");
            outerHandler = new Handler(Looper.getMainLooper());
        }
        outerHandler.post(runnable);


    }

    /**
     * Removing all three messages keeps a pending MSG_MAX_REACHED from calling stopRecord again
     * after the session has ended or been reset.
     */
    private void clearTimer() {
        mHandler.removeMessages(MSG_CAN_CALLBACK_ONLY);
        mHandler.removeMessages(MSG_CAN_CALLBACK_REQ);
        mHandler.removeMessages(MSG_MAX_REACHED);
    }

    /**
     * Stops recording on the record thread; it is reached through stopRecord, either from the app
     * or from the max-time timer.
     */
    private void endRecord() {
        DebugLog.debug(TAG, "endRecord");
        clearTimer();
        //如果已经不在录制状态，则不再执行任何操作  NOT BUSY
        if (mStatus != STATUS_BUSY) {
            DebugLog.debug(TAG, "already stoped");
            return;
        }
        // With a null recorder, meaning the session was already stopped and is waiting for
        // recognition, a repeated stop does nothing.
        if (null != voiceRecorder) {
            // From 500 ms on the audio counts as long enough: RECOGNIZING is reported, the
            // recorder is ended and dropped, and status stays BUSY until a result or an error
            // arrives. Example: a stop at 300 ms leaves timeLevel at CALLBACK_ONLY and takes the
            // else branch.
            if (timeLevel.equals(TIME_LEVEL.CALLBACK_REQ) || timeLevel.equals(TIME_LEVEL.MAX_LIMIT)) {
                scheduleCallBackByAction(CALLBACK_ACTION.RECOGNIZING, new JSONObject().toString());
                voiceRecorder.endRecord();
                voiceRecorder = null;
            } else {
                // Under 500 ms the session is discarded with NOT_ENOUGH_TIME. Because clearTimer
                // removed the 200 ms flush, postDelayedMsg here delivers anything held, including
                // this error if it was buffered.
                resetRecord();
                scheduleCallBackByAction(CALLBACK_ACTION.ERROR,
                        VoiceErrorMessage.getErrorMessage(VoiceReturnCode.NOT_ENOUGH_TIME));
                postDelayedMsg();
            }

        }
    }

    /**
     * @return instance of voiceController
     */
    public static VoiceController getInstance() {
        return instance;
    }

    /**
     * The HandlerThread supplies the looper. handleMessage dispatches only the timer messages,
     * while public methods post Runnables to the same handler, so timers and API calls run one
     * after another.
     */
    private void initThreadAndHandler() {
        recordThread = new HandlerThread(THREAD_NAME);
        recordThread.start();
        mHandler = new Handler(recordThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DebugLog.debug(TAG, "handleMessage:" + msg.what);
                switch (msg.what) {
                case MSG_CAN_CALLBACK_ONLY:
                    onCanBackOnly();
                    break;
                case MSG_CAN_CALLBACK_REQ:
                    onCanBackReq();
                    break;
                case MSG_MAX_REACHED:
                    onMaxReached();
                    break;
                default:
                    DebugLog.debug(TAG, "Unknown Msg:" + msg.what);
                    break;
                }

            }

        };
    }

    /**
     * Tags each piece with the current params, server type and sequence ID; onTaskEncoded and
     * onTaskEncodeError compare that ID to drop pieces from a reset session.
     */
    private PieceDataInfo makePieceDataInfo(int packageIndex, byte[] data,
                                            boolean isLastPackage) {
        PieceDataInfo dataInfo = new PieceDataInfo();
        dataInfo.setData(data);
        dataInfo.setIndex(packageIndex);
        dataInfo.setLast(isLastPackage);
        dataInfo.setParamInfo(mInitParamInfo);
        dataInfo.setServerType(serverType);
        dataInfo.setSeq(mSequenceID);
        return dataInfo;
    }

    private void onCanBackOnly() {
        timeLevel = TIME_LEVEL.CALLBACK_ONLY;
        DebugLog.debug(TAG, "reached timeLevel:" + timeLevel);
        // The buffer is flushed here, or by endRecord on a stop before this tick. From now on
        // timeLevel is past NO_CALLBACK_REQ, so later callbacks are delivered directly.
        if (mScheduleCallbackEnable) {
            postDelayedMsg();
        }

    }

    private void onCanBackReq() {
        // From here on endRecord sends the audio for recognition instead of rejecting it as too
        // short.
        timeLevel = TIME_LEVEL.CALLBACK_REQ;
        DebugLog.debug(TAG, "reached timeLevel:" + timeLevel);
    }

    private void onMaxReached() {
        // MAX_LIMIT is set before stopRecord so the posted endRecord takes the recognition branch.
        timeLevel = TIME_LEVEL.MAX_LIMIT;
        DebugLog.debug(TAG, "reached timeLevel:" + timeLevel);
        stopRecord();
    }

    /**
     * Delivers held callbacks in insertion order and then empties the buffer; each one is posted
     * to the same outer looper, so they arrive in that order.
     */
    private void postDelayedMsg() {
        if (callbackMsgMap.isEmpty()) {
            return;
        }

        for (Map.Entry<CALLBACK_ACTION, String> entry : callbackMsgMap.entrySet()) {
            callBackByAction(entry.getKey(), entry.getValue());
        }

        callbackMsgMap.clear();
    }

    /**
     * Abandons the current session without reporting anything; callers send their own error.
     * Encoder tasks are aborted by mSequenceID before it is set to null, and after that, late
     * encoder or contactor results no longer match and are ignored.
     */
    private void resetRecord() {
        DebugLog.debug(TAG, "resetRecord, old status:" + mStatus);
        clearTimer();

        if (voiceRecorder != null) {
            voiceRecorder.resetRecord();
            voiceRecorder = null;
        }

        voiceEncoder.abortTasksByID(mSequenceID);

        if (null != contactor) {
            contactor.cancelAllTasks();
            contactor = null;
        }

        mSequenceID = null;
        DebugLog.debug(TAG, "resetRecord old status is:" + mStatus);
        // Only BUSY drops to STANDBY; UNINITED or INITED stay as they are, so a reset before setup
        // does not mark the controller ready.
        if (mStatus == STATUS_BUSY) {
            setmStatus(STATUS_STANDBY);
        }
    }

    private void scheduleCallBackByAction(CALLBACK_ACTION action, String value) {
        // A callback is held only while buffering is on and timeLevel is still NO_CALLBACK_REQ;
        // otherwise it is delivered at once.
        if (mScheduleCallbackEnable && timeLevel == TIME_LEVEL.NO_CALLBACK_REQ) {
            callbackMsgMap.put(action, value);
        } else {
            callBackByAction(action, value);
        }
    }

    private void setmStatus(int status) {
        DebugLog.debug(TAG,
                String.format(Locale.US, "status change %d -> %d", mStatus, status));
        mStatus = status;
    }

    /**
     * cancel the current voice input
     */
    public void cancelRecord() {
        DebugLog.debug(TAG, "cancelRecord called");

        // The reset runs on the record thread, and no callback is sent for a cancel.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                DebugLog.debug(TAG, "Now resetRecord");
                resetRecord();
            }
        });

    }

    /**
     * change current language,shoud have no effect for current recording audio
     *
     * @param language language to change in
     * @return true if language changed
     */
    public boolean changeLanguage(final String language) {
        DebugLog.debug(TAG, "changeLanguage called");
        // The name is validated on the calling thread, so the return value reflects only whether
        // the name is known. The write happens later and is skipped if initRecord has not run,
        // even though true was already returned.
        InitParamInfo.LANGUAGE validLanguage = InitParamInfo.LANGUAGE.fromLangName(language);
        if (null == validLanguage) {
            DebugLog.error(TAG, String.format("invalid language:%s set", language));
            return false;
        }

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null == mInitParamInfo) {
                    DebugLog.error(TAG, "mInitParamInfo was null,changeLanguage failed.");
                    return;
                }

                mInitParamInfo.setLanguage(language);
                DebugLog.debug(TAG, "new language set,will take effect next time");
            }
        });
        return true;
    }

    /**
     * @return the initParamInfo set before by user
     */
    public InitParamInfo getInitParamInfo() {
        return mInitParamInfo;
    }

    /**
     * set initParamInfo for this voice recording
     *
     * @param initParamInfo info for this recording,refer to {@link InitParamInfo}
     * @param callback      callBack for register
     * @return true if register success,false if something wrong like invalid initParamInfo
     */
    public boolean initRecord(final InitParamInfo initParamInfo,
                              final VoiceCallback callback) {
        DebugLog.debug(TAG,
                "initRecord: initParamInfo:" + initParamInfo + " callback:" + callback);
        // timeLevel is reset at once on the calling thread, while the other fields are set in the
        // posted runnable.
        timeLevel = TIME_LEVEL.NO_CALLBACK_REQ;

        // Element 0 holds the server type or "InvalidServer", and element 1 supplies the text for
        // the PARAM_INVALID error.
        final String[] serverInfo = InitParamInfo.verifyInitParamInfo(initParamInfo);
        // A null callback also fails, but then no error can be delivered, so only false comes
        // back.
        if ("InvalidServer".equals(serverInfo[0]) || null == callback) {
            callBackToOutThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.error(TAG, "invalid initParamInfo");
                    if (null != callback) {
                        DebugLog.debug(TAG,
                                "callback to out thread: errType: " + VoiceReturnCode.PARAM_INVALID
                                        + " errMessage:" + serverInfo[1]);
                        callback.onError(VoiceErrorMessage.getErrorMessage(VoiceReturnCode.PARAM_INVALID, serverInfo[1]));
                    }
                }
            });
            return false;
        }
        // true means the registration is queued; it takes effect when this runnable runs on the
        // record thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The previous callback is captured so the interrupt error goes to the client
                // whose session is cut off, not to the one being registered.
                final VoiceCallback oldCallBack = mCallBack;
                if (STATUS_BUSY == mStatus) {
                    DebugLog.error(TAG,
                            "Voicecontroller is busy when initRecord,now reset");
                    resetRecord();

                    callBackToOutThread(new Runnable() {

                        @Override
                        public void run() {
                            DebugLog.error(TAG,
                                    VoiceReturnCode.INTERRUPT_BY_OTHER_REQUEST);
                            if (null != oldCallBack) {
                                DebugLog.debug(TAG,
                                        "callback to out thread: errType: "
                                                + VoiceReturnCode.INTERRUPT_BY_OTHER_REQUEST);
                                oldCallBack.onError(VoiceErrorMessage.getErrorMessage(VoiceReturnCode.INTERRUPT_BY_OTHER_REQUEST));
                            }
                        }
                    });

                }
                mSequenceID = null;
                mInitParamInfo = initParamInfo;
                serverType = serverInfo[0];
                mCallBack = callback;
                setmStatus(STATUS_STANDBY);
                DebugLog.debug(TAG, "initRecord: inited");
            }
        });
        return true;
    }

    /**
     * initialize voice sdk with applicate context
     *
     * @param context application context
     * @param caCertFileName ca cert file name and string like "xxx.pem","xxx.cer"...
     */
    public void initSDK(final Context context, final String caCertFileName) {
        if (null == context) {
            DebugLog.error(TAG, "initSDK failed,context is null");
            return;
        }
        // Looper.myLooper is per thread, so it is read here on the caller's thread before posting;
        // a caller without a looper falls back to the main looper.
        Looper countingLooper = Looper.myLooper();
        if (null == countingLooper) {
            countingLooper = Looper.getMainLooper();
        }

        final Handler countingHandler = new Handler(countingLooper);

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Acts only from UNINITED. Because initRecord sets STANDBY, an initSDK posted
                // after initRecord is ignored, so initSDK has to come first.
                if (STATUS_UNINITED != mStatus) {
                    DebugLog.error(TAG, "voice sdk already inited");
                    return;
                }
                mContext = context.getApplicationContext();
                mOuterCallbackHandler = countingHandler;
                // Libraries are loaded before the MsaHttp settings are applied; the setCertPath
                // result is only logged, and status becomes INITED whatever it is.
                OggOpus.loadLibraries(context);
                MsaHttp.loadLibraries(context);
                MsaHttp.getInstance().setUserAgent("OTT-Android");
                int ret = MsaHttp.getInstance().setCertPath(context, caCertFileName);
                DebugLog.debug("setCertPath result:" + ret);
                setmStatus(STATUS_INITED);
                DebugLog.debug(TAG, "initSDK inited");
            }
        });

    }

    @Override
    public void onDataReaded(int packageIndex, byte[] bytes, boolean isLastPackage) {
        DebugLog.debug(TAG, String.format(Locale.US, "onDataReaded mSequenceID:%s packageIndex:%s isLast:%s",
                mSequenceID, packageIndex, isLastPackage));

        // The piece is wrapped and queued without any status or sequence check; pieces from an old
        // session are filtered when the encoder reports back.
        PieceDataInfo dataInfo = makePieceDataInfo(packageIndex, bytes,
                isLastPackage);
        voiceEncoder.enqueueTask(dataInfo);
    }

    @Override
    public void onRecognizeError(String sequenceId, int packageIndex,
                                 String errorContent) {
        DebugLog.debug(TAG, "onRecognizeError sequenceID:" + sequenceId
                + " packageIndex:" + packageIndex + " errorInfo:" + errorContent);
        // Results for any other sequence ID, including any that arrive after a reset set it to
        // null, are ignored.
        if (!TextUtils.equals(sequenceId, mSequenceID)) {
            DebugLog.error(TAG, "onRecognizeError sequenceID not match ,ignored");
            return;
        }
        resetRecord();
        scheduleCallBackByAction(CALLBACK_ACTION.ERROR, errorContent);

    }

    @Override
    public void onRecognizeSuccess(String sequenceId, String successContent) {
        DebugLog.debug(TAG, "onRecognizeSuccess sequenceID:"
                + sequenceId + " current sequenceID:" + mSequenceID + " successInfo:"
                + successContent);
        if (!TextUtils.equals(sequenceId, mSequenceID)) {
            DebugLog.error(TAG, "onRecognizeSuccess sequenceID not match ,ignored");
            return;
        }

        // The contactor is cancelled and the sequence ID cleared, so results for other pieces of
        // this session are ignored from now on.
        if (null != contactor) {
            contactor.cancelAllTasks();
            contactor = null;
        }
        mSequenceID = null;
        setmStatus(STATUS_STANDBY);
        scheduleCallBackByAction(CALLBACK_ACTION.SUCCESS, successContent);

    }

    @Override
    public void onRecordError(String errString) {
        DebugLog.debug(TAG, String.format(Locale.US, "onRecordError mSequenceID:%s errorMessage:%s", mSequenceID, errString));

        // There is no sequence check here; any recorder error ends the current session.
        resetRecord();
        scheduleCallBackByAction(CALLBACK_ACTION.ERROR, errString);

    }

    @Override
    public void onTaskEncodeError(PieceDataInfo dataInfo, String errString) {
        DebugLog.debug(TAG, String.format(Locale.US, "onTaskEncodeError mSequenceID:%s dataInfo:%s",
                mSequenceID, dataInfo));
        // A null dataInfo or a piece from another session is ignored, so a stale encoder failure
        // cannot reset a newer session.
        if (dataInfo != null && TextUtils.equals(dataInfo.getSeq(), mSequenceID)) {
            resetRecord();
            scheduleCallBackByAction(CALLBACK_ACTION.ERROR, errString);
        }
    }

    @Override
    public void onTaskEncoded(PieceDataInfo dataInfo) {
        DebugLog.debug(TAG, String.format(Locale.US, "onTaskEncoded mSequenceID:%s dataInfo:%s", mSequenceID, dataInfo));
        if (null == dataInfo || !TextUtils.equals(dataInfo.getSeq(), mSequenceID)) {
            return;
        }

        // Only pieces of the live session reach the contactor, which beginRecord created with the
        // same sequence ID.
        contactor.addAndExecTask(dataInfo);
    }

    @Override
    public void onVolumeParsed(int volumeSize) {
        DebugLog.debug(TAG, String.format(Locale.US, "onVolumeParsed mSequenceID:%s volume:%s", mSequenceID, volumeSize));
        // The volume is turned into text with Integer.toString and put under inputVolume, e.g. 42
        // becomes "42"; while buffering, a newer volume replaces the held PROGRESSING value.
        scheduleCallBackByAction(CALLBACK_ACTION.PROGRESSING,
                OTTJSONObject.generateJsonObject("inputVolume", Integer.toString(volumeSize)).toString());
    }

    /**
     * set to true if you want to schedule callback,those callback may not
     * happed at same time as you expected
     *
     * @param enable true if voiceController want to schedule callback,otherwise false
     */
    public void setScheduleCallBackEnable(final boolean enable) {
        // Posted like the other calls, so the flag changes in order with queued start and stop
        // requests; a change mid-session affects only callbacks raised after it.
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                mScheduleCallbackEnable = enable;
            }
        });
    }

    /**
     * start a new voice record,make sure {@link #initRecord(InitParamInfo, VoiceCallback)} and
     * {@link #initSDK(Context, String)} was called before
     */
    public void startRecord() {
        DebugLog.debug(TAG, "startRecord called");

        // Returns at once; a start before initRecord is reported through onError rather than by a
        // return value.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                DebugLog.debug(TAG, "Now beginRecord");
                beginRecord();
            }
        });

    }

    /**
     * stop current voice recording
     */
    public void stopRecord() {
        DebugLog.debug(TAG, "stopRecord called");
        // Also called by onMaxReached on the record thread; posting puts endRecord behind any work
        // already queued.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                DebugLog.debug(TAG, "Now endRecord");
                endRecord();
            }
        });

    }

}
