package com.huawei.ott.search;

/**
 * Totals of one search as SearchProxy fills them: the whole total, the content part and the PVR
 * part. The result pages read the whole total as getTotal (getCount in voice search).
 */
public class SearchCounts
{
    private int totalCount;

    private int contentCount;

    private int pvrCount;

    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public int getTotal()
    {
        return totalCount;
    }

    public int getCount()
    {
        return totalCount;
    }

    public int getContentCount()
    {
        return contentCount;
    }

    public void setContentCount(int contentCount)
    {
        this.contentCount = contentCount;
    }

    public int getContentTotal()
    {
        return contentCount;
    }

    public int getPvrCount()
    {
        return pvrCount;
    }

    public void setPvrCount(int pvrCount)
    {
        this.pvrCount = pvrCount;
    }

    public int getPvrTotal()
    {
        return pvrCount;
    }
}
