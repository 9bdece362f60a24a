// Stand-in for the native player engine's version holder: no registry serves the engine.
package com.huawei.playerinterface.version;

public final class PlayerVersion {
    private static final String VERSION = "stand-in 1.0";

    private PlayerVersion() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
