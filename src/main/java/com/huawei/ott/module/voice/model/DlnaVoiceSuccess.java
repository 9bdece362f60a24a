/*
 * Wraps a successful voice recognition result: the recognized audio text, a domain string, and the
 * intent as a raw JSONObject kept unparsed. toObject accepts either JSON text or an already parsed
 * object. The setters return this so calls can be chained.
 */
package com.huawei.ott.module.voice.model;

import com.huawei.ott.sdk.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DlnaVoiceSuccess {
    private static final String TAG = DlnaVoiceSuccess.class.getSimpleName();
    private String audioText;
    private String domain;
    private JSONObject intentObject;

    public DlnaVoiceSuccess() {
    }

    /**
     * If the text is not valid JSON, the error is logged and an empty instance with all fields
     * null is returned. Otherwise the overload below runs and its result is returned.
     */
    public static DlnaVoiceSuccess toObject(String response) {
        DlnaVoiceSuccess voiceSuc = new DlnaVoiceSuccess();
        try {
            voiceSuc = toObject(new JSONObject(response));
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        return voiceSuc;
    }

    /**
     * Unlike most models here, a null input yields null instead of an empty instance.
     * optJSONObject gives null when intentObject is absent or not an object.
     */
    public static DlnaVoiceSuccess toObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        DlnaVoiceSuccess dlnaVoiceSuc = new DlnaVoiceSuccess();
        dlnaVoiceSuc.setDomain(json.optString("domain"));
        dlnaVoiceSuc.setAudioText(json.optString("audioText"));
        dlnaVoiceSuc.setIntentObject(json.optJSONObject("intentObject"));
        return dlnaVoiceSuc;
    }

    public String getAudioText() {
        return audioText;
    }

    public String getDomain() {
        return domain;
    }

    public JSONObject getIntentObject() {
        return intentObject;
    }

    public DlnaVoiceSuccess setAudioText(String audioText) {
        this.audioText = audioText;
        return this;
    }

    public DlnaVoiceSuccess setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public DlnaVoiceSuccess setIntentObject(JSONObject intentObject) {
        this.intentObject = intentObject;
        return this;
    }

    @Override
    public String toString() {
        return "DlnaVoiceSuccess{" + "audioText='" + audioText + '\'' + ", domain='" + domain + '\''
                + ", intentObject=" + intentObject + '}';
    }

}
