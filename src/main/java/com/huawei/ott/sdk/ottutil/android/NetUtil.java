/*
 * Reads network state through the Android connectivity service and extracts host names from URL
 * strings. Some methods take a Context, while others use the OTTSDK application context. None of
 * them keep state between calls. getNetworkIdentifier, getNetworkInfo and isNetworkAbnormal treat
 * a missing connectivity service or a missing active network as no network.
 */
package com.huawei.ott.sdk.ottutil.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.NetworkOnMainThreadException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.net.URI;

/**
 * 网络工具类
 *
 */
public final class NetUtil {
    /**
     * Tag
     */
    private static final String TAG = NetUtil.class.getSimpleName();

    /**
     * 网络类型_WIFI
     */
    private static final int NETWORK_CONNECTED_WIFI = 1;
    /**
     * 网络类型_MOBILE
     */
    private static final int NETWORK_CONNECTED_MOBILE = 0;
    /**
     * 无网络
     */
    private static final int NETWORK_NO_CONNECTED = -1;

    private static boolean netState = true;

    /**
     * 检测网络信息
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean checkNetWorkStatus(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwi = conn.getActiveNetworkInfo();
        // Only checks that an active network exists, not that it is connected.
        return null != nwi;
    }

    /**
     * 由URL解析得到主机名
     *
     * @param hostName 待解析的URL
     * @return 解析得到的主机名
     */
    public static String getHostAddress(String hostName) {
        DebugLog.error(TAG, "getHostAddress -- hostName = " + hostName);
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(hostName)) {
            DebugLog.error(TAG, "host is empty.");
            return null;
        }

        String host = null;
        try {
            // URI.create throws IllegalArgumentException for a malformed string. A string without
            // an authority, such as a relative path, parses but has a null host. Both cases return
            // null.
            URI playUri = URI.create(hostName);
            host = playUri.getHost();
        } catch (IllegalArgumentException e) {
            DebugLog.error(TAG, "Raised IllegalArgumentException.");
            DebugLog.error(TAG, e);
        } catch (NetworkOnMainThreadException e) {
            DebugLog.error(TAG, "Raised NetworkOnMainThreadException.");
            DebugLog.error(TAG, e);
        }
        return host;
    }

    /**
     * 获取当前的网络标识
     *
     * @return 当前的网络标识
     */
    public static String getNetworkIdentifier() {
        String networkIdentifier = "";
        ConnectivityManager cm = (ConnectivityManager) OTTSDK.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return networkIdentifier;
        }
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
        if (netWorkInfo == null) {
            return networkIdentifier;
        }
        // The case values match the platform's TYPE_WIFI (1) and TYPE_MOBILE (0). Wi-Fi gives the
        // string 1, mobile gives the operator's numeric code from TelephonyManager, and every
        // other type leaves the empty string.
        switch (netWorkInfo.getType()) {
            case NETWORK_CONNECTED_WIFI: {
                networkIdentifier = "1";
                break;
            }
            case NETWORK_CONNECTED_MOBILE: {
                TelephonyManager telephonyManager =
                        (TelephonyManager) OTTSDK.getApplicationContext()
                                .getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = telephonyManager.getNetworkOperator();
                networkIdentifier = imsi;

                break;
            }
            default: {
                break;
            }

        }
        return networkIdentifier;
    }

    /**
     * 获取当前活动网络的信息
     *
     * @return 当前活动网络的信息，无法获取时为null
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager mgr = (ConnectivityManager) OTTSDK.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays null when the connectivity service is unavailable or no network is active.
        NetworkInfo information = null;
        if (mgr != null) {
            information = mgr.getActiveNetworkInfo();
        }
        return information;
    }

    /**
     * 判断网络是否连接
     *
     * @param info             网络信息
     * @param information 网络信息
     * @return 是否网络连接
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(NetworkInfo info, NetworkInfo information) {
        // The first argument must report available and the second must report connected; a null
        // for either gives false.
        if (info != null && info.isAvailable() && (information != null && information.isConnected())) {
            return true;
        }

        return false;
    }

    /**
     * 判断当前网络是否异常
     *
     * @return 是否网络异常
     */
    public static boolean isNetworkAbnormal() {
        ConnectivityManager mgr = (ConnectivityManager) OTTSDK.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo information = null;
        if (mgr != null) {
            information = mgr.getActiveNetworkInfo();
        }
        // Abnormal means there is no active network or it is marked unavailable; whether it is
        // connected is not checked here.
        return information == null || !information.isAvailable();
    }

    /**
     * 判断网络连通状态
     *
     * @param context 上下文
     * @return 是否网络连通
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for the Wi-Fi network by type, so this reports whether Wi-Fi is connected
        // regardless of which network is the active one.
        NetworkInfo networkInfo =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }

}
