/*
 * Response type given to callers, adding a typed body object and a task id to MsaHttpResponse,
 * plus two checks of the service return code. Subclasses override deserializeBodyObject; the base
 * version yields null, and a null body object makes both checks return false.
 */
package com.huawei.ott.sdk.access;

import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttpResponse;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 *MsaAccessResponse
 */
public class MsaAccessResponse<Resp> extends MsaHttpResponse
{
    private static final String TAG = MsaAccessResponse.class.getSimpleName();
    
    /**
     * Expected value of result.retCode; it is compared with equals, so a missing or null code
     * counts as failure.
     */
    private String SUCCESS = "000000000";
    
    private Resp bodyObject;
    
    private String taskId;
    
    /**
     * True only when getStatus() is HTTP 200, the body object is a non-null JSONObject, and the
     * code read by OTTJSONObject.optString under result and retCode equals SUCCESS.
     */
    public boolean checkBodyObjectSuccess()
    {
        int status = this.getStatus();
        if (HttpURLConnection.HTTP_OK != status)
        {
            DebugLog.debug(TAG, "status is " + status);
            return false;
        }
        
        if (null == bodyObject)
        {
            return false;
        }
        
        if (!(bodyObject instanceof JSONObject))
        {
            return false;
        }
        
        String returnCode = OTTJSONObject.optString((JSONObject)bodyObject, "result", "retCode");
        DebugLog.debug(TAG, "result.retCode is " + returnCode);
        if (SUCCESS.equals(returnCode))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * checkBodySuccess
     *
     * @return boolean
     */
    public boolean checkBodySuccess()
    {
        boolean result = false;
        // The same test as checkBodyObjectSuccess, but gated on getOriginCode() instead of
        // getStatus(); a body object that is not a JSONObject also yields false.
        if (HttpURLConnection.HTTP_OK == this.getOriginCode())
        {
            if (null == this.getBodyObject())
            {
                DebugLog.debug(TAG, "null == msaAccessResponse.getBodyObject()");
                return false;
            }
            if (this.getBodyObject() instanceof JSONObject)
            {
                String returnCode = OTTJSONObject.optString((JSONObject)this.getBodyObject(), "result", "retCode");
                DebugLog.debug(TAG, "returnCode = " + returnCode);
                if (SUCCESS.equals(returnCode))
                {
                    result = true;
                }
            }
        }
        else
        {
            result = false;
        }
        return result;
    }
    
    public Resp getBodyObject()
    {
        return this.bodyObject;
    }
    
    public String getTaskId()
    {
        return this.taskId;
    }
    
    public void setBodyObject(Resp bodyObject)
    {
        this.bodyObject = bodyObject;
    }
    
    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }
    
    /**
     * Called by MsaAccessAsyncTask with the non-empty body text; override to parse it into Resp.
     */
    public Resp deserializeBodyObject(String body)
    {
        return null;
    }
}
