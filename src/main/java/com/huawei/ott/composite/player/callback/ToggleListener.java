/*
 * Reports changes to two flags, the CUTV presence and the lock state.
 */
package com.huawei.ott.composite.player.callback;

public interface ToggleListener
{
    void onCutvChange(boolean hasCUTV);
    
    void onLockChange(boolean isLocked);
}
