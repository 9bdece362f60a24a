/*
 * A serializable set of string fields whose defaults describe a startPlay function call over the
 * XMPP channel for the IPTV platform. Every field has a plain getter and setter with no checks, so
 * any value, including null, is stored as given. The four defaults apply to each new instance
 * until their setters replace them.
 */
package com.huawei.ott.module.dlna.bean;

import java.io.Serializable;

public class XmppUrlInfo implements Serializable
{
    /**
     * A fixed value that Java serialization compares when reading, so streams written before edits
     * to this class can still be read if the fields stay compatible.
     */
    private static final long serialVersionUID = 8885819224919781561L;

    private String msgChannel = "XMPP";

    private String platform = "IPTV";

    private String action = "functionCall";

    private String functionType = "startPlay";

    /**
     * Transient, so Java serialization skips playURL; a deserialized instance has it null until
     * setPlayURL is called again.
     */
    private transient String playURL;

    private String userId;

    private String mediaCode;

    private String mediaType;

    /**
     * Java serialization records this under the field name contentID, not the ContentId spelling
     * used by its getter and setter.
     */
    private String contentID;

    private String contentName;

    private String deviceId;

    private String playByBookmark;

    private String playByTime;

    private String actionSource;

    public String getAction()
    {
        return action;
    }

    public String getActionSource()
    {
        return actionSource;
    }

    public String getContentId()
    {
        return contentID;
    }

    public String getContentName()
    {
        return contentName;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getFunctionType()
    {
        return functionType;
    }

    public String getMediaCode()
    {
        return mediaCode;
    }

    public String getMediaType()
    {
        return mediaType;
    }

    public String getMsgChannel()
    {
        return msgChannel;
    }

    public String getPlatform()
    {
        return platform;
    }

    public String getPlayByBookmark()
    {
        return playByBookmark;
    }

    public String getPlayByTime()
    {
        return playByTime;
    }

    public String getPlayURL()
    {
        return playURL;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setActionSource(String actionSource)
    {
        this.actionSource = actionSource;
    }

    public void setContentId(String contentID)
    {
        this.contentID = contentID;
    }

    public void setContentName(String contentName)
    {
        this.contentName = contentName;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setFunctionType(String functionType)
    {
        this.functionType = functionType;
    }

    public void setMediaCode(String mediaCode)
    {
        this.mediaCode = mediaCode;
    }

    public void setMediaType(String mediaType)
    {
        this.mediaType = mediaType;
    }

    public void setMsgChannel(String msgChannel)
    {
        this.msgChannel = msgChannel;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public void setPlayByBookmark(String playByBookmark)
    {
        this.playByBookmark = playByBookmark;
    }

    public void setPlayByTime(String playByTime)
    {
        this.playByTime = playByTime;
    }

    public void setPlayURL(String playURL)
    {
        this.playURL = playURL;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
