/*
 * Binds the main activity to its background services and listens for local broadcasts on its
 * behalf. startServices runs a once-per-process upgrade check and binds the NTP, DLNA and
 * audio-channel services, recording each connection in serviceConnections so unbindServices can
 * release them together. The DLNA binder lives in a static field read through getDlnaBinder. The
 * logout receiver finishes the activity, and the service-stop receiver rebinds the audio-channel
 * service. Each receiver must be registered and unregistered through its paired methods.
 */
package com.huawei.ott.module.base.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.AudioChannelNotificationService;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.dlna.DlnaService;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.UpgradeService;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;
import java.util.List;

/**
 * Start and manage all main services
 */
public class MainServiceManager {

    private static final String TAG = "a";
    // save all the service connections
    private List<AppServiceConnection> serviceConnections = new ArrayList<>();
    // receiver to handle logout success
    private BroadcastReceiver logoutReceiver;
    private BroadcastReceiver serviceStopReceiver;

    /**
     * One instance is reused by every bindDlnaService call, unlike the other connections. The
     * binder is stored only when the connected class name starts with packagePrefix, and
     * disconnect clears it so getDlnaBinder returns null.
     */
    private OttServiceConnection dlnaConnection = new OttServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            super.onServiceConnected(componentName, iBinder);
            if (componentName.getClassName().startsWith(packagePrefix)) {
                dlnaBinder = (DlnaService.DlnaBinder) iBinder;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            super.onServiceDisconnected(componentName);
            dlnaBinder = null;
        }
    };

    class OttServiceConnection implements AppServiceConnection {
        String packagePrefix = "com.huawei.ott";

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            DebugLog.info(TAG, "[APP_CONTEXT]", "onServiceConnected()  " + name.getClassName());
            name.getClassName().startsWith(packagePrefix);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    /**
     * Static, so all managers share it. It is null until the DLNA service connects, and again
     * after a disconnect or unbindServices.
     */
    private static DlnaService.DlnaBinder dlnaBinder;

    private Activity activity;

    /**
     * Only builds the two receivers. Nothing is registered or bound until the register and start
     * methods run, and the activity serves as the context for all of them.
     */
    public MainServiceManager(Activity activity) {
        this.activity = activity;
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = IntentMining.getAction(intent);
                DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "action=" + action);
                // The filter also admits the two heartbeat actions, but only the logout action
                // marks the session logged out and finishes the activity. Other actions are just
                // logged.
                if ("com.huawei.ott.logout.success".equals(action)) {
                    SessionService.getInstance().getSession().setLoginSuccess(false);
                    activity.finish();
                }
            }
        };

        serviceStopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                bindAudioChannelService();
            }
        };
    }

    /**
     * A fresh connection is created on each call, so each rebind from serviceStopReceiver adds
     * another list entry for unbindServices to release.
     */
    private void bindAudioChannelService() {
        Intent intent = new Intent();
        intent.setClass(activity, AudioChannelNotificationService.class);
        OttServiceConnection audioChannelConnection = new OttServiceConnection();
        activity.bindService(intent, audioChannelConnection, Context.BIND_AUTO_CREATE);
        serviceConnections.add(audioChannelConnection);
    }

    private void bindDlnaService() {
        Intent intent = new Intent();
        intent.setClass(activity, DlnaService.class);
        activity.bindService(intent, dlnaConnection, Context.BIND_AUTO_CREATE);
        // Keeps a single list entry for the reused connection.
        if (!serviceConnections.contains(dlnaConnection)) {
            serviceConnections.add(dlnaConnection);
        }
    }

    private void bindNtpService() {
        Intent intent = new Intent();
        intent.setClass(activity, NTPTime.class);
        // The NTP domains are read from the session at bind time, so the session must hold them
        // before startServices runs.
        intent.putExtra("ntp_domain", SessionService.getInstance().getSession().getNTPDomain());
        intent.putExtra("ntp_backup_domain", SessionService.getInstance().getSession().getNTPDomainBackup());
        OttServiceConnection conn = new OttServiceConnection();
        activity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        serviceConnections.add(conn);
    }

    public static DlnaService.DlnaBinder getDlnaBinder() {
        return dlnaBinder;
    }

    public void startServices() {
        checkUpgrade();
        // start sync time service
        bindNtpService();
        // start dlna service
        bindDlnaService();
        bindAudioChannelService();
    }

    public void checkUpgrade(){
        // The application-wide flag is set before UpgradeService starts, so only the first call in
        // a process starts it and later calls just log. It is started, not bound, through the
        // application context, so unbindServices does not touch it.
        boolean isCheckedUpdate = OTTApplication.getInstance().isBootCompleted();
        DebugLog.debug(TAG, "isCheckedUpdate=" + isCheckedUpdate);
        if (!isCheckedUpdate) {
            OTTApplication.getInstance().setBootCompleted(true);
            //  only check once per process launch
            Intent intent = new Intent();
            intent.setClass(OTTSDK.getApplicationContext(), UpgradeService.class);
            OTTSDK.getApplicationContext().startService(intent);
        }
    }

    /**
     * Unbinds every recorded connection, then clears the list so a later startServices starts
     * empty, and drops the shared DLNA binder.
     */
    public void unbindServices() {
        for (AppServiceConnection serviceConnection : serviceConnections) {
            activity.unbindService(serviceConnection);
        }
        serviceConnections.clear();
        dlnaBinder = null;
    }

    // unregister receiver to handle audio notification service stop
    public void unregisterServiceStopReceiver(){
        // Resetting the field makes a repeat call a no-op; unregisterLogoutReceiver follows the
        // same pattern.
        if (null != serviceStopReceiver) {
            DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(serviceStopReceiver);
            serviceStopReceiver = null;
        }
    }

    // unregister receiver to handle logout success
    public void unregisterLogoutReceiver() {
        if (null != logoutReceiver) {
            DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
            //关闭消息通知广播栏
            NotificationManager notificationManager;
            notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only ones tied to this
            // receiver.
            notificationManager.cancelAll();
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
    }

    // register receiver to handle logout success
    public void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.ott.logout.success");
        intentFilter.addAction("com.huawei.ott.start.heartbeat");
        intentFilter.addAction("com.huawei.ott.stop.heartbeat");
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        LocalBroadcastManager.getInstance(activity).registerReceiver(logoutReceiver, intentFilter);
    }

    public void registerServiceStopReceiver() {
        IntentFilter intentFilterService = new IntentFilter();
        intentFilterService.addAction("com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.BROADCAST_AUDIO_NOTIFICATION_SERVICE_STOP");
        intentFilterService.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        LocalBroadcastManager.getInstance(activity).registerReceiver(serviceStopReceiver, intentFilterService);
    }

}
