/*
 * Holds the fields of one bookmark message as a plain mutable bean, where each getter returns
 * whatever its setter last stored, with no checks or conversions.
 */
package com.huawei.ott.composite.player.bean;

import com.huawei.ott.model.vsp.node.NamedParameter;

import java.util.List;

/**
 * 书签消息体
 */
public class Bookmark{

    private String bookmarkType;

    private String itemId;

    private String subContentId;

    /**
     * Kept as a string, and nothing here parses it or checks its format.
     */
    private String rangeTime;

    private String subContentType;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getCustomFields.
     */
    private List<NamedParameter> customFields;

    /**
     * This is a primitive int, so it reads 0 until setSitcomNo is called, and there is no separate
     * unset marker.
     */
    private int sitcomNo;

    public String getBookmarkType()
    {
        return bookmarkType;
    }

    public List<NamedParameter> getCustomFields()
    {
        return customFields;
    }

    public String getItemId()
    {
        return itemId;
    }

    public String getRangeTime()
    {
        return rangeTime;
    }

    public int getSitcomNo()
    {
        return sitcomNo;
    }

    public String getSubContentId()
    {
        return subContentId;
    }

    public String getSubContentType()
    {
        return subContentType;
    }

    public void setBookmarkType(String bookmarkType)
    {
        this.bookmarkType = bookmarkType;
    }

    public void setCustomFields(List<NamedParameter> customFields)
    {
        this.customFields = customFields;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    public void setRangeTime(String rangeTime)
    {
        this.rangeTime = rangeTime;
    }

    public void setSitcomNo(int sitcomNo)
    {
        this.sitcomNo = sitcomNo;
    }

    public void setSubContentId(String subContentId)
    {
        this.subContentId = subContentId;
    }

    public void setSubContentType(String subContentType)
    {
        this.subContentType = subContentType;
    }
}
