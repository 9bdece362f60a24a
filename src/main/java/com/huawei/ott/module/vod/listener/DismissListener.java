/*
 * Callback interface told that a panel has been dismissed.
 */
package com.huawei.ott.module.vod.listener;

public interface DismissListener {
    void onPanelDismissed();
}
