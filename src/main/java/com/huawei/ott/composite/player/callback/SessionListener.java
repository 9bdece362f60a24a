/*
 * Single callback through which a new session id arrives as a String.
 */
package com.huawei.ott.composite.player.callback;

public interface SessionListener
{
    void onSessionUpdate(String sessionId);
}
