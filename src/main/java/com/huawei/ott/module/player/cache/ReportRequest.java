/*
 * Holds a report payload with its play type and a time in epoch milliseconds, which starts as the
 * construction time and can be overwritten.
 */
package com.huawei.ott.module.player.cache;

public class ReportRequest
{
    private int playType;
    private String reportReq;
    private long reportTime;

    public ReportRequest()
    {
        reportTime = System.currentTimeMillis();
    }

    public int getPlayType()
    {
        return playType;
    }

    public String getReportReq()
    {
        return reportReq;
    }

    public long getReportTime()
    {
        return reportTime;
    }

    public void setPlayType(int playType)
    {
        this.playType = playType;
    }

    public void setReportReq(String reportReq)
    {
        this.reportReq = reportReq;
    }

    public void setReportTime(long reportTime)
    {
        this.reportTime = reportTime;
    }

}
