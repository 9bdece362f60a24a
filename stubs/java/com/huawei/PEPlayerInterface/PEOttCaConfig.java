// Stand-in for the native player engine's Java face: the DRM settings handed to the engine
// (PlayReady, Novel or Widevine, told apart by the constructor used).
package com.huawei.PEPlayerInterface;

public class PEOttCaConfig {
    private final String[] values;

    public PEOttCaConfig(String licenseHeader, String customData, String server, String whiteList) {
        values = new String[] {licenseHeader, customData, server, whiteList};
    }

    public PEOttCaConfig(String mediaId) {
        values = new String[] {mediaId};
    }

    public PEOttCaConfig(String server, String header, String customData) {
        values = new String[] {server, header, customData};
    }

    public String[] getValues() {
        return values.clone();
    }
}
