/*
 * Single hook for objects that can be asked to refresh.
 */
package com.huawei.ott.composite.player.callback;

public interface Refreshable
{
    void refresh();
}
