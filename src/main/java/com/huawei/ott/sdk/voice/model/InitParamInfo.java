/*
 * Collects the settings a voice session starts with: up to three auth blocks (EPG gateway, voice
 * server, VMS), a language code, a maximum record time, a voice piece length, a UI display flag, a
 * TLS flag and an optional upgrade URL. toObject starts from the field defaults and replaces each
 * one only when its JSON value passes a range or membership check. The setters repeat those
 * checks, so an invalid value is logged and the previous value kept. verifyInitParamInfo then
 * picks the server type from the auth blocks and returns a two-element String array holding a type
 * or error code and a message.
 */
package com.huawei.ott.sdk.voice.model;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.Locale;

import org.json.JSONObject;

public class InitParamInfo
{
    /**
     * Codes placed in element 0 of the verify methods' result arrays. SERVER_INVALID marks a
     * failure, and each of the other three is returned on success by one auth class's verify
     * method.
     */
    public final static String SERVER_INVALID = "InvalidServer";

    public final static String SERVER_EPGGW = "EPGGWServer";

    public final static String SERVER_VOICE = "VoiceServer";
    
    public final static String SERVER_VMS = "VMSServer";
    
    private static final String TAG = InitParamInfo.class.getSimpleName();

    /**
     * Rounding step for trimTime, in milliseconds, so piece times end up as whole tenths of a
     * second.
     */
    private final static int UNIT_TIME = 100;

    private String language = LANGUAGE.CHINESE_CMN.getLangName();

    private VMSAuthInfo vmsAuthInfo;

    private EPGGWAuthInfo epggwAuthInfo;

    private VoiceAuthInfo voiceAuthInfo;

    /**
     * Both values are kept as strings. The defaults 10 and 0.5 lie inside the ranges that toObject
     * and the setters enforce: 5 to 30 for the record time and 0.3 to 1.0 for the piece time.
     */
    private String maxRecordTime = "10";

    private String voicePieceTime = "0.5";
    
    private String isDisplayUI = IsDisplayUI.NOT_DISPLAY_UI;
    
    private String isSupportTLS = IsSupportTLS.SUPPORT_TLS;

    private String upgradeUrl;

    public enum LANGUAGE
    {
        /**
         * The language field stores each constant's code string, not the enum constant, and
         * toString returns that same code.
         */
        CHINESE_CMN("cmn"), CHINESE_YUE("yue"), ENGLISH("en"), ENGLISH_USA("eng-USA"), SPAINISH_XLA("spa-XLA");

        private String langName;

        private LANGUAGE(String langName)
        {
            this.langName = langName;
        }

        public String getLangName()
        {
            return langName;
        }
        
        @Override
        public String toString()
        {
        	return langName;
        }

        /**
         * Linear, case-sensitive search over the constants. It returns null when nothing matches,
         * including for null or empty input, and callers use that null as their validity test.
         */
        public static LANGUAGE fromLangName(String name)
        {
            for(LANGUAGE l: LANGUAGE.values())
            {
                if(l.getLangName().equals(name))
                {
                    return l;
                }
            }
            
            return null;
        }

    }

    /**
     * A null object yields an instance with all defaults and no auth blocks, which
     * verifyInitParamInfo then rejects. Each auth block is parsed on its own, so the result can
     * carry any combination of them.
     */
    public static InitParamInfo toObject(JSONObject object)
    {
        DebugLog.debug(TAG, "toObject()");
        
        InitParamInfo initParamInfo = new InitParamInfo();
        if (null == object)
        {
            return initParamInfo;
        }

        initParamInfo.setEPGGWAuthInfo(EPGGWAuthInfo.toObject(object.optJSONObject("epggwAuthInfo")));

        initParamInfo.setVoiceAuthInfo(VoiceAuthInfo.toObject(object.optJSONObject("voiceAuthInfo")));

	    initParamInfo.setVMSAuthInfo(VMSAuthInfo.toObject(object.optJSONObject("vmsAuthInfo")));
        
        String isDisplayUi = object.optString("isDisplayUi");
        DebugLog.debug(TAG, "isDisplayUi = " + isDisplayUi);
        // Checking the value here first means an absent key, which optString reads as an empty
        // string, quietly keeps the default instead of reaching the setter's error log.
        if(IsDisplayUI.NOT_DISPLAY_UI.equals(isDisplayUi)
        		|| IsDisplayUI.DISPLAY_UI.equals(isDisplayUi))
        {
        	initParamInfo.setIsDisplayUI(isDisplayUi);
        }
        
        String isSupportTLS = object.optString("isSupportTls");
        DebugLog.debug(TAG, "isSupportTls = " + isSupportTLS);
        if(IsSupportTLS.NOT_SUPPORT_TLS.equals(isSupportTLS)
        		|| IsSupportTLS.SUPPORT_TLS.equals(isSupportTLS))
        {
        	initParamInfo.setIsSupportTLS(isSupportTLS);
        }
        
        String language = object.optString("language");
        DebugLog.debug(TAG, "language = " + language);
        if(LANGUAGE.fromLangName(language) != null)
        {
        	initParamInfo.setLanguage(language);
        }
        
        // The 5 to 30 inclusive range is tested on the parsed integer, but the original string is
        // what gets stored, so the setter parses and checks it a second time.
        int recordTime =OTTFormat.convertInt(object.optString("maxRecordTime"));       
        DebugLog.debug(TAG, "maxRecordTime = " + recordTime);
        if(recordTime >= 5 && recordTime <= 30)
        {
        	initParamInfo.setMaxRecordTime(object.optString("maxRecordTime"));
        }
        
        float pieceTime = OTTFormat.convertFloatDefault(object.optString("voicePieceTime"));
        DebugLog.debug(TAG, "voicePieceTime = " + pieceTime);
        // Values from 0.3 to 1.0 are rounded to a tenth before storing. For example, 0.75 becomes
        // 750 ms; 750 % 100 is 50, so it rounds up to 800 and is stored as "0.8".
        if(pieceTime >= 0.3 && pieceTime <= 1.0)
        {
        	pieceTime = trimTime(pieceTime);
            DebugLog.debug(TAG, "after trime time is:" + pieceTime);
        	initParamInfo.setVoicePieceTime(String.valueOf(pieceTime));
        }

        // upgradeUrl stays null unless the key exists, and its value is stored without any check.
        if (object.has("apkUpgradeUrl")){
            initParamInfo.setUpgradeUrl(object.optString("apkUpgradeUrl"));
        }
        
        DebugLog.debug(TAG, initParamInfo.toString());
        return initParamInfo;
    }

    /**
     * Rounds seconds to the nearest 0.1 s, with halves going up. The time is first cut to whole
     * milliseconds, then the remainder below 100 ms decides the rounding. Example: 0.625 gives 625
     * ms, and the remainder 25 is under 50, so the result is 600 ms, returned as 0.6.
     */
    private static float trimTime(float time)
    {
        int transferTime = (int) (1000 * time);
        int skip = (transferTime % UNIT_TIME >= 50) ? 1 : 0;
        return ((transferTime / UNIT_TIME + skip)* UNIT_TIME ) / 1000f;
    }

    
    /**
     * Exactly one of epggwAuthInfo and voiceAuthInfo must be set. If both or neither are set, it
     * returns SERVER_INVALID with a message; otherwise it returns that block's own verify result
     * unchanged. vmsAuthInfo plays no part here. A null argument returns the code PARAM_INVALID
     * instead of a server code.
     */
    public static String[] verifyInitParamInfo(InitParamInfo initParamInfo)
    {
        DebugLog.debug(TAG, "verifyInitParamInfo()");
        if (null == initParamInfo)
        {
            DebugLog.debug("null == initParamInfo");
            return new String[]{"PARAM_INVALID", "startRecord parameter can not be empty"};
        }
        
        EPGGWAuthInfo epggwAuthInfo = initParamInfo.getEPGGWAuthInfo();
        VoiceAuthInfo voiceAuthInfo = initParamInfo.getVoiceAuthInfo();
        
        if(null != epggwAuthInfo && null != voiceAuthInfo) 
        {
             DebugLog.debug(TAG, SERVER_INVALID, "need select one of epggwAuthInfo and voiceAuthInfo at the same time");
             return new String[] { SERVER_INVALID, "need select one of epggwAuthInfo and voiceAuthInfo at the same time"};
        }
        
        if(null != epggwAuthInfo){ 
            return EPGGWAuthInfo.verifyEPGGWAuthInfo(epggwAuthInfo);
        } 
        else if (null != voiceAuthInfo) 
        {
        	return VoiceAuthInfo.verifyVoiceAuthInfo(voiceAuthInfo);  
        } 
       
        DebugLog.debug(TAG, SERVER_INVALID, "can not support model is not epggwAuthInfo or voiceAuthInfo " );
        return new String[] { SERVER_INVALID, "can not support model is not epggwAuthInfo or voiceAuthInfo "};
        
     }
    
    public String getLanguage()
    {
        return language;
    }

    /**
     * An unknown code is logged and ignored, so language only ever holds a code that fromLangName
     * accepts, starting from cmn.
     */
    public void setLanguage(String language)
    {
    	if(LANGUAGE.fromLangName(language) == null)
    	{
    		DebugLog.error(TAG, String.format(Locale.US, "language:%s not valid", language));
    	}else
    	{
    		this.language = language;
    	}		
        
    }

    public VMSAuthInfo getVMSAuthInfo()
    {
        return vmsAuthInfo;
    }

    public void setVMSAuthInfo(VMSAuthInfo vmsAuthInfo)
    {
        this.vmsAuthInfo = vmsAuthInfo;
    }
    
    public EPGGWAuthInfo getEPGGWAuthInfo()
    {
        return epggwAuthInfo;
    }

    public void setEPGGWAuthInfo(EPGGWAuthInfo epggwAuthInfo)
    {
        this.epggwAuthInfo = epggwAuthInfo;
    }
    
    public VoiceAuthInfo getVoiceAuthInfo()
    {
        return voiceAuthInfo;
    }

    public void setVoiceAuthInfo(VoiceAuthInfo voiceAuthInfo)
    {
        this.voiceAuthInfo = voiceAuthInfo;
    }

    public String getMaxRecordTime()
    {
        return maxRecordTime;
    }

    /**
     * Stores the string exactly as given once its integer value is within 5 to 30 inclusive;
     * otherwise it logs and keeps the prior value.
     */
    public void setMaxRecordTime(String maxRecordTime)
    {
    	int recordTime = OTTFormat.convertInt(maxRecordTime);
    	if(recordTime < 5 || recordTime > 30)
    	{
    		 DebugLog.error(TAG, String.format(Locale.US, "maxRecordTime:%s not valid", maxRecordTime));
    	}else
    	{
    		this.maxRecordTime = maxRecordTime;
    	}
        
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getVoicePieceTime()
    {
        return voicePieceTime;
    }

    /**
     * Unlike setMaxRecordTime, this stores the rounded value rather than the caller's string, so a
     * valid "0.75" reads back from getVoicePieceTime as "0.8".
     */
    public void setVoicePieceTime(String voicePieceTime)
    {
    	float pieceTime = OTTFormat.convertFloatDefault(voicePieceTime);
    	if(pieceTime < 0.3 || pieceTime > 1)
    	{
    		DebugLog.error(TAG, String.format(Locale.US, "voicePieceTime:%s not valid", voicePieceTime));
    	}
    	else
    	{
    	    pieceTime = trimTime(pieceTime);
            DebugLog.debug(TAG, "after trime time is:" + pieceTime);
    		this.voicePieceTime = String.valueOf(pieceTime);
    	}
        
    }
    
    public String getIsDisplayUI()
	{
		return isDisplayUI;
	}

	/**
	 * Only the exact strings "1" and "0" are accepted. Anything else, null included, is logged and
	 * the current value kept.
	 */
	public void setIsDisplayUI(String isDisplayUI)
	{
		if(IsDisplayUI.DISPLAY_UI.equals(isDisplayUI)
				||IsDisplayUI.NOT_DISPLAY_UI.equals(isDisplayUI))
		{
			this.isDisplayUI = isDisplayUI;
		}else
		{
			DebugLog.error(TAG, String.format(Locale.US, "isDisplayUI:%s not valid", isDisplayUI));
		}
		
	}

	public String getIsSupportTLS()
	{
		return isSupportTLS;
	}

	/**
	 * Follows the same rule as setIsDisplayUI: only "1" or "0" replace the current value, whose
	 * default is "1".
	 */
	public void setIsSupportTLS(String isSupportTLS)
	{
		if(IsSupportTLS.NOT_SUPPORT_TLS.equals(isSupportTLS)
				||IsSupportTLS.SUPPORT_TLS.equals(isSupportTLS))
		{
			this.isSupportTLS = isSupportTLS;
		}
		else
		{
			DebugLog.error(TAG, String.format(Locale.US, "isSupportTLS:%s not valid", isSupportTLS));
		}
	}

	/**
	 * These flags are strings rather than booleans, matching the "1" and "0" values read from
	 * JSON.
	 */
	public interface IsDisplayUI
    {
    	public static final String DISPLAY_UI = "1";
    	public static final String NOT_DISPLAY_UI = "0";
    }
    
    public interface IsSupportTLS
    {
    	public static final String SUPPORT_TLS = "1";
    	public static final String NOT_SUPPORT_TLS = "0";
    }

    /**
     * Embeds the auth blocks through their own toString methods, so their fields appear in the
     * form those methods build. upgradeUrl is left out.
     */
    @Override
    public String toString()
    {
        return "InitParamInfo{" + "language='" + language + '\'' + ", vmsAuthInfo=" + vmsAuthInfo + ", epggwAuthInfo="
                + epggwAuthInfo + ", voiceAuthInfo=" + voiceAuthInfo + ", maxRecordTime='" + maxRecordTime + '\''
                + ", voicePieceTime='" + voicePieceTime + '\'' + ", isDisplayUI='" + isDisplayUI + '\''
                + ", isSupportTLS='" + isSupportTLS + '\'' + '}';
    }
    
    
}
