/*
 * Builds log tags by appending "_VoiceSDK" to a class's simple name, for example
 * "VoiceSdkTag_VoiceSDK".
 */
package com.huawei.ott.voice;

public class VoiceSdkTag
{
    
    private static final String TAG = getTag(VoiceSdkTag.class);
    
    public static String getTag(Class<?> clazz)
    {
        return clazz.getSimpleName() + "_VoiceSDK";
    }
}
