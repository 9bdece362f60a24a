/*
 * Reads voice-recording limits from the session's terminal configuration, falling back to defaults
 * when a key is missing or, for the maximum time, out of range.
 */
package com.huawei.ott.voice;

import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

public class VoiceRecordConfig
{
    /**
     * The tag is built from VoiceSdkAnchor, not this class, giving "VoiceSdkAnchor_VoiceSDK".
     */
    private static final String TAG = VoiceSdkTag.getTag(VoiceSdkAnchor.class);
    
    // ----------------------------------------------------------------------------------------------------------
    // 终端配置项, key值
    // ----------------------------------------------------------------------------------------------------------
    /** 最长录音时间 */
    private static final String MAX_VOICE_RECORD_TIME = "max_voice_record_time";
    
    /** 语音片断时间(关键字判断/上报录音服务器分片时间) */
    private static final String VOICE_PIECE_TIME = "voice_piece_time";
    
    /**
     * 最长录音时间
     * 
     * @return
     */
    public static long getMaxVoiceRecordTime()
    {
        String value = SessionService.getInstance().getSession().getTerminalConfigurationValue(MAX_VOICE_RECORD_TIME);
        long maxTime = 10;
        if (!TextUtils.isEmpty(value))
        {
            maxTime = OTTFormat.convertSimpleLong(value);
        }
        // 最长语音录音时间不在5s到60s之间时使用默认值10s
        if (maxTime <= 5 || maxTime >= 60)
        {
            // Both bounds are excluded, so only values from 6 to 59 are kept. For example, "30"
            // stays 30, while "5" and "60" both become 10.
            maxTime = 10;
        }
        
        return maxTime;
    }
    
    /**
     * 语音片断时间(关键字判断/上报录音服务器分片时间)
     * 
     * @return
     */
    public static String getVoicePieceTime()
    {
        String value = SessionService.getInstance().getSession().getTerminalConfigurationValue(VOICE_PIECE_TIME);
        if (TextUtils.isEmpty(value))
        {
            // The value is returned as a string without parsing, so callers do the conversion. The
            // default is "0.5".
            value = "0.5"; // 默认
        }
        return value;
    }
    
}
