/*
 * Runs one HTTP request off the calling thread and hands the parsed result back through a
 * Callback. sendRequest stores the request, an output response and the callback in fields, then
 * starts an MsaAsyncTask whose background step serializes the request body if needed, executes it
 * with MsaHttp, copies the HTTP result into the response and deserializes its body. The completion
 * step deregisters the task and calls onComplete. A second sendRequest on the same instance
 * overwrites those fields and the task reference.
 */
package com.huawei.ott.model.ads.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.ott.sdk.access.MsaAccessAsyncTaskManage;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.MsaAsyncTask;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.network.MsaHttpResponse;

public class AdsAsyncTask<Req, Resp>
{
    private static final String TAG = AdsAsyncTask.class.getSimpleName();
    private Callback<Req, Resp> callback;
    private MsaAccessRequest<Req> msaAccessRequest;
    private MsaAccessResponse<Resp> msaAccessResponse;
    private MsaAsyncTask<Object, String, MsaAccessResponse<Resp>> asyncTask;
    /**
     * Empty until sendRequest starts a task, so log lines written before that carry no id prefix.
     */
    private String taskId = "";

    public String getTaskId()
    {
        return taskId;
    }

    /**
     * Clears the stored callback and asks the running task, if any, to stop with interruption;
     * before sendRequest has run, only the callback field changes.
     */
    public void cancel()
    {
        DebugLog.debug(TAG, taskId + "cancel()");
        callback = null;
        if (null != asyncTask)
        {
            asyncTask.cancel(true);
        }
    }

    /**
     * fill Response Body Object with given msaAccessResponse body string
     *
     * @param msaAccessResponse response
     * @return response
     */
    private MsaAccessResponse<Resp> fillMsaAccessResponseObject(MsaAccessResponse<Resp> msaAccessResponse)
    {
        DebugLog.debug(TAG, taskId + "fillMsaAccessResponseObject()");
        // A null response, or one with an empty or null body, is returned unchanged with no body
        // object set; otherwise the body string is parsed by the response's own
        // deserializeBodyObject.
        if (null == msaAccessResponse)
        {
            return msaAccessResponse;
        }

        if (TextUtils.isEmpty(msaAccessResponse.getBody()))
        {
            return msaAccessResponse;
        }

        msaAccessResponse.setBodyObject(msaAccessResponse.deserializeBodyObject(msaAccessResponse.getBody()));
        return msaAccessResponse;
    }

    /**
     * assign value for MsaAccessResponse Object with given msaHttpResponse
     *
     * @param msaHttpResponse msaHttpResponse
     * @return response
     */
    private MsaAccessResponse<Resp> assignMsaAccessResponse(MsaHttpResponse msaHttpResponse
            , MsaAccessResponse<Resp> msaAccessResponse)
    {
        // Mutates and returns the caller-supplied response; a null msaHttpResponse would throw
        // NullPointerException at the first getter.
        DebugLog.debug(TAG, taskId + "assignMsaAccessResponse()");
        msaAccessResponse.setStatus(msaHttpResponse.getStatus());
        msaAccessResponse.setBody(msaHttpResponse.getBody());
        if (null != msaAccessResponse.getBody())
        {
            DebugLog.debug(TAG, "response body's length:" + msaAccessResponse.getBody().length());
        }
        msaAccessResponse.setDataSource(msaHttpResponse.getDataSource());
        msaAccessResponse.setEffectiveURL(msaHttpResponse.getEffectiveURL());
        msaAccessResponse.setOriginCode(msaHttpResponse.getOriginCode());
        msaAccessResponse.setHeader(msaHttpResponse.getHeader());
        return msaAccessResponse;
    }

    /**
     * fill request url with given request
     *
     * @param msaAccessRequest request
     * @return request
     */
    private MsaAccessRequest fillMsaAccessRequestURL(MsaAccessRequest msaAccessRequest)
    {
        DebugLog.debug(TAG, taskId + "fillMsaAccessRequestURL()");
        if (null == msaAccessRequest)
        {
            return msaAccessRequest;
        }

        String url = msaAccessRequest.getURL();
        if (TextUtils.isEmpty(url))
        {
            return msaAccessRequest;
        }

        msaAccessRequest.setURL(url);
        return msaAccessRequest;
    }

    /**
     * fill Request Body String with given MsaAccessRequest body Object
     *
     * @param msaAccessRequest request
     * @return request
     */
    private MsaAccessRequest fillMsaAccessRequestBody(MsaAccessRequest msaAccessRequest)
    {
        DebugLog.debug(TAG, taskId + "fillMsaAccessRequestBody()");
        if (null == msaAccessRequest)
        {
            return msaAccessRequest;
        }

        // An explicitly set body string takes precedence: the body object is serialized only when
        // the body is empty and a body object exists.
        if (!TextUtils.isEmpty(msaAccessRequest.getBody()))
        {
            return msaAccessRequest;
        }

        if (null == msaAccessRequest.getBodyObject())
        {
            return msaAccessRequest;
        }

        return (MsaAccessRequest) msaAccessRequest.setBody(msaAccessRequest.serializeBodyObject(msaAccessRequest.getBodyObject()));
    }

    public String sendRequest(MsaAccessRequest<Req> msaAccessRequest, Callback callback)
    {
        DebugLog.debug(TAG, "sendRequest(),simple params");
        // Supplies a fresh empty response object for the background step to fill.
        return sendRequest(msaAccessRequest, new MsaAccessResponse<Resp>(), callback);
    }

    /**
     * send request and get response
     *
     * @param msaAccessRequest  req
     * @param msaAccessResponse response
     * @param callback          callback
     */
    public String sendRequest(MsaAccessRequest<Req> msaAccessRequest
            , MsaAccessResponse<Resp> msaAccessResponse
            , Callback callback)
    {
        DebugLog.debug(TAG, "sendRequest()");

        // Null arguments are rejected before any field is set or task created, and "-1" is
        // returned in place of a task id.
        if ((null == msaAccessRequest) || (null == msaAccessResponse))
        {
            DebugLog.debug(TAG, "param invalid, request/response is null");
            return "-1";
        }

        this.msaAccessRequest = msaAccessRequest;
        this.msaAccessResponse = msaAccessResponse;
        this.callback = callback;

        asyncTask = new MsaAsyncTask<Object, String, MsaAccessResponse<Resp>>()
        {
            @Override
            protected MsaAccessResponse<Resp> doInBackground(Object... params)
            {
                DebugLog.debug(TAG, taskId + " taskId");
                // Both preparation steps run before execute so the request handed to MsaHttp
                // already carries its serialized body.
                AdsAsyncTask.this.msaAccessRequest = fillMsaAccessRequestURL(AdsAsyncTask.this.msaAccessRequest);
                AdsAsyncTask.this.msaAccessRequest = fillMsaAccessRequestBody(AdsAsyncTask.this.msaAccessRequest);
                // elapsedRealtime is monotonic, so the logged [KPI] cost ignores wall-clock
                // changes; a start of 1000 and an end of 1250 log [KPI]250.
                long startTime = SystemClock.elapsedRealtime();
                MsaHttpResponse msaHttpResponse = MsaHttp.getInstance().execute(AdsAsyncTask.this.msaAccessRequest);
                long costTime = SystemClock.elapsedRealtime() - startTime;
                DebugLog.error(TAG, taskId + "MsaHttp execute(),url = " + OTTAnonymize.url(AdsAsyncTask.this.msaAccessRequest
                                .getURL())
                        , "returnCode = " + msaHttpResponse.getStatus()
                        , "DataSource = " + msaHttpResponse.getDataSource()
                        , "[KPI]" + costTime);
                // Copying must come first, since fillMsaAccessResponseObject parses the body
                // string that assignMsaAccessResponse has just set.
                AdsAsyncTask.this.msaAccessResponse = assignMsaAccessResponse(msaHttpResponse, AdsAsyncTask.this.msaAccessResponse);
                AdsAsyncTask.this.msaAccessResponse = fillMsaAccessResponseObject(AdsAsyncTask.this.msaAccessResponse);
                return AdsAsyncTask.this.msaAccessResponse;
            }

            @Override
            protected void onPostExecute(MsaAccessResponse<Resp> da_msaAccessResponse)
            {
                DebugLog.debug(TAG, taskId + "onPostExecute()");
                // Deregistration happens before the null checks, so the task is removed even when
                // no callback runs.
                MsaAccessAsyncTaskManage.getInstance().removeTask(asyncTask.getTaskId());
                // A null callback or null result ends here with an error log and no onComplete
                // call.
                if (null == callback || null == da_msaAccessResponse)
                {
                    DebugLog.error(TAG, taskId + " callback is null");
                    return;
                }

                // Hands back the request as prepared in the background, including its serialized
                // body, together with the response doInBackground returned.
                callback.onComplete(taskId, AdsAsyncTask.this.msaAccessRequest, da_msaAccessResponse);
            }
        };

        // The id is assigned before execution starts, so both task steps log the same id that is
        // returned to the caller.
        taskId = asyncTask.getTaskId();
        asyncTask.executeInExecutor(this);

        return taskId;
    }

    public interface Callback<Req, Resp>
    {
        void onComplete(String taskId
                , MsaAccessRequest<Req> request
                , MsaAccessResponse<Resp> response);
    }
}
