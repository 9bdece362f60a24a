package com.huawei.ott.sdk.dlna.bean;

import com.huawei.ott.sdk.dlna.core.upnp.Device;

/**
 * 维护的MediaServer信息存储到此结构中
 * 
 */
public class OTTSTBDevice {
    
    /**
     * 获取设备在地址
     * 
     * @return 设备在地址
     */
    public String getBaseURL() {
        return baseURL;
    }
    
    /**
     * 获取UPnP设备对象
     * 
     * @return UPnP设备对象
     */
    public Device getDevice() {
        return device;
    }
    
    /**
     * 获取设备ID
     * 
     * @return 设备ID
     */
    public int getDeviceId() {
        return deviceId;
    }
    
    /**
     * 获取设备名称
     * 
     * @return 设备名称
     */
    public String getDeviceName() {
        return deviceName;
    }
    
    /**
     * 获取设备Mac地址
     * 
     * @return 设备Mac地址
     */
    public String getMacAddress() {
        return macAddress;
    }
    
    /**
     * 返回老的自定义的唯一标识
     * 
     * @return 唯一标识
     */
    public String getUdn() {
        return udn;
    }
    
    /**
     * 设置设备在地址
     * 
     * @param url 设备在地址
     */
    private void setBaseURL(String url) {
        // The setters are private, so these fields change only during construction.
        this.baseURL = url;
    }
    
    /**
     * 设置UPnP设备对象
     * 
     * @param dev UPnP设备对象
     */
    private void setDevice(Device dev) {
        this.device = dev;
    }
    
    /**
     * 设置设备名称
     * 
     * @param name 设备名称
     */
    private void setDeviceName(String name) {
        this.deviceName = name;
    }
    
    /**
     * 设置设备MAC地址
     * 
     * @param macAddress 设备MAC地址
     */
    private void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    
    /**
     * 设置UDN(唯一标识)
     * 
     * @param udn UDN(唯一标识)
     */
    private void setUdn(String udn) {
        this.udn = udn;
    }
    
    /**
     * OTTSTBDevice
     * 
     * @param deviceId 设备ID
     * @param udn 唯一标识，udn + OTTSTBCaster相结合就是一份AVTransport指令扩展的udn+deviceId指代需要操作的OTTSTBCaster。可以理解为OTTSTBCaster拥有类似IP：port的关系
     * @param deviceName 设备名称
     * @param macAddress 设备MAC地址
     * @param baseURL 设备在线地址
     */
    public OTTSTBDevice(int deviceId, String udn,
            String deviceName,
            String macAddress,
            String baseURL) {
        // Takes deviceId as given and does not advance the counter used by the Device constructor.
        this.deviceId = deviceId;
        this.udn = udn;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.baseURL = baseURL;
    }
    
    /**
     * OTTSTBDevice
     */
    private OTTSTBDevice() {
    }
    
    /**
     * OTTSTBDevice
     * 
     * @param dev UPnP类型
     */
    public OTTSTBDevice(Device dev) {
        // The id comes from a static counter shared by all instances built from a Device, so the
        // first one gets 0 and the next gets 1.
        this.setDevice(dev);
        this.deviceId = getId();
        this.setUdn(dev.getUDN());
        this.setDeviceName(dev.getFriendlyName());
        // The MAC field holds the deviceId as decimal text, for example "3", not an address read
        // from the device.
        this.setMacAddress("" + this.getDeviceId());
        this.setBaseURL(dev.getLocation());
    }
    
    /**
     * Returns the counter value from before the increment, so successive calls return 0, then 1.
     */
    private synchronized int getId() {
        synchronized (OTTSTBDevice.class) {
            devCnt = devCnt + 1;
            return devCnt - 1;
        }
    }
    
    private static int devCnt = 0;
    
    private Device device;
    
    private int deviceId;
    
    private String udn;
    
    private String deviceName;
    
    private String macAddress;
    
    private String baseURL;
}
