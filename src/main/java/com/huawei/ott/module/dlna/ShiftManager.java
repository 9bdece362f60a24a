/*
 * Sends remote-control key presses to the selected device: over DLNA when an STB is selected,
 * otherwise as an XMPP message to the cloud device in the selection pair's second slot. All send
 * methods lead to dispatchCommand, which picks the transport and then may play a vibration and a
 * click as feedback. It also keeps a list of cloud devices that is set from outside and read
 * through getDevices, and reset disconnects and drops that list. The single instance is created
 * lazily through a holder class.
 */
package com.huawei.ott.module.dlna;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.module.dlna.bean.DeviceSelectionState;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.xmpp.MsaXMPPSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiftManager
{
    /**
     * Null until setDevices is called, and again after reset.
     */
    private List<Device> devices;

    /**
     * protocolFormatStrings takes priority over isCharacterEvent: the command is then sent as
     * already-built JSON; otherwise it is wrapped as character JSON or key-code JSON.
     */
    private void pushRemoteCommand(String command, boolean isCharacterEvent,
            boolean protocolFormatStrings)
    {
        String json;
        if (protocolFormatStrings)
        {
            json = command;
        } else if (isCharacterEvent)
        {
            json = buildRemoteCharacterJson(command).toString();
        } else
        {
            json = buildRemoteControlJson(command).toString();
        }

        Device device = DeviceSelectionState.getInstance().getSelectedPair().second;
        // Without a cloud device or a token, the command is only logged and dropped.
        if (device == null || TextUtils.isEmpty(device.getDeviceToken()))
        {
            DebugLog.debug("ShiftManager", "device is null or token is null");
        } else
        {
            MsaXMPPSDK.pushMessage(device.getDeviceToken(), json);
            // Clears any receipt callback, so receipts for key presses do not reach a callback
            // left by an earlier shift.
            MsaXMPPSDK.setXMPPCallback(null);
        }

    }

    /**
     * For example, key "OK" becomes
     * {"action":"functionCall","functionType":"remoteControl","keyCode":"OK"}.
     */
    private JSONObject buildRemoteControlJson(String command)
    {
        JSONObject param = new JSONObject();
        try
        {
            param.put("action", "functionCall");
            param.put("functionType", "remoteControl");
            param.put("keyCode", command);
        } catch (JSONException e)
        {
            DebugLog.error("ShiftManager", e.getMessage());
        }
        return param;
    }

    /**
     * The instance is built the first time getInstance loads this holder class.
     */
    private static class Holder
    {
        private static ShiftManager INSTANCE = new ShiftManager();
    }

    public static ShiftManager getInstance()
    {
        return Holder.INSTANCE;
    }

    /**
     * Cancels any running vibration, vibrates for 100 ms, then plays a key click at volume 5.0.
     */
    private void playFeedback()
    {
        Vibrator vb = (Vibrator) OTTApplication.getInstance()
                .getApplicationContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        vb.cancel();
        vb.vibrate(100);
        AudioManager am = (AudioManager) OTTApplication
                .getInstance()
                .getSystemService(Context.AUDIO_SERVICE);
        am.playSoundEffect(AudioManager.FX_KEY_CLICK,
                5.0F);
    }

    /**
     * Sends key-code form and always plays feedback.
     */
    public void sendRemoteKey(String key)
    {
        sendRemoteKeyOptions(key, false, true);
    }

    /**
     * isInput is what decides whether feedback plays; the key is always sent in key-code form.
     */
    public void sendRemoteKeyWithFeedback(String key, boolean isInput)
    {
        sendRemoteKeyOptions(key, false, isInput);
    }

    public void sendRemoteKeyOptions(String key, boolean isCharacterEvent,
            boolean playVibratorSound)
    {
        dispatchCommand(key, isCharacterEvent, playVibratorSound, false);
    }

    public void dispatchCommand(String command, boolean isCharacterEvent,
            boolean playVibratorSound, boolean protocolFormatStrings)
    {
        // When no STB is selected, the command goes over XMPP to the cloud device; otherwise
        // DlnaManager sends it.
        if (!DeviceSelectionState.getInstance().isStbSelected())
        {
            DebugLog.debug("ShiftManager", "XMPP shift");
            pushRemoteCommand(command, isCharacterEvent, protocolFormatStrings);
        } else
        {
            DebugLog.debug("ShiftManager", "DLNA shift");
            DlnaManager.getInstance().sendRemoteKey(command,
                    isCharacterEvent);
        }
        if (playVibratorSound)
        {
            playFeedback();
        }
    }

    public List<Device> getDevices()
    {
        // Returns a new empty list when the list is null or empty, so callers never get null, but
        // anything added to that list is not kept.
        if (CollectionUtil.isEmpty(devices))
        {
            return new ArrayList<Device>();
        }
        return devices;
    }

    /**
     * For example, "a" becomes {"command":"remoteCharacter","value":"a"}.
     */
    private JSONObject buildRemoteCharacterJson(String command)
    {
        JSONObject param = new JSONObject();
        try
        {
            param.put("command", "remoteCharacter");
            param.put("value", command);
        } catch (JSONException e)
        {
            DebugLog.error("ShiftManager", e.getMessage());
        }
        return param;
    }

    /**
     * @param devices the devices to set
     */
    public void setDevices(List<Device> devices)
    {
        this.devices = devices;
    }

    /**
     * Disconnects first and then drops the device list, so getDevices returns an empty list
     * afterwards.
     */
    public void reset()
    {
        disconnectDevice();
        devices = null;
    }

    public void disconnectDevice()
    {
        DebugLog.debug("ShiftManager", "disconnectDevice");
        DlnaManager.getInstance().disconnectDevice();
        // Only the pair's second slot is cleared here.
        DeviceSelectionState.getInstance().getSelectedPair().second = null;
    }

}
