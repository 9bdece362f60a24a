package com.huawei.ott.voice;

/**
 * 语音SDK锚点类
 */
public class VoiceSdkAnchor
{
    
}
