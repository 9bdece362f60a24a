package com.huawei.clientplayer;

/**
 * The windows the display controller draws over the video.
 */
public enum WindowType {
    SUBTITLE,
    FINGER_PRINT
}
