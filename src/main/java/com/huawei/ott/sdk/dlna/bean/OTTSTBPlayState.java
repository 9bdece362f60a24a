/*
 * Holds a snapshot of the set-top box playback state, built either from explicit values or from
 * the arguments of a UPnP transport response. The ArgumentList constructor passes each argument to
 * setArgByName. That method turns CurrentTransportState into a 1/0 play flag and
 * CurrentTransportStatus into a status code, stores CurrentSpeed as text, and ignores any other
 * name.
 */
package com.huawei.ott.sdk.dlna.bean;

import com.huawei.ott.sdk.dlna.core.upnp.Argument;
import com.huawei.ott.sdk.dlna.core.upnp.ArgumentList;
import com.huawei.ott.sdk.dlna.core.util.Debug;

/**
 * 设置当前播放状态
 * 
 */
public class OTTSTBPlayState {
    
    /**
     * 设置STB状态<br>
     * 播放状态（1表示播放;0表示没有播放）<br>
     * 贷款状态（2表示正常播放后，切快退、快进、暂停等动作操作后的状态;3表示网络缓冲中状态）<br>
     * 
     * @param playState 播放状态
     * @param stbstatus 贷款状态
     * @param playSpeed X1 慢放 暂停 正常播放 快进或者快退时为实际速度（例如：-200倍速 或者 200 倍速）
     */
    public OTTSTBPlayState(int playState, int stbstatus, String playSpeed) {
        this.playState = playState;
        this.stbStatus = stbstatus;
        this.playSpeed = playSpeed;
    }
    
    /**
     * OTTSTBPlayState
     * 
     * @param argumentList argumentList
     */
    public OTTSTBPlayState(ArgumentList argumentList) {
        // argumentList must not be null, and fields it does not name keep their defaults of 0, 0
        // and null.
        int size = argumentList.size();
        
        for (int index = 0; index < size; index++) {
            Argument arg = argumentList.getArgument(index);
            setArgByName(arg.getName(), arg.getValue());
        }
    }
    
    /**
     * 默认构造函数
     */
    public OTTSTBPlayState() {
        
    }
    
    /**
     * 根据传过来的参数类型设置相应的值
     * 
     * @param argName 参数类型
     * @param argValue 参数值
     */
    public void setArgByName(String argName, String argValue) {
        // A null or empty name or value leaves the current fields unchanged.
        if (argName == null || argName.isEmpty() || argValue == null || argValue.isEmpty()) {
            return;
        }
        
        try {
            switch (argName) {
                case "CurrentTransportState":
                    // Any state other than PLAYING, such as PAUSED_PLAYBACK or STOPPED, maps to 0.
                    if ("PLAYING".equals(argValue)) {
                        setPlayState(1);
                    } else {
                        setPlayState(0);
                    }
                    break;
                case "CurrentTransportStatus":
                    // OK sets status 4, while any other status text keeps the previous value,
                    // which is 0 for a new object.
                    if ("OK".equals(argValue)) {
                        setStbStatus(4);
                    }
                    break;
                case "CurrentSpeed":
                    // The speed stays a string exactly as sent, for example "1" or "-8".
                    setPlaySpeed(argValue);
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            Debug.warning(e);
        }
    }
    
    /**
     * toString
     * 
     * @return String
     */
    public String ToString() {
        // An object built from PLAYING, OK and speed 1 prints "status: 4 state: 1 speed: 1".
        return "status: " + this.getStbStatus() + " state: " + this.getPlayState() + " speed: "
            + this.getPlaySpeed();
    }
    
    /**
     * 获取当前播放速度
     * 
     * @return 播放速度
     */
    public String getPlaySpeed() {
        return playSpeed;
    }
    
    /**
     * 获取当前播放状态
     * 
     * @return 播放状态
     */
    public int getPlayState() {
        return playState;
    }
    
    /**
     * 获取当前贷款状态
     * 
     * @return 贷款状态
     */
    public int getStbStatus() {
        return stbStatus;
    }
    
    /**
     * 设置当前播放速度
     * 
     * @param playSpeed 播放速度
     */
    public void setPlaySpeed(String playSpeed) {
        this.playSpeed = playSpeed;
    }
    
    /**
     * 设置当前播放状态
     * 
     * @param playState 播放状态
     */
    public void setPlayState(int playState) {
        this.playState = playState;
    }
    
    /**
     * 设置当前贷款状态
     * 
     * @param stbStatus 贷款状态
     */
    public void setStbStatus(int stbStatus) {
        this.stbStatus = stbStatus;
    }
    
    private int playState;
    
    private int stbStatus;
    
    private String playSpeed;
    
    private static final String TAG = "OTTSTBPlayState";
}
