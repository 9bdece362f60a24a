/*
 * Describes a set-top box playback event, filled either from the name/value pairs of a UPnP
 * ArgumentList or by Jackson from JSON. The ArgumentList constructor passes every argument to
 * setArgByName, which recognises a fixed set of case-sensitive names and ignores the rest. Jackson
 * instead binds the private fields directly, because the class annotation makes fields visible and
 * hides setters, and it skips unknown JSON properties. Every value is kept as a string, so a
 * caller must parse the text before comparing it with the int constants in the nested interfaces.
 */
package com.huawei.ott.sdk.dlna.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.dlna.core.upnp.Argument;
import com.huawei.ott.sdk.dlna.core.upnp.ArgumentList;

/**
 * 该状态用于指定前台显示状态和播放模式<br>
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OTTSTBCommonEvent {
    
    /**
     * MediaType
     * 
     */
    public interface MediaType {
        /**
         * 配置单元，频道
         */
        int CHANNEL = 1;
        
        /**
         * 配置单元，本地
         */
        int LOCAL = 5;
        
        /**
         * 配置单元，点播
         */
        int VOD = 2;
        
        /**
         * 配置单元，预告片
         */
        int TRAILER = 4;
        
        /**
         * 配置单元，时移
         */
        int TVOD = 3;
    }
    
    /**
     * NewPlayMode
     * 
     */
    public interface NewPlayMode {
        /**
         * 配置单元，终端无状态
         */
        int IDLE = 0;
        
        /**
         * 配置单元，暂停
         */
        int PAUSE = 1;
        
        /**
         * 配置单元，正常播放
         */
        int PLAYING = 2;
        
        /**
         * 配置单元，快进、快退
         */
        int TRICK = 3;
        
        /**
         * 配置单元，组播FCC（Fast Channel Change）
         */
        int MULTICAST_LIVING = 4;
        
        /**
         * 配置单元，单播FCC
         */
        int UNICAST_LIVING = 5;
        
        /**
         * 配置单元，正在缓冲
         */
        int BUFFING = 20;
    }
    
    /**
     * PlayState
     * 
     */
    public interface PlayState {
        /**
         * 配置单元，没有播放状态
         */
        int UN_PLAY = 0;
        
        /**
         * 配置单元，正在播放状态
         */
        int PLAYING = 1;
    }
    
    /**
     * TrickPlayMode
     * 
     */
    public interface TrickPlayMode {
        /**
         * 配置单元，正在正常播放状态
         */
        int PLAYING = 0;
        
        /**
         * 配置单元，暂停
         */
        int PAUSE = 1;
        
        /**
         * 配置单元，快进或快退
         */
        int FAST_FORWARD_OR_REWIND = 2;
    }
    
    /**
     * 倍速
     * 
     */
    private interface FastSpeed {
        /**
         * 配置单元，快退8倍速
         */
        String REWIND_EIGHT = "-8";
        
        /**
         * 配置单元，快退4倍速
         */
        String REWIND_FOUR = "-4";
        
        /**
         * 配置单元，快退16倍速
         */
        String REWIND_SIXTEEN = "-16";
        
        /**
         * 配置单元，快退32倍速
         */
        String REWIND_THIRTY_TWO = "-32";
        
        /**
         * 配置单元，快退2倍速
         */
        String REWIND_TWO = "-2";
        
        /**
         * 配置单元，快进8倍速
         */
        String FORWIND_EIGHT = "8";
        
        /**
         * 配置单元，快进4倍速
         */
        String FORWIND_FOUR = "4";
        
        /**
         * 配置单元，快进16倍速
         */
        String FORWIND_SIXTEEN = "16";
        
        /**
         * 配置单元，快进32倍速
         */
        String FORWIND_THIRTY_TWO = "32";
        
        /**
         * 配置单元，快进2倍速
         */
        String FORWIND_TWO = "2";
    }
    
    /**
     * 构造函数
     */
    public OTTSTBCommonEvent() {
        
    }
    
    /**
     * 构造函数
     * 
     * @param argumentList 通用事件信息
     */
    public OTTSTBCommonEvent(ArgumentList argumentList) {
        // argumentList must not be null. Arguments are applied in list order, so when a name
        // repeats, the last non-empty value wins.
        int size = argumentList.size();
        for (int i = 0; i < size; i++) {
            Argument argument = argumentList.getArgument(i);
            // Names that setArgByName does not know are dropped without any error.
            setArgByName(argument.getName(), argument.getValue());
        }
    }
    
    /**
     * 获取channel中的碰台标识 chanKey取值[RTP_iptv|id_multicastaddress_port:  RTP组播频道;
     * P2PHD_iflytv|id: P2PHD组播频道;HLS_iflytv|0|id: HLS点播频道;
     * P2PDHD_vod|code11_code22_code33_code
     * 
     * @return String 碰台标识
     */
    public String getChanKey() {
        // Returns the raw key text, because this class never splits or checks its parts.
        return chanKey;
    }
    
    /**
     * 获取片源ID
     * 
     * @return String 片源ID
     */
    public String getContentID() {
        return contentID;
    }
    
    /**
     * 获取时长
     * 
     * @return String 时长
     */
    public String getDuration() {
        return duration;
    }
    
    /**
     * 获取快进速度（数值表示）
     * 
     * @return String 快进速度（数值表示）
     */
    public String getFastSpeed() {
        // Holds the speed exactly as sent, for example "-8" or "16", with no conversion to a
        // number.
        return fastSpeed;
    }
    
    /**
     * 获取产品ID
     * 
     * @return String 产品ID
     */
    public String getMediaCode() {
        return mediaCode;
    }
    
    /**
     * 获取媒体类型
     * 
     * @return String 媒体类型
     */
    public String getMediaType() {
        // Returned as received, so comparing it with the MediaType ints needs a parse by the
        // caller, and Integer.parseInt throws on non-numeric text.
        return mediaType;
    }
    
    /**
     * 获取播放模式
     * 
     * @return String 播放模式
     */
    public String getNewPlayMode() {
        // newPlayMode is filled only from the JSON key new_play_mode or through setNewPlayMode,
        // never from an ArgumentList.
        return newPlayMode;
    }
    
    /**
     * 获取播放位置
     * 
     * @return String 播放位置
     */
    public String getPlayPostion() {
        // The field, the event name and the JSON key all use the spelling playPostion, so a key
        // spelled any other way is not recognised.
        return playPostion;
    }
    
    /**
     * 获取播放状态
     * 
     * @return String 播放状态
     */
    public String getPlayState() {
        return playState;
    }
    
    /**
     * 获取播放状态
     * 
     * @return String 播放状态
     */
    public String getTrickPlayMode() {
        return trickPlayMode;
    }
    
    /**
     * 根据元素标签名设置其值
     * 
     * @param name 通用事件信息中的元素标签名
     * @param value 通用事件信息中的元素标签名的内容值
     */
    public void setArgByName(String name, String value) {
        // Null or empty names and values are skipped, so an empty argument never clears a value
        // set earlier.
        if (name == null || name.isEmpty() || value == null || value.isEmpty()) {
            return;
        }
        
        // A switch on a String compares with equals, so matching is exact and case-sensitive; for
        // example "mediatype" falls through to default.
        switch (name) {
            // The event name playBackState is stored in playState, the same mapping that the
            // JsonProperty on that field uses for JSON.
            case "playBackState":
                playState = value;
                break;
            case "trickPlayMode":
                trickPlayMode = value;
                break;
            case "fastSpeed":
                fastSpeed = value;
                break;
            case "mediaType":
                mediaType = value;
                break;
            case "playPostion":
                playPostion = value;
                break;
            case "mediaCode":
                mediaCode = value;
                break;
            case "chanKey":
                // 获取channel中的碰台标识
                chanKey = value;
                break;
            case "duration":
                // 时长
                duration = value;
                break;
            // contentID and newPlayMode have no case here, so an ArgumentList never sets them;
            // they come only from JSON or from their setters.
            default:
                break;
        }
    }
    
    /**
     * 设置channel中的碰台标识 chanKey取值[RTP_iptv|id_multicastaddress_port:  RTP组播频道;
     * P2PHD_iflytv|id: P2PHD组播频道;HLS_iflytv|0|id: HLS点播频道;
     * P2PDHD_vod|code11_code22_code33_code
     * 
     * @param chanKey 碰台标识
     */
    public void setChanKey(String chanKey) {
        // Unlike setArgByName, the plain setters store null and empty values as given.
        this.chanKey = chanKey;
    }
    
    /**
     * 设置片源ID
     * 
     * @param contentID 片源ID
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }
    
    /**
     * 设置时长
     * 
     * @param duration 时长
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }
    
    /**
     * 设置快进速度（数值表示）
     * 
     * @param fastSpeed 快进速度（数值表示）
     */
    public void setFastSpeed(String fastSpeed) {
        this.fastSpeed = fastSpeed;
    }
    
    /**
     * 设置产品ID
     * 
     * @param mediaCode 产品ID
     */
    public void setMediaCode(String mediaCode) {
        this.mediaCode = mediaCode;
    }
    
    /**
     * 设置媒体类型
     * 
     * @param mediaType 媒体类型
     */
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
    
    /**
     * 设置播放模式
     * 
     * @param newPlayMode 播放模式
     */
    public void setNewPlayMode(String newPlayMode) {
        this.newPlayMode = newPlayMode;
    }
    
    /**
     * 设置播放位置
     * 
     * @param playPostion 播放位置
     */
    public void setPlayPostion(String playPostion) {
        this.playPostion = playPostion;
    }
    
    /**
     * 设置播放状态
     * 
     * @param playState 播放状态
     */
    public void setPlayState(String playState) {
        this.playState = playState;
    }
    
    /**
     * 设置播放状态
     * 
     * @param trickPlayMode 播放状态
     */
    public void setTrickPlayMode(String trickPlayMode) {
        this.trickPlayMode = trickPlayMode;
    }
    
    private static final String TAG = "OTTSTBCommonEvent";
    
    /**
     * Because setter visibility is NONE, Jackson reads and writes this field directly under the
     * key below and never calls setPlayState.
     */
    @JsonProperty("playBackState")
    private String playState;
    
    @JsonProperty("trickPlayMode")
    private String trickPlayMode;
    
    /**
     * The JSON key new_play_mode differs from the field name, so JSON that uses newPlayMode is
     * skipped as an unknown property.
     */
    @JsonProperty("new_play_mode")
    private String newPlayMode;
    
    @JsonProperty("mediaType")
    private String mediaType;
    
    @JsonProperty("fastSpeed")
    private String fastSpeed;
    
    @JsonProperty("playPostion")
    private String playPostion;
    
    @JsonProperty("mediaCode")
    private String mediaCode;
    
    /**
     * contentID can be filled from JSON only under this exact key.
     */
    @JsonProperty("contentID")
    private String contentID;
    
    @JsonProperty("chanKey")
    private String chanKey;
    
    @JsonProperty("duration")
    private String duration;
}
