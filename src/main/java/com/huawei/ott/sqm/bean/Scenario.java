package com.huawei.ott.sqm.bean;

/**
 * One timed platform call of the app, recorded under an SQM key. Keys starting with "Ott_" are
 * outer keys: they are counted and reported per key as they come; the others are the inner
 * scenarios whose delays the player-side SQM keeps.
 */
public class Scenario {
    private static final String OUTER_KEY_PREFIX = "Ott_";

    private String key;
    private long startTime;
    private long endTime;
    private boolean success;
    private int resultCode;

    public static boolean isOuterKey(String key) {
        return key != null && key.startsWith(OUTER_KEY_PREFIX);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "Scenario{key=" + key + ", startTime=" + startTime + ", endTime=" + endTime
                + ", success=" + success + ", resultCode=" + resultCode + "}";
    }
}
