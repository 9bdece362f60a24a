/*
 * Carries the two URL strings read from the JSON keys "LA_URL" and "LUI_URL". Each getter first
 * checks its value with TextUtils.isEmpty, which is true for null or zero length, and logs
 * MSA/MSA/38000 at error level. Unlike Picture, this log has no logcat gate. The getter then
 * returns the value anyway. toString passes both URLs through OTTAnonymize.url before printing
 * them.
 */
package com.huawei.ott.model.vsp.node;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

/**
 * PlayReady
 */

public class PlayReady extends ExtensionField {

    private static final String TAG = PlayReady.class.getSimpleName();

    @JsonProperty("LA_URL")
    private String laURL;

    @JsonProperty("LUI_URL")
    private String luiURL;

    /**
     * An empty string and null both log here, and both are returned unchanged to the caller.
     */
    public String getLAURL() {
        if (TextUtils.isEmpty(laURL)) {
            DebugLog.error(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38000")
                            .toString());
        }
        return laURL;
    }

    public String getLUIURL() {
        if (TextUtils.isEmpty(luiURL)) {
            DebugLog.error(TAG, "[ERROR_CODE]",
                    ErrorCode.findError("MSA", "MSA", "38000")
                            .toString());
        }
        return luiURL;
    }

    public void setLAURL(String laURL) {
        this.laURL = laURL;
    }

    public void setLUIURL(String luiURL) {
        this.luiURL = luiURL;
    }

    @Override
    public String toString() {
        return "PlayReady{" +
                "laURL='" + OTTAnonymize.url(laURL) + '\'' +
                ", luiURL='" + OTTAnonymize.url(luiURL) + '\'' +
                '}';
    }
}
