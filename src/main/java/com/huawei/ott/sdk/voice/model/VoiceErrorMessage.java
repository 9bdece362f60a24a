/*
 * Builds error reports as JSON text of the form {errorType, errorDetail:{errorMessage,
 * serverErrorInfo}}, leaving out any part that is empty. The two shorter overloads pass an empty
 * message and a null server object to the three-argument version.
 */
package com.huawei.ott.sdk.voice.model;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceErrorMessage
{
    private static final String TAG = VoiceErrorMessage.class.getSimpleName();
    
    public static String getErrorMessage(String errorType)
    {
        return getErrorMessage(errorType, "", null);
    }
    
    public static String getErrorMessage(String errorType, String errorMessage)
    {
        return getErrorMessage(errorType, errorMessage, null);
    }
    
    /**
     * For example, getErrorMessage("InvalidServer") gives {"errorType":"InvalidServer"} with no
     * errorDetail, because the inner object stays empty. On a JSONException the error is logged
     * and whatever fields were already added are returned.
     */
    public static String getErrorMessage(String errorType, String errorMessage, JSONObject serverErrorInfo)
    {
        JSONObject jb = new JSONObject();
        try
        {
            if (!TextUtils.isEmpty(errorType))
            {
                jb.put("errorType", errorType);
            }

            JSONObject ob = new JSONObject();
            if (!TextUtils.isEmpty(errorMessage))
            {
                ob.put("errorMessage", errorMessage);
            }
            if (null != serverErrorInfo && 0 != serverErrorInfo.length())
            {
                ob.put("serverErrorInfo", serverErrorInfo);
            }
            if (0 != ob.length())
            {
                jb.put("errorDetail", ob);
            }
        }
        catch (JSONException e)
        {
            DebugLog.error(TAG, e);
        }

        return jb.toString();
    }
    
}
