/*
 * Describes one user device as a set of JSON-bound strings and lists. These cover identity, type,
 * model, status, online state, CA device infos, channel namespace, token, vendor, codec,
 * definition, frame rate and custom fields. Every getter and setter reads or writes its field
 * directly, with no validation or conversion, so codes such as deviceType and onlineState stay
 * strings that callers compare with the nested constant interfaces. toString masks the ID, name,
 * physical device ID and device token through OTTAnonymize. It prints the other fields as stored,
 * including each list through its own toString.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.util.List;

/**
 * Device
 */
public class Device extends ExtensionField
{
    /**
     * Device ID
     */
    @JsonProperty("ID")
    private String id;

    /**
     * Device Name
     */
    @JsonProperty("name")
    private String name;

    /**
     * Device Type
     * 0:Set-Top Box
     * 1:PC Client
     * 2:OTT STB
     * 3:Mobile Client
     * @see DeviceType
     */
    @JsonProperty("deviceType")
    private String deviceType;

    /**
     * Device model
     */
    @JsonProperty("deviceModel")
    private String deviceModel;

    /**
     * Device status
     * @see Status
     */
    @JsonProperty("status")
    private String status;

    /**
     * This field is used to query input, and display and filter in output
     * Example: 0 is Offline and 1 is Online
     * @see OnlineState
     */
    @JsonProperty("onlineState")
    private String onlineState;

    /**
     * Physical device ID
     */
    @JsonProperty("physicalDeviceID")
    private String physicalDeviceId;

    /**
     * Last offline time
     */
    @JsonProperty("lastOfflineTime")
    private String lastOfflineTime;

    /**
     * List of CA device entries; it is null unless set or present in the JSON.
     */
    @JsonProperty("CADeviceInfos")
    private List<CADeviceInfo> caDeviceInfoList;

    /**
     * Free-form string; this class attaches no codes or checks to it.
     */
    @JsonProperty("channelNamespace")
    private String channelNamespace;

    /**
     * Device token
     */
    @JsonProperty("deviceToken")
    private String deviceToken;

    /**
     * Terminal vendor
     */
    @JsonProperty("terminalVendor")
    private String terminalVendor;

    /**
     * Video coding format
     * @see VideoCodec
     */
    @JsonProperty("videoCodec")
    private String videoCodec;

    /**
     * Definition
     * 0:SD
     * 1:HD
     * 2:4K
     * @see Definition
     */
    @JsonProperty("definition")
    private String definition;

    /**
     * Maximum frame rate
     */
    @JsonProperty("fps")
    private String fps;

    /**
     * CustomFields
     */
    @JsonProperty("customFields")
    private List<NamedParameter> customFieldList;

    /**
     * Getter method
     */

    public List<CADeviceInfo> getCADeviceInfoList()
    {
        // Returns the stored list itself, so changes made through it change this Device.
        return caDeviceInfoList;
    }

    public String getChannelNamespace()
    {
        return channelNamespace;
    }

    /**
     * Returns the stored customFields list, which is null until set.
     */
    public List<NamedParameter> getCustomFieldList()
    {
        return customFieldList;
    }

    /**
     * Returns a Definition code string such as "2" for 4K, or null if unset.
     */
    public String getDefinition()
    {
        return definition;
    }

    public String getDeviceModel()
    {
        return deviceModel;
    }

    public String getDeviceToken()
    {
        return deviceToken;
    }

    /**
     * Expected to hold one of the nested DeviceType codes, for example "3" for a mobile client.
     * This is unrelated to the separate DeviceType class in this package.
     */
    public String getDeviceType()
    {
        return deviceType;
    }

    /**
     * Maximum frame rate as a string; callers must parse it themselves.
     */
    public String getFps()
    {
        return fps;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Last offline time is kept as the raw string; no date parsing occurs here.
     */
    public String getLastOfflineTime()
    {
        return lastOfflineTime;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Besides the "0"/"1" values named in the field comment, OnlineState also defines "2" and "3".
     */
    public String getOnlineState()
    {
        return onlineState;
    }

    public String getPhysicalDeviceId()
    {
        return physicalDeviceId;
    }

    public String getStatus()
    {
        return status;
    }

    public String getTerminalVendor()
    {
        return terminalVendor;
    }

    public String getVideoCodec()
    {
        // Holds codec names such as "H.264", not numeric codes like the other enumerated fields.
        return videoCodec;
    }

    /**
     * Setter method
     */

    public void setCADeviceInfoList(List<CADeviceInfo> caDeviceInfoList)
    {
        this.caDeviceInfoList = caDeviceInfoList;
    }

    public void setChannelNamespace(String channelNamespace)
    {
        this.channelNamespace = channelNamespace;
    }

    public void setCustomFieldList(List<NamedParameter> customFieldList)
    {
        this.customFieldList = customFieldList;
    }

    public void setDefinition(String definition)
    {
        this.definition = definition;
    }

    public void setDeviceModel(String deviceModel)
    {
        this.deviceModel = deviceModel;
    }

    public void setDeviceToken(String deviceToken)
    {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setFps(String fps)
    {
        this.fps = fps;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setLastOfflineTime(String lastOfflineTime)
    {
        this.lastOfflineTime = lastOfflineTime;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOnlineState(String onlineState)
    {
        this.onlineState = onlineState;
    }

    public void setPhysicalDeviceId(String physicalDeviceId)
    {
        this.physicalDeviceId = physicalDeviceId;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setTerminalVendor(String terminalVendor)
    {
        this.terminalVendor = terminalVendor;
    }

    public void setVideoCodec(String videoCodec)
    {
        this.videoCodec = videoCodec;
    }

    @Override
    public String toString()
    {
        // The device token is masked with the same deviceId routine as the two ID fields, while
        // name uses OTTAnonymize.name.
        return "Device{"
                + "id='" + OTTAnonymize.deviceId(this.id) + '\''
                + ", name='" + OTTAnonymize.name(this.name) + '\''
                + ", deviceType='" + this.deviceType + '\''
                + ", deviceModel='" + this.deviceModel + '\''
                + ", status='" + this.status + '\''
                + ", onlineState='" + this.onlineState + '\''
                + ", physicalDeviceId='" + OTTAnonymize.deviceId(this.physicalDeviceId) + '\''
                + ", lastOfflineTime='" + this.lastOfflineTime + '\''
                + ", caDeviceInfoList=" + this.caDeviceInfoList
                + ", channelNamespace='" + this.channelNamespace + '\''
                + ", deviceToken='" + OTTAnonymize.deviceId(this.deviceToken) + '\''
                + ", terminalVendor='" + this.terminalVendor + '\''
                + ", videoCodec='" + this.videoCodec + '\''
                + ", definition='" + this.definition + '\''
                + ", fps='" + this.fps + '\''
                + ", customFieldList=" + this.customFieldList
                + '}';
    }

    /**
     * Nested interface with the same name as the separate DeviceType class. Inside Device, the
     * simple name DeviceType refers to this interface.
     */
    public interface DeviceType
    {
        String STB = "0";
        String PC_CLIENT = "1";
        String OTT = "2";
        String MOBILE = "3";
    }

    public interface Definition
    {
        /**
         * 0:SD
         */
        String SD = "0";

        /**
         * 1:HD
         */
        String HD = "1";

        /**
         * 2:4K
         */
        String FOUR_K = "2";
    }

    /**
     * "2" and "3" have no description in the field comment; only their constant names identify
     * them.
     */
    public interface OnlineState
    {
        String OFFLINE = "0";
        String ONLINE = "1";
        String STANDBY = "2";
        String DORMANCY = "3";
    }

    public interface Status
    {
        /**
         * 暂停：设备暂时不被允许登录
         */
        String PAUSE = "0";

        /**
         * 活动：设备处于正常可用状态
         */
        String ACTIVATION = "1";
    }

    /**
     * Values match the strings written in videoCodec, dots included, so comparisons must use the
     * exact text.
     */
    public interface VideoCodec
    {
        String H264 = "H.264";
        String H263 = "H.263";
        String H265 = "H.265";
    }
}
