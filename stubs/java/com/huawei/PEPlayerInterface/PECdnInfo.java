// Stand-in for the native player engine's Java face: the CDN host the stream comes from.
package com.huawei.PEPlayerInterface;

public class PECdnInfo {
    private final String host;

    public PECdnInfo(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PECdnInfo && String.valueOf(host).equals(String.valueOf(((PECdnInfo) o).host));
    }

    @Override
    public int hashCode() {
        return String.valueOf(host).hashCode();
    }

    @Override
    public String toString() {
        return "PECdnInfo{host=" + host + "}";
    }
}
