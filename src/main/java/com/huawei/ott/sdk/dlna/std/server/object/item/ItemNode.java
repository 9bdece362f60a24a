package com.huawei.ott.sdk.dlna.std.server.object.item;

import com.huawei.ott.sdk.dlna.std.server.object.ContentNode;

/**
 * A content item (not a container), with its date (dc:date) in ms since 1970.
 */
public class ItemNode extends ContentNode
{
    private long dateTime;

    public long getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(long dateTime)
    {
        this.dateTime = dateTime;
    }
}
