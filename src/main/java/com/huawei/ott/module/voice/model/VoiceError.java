/*
 * Describes a voice request failure as an error type string plus a JSONObject of details, and
 * turns the type into a user-facing ErrorMessage. Instances come either from the constructors,
 * which build the detail object locally, or from toObject, which reads errorType and errorDetail
 * from server JSON. getErrorMessage looks the type up in a fixed static table of codes and falls
 * back to a generic string resource.
 */
package com.huawei.ott.module.voice.model;

import android.text.TextUtils;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

import nl.tmobiletv.vinson.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceError {
    private static final String TAG = VoiceError.class.getSimpleName();
    JSONObject errorDetail;
    String errorType;

    /**
     * Filled once in the static block and only read afterwards. It maps each known error type name
     * to the code passed to ErrorCode.findError.
     */
    private static final Map<String, String> errorMap = new HashMap<>();
    static {
        errorMap.put("PARAM_INVALID", "38081");
        errorMap.put("EPGGW_PLATFORM_ERROR", "38082");
        errorMap.put("VOICE_PLATFORM_ERROR", "38083");
        errorMap.put("INTERRUPT_BY_OTHER_REQUEST", "38084");
        errorMap.put("COLLECT_VOICE_ERROR", "38085");
        errorMap.put("NON_AUDIO_INPUT", "38086");
        errorMap.put("NOT_ENOUGH_TIME", "38088");
    }

    public VoiceError() {
    }

    public VoiceError(String errorType) {
        this(errorType, null, null);

    }

    public VoiceError(String errorType, String message) {
        this(errorType, message, null);

    }

    /**
     * errorDetail is always non-null here. errorMessage is added only for a non-empty message, and
     * serverErrorInfo only for a non-null server object, so the one- and two-argument forms can
     * yield an empty detail object.
     */
    public VoiceError(String errorType, String message, JSONObject serverErrorObj) {
        this.errorType = errorType;
        JSONObject errorDetailObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(message)) {
                errorDetailObj.put("errorMessage", message);
            }
            if (serverErrorObj != null) {
                errorDetailObj.put("serverErrorInfo", serverErrorObj);
            }
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        this.errorDetail = errorDetailObj;
    }

    /**
     * Invalid JSON text is logged and gives an empty instance with null type and detail.
     */
    public static VoiceError toObject(String response) {
        VoiceError voiceError = new VoiceError();
        try {
            voiceError = toObject(new JSONObject(response));
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        return voiceError;
    }

    /**
     * A null input returns null. A missing errorType becomes an empty string, which
     * getErrorMessage treats like an unknown type.
     */
    public static VoiceError toObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        VoiceError voiceError = new VoiceError();
        voiceError.setErrorType(json.optString("errorType"));
        voiceError.setErrorDetail(json.optJSONObject("errorDetail"));
        return voiceError;
    }

    public JSONObject getErrorDetail() {
        return errorDetail;
    }

    /**
     * The fallback path needs OTTSDK's application context. Example: "PARAM_INVALID" goes to
     * findError with its mapped code, while "" or "TIMEOUT" yields the generic not-recognized
     * text.
     */
    public ErrorMessage getErrorMessage() {
        if (TextUtils.isEmpty(errorType) || !errorMap.containsKey(errorType)) {
            ErrorMessage errorMessage = new ErrorMessage();
            errorMessage.setMessage(OTTSDK.getApplicationContext().getString(R.string.voice_failed_to_recognize));
            return errorMessage;
        }
        return ErrorCode.findError("MSA", "MSA", errorMap.get(errorType));
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorDetail(JSONObject errorDetail) {
        this.errorDetail = errorDetail;
    }

    public VoiceError setErrorType(String errorType) {
        this.errorType = errorType;
        return this;
    }
}
