/*
 * Uploads the audio of one voice recording piece by piece to one of two server types and reports
 * the recognition result for that recording. addAndExecTask builds a JSON request for each piece,
 * records its VoiceAsyncTask in a table keyed by piece index and starts it. Each response is
 * posted to the caller's Handler, where the task is removed and the reply is checked. Then either
 * an error for that piece or, on the last piece, the success result goes to ResultCallBack.
 * cancelAllTasks drops all pending tasks and clears the callback so that later replies are
 * ignored.
 */
package com.huawei.ott.sdk.voice.http;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.network.MsaHttpRequest;
import com.huawei.ott.sdk.network.MsaHttpResponse;
import com.huawei.ott.sdk.voice.jths.JTHSTool;
import com.huawei.ott.sdk.voice.model.EPGGWAuthInfo;
import com.huawei.ott.sdk.voice.model.InitParamInfo;
import com.huawei.ott.sdk.voice.model.PieceDataInfo;
import com.huawei.ott.sdk.voice.model.VoiceAuthInfo;
import com.huawei.ott.sdk.voice.model.VoiceErrorMessage;
import com.huawei.ott.sdk.voice.tool.OTTJSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceContactor
{
    private static final String TAG = VoiceContactor.class.getSimpleName();
    private static final int SAMPLE_RATE = 16000;
    private final Handler mCallBackHandler;
    /**
     * Pending tasks by piece index; a piece whose index is already present replaces the stored
     * task. Entries leave when their reply is handled, or all at once in cancelAllTasks.
     */
    private Hashtable<Integer,VoiceAsyncTask> taskTable = new Hashtable<Integer, VoiceAsyncTask>();
    /**
     * Set to null by cancelAllTasks; replies handled after that check it and are dropped.
     */
    private ResultCallBack resultCallBack;
    private String mSequenceID;

    public interface ResultCallBack
    {
        void onRecognizeSuccess(String sequenceID, String result);
        void onRecognizeError(String sequenceID, int index, String result);
    }

    /**
     *
     * @param sequenceID : sequence id of voice record
     * @param callBack : {@link com.huawei.ott.sdk.voice.http.VoiceContactor.ResultCallBack}
     * @param callBackHandler: the {@link Handler} the results are posted to
     */
    public VoiceContactor(String sequenceID, ResultCallBack callBack, Handler callBackHandler)
    {
        resultCallBack = callBack;
        mCallBackHandler = callBackHandler;
        mSequenceID = sequenceID;
    }

    private void addTask(int index, VoiceAsyncTask voiceAsyncTask)
    {
        DebugLog.debug(TAG, String.format("before add task,seq:%s index:%s queue len:%s", mSequenceID, index, taskTable.size()));
        taskTable.put(index, voiceAsyncTask);

        DebugLog.debug(TAG, String.format("after add task,seq:%s index:%s queue len:%s", mSequenceID, index, taskTable.size()));
    }

    /**
     * A reply counts as success only if the HTTP status is 200 and the body parses into a JSON
     * object. The retCode found under the keys result and retCode must also be one of two accepted
     * codes for EPGGWServer, or "0" or "20" for any other server type.
     */
    private boolean isSuccess(String serverType, MsaHttpResponse response)
    {
        JSONObject resJson = OTTJSONObject.toObject(response.getBody());

        if (HttpURLConnection.HTTP_OK != response.getStatus())
        {
            DebugLog.debug(TAG, "status is " + response.getStatus());
            return false;
        }

        if (null == resJson || !(resJson instanceof JSONObject))
        {
            return false;
        }

        String retCode =  OTTJSONObject.optString(resJson, "result", "retCode");
        if ("EPGGWServer".equals(serverType))
        {
            return "000000000".equals(retCode) || "1260003420".equals(retCode);
        }
        else
        {
            return "0".equals(retCode) || "20".equals(retCode);
        }
    }
    private void removeTask(int index)
    {
        DebugLog.debug(TAG, String.format("before removeTask task,seq:%s index:%s queue len:%s", mSequenceID, index, taskTable.size()));
        if (taskTable.containsKey(index))
        {
            taskTable.remove(index);
        }
        DebugLog.debug(TAG, String.format("after removeTask task,seq:%s index:%s queue len:%s", mSequenceID, index, taskTable.size()));
    }


    public void addAndExecTask(final PieceDataInfo pieceDataInfo)
    {
        // A null piece or a piece from another recording is rejected with only a log line, since
        // one contactor serves a single sequence ID.
        String sequenceID = pieceDataInfo != null? pieceDataInfo.getSeq() : null;
        if (sequenceID == null || !TextUtils.equals(sequenceID, mSequenceID))
        {
            DebugLog.error(TAG, "add task failed,taskID:"+sequenceID);
            return;
        }
        final int packageIndex = pieceDataInfo.getIndex();
        final boolean isLast = pieceDataInfo.isLast();
        final String dataStr = pieceDataInfo.getEncodedData();
        MsaHttpRequest request = new MsaHttpRequest();
        InitParamInfo initParamInfo = pieceDataInfo.getParamInfo();

        final String serverType = pieceDataInfo.getServerType();

        ArrayList<String> headers = new ArrayList<String>();
        String physicalDeviceId = "";
        String utcTime;
        // Only these two server types set a URL, certificate checking and headers. For any other
        // value the request keeps its defaults and physicalDeviceId stays empty. Headers go to the
        // shared MsaHttp instance rather than onto the request object.
        if ("EPGGWServer".equals(serverType))
        {
            EPGGWAuthInfo epggwAuthInfo = initParamInfo.getEPGGWAuthInfo();
            physicalDeviceId = epggwAuthInfo.getPhysicalDeviceId();
            request.setURL(epggwAuthInfo.getURL() + "/VSP/V3/VoiceControl");
            // Certificate verification is on only when isSupportTLS is exactly "1".
            boolean verifyCert = "1".equals(initParamInfo.getIsSupportTLS());
            request.setVerifyCert(verifyCert);
            headers.add("Cookie: JSESSIONID="+epggwAuthInfo.getSessionId());
            if (!TextUtils.isEmpty(epggwAuthInfo.getCSRFToken()))
            {
                headers.add("X_CSRFToken:"+epggwAuthInfo.getCSRFToken());
            }
            MsaHttp.getInstance().addHeader(headers);
        }
        else if ("VoiceServer".equals(serverType))
        {
            VoiceAuthInfo voiceAuthInfo = initParamInfo.getVoiceAuthInfo();
            request.setURL(voiceAuthInfo.getURL() + "/VoiceControl");
            boolean verifyCert = "1".equals(initParamInfo.getIsSupportTLS());
            request.setVerifyCert(verifyCert);
            physicalDeviceId = voiceAuthInfo.getPhysicalDeviceId();

            headers.add("x-app-key: "+voiceAuthInfo.getXAppKey());
            headers.add("subscriberID: "+voiceAuthInfo.getSubscriberID());
            headers.add("userName: "+ "androidsdk");
            // The timestamp and IP are read once and used both as headers and as credential input,
            // so the two always match. A null IP from getLocalIpAddress makes the credential an
            // empty string.
            utcTime = JTHSTool.getUTCTime();
            String ip = JTHSTool.getLocalIpAddress();
            headers.add("timeStamp: "+utcTime);
            headers.add("clientIP: "+ip);

            headers.add("credential: "+ JTHSTool.getCredential(voiceAuthInfo.getPreSharedKey(), "androidsdk", utcTime, ip));
            MsaHttp.getInstance().addHeader(headers);
        }

        JSONObject bodyObject = new JSONObject();
        try
        {
            bodyObject.put("format", "opus");
            bodyObject.put("rate", Integer.toString(SAMPLE_RATE));
            // recordID joins device ID and sequence ID with no separator, e.g. device "abc" and
            // sequence "7" give "abc7".
            bodyObject.put("recordID", physicalDeviceId + sequenceID);
            bodyObject.put("channel", "1");
            // Numeric and boolean fields are sent as strings, e.g. isLast "true" and index "3".
            bodyObject.put("isLast", String.valueOf(isLast));
            bodyObject.put("index", Integer.toString(packageIndex));
            bodyObject.put("language", initParamInfo.getLanguage());
            bodyObject.put("audioData", dataStr);
        }
        catch (JSONException e)
        {
            DebugLog.error(TAG, e);
        }
        String body = OTTJSONObject.toJson(bodyObject);
        request.setBody(body);
        DebugLog.debug(TAG, String.format("send request sequenceID:%s packageIndex:%s body:%s", sequenceID, packageIndex, bodyObject.toString()));
        VoiceAsyncTask voiceAsyncTask = new VoiceAsyncTask(new VoiceAsyncTask.Callback()
        {
            @Override
            public void onComplete(final MsaHttpRequest httpRequest, final MsaHttpResponse msaHttpResponse)
            {
                // Each reply is handled on the caller's Handler thread, so table removal, the
                // callback check and the callbacks all run there, one after another.
                mCallBackHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        DebugLog.debug(TAG, "onResponse. sequenceID:" + sequenceID + " packageIndex:" + packageIndex +" resJSON:" + msaHttpResponse.getBody());
                        // After cancelAllTasks the callback is null, so replies already in flight
                        // are dropped here before the table is touched.
                        if (resultCallBack == null)
                        {
                            DebugLog.error(TAG, String.format(Locale.US, "response ignored, callback sequenceID:%s removed, packageIndex:%s", mSequenceID, packageIndex));
                            return;
                        }

                        // The task is removed whatever the outcome, so a failed piece is no longer
                        // tracked.
                        removeTask(packageIndex);

                        if (!isSuccess(serverType, msaHttpResponse))
                        {
                            DebugLog.error(TAG, "upload package failed, index:" + packageIndex);
                            String errorCode = serverType.equals("EPGGWServer") ? "EPGGW_PLATFORM_ERROR" : "VOICE_PLATFORM_ERROR";
                            JSONObject errorBody = new JSONObject();
                            try
                            {
                                errorBody.put("status", msaHttpResponse.getStatus());
                                errorBody.put("body", new JSONObject(msaHttpResponse.getBody()));

                            }
                            catch (JSONException e)
                            {
                                DebugLog.debug(TAG, e.getLocalizedMessage());
                            }
                            String errMsg = VoiceErrorMessage.getErrorMessage(errorCode, "voice platfrom error.", errorBody);
                            resultCallBack.onRecognizeError(mSequenceID, packageIndex, errMsg);
                        }
                        else if (isLast)
                        {

                            // Success is reported only for the last piece; successful replies to
                            // earlier pieces are only removed from the table. The result member is
                            // stripped before the JSON is handed on, and a body that fails to
                            // parse produces no callback.
                            String resJSON = msaHttpResponse.getBody();
                            try
                            {
                                JSONObject resJSONObject = new JSONObject(resJSON);
                                resJSONObject.remove("result");
                                resultCallBack.onRecognizeSuccess(mSequenceID, resJSONObject.toString());
                            }
                            catch (JSONException e)
                            {
                                DebugLog.error(TAG, e.getLocalizedMessage());
                            }
                        }
                    }
                });

            }
        });

        // The task is recorded before it starts, so cancelAllTasks can reach it even while its
        // request is running.
        addTask(packageIndex, voiceAsyncTask);
        voiceAsyncTask.executeInExecutor(request);
        DebugLog.debug(TAG, String.format("sendRequest end. task hash:%s sequenceID:%s packageIndex:%s", voiceAsyncTask.hashCode(), sequenceID, packageIndex));
    }
    public void cancelAllTasks()
    {
        DebugLog.debug(TAG, String.format("cancelAllTasks,seq:%s current queue len:%s ", mSequenceID, taskTable.size()));
        // cancel(false) lets a running request finish without interruption, but AsyncTask then
        // skips onPostExecute, so no reply from these tasks reaches the handler.
        for (VoiceAsyncTask task:taskTable.values())
        {
            task.cancel(false);
        }
        taskTable.clear();
        // Clearing the callback also catches replies that were posted to the handler before the
        // cancel took effect.
        resultCallBack = null;
    }

}
