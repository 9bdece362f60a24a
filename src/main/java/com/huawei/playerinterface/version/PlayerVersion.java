package com.huawei.playerinterface.version;

import com.huawei.playerinterface.DmpFactory;

/**
 * The version of the player SDK.
 */
public final class PlayerVersion {
    private PlayerVersion() {
    }

    public static String getVersion() {
        return DmpFactory.getHAPlayerVersion();
    }
}
