/*
 * A mutable holder of six strings for the behaviour tracker: the tracking server address, the app
 * id and password used with it, and the device type, device id and user id. Each field stays null
 * until its setter is called, and no setter checks, trims or copies what it is given.
 */
package com.huawei.ott.sdk.ubd;

/**
 * Settings of the behaviour tracker: the tracking server and its app credentials, and the device
 * and user that every recorded behaviour is stamped with.
 */
public class UBDConfig
{
    private String appId;

    private String appPassword;

    /**
     * Stored as given; nothing here checks that it is a well-formed address.
     */
    private String serverURL;

    private String deviceType;

    private String deviceId;

    private String userId;

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getAppPassword()
    {
        return appPassword;
    }

    public void setAppPassword(String appPassword)
    {
        this.appPassword = appPassword;
    }

    public String getServerURL()
    {
        return serverURL;
    }

    public void setServerURL(String serverURL)
    {
        this.serverURL = serverURL;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
