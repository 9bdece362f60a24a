/*
 * Holds a playback-control intent: an action plus hour, minute, second, number and speed, all kept
 * as strings. toObject copies each one from a JSONObject and toJsonObject writes them back under
 * the same keys. Neither converts or validates the numeric values.
 */
package com.huawei.ott.module.voice.model;

import com.huawei.ott.sdk.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoControl {
    private static final String TAG = VideoControl.class.getSimpleName();

    private String action;
    private String hour;
    private String minute;
    private String number;
    private String speed;
    private String second;

    public VideoControl() {
    }

    /**
     * A null input gives all-null fields, and missing keys give empty strings. Example:
     * {"action":"seek","minute":"5"} leaves hour, second, number and speed as "".
     */
    public static VideoControl toObject(JSONObject json) {
        VideoControl intentObj = new VideoControl();
        if (json == null) {
            return intentObj;
        }

        intentObj.setAction(json.optString("action"));
        intentObj.setHour(json.optString("hour"));
        intentObj.setMinute(json.optString("minute"));
        intentObj.setSecond(json.optString("second"));
        intentObj.setNumber(json.optString("number"));
        intentObj.setSpeed(json.optString("speed"));

        return intentObj;
    }

    public String getAction() {
        return action;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getNumber() {
        return number;
    }

    public String getSecond() {
        return second;
    }

    public String getSpeed() {
        return speed;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Null fields are omitted by put, but empty strings from a parse are written back as "". After
     * toObject with non-null input, the output therefore carries all six keys.
     */
    public JSONObject toJsonObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("action", action);
            result.put("hour", hour);
            result.put("minute", minute);
            result.put("second", second);
            result.put("number", number);
            result.put("speed", speed);
        } catch (JSONException e) {
            DebugLog.error(TAG, e);
        }
        return result;
    }
}
