/*
 * Process-wide holder for the kind of app that is running; appType starts at 0, the value of
 * APP_TYPE_OTT, until setAppType changes it.
 */
package com.huawei.ott.sdk.access;

/**
 *MsaAppType
 */
public class MsaAppType
{
    public static int APP_TYPE_OTT = 0;
    
    public static int APP_TYPE_VR = 1;
    
    private static MsaAppType instance = new MsaAppType();
    
    public int appType;
    
    public static MsaAppType getInstance()
    {
        if (instance == null)
        {
            instance = new MsaAppType();
        }
        return instance;
    }
    
    public int getAppType()
    {
        return this.appType;
    }
    
    public void setAppType(int appType)
    {
        this.appType = appType;
    }
}
