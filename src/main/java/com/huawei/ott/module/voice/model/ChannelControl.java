/*
 * Carries a channel-control intent as three strings, action, category and value. toObject reads
 * them from a JSONObject and toJsonObject writes the same keys back. CategoryType names the
 * category strings.
 */
package com.huawei.ott.module.voice.model;

import com.huawei.ott.sdk.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelControl {
    private static final String TAG = ChannelControl.class.getSimpleName();
    private String action;
    private String category;
    private String value;

    public ChannelControl() {
    }

    /**
     * Missing keys become empty strings, and a null input returns an instance whose fields are all
     * null, so callers must handle both empty and null.
     */
    public static ChannelControl toObject(JSONObject json) {
        ChannelControl intentObj = new ChannelControl();
        if (json == null) {
            return intentObj;
        }
        intentObj.setAction(json.optString("action"));
        intentObj.setCategory(json.optString("category"));
        intentObj.setValue(json.optString("value"));
        return intentObj;
    }

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("action", action);
            result.put("category", category);
            result.put("value", value);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        return result;
    }

    /**
     * Same three values as IntentObject.Category. Compare them with the category field using
     * equals, since the field holds a plain string.
     */
    public interface CategoryType {
        String change = "change";
        String channelNum = "channelNum";
        String station = "station";
    }
}
