package com.huawei.ott.composite.tabbar;

/**
 * ID of tab fragment
 */
public enum TabId {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    RECOMMENDED,
    LIVE_TV,
    VOD,
    MYTV,
    WEBVIEW
}
