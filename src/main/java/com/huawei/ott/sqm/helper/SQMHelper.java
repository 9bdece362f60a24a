package com.huawei.ott.sqm.helper;

import com.huawei.ott.sqm.bean.CrashLog;
import com.huawei.ott.sqm.bean.LocationInfo;

import java.util.List;

/**
 * What the app tells the SQM service about the device, the subscriber and the platform. It is
 * read at registration, for every report and for the crash logs sent once registered.
 */
public interface SQMHelper {
    LocationInfo getLocationInfo();

    /** The name of the certificate file, under the app's files folder, for an HTTPS SQM server. */
    String getCAFile();

    String getNTPDomain();

    String getRRSIP();

    long getTimeOfLastBoot();

    /** Crashes not reported yet, or null when there are none. */
    List<CrashLog> getCrashLogs();

    String getDeviceId();

    String getDeviceType();

    String getLogicalDeviceID();

    String getSubscriberId();

    String getVSPURL();

    String getEdsURL();

    String getSessionId();

    String getCarrierID();

    /** The platform time in milliseconds, which report times are given in. */
    long queryNtpTime();
}
