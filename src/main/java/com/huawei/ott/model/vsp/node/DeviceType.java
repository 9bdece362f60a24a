/*
 * Pairs a device type code with its display name and a type code marking it as CP or SP, all as
 * JSON strings. Accessors have no checks. toString masks the name through OTTAnonymize.name and
 * prints the codes as stored.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * DeviceType
 */
public class DeviceType extends Metadata
{
    /**
     * Device type
     */
    @JsonProperty("deviceType")
    private String deviceType;

    /**
     * Device type name
     */
    @JsonProperty("deviceTypeName")
    private String deviceTypeName;

    /**
     * 0:CP
     * 1:SP
     */
    @JsonProperty("type")
    private String type;

    /**
     * Free-form code string; unlike Device, this class defines no constants for it.
     */
    public String getDeviceType()
    {
        return deviceType;
    }

    public String getDeviceTypeName()
    {
        return deviceTypeName;
    }

    /**
     * Returns one of the Type codes, "0" for CP or "1" for SP, with no validation of other values.
     */
    public String getType()
    {
        return type;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeName(String deviceTypeName)
    {
        this.deviceTypeName = deviceTypeName;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public String toString()
    {
        return "DeviceType{"
                + "deviceType='" + this.deviceType + '\''
                + ", deviceTypeName='" + OTTAnonymize.name(this.deviceTypeName) + '\''
                + ", type='" + this.type + '\''
                + '}';
    }

    public interface Type
    {
        String CP = "0";
        String SP = "1";
    }
}
