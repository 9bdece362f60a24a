/*
 * Callback interface that receives a new frames-per-second value as a double.
 */
package com.huawei.ott.service.fps;

public interface FPSListener {
    void fpsChanged(double fps);
}
