package com.huawei.ott.sdk.dlna.std.server.object;

/**
 * One object of a content directory: its ID, title (dc:title) and class (upnp:class).
 */
public abstract class ContentNode
{
    private String id;

    private String title;

    private String upnpClass;

    public String getID()
    {
        return id;
    }

    public void setID(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUPnPClass()
    {
        return upnpClass;
    }

    public void setUPnPClass(String upnpClass)
    {
        this.upnpClass = upnpClass;
    }
}
