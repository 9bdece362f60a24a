/*
 * Callback interface with one hook for showing and one for hiding.
 */
package com.huawei.ott.module.vod.listener;

public interface VisibilityCallback {
    void onShow();

    void onHide();
}
