/*
 * Holds the parameters for asking a set-top box to play content over DLNA and turns them into two
 * strings: a play URL and a DIDL-Lite metadata document. Fields are filled through the setters or
 * the five-argument constructor. getUrl prefers a standard URL supplied by the caller, otherwise
 * builds a query string from the separate fields, and returns null while any required field is
 * missing. getMetadata likewise returns metadata that was set, or builds a default item element
 * whose id is the device ID.
 */
package com.huawei.ott.sdk.dlna.bean;

import java.util.Locale;

/**
 * 调用sdk播放时需要此类<br>
 */
public class OTTDLNAURLInfor {
    // 旧的元数据头，每个分类都一样。
    public static final String DIDLITE_HEADER =
        "<DIDL-Lite xmlns:dc=\"http://purl.org/dc/elements/1.1/\"" +
            " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"" +
            " xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\">";
    
    /**
     * 获取跟投源头信息
     * 
     * @return player操作源头
     */
    public String getActionSource() {
        return actionSource;
    }
    
    /**
     * 获取播放片源ID
     * 
     * @return 播放片源ID
     */
    public String getContentId() {
        return contentId;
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
     * 获取产品ID
     * 
     * @return 产品ID
     */
    public String getMediaCode() {
        return mediaCode;
    }
    
    /**
     * 获取媒体类型
     * 
     * @return 媒体类型
     */
    public int getMediaType() {
        return mediaType;
    }
    
    /**
     * 获取几种配置信息
     * 
     * @return xml格式的数据
     */
    public String getMetaData() {
        // Returns the stored value as it is, possibly null; getMetadata below is the variant that
        // supplies a default.
        return metaData;
    }
    
    /**
     * 获取元数据，未设置时按deviceId生成默认元数据
     * 
     * @return xml格式的数据
     */
    public String getMetadata() {
        // Only null triggers the default, so an empty string set through setMetaData is returned
        // unchanged.
        if (metaData != null) {
            return metaData;
        } else {
            String formatString =
                "%s<item id=\"%d\" parentID=\"0\" restricted=\"1\"> <dc:title>DLNA AirShift</dc:title> "
                    + "<upnp:class>object.item.videoItem</upnp:class></item></DIDL-Lite>";
            // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale is. With
            // deviceId 7 the result is the header, then an item element with id="7", the fixed
            // title and the videoItem class, closed by </DIDL-Lite>.
            return String.format(Locale.ENGLISH, formatString, DIDLITE_HEADER, deviceId);
        }
    }
    
    /**
     * 获取playByBookmark
     * 
     * @return 是否从书签位置播放
     */
    public int getPlayByBookmark() {
        return playByBookmark;
    }
    
    /**
     * 获取playByTime
     * 
     * @return 播放起始位置
     */
    public String getPlayByTime() {
        return playByTime;
    }
    
    /**
     * 获取标准url
     * 
     * @return 原串
     */
    public String getStandardURL() {
        return standardURL;
    }
    
    /**
     * 有标准url时直接返回，否则由各个分量构造出播放url
     * 
     * @return 播放url，参数不全时为null
     */
    public String getUrl() {
        String playURL = null;
        // A non-empty standard URL wins outright, and every separate field is then ignored.
        if (standardURL != null && !standardURL.isEmpty()) {
            playURL = standardURL;
        } else {
            // 对之前的接口兼容。
            boolean isArgsParseOK =
                userId != null && !userId.isEmpty() && contentId != null && !contentId.isEmpty() && mediaCode != null
                    && !mediaCode.isEmpty() && playByTime != null && !playByTime.isEmpty();
            // All four string fields must be non-empty, while mediaType and playByBookmark are
            // ints that always format, as 0 when never set. The five-argument constructor sets
            // neither mediaCode nor playByTime, so an object built only with it fails this check.
            if (isArgsParseOK) {
                String format =
                    "http://1.1.1.1?type=EVENT_REMOTE_CONTROL&action=functionCall&functionType="
                        + "startPlay&mediaCode=%s&ContentID=%s&mediaType=%d&playByBookmark=%d"
                        + "&playByTime=%s&userID=%s&platform=iptv&pairingInfo=A:B";
                // Values are inserted without URL encoding, so callers must pass text that is
                // already valid in a query string. Example: mediaCode M1, contentId C1, mediaType
                // 2, playByBookmark 0, playByTime 0 and userId U1 give
                // ...mediaCode=M1&ContentID=C1&mediaType=2&playByBookmark=0&playByTime=0&userID=U1&platform=iptv&pairingInfo=A:B.
                playURL =
                    String.format(Locale.ENGLISH, format, mediaCode, contentId, mediaType, playByBookmark, playByTime,
                        userId);
                StringBuilder playURLBuilder = new StringBuilder(playURL);
                // actionSource is optional and, when present, is appended last, after pairingInfo.
                if (actionSource != null && !actionSource.isEmpty()) {
                    playURLBuilder.append("&actionSource=").append(actionSource);
                }
                
                playURL = playURLBuilder.toString();
            }
        }
        
        // Null when there is no standard URL and any required field is null or empty.
        return playURL;
    }
    
    /**
     * 获取用户ID
     * 
     * @return 用户ID
     */
    public String getUserId() {
        return userId;
    }
    
    /**
     * 设置actionSource
     * 
     * @param source player操作源头
     */
    public void setActionSource(final String source) {
        this.actionSource = source;
    }
    
    /**
     * 设置播放片源ID
     * 
     * @param id 播放片源ID
     */
    public void setContentId(final String id) {
        this.contentId = id;
    }
    
    /**
     * 设置设备ID
     * 
     * @param id 设备ID
     */
    public void setDeviceId(final int id) {
        this.deviceId = id;
    }
    
    /**
     * 设置产品ID
     * 
     * @param id 产品ID
     */
    public void setMediaCode(final String id) {
        this.mediaCode = id;
    }
    
    /**
     * 设置媒体类型
     * 
     * @param type 媒体类型
     */
    public void setMediaType(final int type) {
        this.mediaType = type;
    }
    
    /**
     * 设置元数据
     * 
     * @param infor xml格式的数据
     */
    public void setMetaData(final String infor) {
        this.metaData = infor;
    }
    
    /**
     * 设置playByBookmark
     * 
     * @param value 是否从书签位置播放
     */
    public void setPlayByBookmark(final int value) {
        this.playByBookmark = value;
    }
    
    /**
     * 设置playByTime
     * 
     * @param value 播放起始位置
     */
    public void setPlayByTime(final String value) {
        this.playByTime = value;
    }
    
    /**
     * 设置标准url
     * 
     * @param url 标准url
     */
    public void setStandardURL(final String url) {
        this.standardURL = url;
    }
    
    /**
     * 设置用户ID
     * 
     * @param id 用户ID
     */
    public void setUserId(final String id) {
        this.userId = id;
    }
    
    /**
     * OTTDLNAURLInfor
     * 
     * @param devId 同deviceId
     * @param user 同userId
     * @param content 同contentId
     * @param type 同mediaType
     * @param bookmark 同playByBookmark
     */
    public OTTDLNAURLInfor(final int devId, final String user, final String content, final int type, final int bookmark) {
        // metaData, standardURL, mediaCode, playByTime and actionSource stay null after this
        // constructor.
        this.deviceId = devId;
        this.userId = user;
        this.contentId = content;
        this.mediaType = type;
        this.playByBookmark = bookmark;
    }
    
    /**
     * OTTDLNAURLInfor
     */
    public OTTDLNAURLInfor() {
    }
    
    private String actionSource;
    
    private String contentId;
    
    /**
     * Besides its own getter, deviceId becomes the item id in the default metadata from
     * getMetadata.
     */
    private int deviceId;
    
    private String mediaCode;
    
    private int mediaType;
    
    private String metaData;
    
    /**
     * playByBookmark and mediaType enter the URL as %d decimal numbers.
     */
    private int playByBookmark;
    
    private String playByTime;
    
    private String standardURL;
    
    private String userId;
}
