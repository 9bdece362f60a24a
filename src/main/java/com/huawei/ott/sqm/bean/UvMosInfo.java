package com.huawei.ott.sqm.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video experience scores (UV-MOS, 1 to 5) that the player-side SQM computes for the segments
 * of one playback: the score of the last segment, the average over the playback and the lowest.
 */
public class UvMosInfo {
    private double uvmosInstant;
    private double uvmosAverage;
    private double uvmosMin;

    /**
     * Reads a segment result: a JSON object with "uvmosInstant", "uvmosAverage" and "uvmosMin", or
     * a plain number, which is the instant score. Returns null for an empty or unreadable result.
     */
    public static UvMosInfo parse(String result) {
        if (result == null || result.trim().isEmpty()) {
            return null;
        }
        UvMosInfo info = new UvMosInfo();
        String text = result.trim();
        try {
            if (text.startsWith("{")) {
                JSONObject json = new JSONObject(text);
                info.uvmosInstant = json.optDouble("uvmosInstant", 0);
                info.uvmosAverage = json.optDouble("uvmosAverage", info.uvmosInstant);
                info.uvmosMin = json.optDouble("uvmosMin", info.uvmosInstant);
            } else {
                info.uvmosInstant = Double.parseDouble(text);
                info.uvmosAverage = info.uvmosInstant;
                info.uvmosMin = info.uvmosInstant;
            }
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
        return info;
    }

    public double getUvmosInstant() {
        return uvmosInstant;
    }

    public double getUvmosAverage() {
        return uvmosAverage;
    }

    public double getUvmosMin() {
        return uvmosMin;
    }
}
