/*
 * Filters and orders device lists for the DLNA device picker, and answers availability checks from
 * session and preference data. moveSelectedDeviceFirst reads the current selection from the
 * DeviceSelectionState singleton. When nothing is selected, it reads the cached set-top box id in
 * PreferenceStore instead. It then writes the matched device back into that singleton, so calling
 * it both reads and changes shared state. The class itself keeps no fields.
 */
package com.huawei.ott.module.dlna.util;

import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.module.dlna.bean.DeviceSelectionState;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {


    /**
     * Keeps the devices whose online state is exactly "1", in their original order. A null or
     * empty input returns null rather than an empty list, so callers must check for null.
     */
    public static List<Device> filterOnline(List<Device> devices) {
        List<Device> onlineDevices = new ArrayList<Device>();
        if (CollectionUtil.isEmpty(devices)) {
            return null;
        }
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if ("1".equals(device.getOnlineState())) {
                onlineDevices.add(device);
            }
        }
        return onlineDevices;
    }
    
    /**
     * select stb as default.
     * 
     * @param deviceContainer resource list.
     * @return default stb as first element in list.
     */
    public static List<Device> moveSelectedDeviceFirst(List<Device> deviceContainer) {
        if (CollectionUtil.isEmpty(deviceContainer)) {
            return null;
        }
        // The id comes from the singleton's selected device, or from the cached fallback in
        // getSelectedDeviceId. An empty id returns the list in its original order.
        String physicalDeviceId =
                getSelectedDeviceId(DeviceSelectionState.getInstance().getSelectedPair().second);
        if (TextUtils.isEmpty(physicalDeviceId)) {
            return deviceContainer;
        }
        // The first device with a matching physical id is moved to index 0. The STB-selected flag
        // is then cleared and that device is stored as the selection. The list is changed in place
        // and returned; if nothing matches, order and selection stay as they were.
        for (int i = 0; i < deviceContainer.size(); i++) {
            Device tmpDevice = deviceContainer.get(i);
            if (physicalDeviceId.equals(tmpDevice.getPhysicalDeviceId())) {
                deviceContainer.remove(tmpDevice);
                deviceContainer.add(0, tmpDevice);
                DeviceSelectionState.getInstance().setStbSelected(false);
                DeviceSelectionState.getInstance().getSelectedPair().second = tmpDevice;
                break;
            }
        }
        return deviceContainer;
    }
    
    /**
     * True only when all three hold: the EPG is loaded, XMPP is authenticated, and the module is
     * not in standard-remoter mode.
     */
    public static boolean isDlnaAvailable(boolean epgLoaded) {
        
        return epgLoaded && OTTApplication.getInstance().isXmppAuthenticated()
                && !DlnaModule.getInstance().isStandardRemoter();
    }
    
    /**
     * Prefers the selected device's physical id. With no selection, it returns the cached
     * "STB_MAC" value only when the cached type is 1002, and otherwise returns "".
     */
    private static String getSelectedDeviceId(Device selectedDevice) {
        if (selectedDevice != null) {
            return selectedDevice.getPhysicalDeviceId();
        } else {
            int deviceType = PreferenceStore.getInstance().getInt("STB_CACHE_TYPE", 0);
            // 1002: cached set-top box is reached over XMPP
            if (deviceType == 1002) {
                DebugLog.debug("DeviceUtils", "shift type:XMPP");
                return PreferenceStore.getInstance().getString("STB_MAC", "");
            }
            return "";
        }
    }
    
    /**
     * True only when the terminal configuration value "is_oversea" is exactly "0"; an absent or
     * empty value gives false.
     */
    public static boolean isOversea() {
        final String cloud =
                SessionService.getInstance().getSession()
                        .getTerminalConfigurationValue("is_oversea");
        DebugLog.debug("DeviceUtils", "is oversea:" + cloud);
        return !TextUtils.isEmpty(cloud) && cloud.equals("0");
    }
}
