/*
 * Carries one crash record as six text fields with plain getters and setters. Nothing is checked
 * or converted here, so a field never set stays null, and a reader of the time fields must parse
 * the text itself.
 */
package com.huawei.ott.sqm.bean;

/**
 * One crash of the player that the SQM server has not had yet. Times are in milliseconds, as text.
 */
public class CrashLog {
    private String crashLogFile;
    private String subscriberID;
    /**
     * SQMHelper.getTimeOfLastBoot returns a long, while bootTime is text, so a value taken from
     * there must be turned into a string first, as String.valueOf turns 1500 into "1500".
     */
    private String bootTime;
    private String crashTime;
    private String crashCause;
    private String crashDetail;

    public String getCrashLogFile() {
        return crashLogFile;
    }

    public void setCrashLogFile(String crashLogFile) {
        this.crashLogFile = crashLogFile;
    }

    public String getSubscriberID() {
        return subscriberID;
    }

    public void setSubscriberID(String subscriberID) {
        this.subscriberID = subscriberID;
    }

    public String getBootTime() {
        return bootTime;
    }

    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
    }

    public String getCrashTime() {
        return crashTime;
    }

    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    public String getCrashCause() {
        return crashCause;
    }

    public void setCrashCause(String crashCause) {
        this.crashCause = crashCause;
    }

    public String getCrashDetail() {
        return crashDetail;
    }

    public void setCrashDetail(String crashDetail) {
        this.crashDetail = crashDetail;
    }
}
