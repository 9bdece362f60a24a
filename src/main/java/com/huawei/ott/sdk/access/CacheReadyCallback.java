package com.huawei.ott.sdk.access;

import java.util.HashMap;

/**
 * Told once the service caches started by MsaAccess.startServiceCacheAndHeartbeat are loaded.
 */
public interface CacheReadyCallback
{
    /**
     * @param serviceCacheCompleteStatus cache type (CHANNEL, FAVORITE, ...) to its load status
     */
    void onCacheReady(HashMap<String, String> serviceCacheCompleteStatus);
}
