/*
 * Runs one HTTP request off the calling thread and hands the request and its response back through
 * a Callback. executeInExecutor submits the task to a shared five-thread pool. doInBackground
 * sends the request through the MsaHttp singleton and packs request and response into a map, which
 * onPostExecute unpacks on the main thread before calling the callback.
 */
package com.huawei.ott.sdk.voice.http;

import android.os.AsyncTask;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.network.MsaHttpRequest;
import com.huawei.ott.sdk.network.MsaHttpResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceAsyncTask extends AsyncTask< MsaHttpRequest, Integer, HashMap<String, Object> >
{
    private static final String REQUEST_KEY = "request";
    private static final String RESPONSE_KEY = "response";
    private static final String TAG = VoiceAsyncTask.class.getSimpleName();
    /**
     * Static, so every task of every caller shares these five threads. At most five requests run
     * at once, later ones wait, and completions may arrive in any order.
     */
    static ExecutorService executorService = Executors.newFixedThreadPool(5);

    private final Callback mCallBack;

    public VoiceAsyncTask(Callback callBack)
    {
        this.mCallBack = callBack;
    }

    public void executeInExecutor(MsaHttpRequest httpRequest)
    {
        executeOnExecutor(executorService, httpRequest);
    }

    protected HashMap<String, Object> doInBackground(MsaHttpRequest... httpRequests)
    {
        HashMap<String, Object> result = null;
        // Only the first request is sent and any further ones are ignored. With null or empty
        // input the result stays null, so onPostExecute logs an error and the callback is not
        // called.
        if ((httpRequests!=null && httpRequests.length>0))
        {
            MsaHttpRequest httpRequest = httpRequests[0];
            DebugLog.debug(TAG, String.format("task:%s begin request", hashCode()));
            MsaHttpResponse msaHttpResponse = MsaHttp.getInstance().execute(httpRequest);
            result = new HashMap<String, Object>();
            result.put(REQUEST_KEY, httpRequest);
            result.put(RESPONSE_KEY, msaHttpResponse);
        }
        DebugLog.debug(TAG, String.format("task:%s end request", hashCode()));
        return result;
    }

    protected void onPostExecute(HashMap<String, Object> result)
    {
        super.onPostExecute(result);
        if (result != null)
        {
            MsaHttpResponse msaHttpResponse = (MsaHttpResponse)result.get(RESPONSE_KEY);
            MsaHttpRequest httpRequest = (MsaHttpRequest)result.get(REQUEST_KEY);
            DebugLog.debug(TAG, String.format(Locale.US, "task:%s msaHttpResponse retCode:%d respone body:%s", hashCode(), msaHttpResponse.getStatus(), msaHttpResponse.getBody()));
            mCallBack.onComplete(httpRequest, msaHttpResponse);
        }
        else
        {
            DebugLog.error(TAG, "response or request was null");
        }
    }


    public interface Callback
    {
        public void onComplete(MsaHttpRequest httpRequest, MsaHttpResponse msaHttpResponse);
    }


}
