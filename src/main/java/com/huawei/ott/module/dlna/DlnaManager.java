package com.huawei.ott.module.dlna;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.module.base.main.BaseMainActivity;
import com.huawei.ott.module.dlna.bean.DeviceSelectionState;
import com.huawei.ott.module.dlna.remote.StbOfflineListener;
import com.huawei.ott.sdk.dlna.bean.OTTSTBCommonEvent;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.dlna.core.DLNAControl;
import com.huawei.ott.sdk.dlna.engine.DLNA;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the set-top boxes that discovery finds (on the main thread), the one selected for
 * control, and the shift of content to it (ShiftAction). Discovery reports from its own threads;
 * the list changes on the main thread only, where the adapters read it.
 */
public final class DlnaManager extends ShiftAction implements DLNA.DMCListener
{
    private static final String TAG = "DlnaManager";

    private static DlnaManager instance;

    private final ArrayList<OTTSTBDevice> devices = new ArrayList<>();

    private final List<StbOfflineListener> offlineListeners = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OTTSTBCommonEvent playingContent;

    private DlnaManager()
    {
    }

    public static synchronized DlnaManager getInstance()
    {
        if (instance == null)
        {
            instance = new DlnaManager();
        }
        return instance;
    }

    /**
     * Forgets the boxes and the selection and stops discovery (sign-out, exit); the next
     * getInstance() starts afresh.
     */
    public static synchronized void resetInstance()
    {
        if (instance != null)
        {
            instance.close();
            instance = null;
        }
    }

    /** Starts discovery. */
    public void open()
    {
        DLNA.getInstance().setDmcListener(this);
        DLNA.getInstance().open();
    }

    public void close()
    {
        closeHelper();
        disconnectDevice();
        devices.clear();
        DLNA.getInstance().close();
        DLNA.getInstance().setDmcListener(null);
    }

    /** Searches again from an empty list. */
    public void reconnect()
    {
        devices.clear();
        DLNAControl.getInstance().clear();
        DLNA.getInstance().close();
        open();
    }

    /**
     * A finger lifted from the remote's touch area (RemoteGestureListener.liftFinger), which ends
     * its own key repeats: the boxes found and the one chosen stay, as its keys go on to the box.
     */
    public void clearDevices()
    {
    }

    /** The boxes found, in display order (the selected one first once chosen). */
    public List<OTTSTBDevice> getDevices()
    {
        return devices;
    }

    public void addStbOfflineListener(StbOfflineListener listener)
    {
        if (listener != null && !offlineListeners.contains(listener))
        {
            offlineListeners.add(listener);
        }
    }

    public void removeStbOfflineListener(StbOfflineListener listener)
    {
        offlineListeners.remove(listener);
    }

    /**
     * True when the device is the very box object chosen: a search again (reconnect) drops the
     * control of the box chosen before and finds the same box anew, which onSTBOnlineCallbackRef
     * chooses again.
     */
    public boolean isConnected(OTTSTBDevice device)
    {
        return DeviceSelectionState.getInstance().isStbSelected()
                && DeviceSelectionState.getInstance().getSelectedPair().first == device;
    }

    public void connectDevice(OTTSTBDevice device)
    {
        DeviceSelectionState.getInstance().setStbSelected(true);
        DeviceSelectionState.getInstance().setSelectionChanged(true);
        selectStb(device);
    }

    /** Drops the selected box (the box itself goes on as it is). */
    public void disconnectDevice()
    {
        if (DeviceSelectionState.getInstance().getSelectedPair().first != null)
        {
            DeviceSelectionState.getInstance().getSelectedPair().first = null;
            DLNAControl.getInstance().setDevice(null);
            PreferenceStore.getInstance().putInt("STB_CACHE_TYPE", 0);
        }
        playingContent = null;
    }

    public String getConnectedDeviceName()
    {
        OTTSTBDevice device = DeviceSelectionState.getInstance().getSelectedPair().first;
        return device == null ? "" : device.getDeviceName();
    }

    /**
     * Sends a remote key (a key code such as "0x0113") or, for a character event, the typed
     * character to the selected box.
     */
    public boolean sendRemoteKey(String command, boolean isCharacterEvent)
    {
        DebugLog.debug(TAG, "[DLNA]", "remoteKey " + command + " character:" + isCharacterEvent);
        return DLNA.getInstance().remoteKey(command, true);
    }

    /** What the box last reported playing, or null. */
    public OTTSTBCommonEvent getPlayingContent()
    {
        return playingContent;
    }

    /** Shifts a VOD (its episode at index) to a device. */
    public boolean startDlnaShift(Activity activity, PlayView playView, VODDetail vodDetail,
            int index, boolean isSwipe)
    {
        return shiftVod(activity, playView, vodDetail, index, isSwipe);
    }

    /** Shifts the VOD's trailer at index to a device. */
    public boolean switchDlnaShift(Activity activity, PlayView playView, VODDetail vodDetail,
            int index, boolean isSwipe)
    {
        return shiftVodTrailers(activity, playView, vodDetail, index, isSwipe);
    }

    /** Closes the device chooser if it is open. */
    public void closeHelper()
    {
        if (popup != null)
        {
            popup.dismiss();
            popup = null;
        }
    }

    /** The chooser shown over the full-screen player does not outlive it. */
    public void onExitFullScreen()
    {
        closeHelper();
    }

    @Override
    public void onSTBOnlineCallbackRef(final OTTSTBDevice device)
    {
        mainHandler.post(() -> {
            for (OTTSTBDevice known : devices)
            {
                if (known.getDeviceId() == device.getDeviceId())
                {
                    return;
                }
            }
            devices.add(device);
            DebugLog.debug(TAG, "[DLNA]", "online " + device.getDeviceName());
            // The box still chosen, found anew by a search again, takes the keys again.
            OTTSTBDevice chosen = DeviceSelectionState.getInstance().getSelectedPair().first;
            if (chosen != null && device.getUdn().equals(chosen.getUdn()))
            {
                selectStb(device);
            }
            // The pages that list the boxes refresh their lists, as when a box leaves (no box of
            // theirs left: null); the remote's device list is otherwise filled only when the cloud
            // devices' answer comes, often before the box is found again.
            for (StbOfflineListener listener : offlineListeners)
            {
                listener.onSTBOfflineCallbackRef(null);
            }
        });
    }

    @Override
    public void onSTBOfflineCallbackRef(final OTTSTBDevice device)
    {
        mainHandler.post(() -> {
            devices.remove(device);
            DebugLog.debug(TAG, "[DLNA]", "offline " + device.getDeviceName());
            boolean wasSelected = DlnaModule.getInstance().isRemoteDevice(device);
            for (StbOfflineListener listener : offlineListeners)
            {
                listener.onSTBOfflineCallbackRef(device);
            }
            if (wasSelected)
            {
                DeviceSelectionState.getInstance().getSelectedPair().first = null;
            }
        });
    }

    @Override
    public void onCommonCallbackExclude(int code, int result, String name, String value)
    {
        DebugLog.debug(TAG, "[DLNA]", "result code:" + code + " result:" + result);
    }

    @Override
    public void onCommonCallbackRef(int code, int result, Object event)
    {
        if (event instanceof OTTSTBCommonEvent && code == 100)
        {
            final OTTSTBCommonEvent playing = (OTTSTBCommonEvent) event;
            playingContent = playing;
            // The remote's panel, while the remote is open, follows what the box plays.
            mainHandler.post(() -> {
                if (BaseMainActivity.getDlnaService() != null)
                {
                    BaseMainActivity.getDlnaService().getStbController().show(playing);
                }
            });
        }
    }

    @Override
    public void onSTBProtocolInfoCallbackRef(char protocol)
    {
        DebugLog.debug(TAG, "[DLNA]", "protocol:" + protocol);
    }
}
