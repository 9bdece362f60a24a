/*
 * Callback VoiceView fires when either wave image is clicked.
 */
package com.huawei.ott.module.search.view;

public interface ResetWaveListener {
    void onWaveClick();
}
