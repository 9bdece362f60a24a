package com.huawei.ott.sdk.dlna.bean;

/**
 * OTT DLNA注册信息
 * 
 */
public class OTTDLNARegister {
    
    /**
     * 获取缓存文件目录
     * 
     * @return 缓存文件目录
     */
    public String getCacheDirectory() {
        return cacheDirectory;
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
     * 设置缓存文件目录
     * 
     * @param cacheDirectory 缓存文件目录
     */
    public void setCacheDirectory(String cacheDirectory) {
        // Only stores the path; the directory is not created here.
        this.cacheDirectory = cacheDirectory;
    }
    
    /**
     * 设置设备名称
     * 
     * @param deviceName 设备名称
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    
    /**
     * 构造函数
     */
    public OTTDLNARegister() {
        
    }
    
    /**
     * 构造函数
     * 
     * @param deviceName 设备名称
     * @param cacheDirectory 缓存文件目录
     */
    public OTTDLNARegister(String deviceName, String cacheDirectory) {
        // Values are stored as given with no checks. The no-argument constructor leaves both
        // fields null.
        this.deviceName = deviceName;
        this.cacheDirectory = cacheDirectory;
    }

    private String deviceName;

    private String cacheDirectory;
}
