package com.huawei.oneKey;

/**
 * One entry of the diagnosis table: what a trace id means and what to do about it, in Chinese and
 * in English.
 */
public class DiagnoseNode {
    public String traceId;
    public int errorCode;
    public String description;
    public String descriptionEnglish;
    public String solution;
    public String solutionEnglish;
    public String status;
}
