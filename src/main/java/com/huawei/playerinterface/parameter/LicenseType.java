package com.huawei.playerinterface.parameter;

/**
 * Items of the player license that switch player checks on or off.
 */
public enum LicenseType {
    ROOT_CHECK("root_check");

    private final String value;

    LicenseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
