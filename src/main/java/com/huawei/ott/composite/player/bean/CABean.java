/*
 * Carries the conditional-access settings a player needs to fetch keys: a server address and port,
 * a license URL, a session id, license data, a token and a numeric CA type code. Several getters
 * log an error through DebugLog when their value is empty or not positive, but they still return
 * that value unchanged, so callers get null or empty back and must check it themselves. The
 * license URL, license data and session id getters log only when caType holds one of the four
 * multi-rights or multi-DRM codes, so setCaType must be called before those getters for that
 * logging to apply.
 */
package com.huawei.ott.composite.player.bean;

import android.text.TextUtils;

import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

/**
 * CA的信息bean
 */
public class CABean
{
    private static final String TAG = CABean.class.getSimpleName();

    /**
     * These are text labels for CA modes, and nothing in this class converts between these strings
     * and the integer CAType codes.
     */
    public static final String VMX_VIEW_RIGHT = "VMX viewright";
    public static final String MULTIDRM = "MultiDRM";
    public static final String NAGRASSP = "NagraSSP";
    public static final String NOVEL = "Novel";
    public static final String MULTIRIGHTS = "MultiRights";

    /**
     * Integer codes stored in caType, where PLAYREADY sits apart at 999 while the others run from
     * 0 to 7.
     */
    public interface CAType
    {
        int PLAYREADY = 999; // 仅用了播放单矢量授权的playReady

        int VERIMATRIX = 0; //维米码提

        int MULTIRIGHTS_PLAYREADY = 1; // 多矢量授权playReady

        int MULTIRIGHTS_WIDEVINE = 2; // 多矢量授权Widevine

        int MULTIDRM_PLAYREADY = 3; //多授权双DRM playReady

        int MULTIDRM_WIDEVINE = 4;//多授权双DRM Widevine

        int NAGRA_PLAYREADY = 5; // NAGRA SSP + playReady

        int NAGRA_WIDEVINE = 6; // NAGRA SSP + Widevine

        int NOVEL = 7; //NOVEL

    }

    private String csmIP;

    private int csmPort;

    private String laURL;

    private String company;

    private String sessionId;

    /**
     * Starts at -1, which matches no CAType code, so an unset type triggers none of the
     * type-specific error logs.
     */
    private int caType = -1;

    private String licenseCData;

    private String token;

    private String novelData;

    public String getCSMIP()
    {
        if(TextUtils.isEmpty(csmIP)){
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38050").toString());
        }
        return csmIP;
    }

    public int getCaType()
    {
        return caType;
    }

    public String getCompany()
    {
        if(TextUtils.isEmpty(company)){
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38050").toString());
        }
        return company;
    }

    public int getCsmPort()
    {
        // Zero also counts as missing, so a port that was never set logs the error, because an int
        // field defaults to 0.
        if(csmPort <= 0){
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38050").toString());
        }
        return csmPort;
    }

    public String getLAURL()
    {
        // When the value is empty, the error code is picked by DRM family: with caType 3 and no
        // URL the 38051 code is logged, with caType 4 the 38052 code is logged, and with caType 5
        // or 7 nothing is logged.
        if(TextUtils.isEmpty(laURL)){
            if(CAType.MULTIRIGHTS_PLAYREADY == caType || CAType.MULTIDRM_PLAYREADY == caType){
                DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38051").toString());
            }
            else if(CAType.MULTIRIGHTS_WIDEVINE == caType || CAType.MULTIDRM_WIDEVINE == caType)
            {
                DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38052").toString());
            }
        }
        return laURL;
    }

    public String getLicenseCData()
    {
        if(TextUtils.isEmpty(licenseCData)){
            if(CAType.MULTIRIGHTS_PLAYREADY == caType || CAType.MULTIDRM_PLAYREADY == caType){
                DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38051").toString());
            }
            else if(CAType.MULTIRIGHTS_WIDEVINE == caType || CAType.MULTIDRM_WIDEVINE == caType)
            {
                DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38052").toString());
            }
        }
        return licenseCData;
    }

    public String getNovelData()
    {
        return novelData;
    }

    public String getSessionId(){
        if(TextUtils.isEmpty(sessionId)){
            if(CAType.MULTIRIGHTS_PLAYREADY == caType || CAType.MULTIDRM_PLAYREADY == caType){
                DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38051").toString());
            }
            else if(CAType.MULTIRIGHTS_WIDEVINE == caType || CAType.MULTIDRM_WIDEVINE == caType)
            {
                DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA", "MSA", "38052").toString());
            }
        }
        return sessionId;
    }

    public String getToken()
    {
        return token;
    }

    public void setCSMIP(String csmIP)
    {
        this.csmIP = csmIP;
    }

    public void setCaType(int caType)
    {
        this.caType = caType;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public void setCsmPort(int csmPort)
    {
        this.csmPort = csmPort;
    }

    public void setLAURL(String laURL)
    {
        this.laURL = laURL;
    }

    public void setLicenseCData(String licenseCData)
    {
        this.licenseCData = licenseCData;
    }

    public void setNovelData(String novelData)
    {
        this.novelData = novelData;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    @Override
    public String toString()
    {
        // csmIP and laURL pass through OTTAnonymize.url before being joined into the string, and
        // the other fields are appended as they are.
        return "CABean{" + "csmIP='" + OTTAnonymize.url(csmIP) + '\'' + ", csmPort=" + csmPort + ", company='"
            + company + '\'' + ", laURL='" + OTTAnonymize.url(laURL) + '\'' + ", sessionId='" + sessionId + '\''
            + ", caType=" + caType + ", licenseCData='" + licenseCData + '\'' + ", token='" + token + '\''
            + ", novelData='" + novelData + '\'' + '}';
    }
}
