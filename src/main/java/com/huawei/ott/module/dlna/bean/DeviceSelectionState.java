/*
 * Holds, in one process-wide instance, which box or cloud device is selected, whether a box is the
 * active kind, and a flag marking a selection change. getSelectedPair returns the stored pair
 * itself, so callers change the selection by writing its fields.
 */
package com.huawei.ott.module.dlna.bean;

import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;

public class DeviceSelectionState
{
    /**
     * Holder idiom: INSTANCE is created once, when the first getInstance call loads this nested
     * class.
     */
    private static class InstanceHolder
    {
        private static DeviceSelectionState INSTANCE = new DeviceSelectionState();
    }

    public static DeviceSelectionState getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Starts true, so before any pick a box counts as the active kind.
     */
    private boolean stbSelected = true;

    private DevicePair<OTTSTBDevice, Device> selectedPair = new DevicePair<OTTSTBDevice, Device>(null, null);

    /**
     * Stays true once set until someone calls setSelectionChanged(false).
     */
    private boolean selectionChanged;

    public void setStbSelected(boolean stbSelected)
    {
        this.stbSelected = stbSelected;
    }

    public void setSelectionChanged(boolean selectionChanged)
    {
        this.selectionChanged = selectionChanged;
    }

    public boolean isSelectionChanged()
    {
        return this.selectionChanged;
    }

    public DevicePair<OTTSTBDevice, Device> getSelectedPair()
    {
        return selectedPair;
    }

    public boolean isStbSelected()
    {
        return stbSelected;
    }
}
