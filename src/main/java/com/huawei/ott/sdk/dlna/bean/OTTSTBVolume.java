/*
 * Holds volume data for a device instance as plain integer fields. The data is set either directly
 * through the constructors and setters, or from a UPnP argument list whose name/value pairs are
 * passed one by one to setArgByName. deviceId is never filled from arguments, so it stays 0 unless
 * set explicitly.
 */
package com.huawei.ott.sdk.dlna.bean;

import com.huawei.ott.sdk.dlna.core.upnp.Argument;
import com.huawei.ott.sdk.dlna.core.upnp.ArgumentList;
import com.huawei.ott.sdk.dlna.core.util.Debug;

public class OTTSTBVolume {

    private static final String TAG = "OTTSTBVolume";

    int instanceId;
    int enChannel;
    int currentVol;
    int deviceId;

    public OTTSTBVolume() {
    }

    public OTTSTBVolume(int deviceId, int instanceId, int currentVol, int enChannel) {
        this.deviceId = deviceId;
        this.instanceId = instanceId;
        this.currentVol = currentVol;
        this.enChannel = enChannel;
    }

    /**
     * Each argument goes through setArgByName in list order, so if a name repeats, the later value
     * wins; an empty list leaves every field at 0.
     */
    public OTTSTBVolume(ArgumentList argumentList) {
        Argument argument;
        for (int i = 0, size = argumentList.size(); i < size; i++) {
            argument = argumentList.getArgument(i);
            setArgByName(argument.getName(), argument.getValue());
        }
    }

    public int getCurrentVol() {
        return currentVol;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getEnChannel() {
        return enChannel;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setArgByName(String argName, String argValue) {

        // A null or empty name or value leaves all fields unchanged.
        if (argName == null || argName.isEmpty()
                || argValue == null || argValue.isEmpty()) {
            return;
        }

        // A non-numeric value such as "abc" throws before the assignment, so the field keeps its
        // previous value and only a warning is logged.
        try {
            switch (argName) {
                case "InstanceID":
                    instanceId = Integer.parseInt(argValue);
                    break;
                case "Channel":
                    enChannel = Integer.parseInt(argValue);
                    break;
                case "CurrentVolume":
                    currentVol = Integer.parseInt(argValue);
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException ne) {
            Debug.warning(ne);
        }
    }

    public void setCurrentVol(int currentVol) {
        this.currentVol = currentVol;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnChannel(int enChannel) {
        this.enChannel = enChannel;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }
}
