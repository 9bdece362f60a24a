package com.huawei.playerinterface;

/**
 * The streaming protocol of the content being played.
 */
public enum NetMedia {
    HLS,
    HSS,
    DASH
}
