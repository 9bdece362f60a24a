package com.huawei.ott.sdk.access;

import java.util.HashMap;

/**
 * App-wide events of the access layer: cache changes, an invalid session and heartbeats.
 */
public interface GlobalListener
{
    /**
     * @param cacheStatusMap cache type to its change status
     */
    void onCacheDataChanged(HashMap<String, String> cacheStatusMap);

    /**
     * The platform refused a request because the session is no longer valid.
     */
    void onConnectionInvalid(MsaAccessRequest request, MsaAccessResponse response);

    /**
     * @param heartbeat the body of a successful heartbeat answer
     */
    void onHeartbeat(String heartbeat);
}
