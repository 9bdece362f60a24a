package com.huawei.ott.player.callback;

/**
 * playback callback
 */
public interface DownloadTarget
{
/**
 * Most listener interfaces here extend this type, so every implementation must provide these
 * methods.
 */
void onCastConnected();

/**
 * after user agree to use network
 */
void onAgreeUseNetWork();

boolean isAgreeUseNetWork();

void showProcessBar();

void dismissProcessBar();

void callbackRightResult(int position, int code);

void refocusPlayingProgram(String playbillID);
}
