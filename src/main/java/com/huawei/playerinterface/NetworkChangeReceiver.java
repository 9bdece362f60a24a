/*
 * Listens for connectivity-change broadcasts, sorts the current connection into one of the
 * NETWORN_* codes, and posts that code to the supplied Handler as a message with what 300 and arg1
 * set to the code. The helpers share two static fields. connMgr is set by isConnected(Context) and
 * read by the typed checks. mobileState is recorded by the Lollipop-and-later typed check and read
 * by getMobileNet. So onReceive must run the general connectivity check before the wifi or mobile
 * checks. A wifi event whose SSID equals the last one reported sends no message.
 */
package com.huawei.playerinterface;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.dmpbase.PlayerLog;

/**
 * The static connMgr and mobileState are shared by every instance. The handler, current type and
 * last SSID belong to each instance.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * NET_CHANGE_ACTION.
     */
    private static final String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * TAG for NetworkChangeReceiver log.
     */
    private static final String TAG = NetworkChangeReceiver.class.getSimpleName();

    /**
     * NETWORN_NONE.
     */
    public static final int NETWORN_NONE = 0;

    /**
     * NETWORN_2G.
     */
    public static final int NETWORN_2G = 1;

    /**
     * NETWORN_3G.
     */
    public static final int NETWORN_3G = 2;

    /**
     * NETWORN_LTE.
     */
    public static final int NETWORN_LTE = 3;

    /**
     * NETWORN_5G.
     */
    public static final int NETWORN_5G = 4;

    /**
     * NETWORN_WIFI.
     */
    public static final int NETWORN_WIFI = 5;

    /**
     * NETWORN_OTHER.
     */
    public static final int NETWORN_OTHER = 6;

    /**
     * handler.
     */
    private Handler handler = null;

    /**
     * Store the current network state: WIFI or Mobile Network.
     */
    private int currentNetType = 0;

    /**
     * Store the Wifi SSID
     */
    private String last_wifi_ssid = "";

    /**
     * connMgr.
     */
    private static ConnectivityManager connMgr = null;

    /**
     * mobileState.
     */
    private static NetworkInfo.State mobileState = null;

    /**
     * Constructor.
     *
     * @param context context of Player
     * @param handle handler to update Player
     */
    public NetworkChangeReceiver(Context context, Handler handle) {
        // The context is only logged and is not kept. If the handle passed in is null, onReceive
        // ignores every broadcast.
        this.handler = handle;
        PlayerLog.i(TAG, "create finished");
        PlayerLog.i(TAG, "into " + this + " context:" + context + " handle:" + handler);
    }


    /**
     * Returns NETWORN_OTHER unless both static fields are set, there is an active network, and the
     * recorded state is CONNECTED or CONNECTING. The subtype comes from the active network.
     * Example: NETWORK_TYPE_HSPA gives NETWORN_3G. Any subtype not listed below gives
     * NETWORN_OTHER.
     */
    private int getMobileNet() {
        if (mobileState == null || connMgr == null) {
            return NETWORN_OTHER;
        }
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return NETWORN_OTHER;
        }
        // mobileState holds the state of whichever network the most recent typed check found
        // connected, not necessarily a mobile one.
        if (mobileState != NetworkInfo.State.CONNECTED && mobileState != NetworkInfo.State.CONNECTING) {
            return NETWORN_OTHER;
        }
        int type = activeNetInfo.getSubtype();
        if (type == TelephonyManager.NETWORK_TYPE_1xRTT ||
                type == TelephonyManager.NETWORK_TYPE_CDMA ||
                type == TelephonyManager.NETWORK_TYPE_EDGE ||
                type == TelephonyManager.NETWORK_TYPE_GPRS ||
                type == TelephonyManager.NETWORK_TYPE_IDEN) {
            return NETWORN_2G;
        } else if (type == TelephonyManager.NETWORK_TYPE_EHRPD ||
                type == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                type == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                type == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                type == TelephonyManager.NETWORK_TYPE_HSDPA ||
                type == TelephonyManager.NETWORK_TYPE_HSPA ||
                type == TelephonyManager.NETWORK_TYPE_HSPAP ||
                type == TelephonyManager.NETWORK_TYPE_HSUPA ||
                type == TelephonyManager.NETWORK_TYPE_UMTS) {
            return NETWORN_3G;
        } else if (type == TelephonyManager.NETWORK_TYPE_LTE) {
            return NETWORN_LTE;
        } else {
            return NETWORN_OTHER;
        }
    }

    /**
     * Method to check network status.
     *
     * @param context context
     * @return connected or not
     */
    private static boolean isConnected(Context context) {
        // Assigning the static connMgr here is a side effect that the typed isConnected overload
        // and getMobileNet depend on.
        connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connMgr.getActiveNetworkInfo();

        return info != null && info.isConnected();
    }

    /**
     * Method to check MobileConnected.
     *
     * @param context context
     * @return true or false
     */
    private static boolean isMobileConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Method to check wifiConnected.
     *
     * @param context context
     * @return true or false
     */
    private static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * onReceive.
     *
     * @param context context
     * @param intent intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // With no handler there is nothing to notify, so the broadcast is dropped before any work
        // is done.
        if (handler == null) {
            return;
        }

        if (null == intent || TextUtils.isEmpty(intent.getAction())) {
            PlayerLog.i(TAG, "onReceive action is null.");
            return;
        }

        String action = intent.getAction();
        PlayerLog.i(TAG, "onReceive action=" + action);
        // network change
        if (!NET_CHANGE_ACTION.equals(action)) {
            return;
        }

        // Wifi is tested before mobile, so wifi is reported when both are connected. A lost
        // connection clears the SSID so that the next wifi join is always reported.
        if (!isConnected(context)) { // Network Unavailable
            PlayerLog.i(TAG, "Network Unavailable.");
            currentNetType = NETWORN_NONE;
            last_wifi_ssid = "";
        } else if (isWifiConnected(context)) { // Wifi network available
            PlayerLog.i(TAG, "Wifi network available.");

            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            // A repeated broadcast for the same SSID returns here without posting, so the player
            // is not notified twice about the same access point.
            if (last_wifi_ssid.equals(ssid)) {
                return;
            }
            last_wifi_ssid = ssid;
            currentNetType = NETWORN_WIFI;
        } else if (isMobileConnected(context)) { // Mobile network available
            PlayerLog.i(TAG, "Only mobile network available.");
            // This relies on isMobileConnected having just recorded the mobile network's state in
            // mobileState.
            currentNetType = getMobileNet();
            // Clearing the SSID means that switching back to the earlier wifi network counts as a
            // change.
            last_wifi_ssid = "";
        }

        if (currentNetType < 0) {
            return;
        }

        // If the device is connected but neither the wifi nor the mobile check succeeds, no branch
        // ran, and the previous currentNetType is sent again.
        Message msg = handler.obtainMessage();
        msg.what = 300;
        msg.arg1 = currentNetType;
        handler.sendMessage(msg);
    }

    /**
     * Before Lollipop this uses the per-type getNetworkInfo lookup and leaves mobileState
     * untouched. On both paths it reads connMgr, which isConnected(Context) must already have set.
     */
    private static boolean isConnected(Context context, int type) {
        boolean res = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NetworkInfo info = connMgr.getNetworkInfo(type);
            return (null != info && info.isConnected());
        } else {
            res = isConnected(connMgr, type);
        }
        return res;
    }
    /**
     * Checks whether a network of the given type is connected and stores its state.
     *
     * @return boolean
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isConnected(ConnectivityManager connectivityManager, int type) {

        // The scan checks all networks and stops at the first connected one of the requested type,
        // storing its state. An empty array, or no network of that type, returns false and leaves
        // mobileState unchanged.
        Network[] network = connectivityManager.getAllNetworks();

        for (Network mNetwork : network) {

            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(mNetwork);
            if (null == networkInfo) {
                continue;
            }

            if (networkInfo.getType() == type && networkInfo.isConnected()) {
                mobileState = networkInfo.getState();
                return true;
            }
        }

        return false;
    }
}
