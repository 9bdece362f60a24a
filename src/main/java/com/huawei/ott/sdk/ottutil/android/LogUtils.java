/*
 * Defines a bracketed tag string for each SDK module and joins any number of them into one log
 * tag.
 */
package com.huawei.ott.sdk.ottutil.android;

/**
 * Log日志管理类
 *
 */
public class LogUtils {

    /**
     * PLAY模块日志标签
     */
    public static final String PLAY = "[OTT_PLAY]";
    /**
     * LIVE_TV
     */
    public static final String LIVE_TV = "[OTT_LIVETV]";
    /**
     * ON_DEMAND
     */
    public static final String ON_DEMAND = "[OTT_ONDEMAND]";
    /**
     * PVR
     */
    public static final String PVR = "[OTT_PVR]";
    /**
     * 登录日志TAG
     */
    public static final String LOGIN = "[OTT_LOGIN]";
    /**
     * SESSION_EXPIRED
     */
    public static final String SESSION_EXPIRED = "[OTT_SESSION_EXPIRED]";
    /**
     * FCM
     */
    public static final String FCM = "[OTT_FCM]";
    /**
     * MY_TV
     */
    public static final String MY_TV = "[OTT_MYTV]";
    /**
     * GoogleCast
     */
    public static final String GOOGLE_CAST = "[OTT_GOOGLECAST]";
    /**
     * XMPP
     */
    public static final String XMPP = "[OTT_XMPP]";
    /**
     * DLNA
     */
    public static final String DLNA = "[OTT_DLNA]";
    /**
     * VOICE
     */
    public static final String VOICE = "[OTT_VOICE]";
    /**
     * SEARCH
     */
    public static final String SEARCH = "[OTT_SEARCH]";
    /**
     * RECOMMEND
     */
    public static final String RECOMMEND = "[OTT_RECOMMEND]";
    /**
     * ADS
     */
    public static final String ADS = "[OTT_ADS]";
    /**
     * HOME
     */
    public static final String HOME = "[OTT_HOME]";

    /**
     * 根据模块tag组装日志tag
     *
     * @param tags 模块日志TAGS
     * @return 新组装的TAG
     */
    public static String getLogTag(String... tags) {
        // Tags are appended with no separator, so getLogTag(PLAY, LOGIN) yields
        // [OTT_PLAY][OTT_LOGIN], and a call with no arguments yields an empty string.
        StringBuffer tagBuffer = new StringBuffer();
        for (int i = 0; i < tags.length; i++) {
            // A null element is appended as the text null, which is how StringBuffer handles it.
            tagBuffer.append(tags[i]);
        }
        return tagBuffer.toString();

    }
    
}
