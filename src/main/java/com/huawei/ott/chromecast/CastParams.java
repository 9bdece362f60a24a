/*
 * Process-wide holder for one mutable flag, created lazily on the first getInstance call.
 */
package com.huawei.ott.chromecast;

public class CastParams {

    public boolean isCastExpanded = false;

    private static class InstanceHolder {
        private static CastParams instance = new CastParams();
    }

    public static CastParams getInstance() {
        return InstanceHolder.instance;
    }
}
