package com.huawei.ott.sqm.bean;

/**
 * Where the device is, when the app knows it; sent with the SQM registration.
 */
public class LocationInfo {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
