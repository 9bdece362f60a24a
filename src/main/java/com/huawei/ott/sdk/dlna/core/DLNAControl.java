/*
 * Drives a UPnP control point that discovers media devices, keeps a list of them and sends
 * AVTransport, RenderingControl, ConnectionManager, pairing and remote-key actions to one selected
 * device. open() creates and starts a ControlPoint and registers the shared instance for device
 * and event callbacks; deviceAdded and deviceRemoved keep deviceList keyed by device location.
 * setDevice or setDeviceId selects the current device, and loadActions resolves its services and
 * actions on a worker thread, starts a periodic subscribe loop and finally sets initSuccess. Each
 * public command first waits in waitForInit, then posts its action through a DLNAAsyncTask and
 * reports 0 or -1 to dmcListener, with parsed query and pairing results going to the query or
 * pairing listener. Incoming event notifications become either pairing verification codes or
 * JSON-decoded event beans.
 */
package com.huawei.ott.sdk.dlna.core;

import android.net.Uri;
import android.os.SystemClock;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.ott.sdk.dlna.bean.OTTDLNAURLInfor;
import com.huawei.ott.sdk.dlna.bean.OTTSTBCommonEvent;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.dlna.bean.OTTSTBPairingCheck;
import com.huawei.ott.sdk.dlna.bean.OTTSTBPlayState;
import com.huawei.ott.sdk.dlna.bean.OTTSTBPlaybillChangedEvent;
import com.huawei.ott.sdk.dlna.bean.OTTSTBTrackPosition;
import com.huawei.ott.sdk.dlna.bean.OTTSTBVoiceChangedEvent;
import com.huawei.ott.sdk.dlna.bean.OTTSTBVolume;
import com.huawei.ott.sdk.dlna.core.upnp.Action;
import com.huawei.ott.sdk.dlna.core.upnp.Argument;
import com.huawei.ott.sdk.dlna.core.upnp.ArgumentList;
import com.huawei.ott.sdk.dlna.core.upnp.ControlPoint;
import com.huawei.ott.sdk.dlna.core.upnp.Device;
import com.huawei.ott.sdk.dlna.core.upnp.Service;
import com.huawei.ott.sdk.dlna.core.upnp.device.DeviceChangeListener;
import com.huawei.ott.sdk.dlna.core.upnp.event.EventListener;
import com.huawei.ott.sdk.dlna.core.upnp.event.Property;
import com.huawei.ott.sdk.dlna.core.upnp.event.PropertyList;
import com.huawei.ott.sdk.dlna.core.util.Debug;
import com.huawei.ott.sdk.dlna.engine.DLNA;
import com.huawei.ott.sdk.dlna.engine.DLNAAsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered with the ControlPoint in open() as both its device-change and event listener, so
 * discovery updates and event notifications arrive on the single shared instance through
 * deviceAdded, deviceRemoved and eventNotifyReceived.
 */
public class DLNAControl implements DeviceChangeListener, EventListener {

    private static final String TAG = "DLNAControl";

    private static final Object mutexLock = new Object();
    /**
     * The one instance handed out by getInstance; the constructor is private, so only getInstance
     * creates it.
     */
    private static DLNAControl dlnaControl = null;
    /**
     * Services resolved from the current device by loadActions; each is null while no device is
     * selected or when the device does not offer that service. subscribe, unSubscribe and the
     * lookup thread compare these fields by identity to notice that the selected device has
     * changed.
     */
    private Service avTransportService;
    private Service connectionManagerService;
    private Service remotePairingService;
    private Service renderingControlService;
    private Service remoteControlService;
    // 播放器控制接口
    private Action setAVTransportURIAction;
    /**
     * Each Action field is reset to null at the start of every loadActions call and then filled by
     * its lookup thread from the current device's services. A field stays null when the device
     * lacks that action, and each command method checks its own action for null before posting.
     */
    private Action setNextAVTransportURIAction;
    // 播放器控制接口
    private Action getMediaInfoAction;
    // 播放器控制接口
    private Action getMediaInfo_ExtAction;
    // 播放器控制接口
    private Action getTransportInfoAction;
    // 播放器控制接口
    private Action getPositionInfoAction;
    // 播放器控制接口
    private Action getDeviceCapabilitiesAction;
    // 播放器控制接口
    private Action getTransportSettingsAction;
    // 播放器控制接口
    private Action stopAction;
    // 播放器控制接口
    private Action playAction;
    // 播放器控制接口
    private Action pauseAction;
    // 播放器控制接口
    private Action recordAction;
    // 播放器控制接口
    private Action seekAction;
    // 播放器控制接口
    private Action nextAction;
    // 播放器控制接口
    private Action previousAction;
    // 播放器控制接口
    private Action setPlayModeAction;
    // 播放器控制接口
    private Action setRecordQualityModeAction;
    // 播放器控制接口
    private Action getCurrentTransportActionsAction;
    // 播放器控制接口
    private Action getDRMStateAction;
    // 播放器控制接口
    private Action getStateVariablesAction;
    // 播放器控制接口
    private Action setStateVariablesAction;
    // 播放器控制接口
    private Action getSyncOffsetAction;
    // 播放器控制接口
    private Action setSyncOffsetAction;
    // 播放器控制接口
    private Action adjustSyncOffsetAction;
    // 播放器控制接口
    private Action syncPlayAction;
    // 播放器控制接口
    private Action syncStopAction;
    // 播放器控制接口
    private Action syncPauseAction;
    // 播放器控制接口
    private Action setStaticPlaylistAction;
    // 播放器控制接口
    private Action setStreamingPlaylistAction;
    // 播放器控制接口
    private Action getPlaylistInfoAction;
    // 获取配对信息接口动作
    private Action pairingRequestAction;
    // 获取配对检查结果接口动作
    private Action pairingCheckAction;
    // 主动查询接口动作
    private Action getPlayerStateAction;
    // 虚拟按键接口
    private Action remoteKeyAction;
    /**
     * RenderingControl actions; setMute, setVolume and queryVolume all send Channel "Master" with
     * them.
     */
    private Action getMuteAction;
    private Action setMuteAction;
    private Action getVolumeAction;
    private Action setVolumeAction;
    /**
     * Resolved from the ConnectionManager service; queryProtocol is its only user.
     */
    private Action getProtocolInfoAction;

    /**
     * 校验码接收状态
     */
    private volatile AtomicBoolean isReceiveVerifyCode;

    /**
     * 设备 列表
     */
    private List<OTTSTBDevice> deviceList;
    /**
     * Sent as the InstanceID argument by every AVTransport, RenderingControl and remote-key
     * command posted here; it stays 0 unless setInstanceId changes it.
     */
    private int instanceId = 0;
    /**
     * Milliseconds each command waits in waitForInit for the device's actions to finish loading;
     * 4000 by default and replaced through setTimeOut.
     */
    private long TIME_OUT = 4000;
    /**
     * Lower bound, in milliseconds, on the pause between subscribe rounds, so a short renewal
     * window or a round that overran it still sleeps 30 seconds.
     */
    private final long MIN_SUBSCRIBE_INTERVAL = 30000;
    /**
     * dlna engine 开关状态，是否打开了
     */
    private volatile AtomicBoolean isOpen;
    /**
     * dlna engine 初始化广播完毕状态
     */
    private volatile AtomicBoolean initSuccess;

    /**
     * 订阅是否已完成一轮，初始为 false
     * */
    private volatile AtomicBoolean initSubscribe;
    /**
     * True while the subscribe loop should keep renewing; unSubscribe clears it, and the loop
     * notices at its next check, which may come only after its current sleep ends.
     */
    private volatile AtomicBoolean subscribeIng;
    /**
     * Created anew by each open() and null before the first one; subscribe, unSubscribe and
     * setExpiredDeviceMonitoringInterval do nothing while it is null.
     */
    private ControlPoint controlPoint;
    /**
     * Receives the 0 or -1 result of each command under a numeric code, plus device online/offline
     * and event callbacks. Every use is behind a null check, so commands still run without it,
     * except queryProtocol, which refuses to start.
     */
    private DLNA.DMCListener dmcListener;
    /**
     * Receives parsed query results; queryPosition and queryState refuse to start without it,
     * while queryVolume and getPlayerContent still post and only skip the result callback.
     */
    private DLNA.STBQueryStatusListener queryStatusListener;
    /**
     * Receives pairing-request results, pairing-check results and verification codes taken from
     * event notifications; while it is set, eventNotifyReceived scans every notification for a
     * code before anything else.
     */
    private DLNA.STBPairingResultListener pairingResultListener;
    /**
     * The selected device, compared with others by location string rather than by identity;
     * waitForInit fails at once while it is null.
     */
    private Device currentDevice;

    /**
     * Event variable names handled by the four-argument eventNotifyReceived; a name matches when
     * one of these constants ends with it, so both the full name and a suffix of it pick the same
     * bean type.
     */
    private interface CommonEventType {
        /**
         * 播放内容通知，开始准备播放时的通知
         */
        String PLAY_CONTENT = "STB_playContent";

        /**
         * EIT信息变更通知
         */
        String EIT_CHANGED = "STB_EitChanged";

        /**
         * 音量变更通知
         */
        String VOLUME_CHANGED = "STB_VolumeChanged";
    }

    /**
     * Starts closed, uninitialised and unsubscribed with an empty device list. The list is
     * copy-on-write, so deviceAdded, deviceRemoved and clear iterate a snapshot while entries are
     * added or removed concurrently.
     */
    private DLNAControl() {
        this.isOpen = new AtomicBoolean(false);
        this.initSuccess = new AtomicBoolean(false);
        this.initSubscribe = new AtomicBoolean(false);
        this.subscribeIng = new AtomicBoolean(false);
        this.isReceiveVerifyCode = new AtomicBoolean(false);
        this.deviceList = new CopyOnWriteArrayList<>();
    }

    /**
     * 清除设备列表、当前设备及已获取的服务和动作，并取消订阅
     * **/
    private void clearCache() {
        clear();
        this.currentDevice = null;
        // initSuccess is false only until loadActions(null) below sets it true again; with
        // currentDevice null, waitForInit still rejects every command, so that true value lets no
        // action run.
        initSuccess.set(false);
        // unSubscribe() must run while the service fields still hold the old services, because it
        // snapshots them for the background unsubscribe. loadActions(null) on the next line nulls
        // those fields, so swapping these two calls would send no UNSUBSCRIBE requests.
        unSubscribe();
        loadActions(null);
    }

    /**
     * Rebinds every service and action field to the given device, or clears them all for null. The
     * reset runs under this instance's monitor, the same one the synchronized command methods
     * hold, so it waits for any such command in progress, including one polling in waitForInit for
     * up to TIME_OUT.
     */
    private void loadActions(final Device device) {
        Debug.message("enter: getAction");
        synchronized (DLNAControl.this) {
            this.avTransportService = null;
            this.renderingControlService = null;
            this.connectionManagerService = null;
            this.remotePairingService = null;
            this.remoteControlService = null;
            this.setAVTransportURIAction = null;
            this.setNextAVTransportURIAction = null;
            this.getMediaInfoAction = null;
            this.getMediaInfo_ExtAction = null;
            this.getTransportInfoAction = null;
            this.getPositionInfoAction = null;
            this.getDeviceCapabilitiesAction = null;
            this.getTransportSettingsAction = null;
            this.stopAction = null;
            this.playAction = null;
            this.pauseAction = null;
            this.recordAction = null;
            this.seekAction = null;
            this.nextAction = null;
            this.previousAction = null;
            this.setPlayModeAction = null;
            this.setRecordQualityModeAction = null;
            this.getCurrentTransportActionsAction = null;
            this.getDRMStateAction = null;
            this.getStateVariablesAction = null;
            this.setStateVariablesAction = null;
            this.getSyncOffsetAction = null;
            this.setSyncOffsetAction = null;
            this.adjustSyncOffsetAction = null;
            this.syncPlayAction = null;
            this.syncStopAction = null;
            this.syncPauseAction = null;
            this.setStaticPlaylistAction = null;
            this.setStreamingPlaylistAction = null;
            this.getPlaylistInfoAction = null;
            this.getMuteAction = null;
            this.setMuteAction = null;
            this.getVolumeAction = null;
            this.setVolumeAction = null;
            this.getProtocolInfoAction = null;
            this.pairingRequestAction = null;
            this.pairingCheckAction = null;
            this.getPlayerStateAction = null;
            this.remoteKeyAction = null;
        }

        // With no device there is nothing to load, so the flags are settled at once: waiters stop
        // polling, and subscribeIng false ends any running subscribe loop at its next check.
        if (device == null) {
            this.initSuccess.set(true);
            this.initSubscribe.set(true);        //此处并不代表真实的订阅情况
            this.subscribeIng.set(false);
            return;
        }

        // Service and action lookup runs on its own thread. initSuccess turns true only when this
        // thread reaches its end. A thread that returns early, because a newer loadActions()
        // replaced its service, leaves initSuccess for that newer call to set.
        new Thread(() -> {
            Debug.message("start: getAction");
            // 获取avTransportService
            Service tmpAvTransportService = device
                    .getService("urn:schemas-upnp-org:service:AVTransport:1");
            // 获取renderingControlService
            Service tmpRenderingControlService = device
                    .getService("urn:schemas-upnp-org:service:RenderingControl:1");
            // 获取connectionManagerService
            Service tmpConnectionManagerService = device
                    .getService("urn:schemas-upnp-org:service:ConnectionManager:1");
            // 获取remotePairingService
            Service tmpRemotePairingService = device
                    .getService("urn:schemas-upnp-org:service:X-CTC_RemotePairing:1");
            // 获取remoteControlService
            Service tmpRemoteControlService = device
                    .getService("urn:schemas-upnp-org:service:X-CTC_RemoteControl:1");
            // Published before subscribe() so that the subscribe thread snapshots these services
            // of this device; the identity checks there and in the blocks below compare against
            // these same objects.
            this.avTransportService = tmpAvTransportService;
            this.renderingControlService = tmpRenderingControlService;
            this.connectionManagerService = tmpConnectionManagerService;
            this.remotePairingService = tmpRemotePairingService;
            this.remoteControlService = tmpRemoteControlService;
            // The fields are read back after subscribe(). If a newer loadActions() has already
            // replaced them, the checks below return before the old device's actions overwrite the
            // new ones.
            subscribe();
            // 对极端严苛情况做处理(用户瞬间切换设备)
            tmpAvTransportService = avTransportService;
            tmpRenderingControlService = renderingControlService;
            tmpConnectionManagerService = connectionManagerService;
            tmpRemotePairingService = remotePairingService;
            tmpRemoteControlService = remoteControlService;
            // 获取remotePairingService中Action
            if (tmpRemotePairingService != null) {
                Debug.message("remotePairingService != null");
                // 获取pairingRequestAction
                pairingRequestAction = tmpRemotePairingService
                        .getAction("X-pairingRequest");
                // The same guard follows the first lookup in the AVTransport, RenderingControl and
                // remote-control blocks; the ConnectionManager block has none. A null or different
                // field means a newer setDevice or clearCache has taken over, so this thread stops
                // assigning actions.
                if (this.remotePairingService == null
                        || this.remotePairingService != tmpRemotePairingService) {
                    return;
                }
                // 获取pairingCheckAction
                pairingCheckAction = tmpRemotePairingService
                        .getAction("X-pairingCheck");
                // Appends two out arguments, Enable4K and EnableSAT, to the described
                // pairing-check action, so the action carries arguments under those names when
                // pairingCheck reads its output list.
                if (pairingCheckAction != null) {
                    ArgumentList tmpArgumentList = pairingCheckAction
                            .getArgumentList();
                    Argument argument4K = new Argument("Enable4K", "out",
                            "A_ARG_TYPE_pairingResult");
                    Argument argumentSAT = new Argument("EnableSAT", "out",
                            "A_ARG_TYPE_pairingResult");
                    tmpArgumentList.add(argument4K);
                    tmpArgumentList.add(argumentSAT);
                    pairingCheckAction.setArgumentList(tmpArgumentList);
                }
                // 获取getPlayerStateAction
                getPlayerStateAction = tmpRemotePairingService
                        .getAction("X-getPlayerState");
                if (getPlayerStateAction != null) {
                    ArgumentList tmpArgumentList = getPlayerStateAction.getArgumentList();
                    boolean hasPairingDeviceID = false;
                    boolean hasVerificationCode = false;
                    // Argument names are compared case-insensitively, so an argument the device
                    // already describes under any casing is not added a second time.
                    for (int i = 0; i < tmpArgumentList.size(); i++) {
                        if (tmpArgumentList.get(i).getName()
                                .equalsIgnoreCase("pairingDeviceID")) {
                            hasPairingDeviceID = true;
                        }
                        if (tmpArgumentList.get(i).getName().equalsIgnoreCase("verificationCode")) {
                            hasVerificationCode = true;
                        }
                    }
                    // Adds only the absent in arguments, so getPlayerContent can set
                    // pairingDeviceID and verificationCode by name whatever the device's
                    // description lists.
                    if (!hasPairingDeviceID) {
                        tmpArgumentList.add(new Argument("pairingDeviceID", "in", "A_ARG_TYPE_pairingDeviceID"));
                    }
                    if (!hasVerificationCode) {
                        tmpArgumentList.add(
                                new Argument("verificationCode", "in", "A_ARG_TYPE_verificationCode"));
                    }

                    getPlayerStateAction.setArgumentList(tmpArgumentList);
                }
            }
            // 获取avTransportService中Action
            if (tmpAvTransportService != null) {
                Debug.message("avTransportService != null");
                // 获取setAVTransportURIAction
                setAVTransportURIAction = tmpAvTransportService
                        .getAction("SetAVTransportURI");
                if (this.avTransportService == null
                        || this.avTransportService != tmpAvTransportService) {
                    return;
                }
                // 获取setNextAVTransportURIAction
                setNextAVTransportURIAction = tmpAvTransportService
                        .getAction("SetNextAVTransportURI");
                // 获取getMediaInfoAction
                getMediaInfoAction = tmpAvTransportService
                        .getAction("GetMediaInfo");
                // 获取getMediaInfo_ExtAction
                getMediaInfo_ExtAction = tmpAvTransportService
                        .getAction("GetMediaInfo_Ext");
                // 获取getTransportInfoAction
                getTransportInfoAction = tmpAvTransportService
                        .getAction("GetTransportInfo");
                // 获取getPositionInfoAction
                getPositionInfoAction = tmpAvTransportService
                        .getAction("GetPositionInfo");
                // 获取getDeviceCapabilitiesAction
                getDeviceCapabilitiesAction = tmpAvTransportService
                        .getAction("GetDeviceCapabilities");
                // 获取getTransportSettingsAction
                getTransportSettingsAction = tmpAvTransportService
                        .getAction("GetTransportSettings");
                // 获取stopAction
                stopAction = tmpAvTransportService.getAction("Stop");
                // 获取playAction
                playAction = tmpAvTransportService.getAction("Play");
                // 获取pauseAction
                pauseAction = tmpAvTransportService.getAction("Pause");

                recordAction = tmpAvTransportService.getAction("Record");
                // 获取seekAction
                seekAction = tmpAvTransportService.getAction("Seek");
                // 获取nextAction
                nextAction = tmpAvTransportService.getAction("Next");
                // 获取previousAction
                previousAction = tmpAvTransportService
                        .getAction("Previous");
                // 获取setPlayModeAction
                setPlayModeAction = tmpAvTransportService
                        .getAction("SetPlayMode");
                setRecordQualityModeAction = tmpAvTransportService
                        .getAction("SetRecordQualityMode");
                // 获取getCurrentTransportActionsAction
                getCurrentTransportActionsAction = tmpAvTransportService
                        .getAction("GetCurrentTransportActions");
                getDRMStateAction = tmpAvTransportService.getAction("GetDRMState");
                getStateVariablesAction = tmpAvTransportService.getAction("GetStateVariables");
                setStateVariablesAction = tmpAvTransportService.getAction("SetStateVariables");
                getSyncOffsetAction = tmpAvTransportService.getAction("GetSyncOffset");
                setSyncOffsetAction = tmpAvTransportService.getAction("SetSyncOffset");
                adjustSyncOffsetAction = tmpAvTransportService.getAction("AdjustSyncOffset");
                syncPlayAction = tmpAvTransportService.getAction("SyncPlay");
                syncStopAction = tmpAvTransportService.getAction("SyncStop");
                syncPauseAction = tmpAvTransportService.getAction("SyncPause");
                setStaticPlaylistAction = tmpAvTransportService
                        .getAction("SetStaticPlaylist");
                setStreamingPlaylistAction = tmpAvTransportService
                        .getAction("SetStreamingPlaylist");
                getPlaylistInfoAction = tmpAvTransportService.getAction("GetPlaylistInfo");
            }
            // 获取tmpRenderingControlService中Action
            if (tmpRenderingControlService != null) {
                Debug.message("renderingControlService != null");
                // 获取getMuteAction
                getMuteAction = tmpRenderingControlService
                        .getAction("GetMute");
                if (this.renderingControlService == null
                        || this.renderingControlService != tmpRenderingControlService) {
                    return;
                }
                // 获取setMuteAction
                setMuteAction = tmpRenderingControlService
                        .getAction("SetMute");
                // 获取getVolumeAction
                getVolumeAction = tmpRenderingControlService
                        .getAction("GetVolume");
                // 获取setVolumeAction
                setVolumeAction = tmpRenderingControlService
                        .getAction("SetVolume");
            }
            // 获取connectionManagerService中action
            if (tmpConnectionManagerService != null) {
                Debug.message("connectionManagerService != null");
                // Only GetProtocolInfo is looked up on ConnectionManager.
                getProtocolInfoAction = tmpConnectionManagerService
                        .getAction("GetProtocolInfo");
            }

            // 获取remoteControlService中Action
            if (tmpRemoteControlService != null) {
                Debug.message("remoteControlService != null");
                // The underscore spelling is tried first; the hyphen spelling is looked up only
                // when the first lookup returns null.
                remoteKeyAction = tmpRemoteControlService
                        .getAction("X_CTC_RemoteKey");
                if (this.remoteControlService == null
                        || this.remoteControlService != tmpRemoteControlService) {
                    return;
                }
                if (remoteKeyAction == null) {
                    Debug.message("[getAction] remoteKeyAction with name X_CTC_RemoteKey is null,"
                            + "try name X-CTC_RemoteKey");
                    remoteKeyAction = tmpRemoteControlService
                            .getAction("X-CTC_RemoteKey");
                }

                // 兼容 X-CTC_RemoteKey 命名，统一改为 X_CTC_RemoteKey 并重设参数列表
                if (remoteKeyAction != null) {
                    Debug.message(
                            "[getAction] remoteKeyAction with name X-CTC_RemoteKey succeeded");
                    remoteKeyAction.setName("X_CTC_RemoteKey");
                    Argument argument = new Argument("InstanceID", "in", "A_ARG_TYPE_InstanceID");
                    Argument keyCode = new Argument("KeyCode", "in", "A_ARG_TYPE_Keycode");
                    // The device's own argument list is replaced by a fixed one holding InstanceID
                    // and KeyCode, the two values remoteKey sets.
                    ArgumentList argumentList = new ArgumentList();
                    argumentList.add(argument);
                    argumentList.add(keyCode);
                    remoteKeyAction.setArgumentList(argumentList);
                }
            }

            this.initSuccess.set(true);
            Debug.message("end: getAction");
        }).start();
    }

    /**
     * Returns the shared instance, creating it on the first call; later calls return that same
     * object, so listeners, device list and selection are shared by every caller.
     */
    public static DLNAControl getInstance() {
        if (dlnaControl == null) {
            dlnaControl = new DLNAControl();
        }

        return dlnaControl;
    }

    private void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * 执行订阅
     */
    private void subscribe() {
        // Marks a new subscription round as pending and starts a background loop that subscribes
        // each known service, then sleeps until shortly before the shortest reported timeout and
        // repeats. Its only caller shown is the lookup thread in loadActions, after the service
        // fields are set.
        Debug.message("enter subscribe");
        // Both flags change before the controlPoint check, so with no control point subscribeIng
        // stays true and initSubscribe false until unSubscribe or loadActions(null) resets them.
        this.initSubscribe.set(false);
        this.subscribeIng.set(true);
        // 如果 controlPoint 为空，则直接返回
        if (this.controlPoint == null) {
            Debug.warning("[subscribe] controlPoint is null");
            return;
        }
        new Thread(() -> {
            // These are snapshots of the services at thread start. Each subscribe call below is
            // followed by an identity check against the live field, so a thread left over from an
            // earlier device stops as soon as loadActions() has replaced or nulled that field.
            final Service tmpAvTransportService = DLNAControl.this.avTransportService;
            final Service tmpRenderingControlService = DLNAControl.this.renderingControlService;
            final Service tmpConnectionManagerService = DLNAControl.this.connectionManagerService;
            final Service tmpRemotePairingService = DLNAControl.this.remotePairingService;
            final Service tmpRemoteControlService = DLNAControl.this.remoteControlService;

            // Each pass is one subscription round; the loop ends when unSubscribe clears
            // subscribeIng or when an identity check finds its service replaced or nulled.
            while (subscribeIng.get()) {
                Debug.message("enter subscribe");
                long subscribeTimeStart = SystemClock.elapsedRealtime();

                // Renewal window in seconds, starting at 500 and lowered to the smallest positive
                // timeout any service reports; services reporting 0 or less leave it unchanged.
                long timeouts = 500;

                // subscribeIng is rechecked before each service, so an unSubscribe that arrives
                // mid-round skips the services not yet subscribed in that round.
                if (subscribeIng.get()) {
                    // 订阅 avTransportService
                    if (tmpAvTransportService != null) {
                        boolean ret = DLNAControl.this.controlPoint.subscribe(tmpAvTransportService);
                        if (DLNAControl.this.avTransportService == null
                                || DLNAControl.this.avTransportService != tmpAvTransportService) {
                            Debug.message("[subscribe] subscribe avTransportService is null, return.");
                            return;
                        }
                        // Example: AVTransport reports 1800 and RenderingControl 300; timeouts
                        // stays 500 after the first because 500 >= 1800 is false, and drops to 300
                        // after the second.
                        long timeout = tmpAvTransportService.getTimeout();
                        // 取得注册超时时间
                        if (timeout > 0 && timeouts >= timeout) {
                            timeouts = timeout;
                        }
                        Debug.message(
                                "[subscribe] subscribe avTransportService :" + ret + "  " +
                                        "timeout:" + timeout
                        );
                    }
                }

                if (subscribeIng.get()) {
                    // 订阅renderingControlService
                    if (tmpRenderingControlService != null) {
                        boolean ret = DLNAControl.this.controlPoint.subscribe(tmpRenderingControlService);
                        if (DLNAControl.this.renderingControlService == null
                                || DLNAControl.this.renderingControlService != tmpRenderingControlService) {
                            Debug.message("[subscribe] subscribe renderingControlService is null, return.");
                            return;
                        }
                        long timeout = tmpRenderingControlService.getTimeout();
                        // 取得注册超时时间
                        if (timeout > 0 && timeouts >= timeout) {
                            timeouts = timeout;
                        }
                        Debug.message(
                                "[subscribe] subscribe renderingControlService :" + ret + "  " +
                                        "timeout:" + timeout
                        );
                    }
                }

                if (subscribeIng.get()) {
                    // 订阅connectionManagerService
                    if (tmpConnectionManagerService != null) {
                        boolean ret = DLNAControl.this.controlPoint.subscribe(tmpConnectionManagerService);
                        if (DLNAControl.this.connectionManagerService == null
                                || DLNAControl.this.connectionManagerService != tmpConnectionManagerService) {
                            Debug.message("[subscribe] subscribe connectionManagerService is null, return.");
                            return;
                        }
                        long timeout = tmpConnectionManagerService.getTimeout();
                        // 取得注册超时时间
                        if (timeout > 0 && timeouts >= timeout) {
                            timeouts = timeout;
                        }
                        Debug.message(
                                "[subscribe] subscribe connectionManagerService :" + ret + "  " +
                                        "timeout:" + timeout
                        );
                    }
                }

                if (subscribeIng.get()) {
                    // 订阅remoteControlService
                    if (tmpRemoteControlService != null) {
                        boolean ret = DLNAControl.this.controlPoint.subscribe(tmpRemoteControlService);
                        if (DLNAControl.this.remoteControlService == null
                                || DLNAControl.this.remoteControlService != tmpRemoteControlService) {
                            Debug.message("[subscribe] subscribe remoteControlService is null, return.");
                            return;
                        }
                        long timeout = tmpRemoteControlService.getTimeout();
                        // 取得注册超时时间
                        if (timeout > 0 && timeouts >= timeout) {
                            timeouts = timeout;
                        }
                        Debug.message(
                                "[subscribe] subscribe remoteControlService:" + ret + "  " +
                                        "timeout:"
                                        + timeout
                        );
                    }
                }


                if (subscribeIng.get()) {
                    // 订阅remotePairingService
                    if (tmpRemotePairingService != null) {
                        boolean ret = DLNAControl.this.controlPoint.subscribe(
                                tmpRemotePairingService);
                        if (DLNAControl.this.remotePairingService == null
                                || DLNAControl.this.remotePairingService != tmpRemotePairingService) {
                            Debug.message("[subscribe] subscribe remotePairingService is null, return.");
                            return;
                        }
                        long timeout = tmpRemotePairingService.getTimeout();
                        // 取得注册超时时间
                        if (timeout > 0 && timeouts >= timeout) {
                            timeouts = timeout;
                        }
                        Debug.message(
                                "[subscribe] subscribe remotePairingService:" + ret + "  " +
                                        "timeout:"
                                        + timeout
                        );
                    }
                }

                // 无论成功与失败，均认为所有服务注册完毕
                initSubscribe.set(true);

                // 取得注册请求消耗
                long subscribeConsume = SystemClock.elapsedRealtime() - subscribeTimeStart;
                // Sleeps until five seconds before the window ends, minus the time this round
                // took. Example: timeouts 300 and a 1200 ms round give (300 - 5) * 1000 - 1200 =
                // 293800 ms; with no positive timeouts, 500 gives 495000 ms minus the round time.
                long millis = (timeouts - 5) * 1000 - subscribeConsume;
                // Example: a reported timeout of 20 gives 15000 ms minus the round time, which is
                // raised to 30000; the floor also covers a negative result after a slow round.
                if (millis < MIN_SUBSCRIBE_INTERVAL) {
                    millis = MIN_SUBSCRIBE_INTERVAL;
                }
                try {
                    // An interrupt is only logged and starts the next round early; subscribeIng
                    // alone decides whether the loop continues.
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    Debug.warning(e);
                }

            }
        }).start();
    }

    /**
     * 执行取消订阅
     */
    private void unSubscribe() {
        // Stops the subscribe loop and asks the control point to unsubscribe from the services
        // held at call time. The flags are cleared before the controlPoint check, so the loop
        // stops even when no unsubscribe request can be sent.
        Debug.message("enter unsubscribe");
        this.subscribeIng.set(false);
        this.initSubscribe.set(false);
        // 如果 controlPoint 为空，则直接返回
        if (this.controlPoint == null) {
            Debug.warning("[subscribe] controlPoint is null");
            return;
        }
        // 取消订阅
        final Service tmpAvTransportService = DLNAControl.this.avTransportService;
        final Service tmpRenderingControlService = DLNAControl.this.renderingControlService;
        final Service tmpConnectionManagerService = DLNAControl.this.connectionManagerService;
        final Service tmpRemotePairingService = DLNAControl.this.remotePairingService;
        final Service tmpRemoteControlService = DLNAControl.this.remoteControlService;

        // The snapshots are taken on the calling thread before the task is queued, so a later
        // loadActions that nulls or replaces the fields does not change which services this task
        // unsubscribes; null entries are skipped.
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[unsubscribe] [doInBackground]");
                if (tmpAvTransportService != null) {
                    boolean ret = DLNAControl.this.controlPoint.unsubscribe(tmpAvTransportService);
                    Debug.message("[unsubscribe] [doInBackground] unsubscribe avTransportService :" + ret);
                }
                if (tmpRenderingControlService != null) {
                    boolean ret = DLNAControl.this.controlPoint.unsubscribe(tmpRenderingControlService);
                    Debug.message(
                            "[unsubscribe] [doInBackground] unsubscribe renderingControlService :" + ret);
                }
                if (tmpConnectionManagerService != null) {
                    boolean ret = DLNAControl.this.controlPoint.unsubscribe(tmpConnectionManagerService);
                    Debug.message(
                            "[unsubscribe] [doInBackground] unsubscribe connectionManagerService :" + ret);
                }
                if (tmpRemotePairingService != null) {
                    boolean ret = DLNAControl.this.controlPoint.unsubscribe(tmpRemotePairingService);
                    Debug.message(
                            "[unsubscribe] [doInBackground] unsubscribe remotePairingService:" + ret);
                }
                if (tmpRemoteControlService != null) {
                    boolean ret = DLNAControl.this.controlPoint.unsubscribe(tmpRemoteControlService);
                    Debug.message(
                            "[unsubscribe] [doInBackground] unsubscribe remoteControlService:" + ret);
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[unsubscribe] [onPostExecute]");
            }

        };
        task.executeOnExecutor();
    }

    /**
     * Polls initSuccess every 50 ms for up to time milliseconds and returns its final value.
     * Example: with the default 4000 ms and a lookup that never finishes, about 80 polls run and
     * false is returned. The caller's monitor stays held while it waits, so other synchronized
     * commands and the reset in loadActions queue behind it.
     */
    private boolean waitForInit(long time) {
        // 如果SDK已关闭或当前设备为空，则无需继续等待，直接返回
        if (!this.isOpen.get() || this.currentDevice == null) {
            // Fails fast when closed or when no device is selected, even though loadActions(null)
            // may have left initSuccess true.
            Debug.warning("[waitForInit] sdk is not open or current device is null !");
            return false;
        }

        if (this.initSuccess.get()) {
            return true;
        }

        long start = SystemClock.elapsedRealtime();

        // elapsedRealtime is a monotonic clock, so a change of wall-clock time neither shortens
        // nor stretches the wait.
        while (!this.initSuccess.get() && (SystemClock.elapsedRealtime() - start) < time) {
            try {
                Debug.message("[waitForInit] wait for 50 millis, initSuccess:" + initSuccess.get());
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Debug.warning(e);
            }
        }

        return this.initSuccess.get();
    }


    /**
     * Empties the device list without sending offline callbacks and without touching currentDevice
     * or the loaded actions; clearCache combines it with those resets.
     */
    public void clear() {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        for (OTTSTBDevice device : deviceList) {
            Debug.message("remove device, device id:" + device.getDeviceId() + "    device name:"
                    + device.getDevice().getFriendlyName());
        }

        this.deviceList.clear();

        Debug.message("clear success");
    }

    /**
     * Tears down selection, subscriptions and the control point. Device and action state is
     * cleared synchronously, while stopping the control point happens in the task, whose result
     * reaches dmcListener under code 2.
     */
    public synchronized boolean close() {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        // 如果sdk已经关闭过，则直接返回
        if (!this.isOpen.get()) {
            Debug.message("[close] sdk is already close, skip!");
            return true;
        }
        // 将持有的各个数据及缓存数据清空close掉
        clearCache();
        // 如果 controlPoint 为空，则直接返回
        if (this.controlPoint == null) {
            Debug.message("[close] controlPoint is null");
            return false;
        }

        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[close] [doInBackground]");
                return DLNAControl.this.controlPoint.stop();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[close] [onPostExecute] ret :" + result);
                if (result) {
                    Debug.message("[close] unSubscribe");
                    unSubscribe();
                }
                if (DLNAControl.this.dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }

                // A failed stop still reaches the listener, as -1; isOpen is already false by the
                // time this runs.
                DLNAControl.this.dmcListener
                    .onCommonCallbackExclude(2, (result) ? 0 : -1, "", "");
            }

        };
        task.executeOnExecutor();

        // Set right after queuing the stop task, so a second close returns true at once and open()
        // may run again while the old control point is still stopping.
        this.isOpen.set(false);
        return true;
    }

    // 搜索到设备回调
    @Override
    public void deviceAdded(final Device device) {
        // Discovery callback: accepts only devices offering AVTransport:1 with a non-empty
        // location, keeps one entry per location and announces each new entry to dmcListener. A
        // device announced again at a known location is ignored, and the existing wrapper stays in
        // the list.
        Debug.message("device add function.    device: " + device.getFriendlyName());
        Service tmpAvService = device
                .getService("urn:schemas-upnp-org:service:AVTransport:1");
        final String location = device.getLocation();
        if (tmpAvService == null || location == null || location.isEmpty()) {
            Debug.warning(
                    "AVTransport service is null or device's location is null. service==null:"
                            + (tmpAvService == null));
        } else {
            Debug.message("[deviceAdded] Location: " + location);
            // Parsed only to log host and port; the location string itself is the identity key.
            Uri uri = Uri.parse(location);
            Debug.message("[deviceAdded] ip+port:   " + uri.getHost() + ":" + uri.getPort());
            Vector serviceList = device.getServiceList();
            for (int i = 0; i < serviceList.size(); i++) {
                Service service1 = (Service) serviceList.get(i);
                Debug.message(
                        "[deviceAdded] service type: " + service1.getServiceType() + "\t" + "descriptionURL" +
                                service1.getDescriptionURL());

            }
            // 判断该设备是否已存在于设备列表中
            String deviceLocation = device.getLocation();
            // Locations are compared with equals, so the same device reached through a differently
            // written URL counts as a new entry.
            for (OTTSTBDevice ottstbDevice : deviceList) {
                if (deviceLocation
                        .equals(ottstbDevice.getDevice().getLocation())) {
                    Debug.message("Device already exists, " +
                            "device name:" + device.getFriendlyName());
                    return;
                }
            }
            // 设备添加到设备列表
            OTTSTBDevice tmpDevice = new OTTSTBDevice(device);
            this.deviceList.add(tmpDevice);

            // 通知设备上线
            if (dmcListener != null) {
                // Fires only for a newly added entry, after it is in the list, so getDeviceList
                // already contains it when the listener runs.
                dmcListener.onSTBOnlineCallbackRef(tmpDevice);
            }

            Debug.message("Device was added, device id:" + tmpDevice.getDeviceId()
                    + "    device name:" + device.getFriendlyName());
        }
    }

    /**
     * Removes every list entry whose location matches, sending one offline callback per removed
     * entry, and deselects the current device when it had that location. Devices without
     * AVTransport:1 or a location are ignored, the same filter deviceAdded applies.
     */
    @Override
    public void deviceRemoved(Device device) {
        Debug.message("device remove function.   device: " + device.getFriendlyName());
        Service tmpAvService = device
                .getService("urn:schemas-upnp-org:service:AVTransport:1");
        String deviceLocation = device.getLocation();
        if (tmpAvService != null && deviceLocation != null && !deviceLocation.isEmpty()) {
            String location = device.getLocation();
            // 根据location判断进行set遍历，执行删除操作
            int size = deviceList.size();
            // The list is copied into an array first so removals during the scan do not shift the
            // indexes being walked; remove() returning false means the entry was already gone, and
            // then no callback is sent for it.
            OTTSTBDevice[] devices = new OTTSTBDevice[size];

            for (int i = 0; i < size; i++) {
                devices[i] = deviceList.get(i);
            }

            boolean deleted = false;
            for (int i = 0; i < size; i++) {
                if (location.equals(devices[i].getDevice().getLocation())) {
                    if (this.deviceList.remove(devices[i])) {
                        // 通知设备离线
                        if (dmcListener != null) {
                            dmcListener.onSTBOfflineCallbackRef(devices[i]);
                        }
                        deleted = true;
                        Debug.message(
                                "remove device, device id:" + devices[i].getDeviceId()
                                        + "    device name:"
                                        + device.getFriendlyName());
                    }
                }
            }

            if (deleted) {
                // Deselection happens only after an entry was actually removed; the current device
                // is matched by location, and loadActions(null) clears its actions while
                // waitForInit rejects further commands because currentDevice is null.
                if (this.currentDevice != null && location.equals(currentDevice.getLocation())) {
                    this.currentDevice = null;
                    loadActions(null);
                }
            } else {
                Debug.message("device not exists, device name: " + device.getFriendlyName());
            }
        } else {
            Debug.warning(
                    "AVTransport service is null or device's location is null. service==null:"
                            + (tmpAvService == null));
        }
    }

    /**
     * Splits each notification: when a pairing listener is set and some property value contains
     * X-pairingCheck, the whole notification is consumed as a verification code. Otherwise, if
     * dmcListener is set, each property is passed one by one to the four-argument overload.
     */
    @Override
    public void eventNotifyReceived(String sid, long seq, PropertyList propertyList) {
        // 保存pairingCheck事件的设备及校验码
        int propertyListSize = propertyList.size();
        if (pairingResultListener != null) {
            boolean hasVerifyCode = false;
            String uniqueDeviceID = null;
            String verifyCode = null;
            for (int i = 0; i < propertyListSize; i++) {
                Property property = propertyList.getProperty(i);
                String name = property.getName();
                String tmpValue = property.getValue();
                // The loop reads every property, so uniqueDeviceID may come before or after the
                // code; it is passed as null when the notification has none.
                if ("uniqueDeviceID".equals(name)) {
                    uniqueDeviceID = tmpValue;
                } else if (tmpValue != null && tmpValue.contains("X-pairingCheck")) {
                    hasVerifyCode = true;
                    // Keeps the text after the first colon. Example: value X-pairingCheck:1234
                    // yields 1234; with no colon indexOf returns -1 and the whole value is kept.
                    // When several values contain X-pairingCheck the last one wins.
                    verifyCode = tmpValue.substring(tmpValue.indexOf(":") + 1);
                }
            }

            // A found code ends handling here, so the other properties of the same notification
            // reach neither dmcListener nor the event beans.
            if (hasVerifyCode) {
                pairingResultListener.onPairingCodeReceive(uniqueDeviceID, verifyCode);
                return;
            }
        }

        if (null == dmcListener) {
            return;
        }

        for (int i = 0; i < propertyListSize; i++) {
            Property property = propertyList.getProperty(i);
            eventNotifyReceived(sid, seq, property.getName(), property.getValue());
        }
    }

    /**
     * Returns the live copy-on-write list itself, so callers see later discovery changes and can
     * iterate it without locking, and any change they make alters this instance's list.
     */
    public List<OTTSTBDevice> getDeviceList() {
        return deviceList;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public DLNA.STBPairingResultListener getPairingResultListener() {
        return pairingResultListener;
    }

    /**
     * Queries the player state through X-getPlayerState. Both credentials must be non-null to be
     * set; otherwise the action is posted with the argument values it already holds. On success an
     * OTTSTBCommonEvent built from the output arguments goes to queryStatusListener under code 31
     * with status 0.
     */
    public synchronized boolean getPlayerContent(final String terminalId,
                                                 final String verificationCode) {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!waitForInit(TIME_OUT) || this.getPlayerStateAction == null) {
            Debug.message("sdk init failed, or getPlayerStateAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[getPlayerContent] [doInBackground]");
                if (terminalId != null && verificationCode != null) {
                    getPlayerStateAction.setArgumentValue("pairingDeviceID", terminalId);
                    getPlayerStateAction.setArgumentValue("verificationCode", verificationCode);
                }
                return getPlayerStateAction.postControlAction(false);
            }

            @Override
            protected void onPostExecute(Boolean ret) {
                Debug.message("[getPlayerContent] [onPostExecute] ret: " + ret);
                // 记录方法调用结果
                if (dmcListener != null) {
                    dmcListener.onCommonCallbackExclude(31, ((ret) ? 0x00 : -1), "",
                        "");
                } else {
                    Debug.message("dmcListener is null!");
                }
                // The action is re-read from the field here, so a device switch between posting
                // and this callback that nulled it ends the callback instead of dereferencing
                // null; the other result callbacks repeat this check.
                if (ret && queryStatusListener != null) {
                    if (getPlayerStateAction == null) {
                        Debug.message("getPlayerStateAction is null");
                        return;
                    }
                    ArgumentList argumentList = getPlayerStateAction.getOutputArgumentList();
                    OTTSTBCommonEvent event = new OTTSTBCommonEvent(argumentList);
                    queryStatusListener.onSTBQueryPlayerContentCallback(31, 0x00, event);
                } else {
                    Debug.message("ret is false or queryStatusListener is null!   ret=" + ret);
                }
            }

        };
        task.executeOnExecutor();
        return true;
    }

    public long getTimeOut() {
        return TIME_OUT;
    }

    /**
     * Resets device list, selection, subscriptions and actions just as open() and close() do,
     * without touching the control point or isOpen, and always returns true.
     */
    public boolean init() {
        clearCache();
        return true;
    }

    /**
     * Creates a fresh ControlPoint, registers this instance for device and event callbacks, and
     * starts and searches on it in the task, whose outcome reaches dmcListener under code 1.
     * isOpen is set before the task finishes, so a failed start is reported only through that
     * callback, and a later open() is skipped until close() runs.
     */
    public synchronized boolean open() {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        // 如果sdk已经打开过，为避免start线程多空转，则直接返回
        if (this.isOpen.get()) {
            Debug.message("[open] sdk is already open, skip!");
            return true;
        }

        // Clears state from any earlier session before the new control point can report devices,
        // so stale entries never mix with new discoveries.
        clearCache();
        this.controlPoint = new ControlPoint();
        this.controlPoint.addDeviceChangeListener(this);
        this.controlPoint.addEventListener(this);
        // 执行open操作
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[open] [doInBackground]");
                // search() runs only after start() succeeds; a failed start returns false without
                // searching.
                if (!DLNAControl.this.controlPoint.start()) {
                    return false;
                }
                DLNAControl.this.controlPoint.search();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[open] [onPostExecute] ret: " + result);
                if (dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }

                dmcListener.onCommonCallbackExclude(1,
                        (result) ? 0 : -1,
                        "", "");
            }

        };
        task.executeOnExecutor();

        this.isOpen.set(true);
        return true;
    }

    /**
     * Sends the verification code the user entered and reports the outcome twice: code 34 to
     * dmcListener and an OTTSTBPairingCheck to pairingResultListener. A failed post, an empty
     * output list or any pairing result other than "0" also unsubscribes from the current
     * services.
     */
    public synchronized boolean pairingCheck(final String terminalId,
                                             final String verificationCode) {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        // Set before the init check, so even a refused call keeps the timer started by
        // pairingRequest from reporting -3.
        isReceiveVerifyCode.set(true);
        if (!waitForInit(TIME_OUT) || this.pairingCheckAction == null) {
            Debug.message(
                "sdk init failed, or pairingCheckAction is null. initSuccess:" + initSuccess
                    .get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[pairingCheck] [doInBackground]");
                pairingCheckAction.setArgumentValue("pairingDeviceID", terminalId);
                pairingCheckAction.setArgumentValue("verificationCode", verificationCode);
                return pairingCheckAction.postControlAction(false);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[pairingCheck] [onPostExecute] ret: " + result);
                // 记录方法调用结果
                if (dmcListener != null) {
                    dmcListener
                        .onCommonCallbackExclude(34, (result ? 0 : -1),
                                "", "");
                } else {
                    Debug.message("dmcListener is null!");
                }

                // 如果pairingResultListener为空则执行过程中断
                if (pairingResultListener == null) {
                    Debug.message("pairingResultListener is null!");
                    return;
                }

                // 用于解析response中参数
                if (pairingCheckAction == null) {
                    Debug.message("pairingCheckAction is null");
                    return;
                }
                ArgumentList argumentList = pairingCheckAction.getOutputArgumentList();
                // A failed post or a null output list is reported as pairing result "-1" instead
                // of being parsed.
                if (!result || argumentList == null) {
                    Debug.warning("pairing check result is empty");

                    pairingResultListener.onPairingCheckResult(
                            new OTTSTBPairingCheck("-1"));
                    Debug.warning("[pairingCheck] failed, unSubscribe.");
                    unSubscribe();

                    return;
                }
                Debug.message("[pairingCheck] response size:" + argumentList.size());
                OTTSTBPairingCheck pairingCheck = new OTTSTBPairingCheck(argumentList);
                pairingResultListener.onPairingCheckResult(pairingCheck);
                if (!"0".equals(pairingCheck.getPairingResult())) {
                    Debug.warning("[pairingCheck] failed, unSubscribe.");
                    unSubscribe();
                }
            }
        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * 获取配对信息
     *
     * @param deviceId       调用者设备的标识
     * @param friendlyName   调用者设备的名称
     * @param userId         用户身份标识
     * @param requestTimeout 超时时间（秒）
     * @return 返回是否调用成功
     */
    public synchronized boolean pairingRequest(final String deviceId, final String friendlyName,
                                               final String userId,
                                               final int requestTimeout) {
        // Posts X-pairingRequest with the caller's id, name and user id, and hands the device's
        // "result" argument to pairingResultListener. Nothing reaches that listener when the post
        // fails, the listener is unset or the result is null or empty.
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!waitForInit(TIME_OUT) || this.pairingRequestAction == null) {
            Debug.message("sdk init failed, or pairingRequestAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[pairingRequest] [doInBackground]");
                pairingRequestAction.setArgumentValue("pairingDeviceID", deviceId);
                pairingRequestAction.setArgumentValue("friendlyName", friendlyName);
                pairingRequestAction.setArgumentValue("userID", userId);

                return pairingRequestAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[pairingRequest] [onPostExecute] ret: " + result);
                // 记录方法调用结果
                if (dmcListener != null) {
                    dmcListener.onCommonCallbackExclude(33,
                            ((result) ? 0 : -1),
                            "", "");
                } else {
                    Debug.message("dmcListener is null!");
                }

                if (!result || pairingResultListener == null) {
                    Debug.message("pairingResultListener is null or ret is false. ret=" + result);
                    return;
                }

                // 用于解析response中的参数
                if (pairingRequestAction == null) {
                    Debug.message("pairingRequestAction is null");
                    return;
                }
                Argument pairingResult = pairingRequestAction.getArgument("result");
                // 接收结果并回调执行结果
                if (pairingResult == null || pairingResult.getValue() == null || pairingResult
                        .getValue().isEmpty()) {
                    Debug.warning("pairing request result is empty");
                    return;
                }

                pairingResultListener.onPairingRequestResult(pairingResult.getValue());

                // 请求超时后仍未收到校验码，则回调超时结果
                if ("0".equals(pairingResult.getValue())) {
                    // Result "0" arms the verification-code timeout: the flag is reset here and
                    // only pairingCheck sets it again, so the timer reports "-3" unless
                    // pairingCheck is called within requestTimeout seconds.
                    isReceiveVerifyCode.set(false);
                    Timer timer = new Timer();
                    // requestTimeout * 1000L is computed in long, so large second counts do not
                    // overflow int; example: 60 gives a 60000 ms delay, and a negative value makes
                    // Timer.schedule throw. The timer cancels itself inside run, so its thread
                    // ends after the one check.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            if (!isReceiveVerifyCode.get()) {
                                Debug.warning("Timeout did not receive verifyCode!");
                                pairingResultListener
                                    .onPairingRequestResult("-3");
                            }
                        }
                    }, requestTimeout * 1000L);
                }
            }
        };

        task.executeOnExecutor();

        return true;
    }

    /**
     * Posts Pause for instanceId; the result reaches dmcListener under code 21.
     */
    public synchronized boolean pause() {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!waitForInit(TIME_OUT) || this.pauseAction == null) {
            Debug.message("sdk init failed, or pauseAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[pause] [doInBackground]");
                pauseAction.setArgumentValue("InstanceID", instanceId);
                return pauseAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[pause] [onPostExecute] ret: " + result);
                if (dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }
                dmcListener
                    .onCommonCallbackExclude(21, ((result) ? 0 :
                            -1),
                            "", "");
            }

        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * Posts Play at Speed 1 for instanceId; the result reaches dmcListener under code 22.
     */
    public synchronized boolean play() {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!waitForInit(TIME_OUT) || this.playAction == null) {
            Debug.message("sdk init failed, or playAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[play] [doInBackground]");
                playAction.setArgumentValue("InstanceID", instanceId);
                playAction.setArgumentValue("Speed", 1);
                return playAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[play] [onPostExecute] ret: " + result);
                if (dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }
                dmcListener
                    .onCommonCallbackExclude(22, (result) ? 0 :
                            -1,
                            "", "");
            }

        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * 设置播放器当前播放地址
     *
     * @param urlInfo 播放器需要播放内容信息
     * @return 是否执行正常
     */
    public synchronized boolean push(final OTTDLNAURLInfor urlInfo) {
        // After the init wait, the task sets the URI and metadata, posts SetAVTransportURI and,
        // only if that succeeds, posts Play at Speed 1, so one result covers both steps.
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!waitForInit(TIME_OUT) || this.setAVTransportURIAction == null) {
            Debug.message("sdk init failed, or setAVTransportURIAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[push] [doInBackground]");
                Boolean ret = false;
                setAVTransportURIAction.setArgumentValue("InstanceID", instanceId);
                String url = urlInfo.getUrl();
                // A null or empty URL fails the task without posting anything; the metadata is set
                // as given, with no check.
                if (url != null && !url.isEmpty()) {
                    setAVTransportURIAction.setArgumentValue("CurrentURI", url);
                    String metaData = urlInfo.getMetadata();
                    setAVTransportURIAction.setArgumentValue("CurrentURIMetaData", metaData);
                } else {
                    return false;
                }

                ret = setAVTransportURIAction.postControlAction();
                if (ret) {
                    playAction.setArgumentValue("InstanceID", instanceId);
                    playAction.setArgumentValue("Speed", 1);
                    ret = playAction.postControlAction();
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[push] [onPostExecute] ret: " + result);
                // Any failure, an empty URL included, unsubscribes from the current services
                // before the result is reported.
                if (!result) {
                    Debug.warning("[push] failed, unSubscribe.");
                    unSubscribe();
                }
                if (dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }

                // Media type 5 selects code 28 and every other type code 27; each code is reported
                // twice, once with an empty OTTSTBCommonEvent and once in the exclude form.
                if (5 == urlInfo.getMediaType()) {
                    dmcListener.onCommonCallbackRef(28,
                            (result) ? 0 : -1,
                            new OTTSTBCommonEvent());

                    dmcListener.onCommonCallbackExclude(28,
                            (result) ? 0 : -1, "", "");
                } else {
                    dmcListener.onCommonCallbackRef(27,
                            (result) ? 0 : -1,
                            new OTTSTBCommonEvent());

                    dmcListener.onCommonCallbackExclude(27,
                            (result) ? 0 : -1, "", "");
                }
            }
        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * Refuses before waiting when no query listener is set; on success an OTTSTBTrackPosition
     * built from GetPositionInfo's output arguments goes to queryStatusListener, and code 13 goes
     * to dmcListener either way.
     */
    public synchronized boolean queryPosition() {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());

        if (queryStatusListener == null || !waitForInit(TIME_OUT)
                || this.getPositionInfoAction == null) {
            Debug.message("sdk init failed, or getPositionInfoAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[queryPosition] [doInBackground]");
                getPositionInfoAction.setArgumentValue("InstanceID", instanceId);
                return getPositionInfoAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[queryPosition] [onPostExecute] ret: " + result);
                if (dmcListener != null) {
                    dmcListener.onCommonCallbackExclude(13,
                            ((result) ? 0 : -1),
                            "", "");
                } else {
                    Debug.message("dmcListener is null!");
                }

                if (!result || queryStatusListener == null) {
                    Debug.message("queryStatusListener is null or ret is false. ret=" + result);
                    return;
                }
                if (getPositionInfoAction == null) {
                    Debug.message("getPositionInfoAction is null");
                    return;
                }
                ArgumentList argumentList = getPositionInfoAction.getOutputArgumentList();
                OTTSTBTrackPosition position = new OTTSTBTrackPosition(argumentList);
                queryStatusListener.onSTBQueryPositionCallback(position);
            }
        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * 查询设备支持的流媒体协议
     *
     * @return 是否执行正常
     */
    public synchronized boolean queryProtocol() {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        // Needs dmcListener, since both the result code 11 and the protocol value go there;
        // testing it first skips the init wait when it is unset.
        if (dmcListener == null || !waitForInit(TIME_OUT)
                || this.getProtocolInfoAction == null) {
            Debug.message("sdk init failed, or getProtocolInfoAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[queryProtocol] [doInBackground]");
                return getProtocolInfoAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[queryProtocol] [onPostExecute] ret: " + result);
                if (dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }
                dmcListener
                    .onCommonCallbackExclude(11, (result) ? 0 :
                            -1, "", "");

                if (getProtocolInfoAction == null) {
                    Debug.message("getProtocolInfoAction is null");
                    return;
                }
                // 在此处回调该参数
                Argument outpuArgument = getProtocolInfoAction.getArgumentList()
                        .getArgument("Source");
                // Reads Source from the full argument list, not the output list, and passes only
                // its first character, so a value such as http-get:*:video/mp4:* yields 'h'; an
                // absent or empty value sends no protocol callback, though code 11 was already
                // reported.
                if (outpuArgument != null) {
                    String outputString = outpuArgument.getValue();
                    if (outputString != null && !outputString.isEmpty()) {
                        dmcListener.onSTBProtocolInfoCallbackRef(outputString.charAt(0));
                    }
                }

            }
        };
        task.executeOnExecutor();
        return true;
    }

    /**
     * Uses the same guard order as queryPosition; on success an OTTSTBPlayState from
     * GetTransportInfo's output arguments goes to queryStatusListener, with code 14 sent to
     * dmcListener either way.
     */
    public synchronized boolean queryState() {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());

        if (queryStatusListener == null || !waitForInit(TIME_OUT)
                || this.getTransportInfoAction == null) {
            Debug.message("sdk init failed, or getTransportInfoAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[queryState] [doInBackground]");
                getTransportInfoAction.setArgumentValue("InstanceID", instanceId);
                return getTransportInfoAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[queryState] [onPostExecute] ret: " + result);
                if (dmcListener != null) {
                    dmcListener
                            .onCommonCallbackExclude(14,
                                    ((result) ? 0 : -1), "",
                                    "");
                } else {
                    Debug.message("dmcListener is null!");
                }

                if (!result || queryStatusListener == null) {
                    Debug.message(
                            "queryStatusListener is null or ret is false.  ret=" + result);
                    return;
                }
                if (getTransportInfoAction == null) {
                    Debug.message("getTransportInfoAction is null");
                    return;
                }
                ArgumentList argumentList = getTransportInfoAction.getOutputArgumentList();
                OTTSTBPlayState state = new OTTSTBPlayState(argumentList);
                queryStatusListener.onSTBQueryStateCallback(state);

            }
        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * Runs without a query listener and then reports only code 12. The volume bean is built from
     * getArgumentList rather than from the output list the position and state queries use.
     */
    public synchronized boolean queryVolume() {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());

        if (!waitForInit(TIME_OUT) || this.getVolumeAction == null) {
            Debug.message("sdk init failed, or getVolumeAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[queryVolume] [doInBackground]");
                getVolumeAction.setArgumentValue("InstanceID", instanceId);
                getVolumeAction.setArgumentValue("Channel", "Master");
                return getVolumeAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[queryVolume] [onPostExecute] ret: " + result);
                if (dmcListener != null) {
                    dmcListener.onCommonCallbackExclude(12,
                            ((result) ? 0 : -1),
                            "", "");
                } else {
                    Debug.message("dmcListener is null!");
                }

                if (!result || queryStatusListener == null) {
                    Debug.message(
                            "queryStatusListener is null or ret is false. ret=" + result);
                    return;
                }
                if (getVolumeAction == null) {
                    Debug.message("getVolumeAction is null");
                    return;
                }
                ArgumentList argumentList = getVolumeAction.getArgumentList();
                OTTSTBVolume volume = new OTTSTBVolume(argumentList);
                queryStatusListener.onSTBQueryVolumeCallback(volume);

            }
        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * Posts the key code string unchanged together with instanceId, the two arguments fixed in
     * loadActions; the result reaches dmcListener under code 32.
     */
    public synchronized boolean remoteKey(final String keyCode, boolean isDown) {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!waitForInit(TIME_OUT) || this.remoteKeyAction == null) {
            Debug.message("sdk init failed, or remoteKeyAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[remoteKey] [doInBackground] keyCode: " + keyCode);
                remoteKeyAction.setArgumentValue("InstanceID", instanceId);
                // 组装参数
                remoteKeyAction.setArgumentValue("KeyCode", keyCode);
                return remoteKeyAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[remoteKey] [onPostExecute] keyCode: " + keyCode + " ret: " + result);
                if (dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }
                dmcListener.onCommonCallbackExclude(32,
                        ((result) ? 0 : -1), "", "");
            }

        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * Seeks with Unit ABS_TIME, so time is sent unchanged as an absolute position string such as
     * 00:01:30; no format check happens here. The result reaches dmcListener under code 26.
     */
    public synchronized boolean seek(final String time) {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!waitForInit(TIME_OUT) || this.seekAction == null) {
            Debug.message("sdk init failed, or seekAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[seek] [doInBackground]");
                seekAction.setArgumentValue("InstanceID", instanceId);
                seekAction.setArgumentValue("Unit", "ABS_TIME");
                seekAction.setArgumentValue("Target", time);
                return seekAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[seek] [onPostExecute] ret: " + result);
                if (dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }
                dmcListener.onCommonCallbackExclude(26,
                        ((result) ? 0 : -1), "", "");
            }

        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * Selects a device by location. A null device or empty location deselects; the current
     * device's location is a no-op, so passing a fresh Device object for it does not reload
     * actions; any other device clears initSuccess and starts loadActions.
     */
    public void setDevice(Device device) {
        if (device == null || device.getLocation() == null || device.getLocation().isEmpty()) {
            Debug.warning(
                    "[setDevice] Device is null,or device location is null!! device==null:" + (device == null));
            // 清除上一个设备相关的状态
            if (null != this.currentDevice) {
                // Unsubscribes while the service fields still hold the old device's services, then
                // loadActions(null) clears them.
                unSubscribe();
                loadActions(null);
            }
            this.currentDevice = null;
            return;
        }
        Debug.message("[setDevice] Device:" + device.getFriendlyName());
        // 同一个设备的情形直接返回，无需操作
        if (null != this.currentDevice && device.getLocation()
                .equals(this.currentDevice.getLocation())) {
            return;
        }
        // initSuccess is cleared before currentDevice is assigned, so a command that already sees
        // the new device also sees initSuccess false and waits for the new actions.
        this.initSuccess.set(false);
        this.currentDevice = device;
        loadActions(device);
    }

    /**
     * Looks up the id in the device list and selects that device. An unknown id calls
     * setDevice(null), which also deselects the current device, and returns false.
     */
    public boolean setDeviceId(int deviceId) {
        Device device = null;
        Debug.message("set device. device id:" + deviceId);

        for (OTTSTBDevice ottstbDevice : this.deviceList) {
            if (ottstbDevice.getDeviceId() == deviceId) {
                setDevice(ottstbDevice.getDevice());
                return true;
            }
        }

        Debug.warning("set device failed, can't find device id:" + deviceId);

        setDevice(device);
        return false;
    }

    public void setDmcListener(DLNA.DMCListener lister) {
        Debug.message("setDmcListener");
        this.dmcListener = lister;
    }

    /**
     * Only forwards to an existing control point, so a call before open() has no effect, and
     * open() does not reapply an earlier interval to the control point it creates.
     */
    public void setExpiredDeviceMonitoringInterval(long interval) {
        if (this.controlPoint == null) {
            Debug.message("[setExpiredDeviceMonitoringInterval] controlPoint is null");
            return;
        }
        this.controlPoint.setExpiredDeviceMonitoringInterval(interval);
    }

    /**
     * Sends DesiredMute as the string "true" or "false" on Channel Master; the result reaches
     * dmcListener under code 24.
     */
    public synchronized boolean setMute(final boolean on) {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!waitForInit(TIME_OUT) || this.setMuteAction == null) {
            Debug.message("sdk init failed, or setMuteAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[setMute] [doInBackground]");
                setMuteAction.setArgumentValue("InstanceID", instanceId);
                setMuteAction.setArgumentValue("Channel", "Master");
                if (on) {
                    setMuteAction.setArgumentValue("DesiredMute", "true");
                } else {
                    setMuteAction.setArgumentValue("DesiredMute", "false");
                }
                return setMuteAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[setMute] [onPostExecute] ret: " + result);
                if (dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }
                dmcListener
                    .onCommonCallbackExclude(24, (result) ? 0 :
                            -1, "", "");

            }

        };
        task.executeOnExecutor();

        return true;
    }

    public void setPairingResultListener(DLNA.STBPairingResultListener listener) {
        Debug.message("setExecuteResultListener");
        this.pairingResultListener = listener;
    }

    /**
     * @param listener 状态监听器
     * @description 设置查询信息状态监听器
     */
    public void setQueryStatusListener(DLNA.STBQueryStatusListener listener) {
        Debug.message("setQueryStatusListener");
        this.queryStatusListener = listener;
    }

    /**
     * Changes the waitForInit limit in milliseconds for later calls; with zero or a negative value
     * the loop never runs, so a call made before the actions finish loading fails at once.
     */
    public void setTimeOut(long timeOut) {
        this.TIME_OUT = timeOut;
    }

    /**
     * Sends the volume unchanged on Channel Master with no range check; the result reaches
     * dmcListener under code 25.
     */
    public synchronized boolean setVolume(final int volume) {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!waitForInit(TIME_OUT) || this.setVolumeAction == null) {
            Debug.message("sdk init failed, or setVolumeAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[setVolume] [doInBackground]");
                setVolumeAction.setArgumentValue("InstanceID", instanceId);
                setVolumeAction.setArgumentValue("Channel", "Master");
                setVolumeAction.setArgumentValue("DesiredVolume", volume);
                return setVolumeAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[setVolume] [onPostExecute] ret: " + result);
                if (dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }
                dmcListener
                    .onCommonCallbackExclude(25, (result) ? 0 :
                            -1, "", "");

            }

        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * Posts Stop for instanceId; the result reaches dmcListener under code 23.
     */
    public synchronized boolean stop() {
        Debug.message("enter: " + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (!waitForInit(TIME_OUT) || this.stopAction == null) {
            Debug.message("sdk init failed, or stopAction is null. initSuccess:" + initSuccess.get());
            return false;
        }
        DLNAAsyncTask<Object, Integer, Boolean> task = new DLNAAsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object[] params) {
                Debug.message("[stop] [doInBackground]");
                stopAction.setArgumentValue("InstanceID", instanceId);
                return stopAction.postControlAction();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                Debug.message("[stop] [onPostExecute] ret: " + result);
                if (dmcListener == null) {
                    Debug.message("dmcListener is null!");
                    return;
                }
                dmcListener
                    .onCommonCallbackExclude(23, (result) ? 0 :
                            -1,
                            "", "");

            }

        };
        task.executeOnExecutor();

        return true;
    }

    /**
     * Turns the Debug log output used throughout this class on or off.
     */
    public void switchDlnaLog(boolean on) {
        Debug.message("[switchDlnaLog] logSwitch:" + on);
        if (on) {
            Debug.on();
        } else {
            Debug.off();
        }
    }

    /**
     * Maps one event variable to a callback: the three known names are parsed from JSON into their
     * bean types and sent under code 100, and any other name is sent raw, as name and value,
     * through the exclude callback with the same code.
     */
    public void eventNotifyReceived(String uuid, long seq, String varName, String value) {
        Debug.message("event notify received function  name: " + varName + " value: " + value);
        if (dmcListener == null) {
            return;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        try {

            // endsWith runs on the constant, so a varName of STB_playContent or any suffix of it,
            // such as playContent, takes this branch; an empty varName also matches here.
            if (CommonEventType.PLAY_CONTENT.endsWith(varName)) {
                OTTSTBCommonEvent event = objectMapper.readValue(value, OTTSTBCommonEvent.class);
                dmcListener.onCommonCallbackRef(100,
                        0, event);
            } else if (CommonEventType.EIT_CHANGED.endsWith(varName)) {
                OTTSTBPlaybillChangedEvent event = objectMapper.readValue(value,
                        OTTSTBPlaybillChangedEvent.class);
                dmcListener.onCommonCallbackRef(100,
                        0, event);
            } else if (CommonEventType.VOLUME_CHANGED.endsWith(varName)) {
                OTTSTBVoiceChangedEvent event = objectMapper.readValue(value, OTTSTBVoiceChangedEvent.class);
                dmcListener.onCommonCallbackRef(100,
                        0, event);
            } else {
                Debug.warning("onCommonCallbackExclude()");
                dmcListener.onCommonCallbackExclude(100,
                        0, varName, value);
            }
        } catch (JsonMappingException e) {
            // A value that is not valid JSON for the bean is only logged, and no callback is sent
            // for that event.
            Debug.warning("json string to object Json Exception");
        } catch (JsonParseException e) {
            Debug.warning("json string to object Exception");
        } catch (IOException e) {
            Debug.warning("json string to object Exception");
        }
    }

}
