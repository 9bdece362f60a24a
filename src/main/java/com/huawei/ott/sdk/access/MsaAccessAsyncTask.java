/*
 * Runs one MSA access request on a background thread and hands the result back through a callback.
 * sendRequest stores the request, response and callback in fields, builds an MsaAsyncTask whose
 * generated id becomes this task's id, registers this object with MsaAccessAsyncTaskManage and
 * starts the work on the shared executor. The background step rewrites the URL and serializes the
 * body. It then asks InterfaceMonitor for a cached answer and, if there is none, runs MsaHttp.
 * Either result is copied into the caller's response and deserialized. One static
 * HttpRunningStatusListener, shared by every instance, is told before and after each request, and
 * onPostExecute deregisters the task before it considers calling onComplete.
 */
package com.huawei.ott.sdk.access;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.ott.sdk.access.dispatch.InterfaceMonitor;
import com.huawei.ott.sdk.access.dispatch.NginxFilterOptimizer;
import com.huawei.ott.sdk.access.dispatch.URLFormat;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.network.MsaHttpResponse;

import java.util.HashMap;

/**
 * MsaAccessAsyncTask
 */
public class MsaAccessAsyncTask<Req, Resp>
{
    private static final String TAG = MsaAccessAsyncTask.class.getSimpleName();
    
    /**
     * Reassigned in the background step with what the fill methods return; fillMsaAccessRequestURL
     * edits and returns the same object it was given.
     */
    private MsaAccessRequest<Req> msaAccessRequest;
    
    /**
     * The caller-supplied response, filled in place rather than replaced, so a subclass's own
     * deserializeBodyObject is the one that parses the body.
     */
    private MsaAccessResponse<Resp> msaAccessResponse;
    
    /**
     * Set to null by cancel; onPostExecute reads this field, not a copy taken at send time, so a
     * cleared callback is not invoked.
     */
    private Callback<Req, Resp> callback;
    
    /**
     * Empty until sendRequest copies in the inner task's generated id; when its arguments are
     * null, sendRequest returns "-1" and leaves this unchanged.
     */
    private String taskId = "";
    
    /**
     * Static, so a single listener serves every task; addHttpRunningStatusListener replaces it
     * rather than adding to a list.
     */
    private static HttpRunningStatusListener runningStateListener;
    
    /**
     * Built fresh by each sendRequest call and null before the first one, which is why cancel
     * checks it.
     */
    private MsaAsyncTask<Object, String, MsaAccessResponse<Resp>> asyncTask;
    
    /**
     * HttpRunningStatusListener
     */
    public interface HttpRunningStatusListener
    {
        /**
         * Called on the background thread before the URL and body are filled, so it sees the
         * request as the caller built it.
         */
        public void beforeRequest(String taskId, MsaAccessRequest msaAccessRequest);
        
        /**
         * Called on the background thread after the response is filled and deserialized, for
         * cached and network answers alike, and before the delay check.
         */
        public void afterResponse(String taskId, MsaAccessRequest msaAccessRequest, MsaAccessResponse msaAccessResponse);
    }
    
    /**
     * Callback
     *
     * @param <Req> param
     * @param <Resp> param
     */
    public interface Callback<Req, Resp>
    {
        /**
         * Invoked from onPostExecute, so on the UI thread, and not reached when the background
         * step returned null.
         */
        public void onComplete(String taskId, MsaAccessRequest<Req> msaAccessRequest,
                MsaAccessResponse<Resp> msaAccessResponse);
    }
    
    /**
     * getter
     *
     * @return String
     */
    public String getTaskId()
    {
        return this.taskId;
    }
    
    /**
     * cancel
     */
    public void cancel()
    {
        DebugLog.debug(TAG, this.taskId + "cancel()");
        // The callback is cleared first so that a result that still arrives is not delivered;
        // cancel(true) may interrupt the worker thread, and AsyncTask then skips onPostExecute.
        this.callback = null;
        if (this.asyncTask != null)
        {
            this.asyncTask.cancel(true);
        }
    }
    
    /**
     * addHttpRunningStatusListener
     *
     * @param runningStateListener param
     */
    public static void addHttpRunningStatusListener(HttpRunningStatusListener runningStateListener)
    {
        DebugLog.debug(TAG, "setRunningStateListener()");
        // Plain assignment: a later call replaces the earlier listener, and passing null removes
        // it.
        MsaAccessAsyncTask.runningStateListener = runningStateListener;
    }
    
    /**
     * send
     *
     * @param msaAccessRequest param
     * @param callback param
     * @return String
     */
    public String sendRequest(MsaAccessRequest<Req> msaAccessRequest, Callback callback)
    {
        DebugLog.debug(TAG, "sendRequest(),simple params");
        // Uses a base MsaAccessResponse, whose deserializeBodyObject returns null, so the body
        // stays as text and getBodyObject stays null.
        return this.sendRequest(msaAccessRequest, new MsaAccessResponse<Resp>(), callback);
    }
    
    /**
     * Returns the generated task id at once while the work continues on the executor. Every call
     * overwrites the request, response, callback and inner task fields, so one instance is bound
     * to its latest request.
     */
    @SuppressLint({"StaticFieldLeak"})
    public String sendRequest(MsaAccessRequest<Req> msaAccessRequest, MsaAccessResponse<Resp> msaAccessResponse,
            Callback callback)
    {
        DebugLog.debug(TAG, "sendRequest()");
        // Rejected before any field changes or any task is created, so nothing is registered. A
        // null callback is accepted and only leads to a log line at the end.
        if ((msaAccessRequest == null) || (msaAccessResponse == null))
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
                // Works through the outer instance's fields rather than the sendRequest
                // parameters, so the filled request and response replace the originals there.
                MsaAccessAsyncTask<Req, Resp> task = MsaAccessAsyncTask.this;
                DebugLog.debug(TAG, task.taskId + " taskId");
                if (runningStateListener != null)
                {
                    runningStateListener.beforeRequest(task.taskId, task.msaAccessRequest);
                }
                // URL first, then body, and both before InterfaceMonitor sees the request, so the
                // monitor receives the rewritten URL and the serialized body.
                task.msaAccessRequest = fillMsaAccessRequestURL(task.msaAccessRequest);
                task.msaAccessRequest = fillMsaAccessRequestBody(task.msaAccessRequest);
                MsaAccessResponse cachedMsaAccessResponse = InterfaceMonitor.getInstance()
                        .beforeSendRequest(task.msaAccessRequest, task.msaAccessResponse);
                
                // A non-null answer from the monitor means no HTTP call is made for this task.
                if (cachedMsaAccessResponse != null)
                {
                    DebugLog.debug(TAG, "request has be intercept,and get response from cached " + task.taskId);
                    
                    // Copies the cached values into the caller's response object instead of
                    // returning the cached object, so the caller's type and deserializer still
                    // apply.
                    task.msaAccessResponse = assignAllMsaAccessResponse(task.msaAccessResponse, cachedMsaAccessResponse);
                    task.msaAccessResponse = fillMsaAccessResponseObject(task.msaAccessResponse);
                    if (runningStateListener != null)
                    {
                        runningStateListener.afterResponse(task.taskId, task.msaAccessRequest, task.msaAccessResponse);
                    }
                    
                    // Returns before afterReceiveResponse, so an answer taken from the cache is
                    // never held back by the delay check.
                    return task.msaAccessResponse;
                }
                else
                {
                    // elapsedRealtime is monotonic, so end minus start is the request time in
                    // milliseconds even if the wall clock moves; for example 1200 and 1450 log
                    // [KPI]250.
                    final long start = SystemClock.elapsedRealtime();
                    MsaHttpResponse msaHttpResponse = MsaHttp.getInstance().execute(task.msaAccessRequest);
                    long end = SystemClock.elapsedRealtime();
                    
                    DebugLog.error(TAG, task.taskId + "MsaHttp execute(),url = " + task.msaAccessRequest.getURL(),
                            "returnCode = " + msaHttpResponse.getStatus(),
                            "DataSource = " + msaHttpResponse.getDataSource(), "[KPI]" + (end - start));
                    
                    // Overwrites status, body, data source, effective URL, origin code and headers
                    // on the caller's response.
                    task.msaAccessResponse = assignMsaAccessResponse(msaHttpResponse, task.msaAccessResponse);
                    
                    task.msaAccessResponse = fillMsaAccessResponseObject(task.msaAccessResponse);
                    
                    if (runningStateListener != null)
                    {
                        runningStateListener.afterResponse(task.taskId, task.msaAccessRequest, task.msaAccessResponse);
                    }
                }
                
                // The monitor is given the callback and task id; when it reports a delay, null is
                // returned so onPostExecute does not call onComplete.
                boolean isDelayed = InterfaceMonitor.getInstance()
                        .afterReceiveResponse(callback, task.taskId, task.msaAccessRequest, task.msaAccessResponse);
                if (isDelayed)
                {
                    DebugLog.debug(TAG, task.taskId,
                            OTTAnonymize.url(task.msaAccessRequest.getURL()) + "is be delayed for wait cache ready");
                    return null;
                }
                else
                {
                    return task.msaAccessResponse;
                }
            }
            
            @Override
            protected void onPostExecute(MsaAccessResponse<Resp> msaAccessResponse)
            {
                MsaAccessAsyncTask<Req, Resp> task = MsaAccessAsyncTask.this;
                DebugLog.debug(TAG, task.taskId + "onPostExecute()");
                MsaAccessAsyncTaskManage.getInstance().removeTask(task.asyncTask.getTaskId());
                // Both must be non-null: a delayed result arrives here as null and a cleared
                // callback is skipped; either case only logs.
                if ((callback != null) && (msaAccessResponse != null))
                {
                    callback.onComplete(task.taskId, task.msaAccessRequest, msaAccessResponse);
                }
                else
                {
                    DebugLog.error(TAG, task.taskId + " callback is null");
                }
                
            }
        };
        
        // Must happen before addTask, which keys the manager's map by getTaskId(), and before
        // execution, because doInBackground logs this id and passes it to the listener and the
        // monitor.
        this.taskId = asyncTask.getTaskId();
        MsaAccessAsyncTaskManage.getInstance().addTask(this);
        // Passes this object as the AsyncTask parameter, but doInBackground ignores params and
        // reads the outer fields; an AsyncTask runs only once, hence a new one per call.
        asyncTask.executeInExecutor(this);
        
        return this.taskId;
    }
    
    /**
     * assignAllMsaAccessResponse
     *
     * @param target param
     * @param source param
     * @return MsaAccessResponse
     */
    @SuppressWarnings("unchecked")
    private MsaAccessResponse<Resp> assignAllMsaAccessResponse(MsaAccessResponse target,
            MsaAccessResponse<Resp> source)
    {
        // Copies the same six fields that assignMsaAccessResponse takes from an HTTP response; the
        // body object is rebuilt afterwards by fillMsaAccessResponseObject and the task id is left
        // as it was.
        DebugLog.debug(TAG, this.taskId + "assignAllMsaAccessResponse()");
        
        target.setStatus(source.getStatus());
        target.setBody(source.getBody());
        target.setDataSource(source.getDataSource());
        target.setEffectiveURL(source.getEffectiveURL());
        target.setOriginCode(source.getOriginCode());
        target.setHeader(source.getHeader());
        
        return target;
    }
    
    /**
     * assignMsaAccessResponse
     *
     * @param msaHttpResponse param
     * @param msaAccessResponse
     * @return MsaAccessResponse
     */
    private MsaAccessResponse<Resp> assignMsaAccessResponse(MsaHttpResponse msaHttpResponse,
            MsaAccessResponse<Resp> msaAccessResponse)
    {
        DebugLog.debug(TAG, this.taskId + "assignMsaAccessResponse()");
        
        msaAccessResponse.setStatus(msaHttpResponse.getStatus());
        msaAccessResponse.setBody(msaHttpResponse.getBody());
        // The length is logged only when a body exists; a null or empty body later makes
        // fillMsaAccessResponseObject skip deserialization.
        if (msaAccessResponse.getBody() != null)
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
     * fillMsaAccessRequestURL
     *
     * @param msaAccessRequest
     * @return MsaAccessRequest
     */
    private MsaAccessRequest fillMsaAccessRequestURL(MsaAccessRequest msaAccessRequest)
    {
        // Set when the caller already supplied a from parameter, which forces the Nginx filter
        // step even when the init parameters disable it.
        boolean fromByPass = false;
        
        DebugLog.debug(TAG, this.taskId + "fillMsaAccessRequestURL()");
        
        // A null request or an empty URL is returned untouched, skipping both the from marker and
        // the filter.
        if (null == msaAccessRequest)
        {
            return msaAccessRequest;
        }
        
        String originUrl = msaAccessRequest.getURL();
        
        if (TextUtils.isEmpty(originUrl))
        {
            return msaAccessRequest;
        }
        
        // fill 'from' parameter
        HashMap<String, String> pararms = URLFormat.parameter(originUrl);
        // Example: a URL whose parsed parameters are empty gets ?from=throughMSAAccess, one parsed
        // as {id=5} gets &from=throughMSAAccess, and one that already has from keeps its URL and
        // sets fromByPass.
        if (pararms.isEmpty())
        {
            msaAccessRequest.setURL(originUrl + "?" + "from=throughMSAAccess");
        }
        else
        {
            if (!pararms.containsKey("from"))
            {
                msaAccessRequest.setURL(originUrl + "&" + "from=throughMSAAccess");
            }
            else
            {
                fromByPass = true;
            }
        }
        // end fill from parameter
        
        AccessInitParam accessInitParam = MsaAccess.getInstance().getAccessInitParam();
        
        // Runs when the init parameters exist and enable the filter, or when the caller's own from
        // was kept; the URL is read again so that the appended marker is included.
        if ((accessInitParam != null && accessInitParam.getNginxFilterEnable()) || fromByPass)
        {
            originUrl = msaAccessRequest.getURL();
            DebugLog.debug(TAG, this.taskId + "before addFilterValueForUrl originUrl=" + originUrl);
            String nginxUrl = NginxFilterOptimizer.getInstance().addFilterValueForUrl(originUrl);
            msaAccessRequest.setURL(nginxUrl);
            DebugLog.debug(TAG, this.taskId + "after addFilterValueForUrl nginxUrl=" + msaAccessRequest.getURL());
        }
        
        return msaAccessRequest;
    }
    
    /**
     * fillMsaAccessRequestBody
     *
     * @param msaAccessRequest
     * @return MsaAccessRequest
     */
    private MsaAccessRequest fillMsaAccessRequestBody(MsaAccessRequest msaAccessRequest)
    {
        DebugLog.debug(TAG, this.taskId + "fillMsaAccessRequestBody()");
        
        // The request is left as is when it is null, already has a text body or has no body
        // object, so an explicit body wins over serialization; the base serializeBodyObject
        // returns an empty string, so only overriding subclasses produce a body.
        if (null == msaAccessRequest)
        {
            return msaAccessRequest;
        }
        if (!TextUtils.isEmpty(msaAccessRequest.getBody()))
        {
            return msaAccessRequest;
        }
        if (null == msaAccessRequest.getBodyObject())
        {
            return msaAccessRequest;
        }
        
        // fill body
        return (MsaAccessRequest) msaAccessRequest.setBody(
                msaAccessRequest.serializeBodyObject(msaAccessRequest.getBodyObject()));
    }
    
    /**
     * fillMsaAccessResponseObject
     *
     * @param msaAccessResponse
     * @return MsaAccessResponse
     */
    private MsaAccessResponse<Resp> fillMsaAccessResponseObject(MsaAccessResponse<Resp> msaAccessResponse)
    {
        DebugLog.debug(TAG, this.taskId + "fillMsaAccessResponseObject()");
        
        if (null == msaAccessResponse)
        {
            return msaAccessResponse;
        }
        // A null or empty body leaves getBodyObject as it was; otherwise the result of
        // deserializeBodyObject, which is null in the base class, replaces it.
        if (TextUtils.isEmpty(msaAccessResponse.getBody()))
        {
            return msaAccessResponse;
        }
        
        // fill bodyObject
        msaAccessResponse.setBodyObject(msaAccessResponse.deserializeBodyObject(msaAccessResponse.getBody()));
        
        return msaAccessResponse;
    }
}
