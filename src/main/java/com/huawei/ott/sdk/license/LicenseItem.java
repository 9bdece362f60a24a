package com.huawei.ott.sdk.license;

/**
 * One licence asked for, or granted, by the SDK licence check: its licence type.
 */
public class LicenseItem
{
    private String licenseType;

    public LicenseItem(String licenseType)
    {
        this.licenseType = licenseType;
    }

    public String getLicenseType()
    {
        return licenseType;
    }
}
