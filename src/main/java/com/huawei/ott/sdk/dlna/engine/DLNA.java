package com.huawei.ott.sdk.dlna.engine;

import com.huawei.ott.sdk.dlna.bean.OTTDLNAURLInfor;
import com.huawei.ott.sdk.dlna.bean.OTTSTBCommonEvent;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.dlna.bean.OTTSTBPairingCheck;
import com.huawei.ott.sdk.dlna.bean.OTTSTBPlayState;
import com.huawei.ott.sdk.dlna.bean.OTTSTBTrackPosition;
import com.huawei.ott.sdk.dlna.bean.OTTSTBVolume;
import com.huawei.ott.sdk.dlna.core.DLNAControl;

import java.util.List;

/**
 * The app's face of the DLNA engine: one set-top box at a time, controlled through DLNAControl.
 * Results come back through the listeners below, on the main thread; codes are those
 * DLNAControl reports (1 open, 2 close, 21 pause, 22 play, 23 stop, 26 seek, 27/28 push,
 * 32 remote key, 100 an event from the box), with result 0 for success and -1 for failure.
 */
public final class DLNA
{
    /** Device and command results. */
    public interface DMCListener
    {
        void onSTBOnlineCallbackRef(OTTSTBDevice device);

        void onSTBOfflineCallbackRef(OTTSTBDevice device);

        void onCommonCallbackExclude(int code, int result, String name, String value);

        /** event: an OTTSTBCommonEvent, OTTSTBPlaybillChangedEvent or OTTSTBVoiceChangedEvent */
        void onCommonCallbackRef(int code, int result, Object event);

        void onSTBProtocolInfoCallbackRef(char protocol);
    }

    /** Answers to the queries. */
    public interface STBQueryStatusListener
    {
        void onSTBQueryStateCallback(OTTSTBPlayState state);

        void onSTBQueryPositionCallback(OTTSTBTrackPosition position);

        void onSTBQueryVolumeCallback(OTTSTBVolume volume);

        void onSTBQueryPlayerContentCallback(int code, int result, OTTSTBCommonEvent event);
    }

    /** Pairing with a box that asks for a code. */
    public interface STBPairingResultListener
    {
        void onPairingRequestResult(String result);

        void onPairingCodeReceive(String uniqueDeviceID, String verifyCode);

        void onPairingCheckResult(OTTSTBPairingCheck result);
    }

    private static final DLNA INSTANCE = new DLNA();

    private DLNA()
    {
    }

    public static DLNA getInstance()
    {
        return INSTANCE;
    }

    private DLNAControl control()
    {
        return DLNAControl.getInstance();
    }

    /** Starts the control point and searches; result code 1. */
    public boolean open()
    {
        return control().open();
    }

    public boolean close()
    {
        return control().close();
    }

    public void setDmcListener(DMCListener listener)
    {
        control().setDmcListener(listener);
    }

    public void setQueryStatusListener(STBQueryStatusListener listener)
    {
        control().setQueryStatusListener(listener);
    }

    public List<OTTSTBDevice> getDeviceList()
    {
        return control().getDeviceList();
    }

    /**
     * Selects the box with that id. The MAC is the id as decimal text for a box found by
     * discovery (see OTTSTBDevice), so the id alone decides.
     */
    public boolean setDeviceId(int deviceId, String macAddress)
    {
        return control().setDeviceId(deviceId);
    }

    public boolean push(OTTDLNAURLInfor urlInfo)
    {
        return control().push(urlInfo);
    }

    public boolean stop()
    {
        return control().stop();
    }

    public boolean pause()
    {
        return control().pause();
    }

    /** Resumes play after a pause. */
    public boolean goOn()
    {
        return control().play();
    }

    /** @param time target as "HH:mm:ss" */
    public boolean seek(String time)
    {
        return control().seek(time);
    }

    public boolean adjustVolume(int volume)
    {
        return control().setVolume(volume);
    }

    public boolean setMute(boolean on)
    {
        return control().setMute(on);
    }

    public boolean queryVolume()
    {
        return control().queryVolume();
    }

    public boolean queryPosition()
    {
        return control().queryPosition();
    }

    public boolean queryState()
    {
        return control().queryState();
    }

    public boolean getPlayerContent(String terminalId, String verificationCode)
    {
        return control().getPlayerContent(terminalId, verificationCode);
    }

    public boolean remoteKey(String keyCode, boolean isDown)
    {
        return control().remoteKey(keyCode, isDown);
    }
}
