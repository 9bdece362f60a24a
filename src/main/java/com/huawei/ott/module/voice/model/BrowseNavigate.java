/*
 * Holds a browse or navigation intent as three strings, action, shortcut and appName, and converts
 * it to and from a flat JSONObject. toObject fills it from parsed JSON, and toJsonObject writes
 * the same three keys back.
 */
package com.huawei.ott.module.voice.model;

import com.huawei.ott.sdk.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseNavigate {
    private static final String TAG = BrowseNavigate.class.getSimpleName();

    private String action;
    private String shortcut;
    private String appName;

    public BrowseNavigate() {
    }

    /**
     * Never returns null. A null input gives an instance with all fields null, while each missing
     * key becomes an empty string because optString falls back to "".
     */
    public static BrowseNavigate toObject(JSONObject json) {
        BrowseNavigate intentObj = new BrowseNavigate();
        if (json == null) {
            return intentObj;
        }
        intentObj.setAction(json.optString("action"));
        intentObj.setShortcut(json.optString("shortcut"));
        intentObj.setAppName(json.optString("appName"));
        return intentObj;
    }

    public String getAction() {
        return action;
    }

    public String getAppName() {
        return appName;
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    /**
     * put with a null value leaves that key out, so fields that are still null after a null-input
     * toObject are omitted instead of being written as JSON null.
     */
    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("action", action);
            result.put("shortcut", shortcut);
            result.put("appName", appName);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        return result;
    }
}
