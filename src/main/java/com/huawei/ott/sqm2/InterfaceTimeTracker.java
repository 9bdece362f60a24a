/*
 * Times selected HTTP interfaces and reports failed responses from any interface. setListener
 * stores the TrackerListener and registers statusListener with the async HTTP task, whose
 * beforeRequest and afterResponse callbacks drive onInterfaceRequest and onInterfaceResponse. A
 * start time is kept under the key requestUrl plus path, only for paths in interfaceIds; the
 * matching response turns it into onInterfaceResult and removes it. Every response also passes
 * through notifyFailure, and all access to requestTimes happens under lock.
 */
package com.huawei.ott.sqm2;

import android.text.TextUtils;

import com.huawei.ott.sdk.access.MsaAccessAsyncTask;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.dispatch.OTTJSONObject;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class InterfaceTimeTracker {
    private static final String tag = "c";
    private static InterfaceTimeTracker instance = new InterfaceTimeTracker();
    private final Object lock = new Object();
    /**
     * Pending start times, keyed by requestUrl concatenated with the URL path; an entry lives from
     * its request until its response or clearRequestTimes.
     */
    private HashMap<String, Long> requestTimes = new HashMap<>();
    private TrackerListener listener = null;
    private MsaAccessAsyncTask.HttpRunningStatusListener statusListener = new MsaAccessAsyncTask.HttpRunningStatusListener() {
        @Override
        public void beforeRequest(String requestUrl, MsaAccessRequest request) {
            InterfaceTimeTracker.this.onInterfaceRequest(requestUrl, request.getURL());
        }

        @Override
        public void afterResponse(String requestUrl, MsaAccessRequest request, MsaAccessResponse response) {
            // Each response is reduced to one code: "H803" when there is no response, the HTTP
            // status as text when it is not 200, and otherwise the value optString reads from the
            // body's "result"/"retCode" fields. Only that last case can succeed, and only when the
            // value equals "000000000".
            String errorCode;
            boolean resultSuccess = false;
            if (response == null) {
                errorCode = "H803";
            } else if (HttpURLConnection.HTTP_OK != response.getStatus()) {
                errorCode = String.valueOf(response.getStatus());
            } else {
                errorCode = OTTJSONObject.optString(OTTJSONObject.toObject(response.getBody()), "result", "retCode");
                resultSuccess = "000000000".equals(errorCode);
            }
            InterfaceTimeTracker.this.onInterfaceResponse(requestUrl, request.getURL(), resultSuccess, errorCode);
        }
    };
    // Interface paths whose request times are tracked.
    private static Map<String, Integer> interfaceIds = new HashMap<>();

    public interface TrackerListener {
        void onInterfaceError(String requestUrl, String interfaceName, String errorCode);

        void onInterfaceResult(String path, long startTime, long endTime, boolean resultSuccess, String code);
    }

    static {
        interfaceIds.put("/VSP/V3/QueryHomeData", 1);
        interfaceIds.put("/VSP/V3/QueryOTTLiveTVHomeData", 2);
        interfaceIds.put("/VSP/V3/VodHome", 3);
        interfaceIds.put("/VSP/V3/SearchContent", 4);
        interfaceIds.put("/VSP/V3/Authenticate", 5);
        interfaceIds.put("/VSP/V3/QueryPlaybillList", 6);
        interfaceIds.put("/VSP/V3/CreatePVR", 7);
        interfaceIds.put("/VSP/V3/UpdatePVR", 8);
        interfaceIds.put("/VSP/V3/DeletePVR", 9);
        interfaceIds.put("/VSP/V3/GetVODDetail", 10);
        interfaceIds.put("/VSP/V3/SubscribeProduct", 11);
        interfaceIds.put("/EDS/V3/LoginRoute", 12);
        interfaceIds.put("/VSP/V3/Login", 13);
        interfaceIds.put("/VSP/V3/PlayChannel", 14);
        interfaceIds.put("/VSP/V3/PlayVOD", 15);
        interfaceIds.put("/VSP/V3/PlayPVR", 16);
        interfaceIds.put("/VSP/V3/QueryAllHomeData", 17);
    }

    private InterfaceTimeTracker() {
    }

    public static InterfaceTimeTracker getInstance() {
        if (instance == null) {
            instance = new InterfaceTimeTracker();
        }
        return instance;
    }

    /**
     * HTTP callbacks reach the tracker only after this registers statusListener; each call
     * replaces the stored listener.
     */
    public void setListener(TrackerListener listener) {
        this.listener = listener;
        MsaAccessAsyncTask.addHttpRunningStatusListener(this.statusListener);
    }

    public void onInterfaceRequest(String requestUrl, String url) {
        synchronized (this.lock) {
            long requestTime = System.currentTimeMillis();
            if (url != null && url.startsWith("http")) {
                try {
                    url = new URL(url).getPath();
                } catch (MalformedURLException e) {
                    DebugLog.debug(tag, "MalformedURLException.");
                }
            }
            // Untracked paths are ignored, and no time is stored while no listener is set. A
            // second request with the same key before its response overwrites the earlier start
            // time.
            if (interfaceIds.containsKey(url)) {
                if (this.listener != null) {
                    this.requestTimes.put(requestUrl + url, Long.valueOf(requestTime));
                }
                DebugLog.debug(tag, "interfaceName = " + OTTAnonymize.url(url));
            }
        }
    }

    public void onInterfaceResponse(String requestUrl, String url, boolean resultSuccess, String errorCode) {
        synchronized (this.lock) {
            long responseTime = System.currentTimeMillis();
            if (url != null && url.startsWith("http")) {
                try {
                    url = new URL(url).getPath();
                } catch (MalformedURLException e) {
                    DebugLog.debug(tag, "MalformedURLException.");
                }
            }
            // This runs for every response whatever its path, while the timing report below needs
            // a stored start time; the URL argument is the empty string.
            notifyFailure("", url, errorCode);
            if (this.listener != null && this.requestTimes.containsKey(requestUrl + url)) {
                this.listener.onInterfaceResult(url, this.requestTimes.get(requestUrl + url).longValue(), responseTime, resultSuccess, errorCode);
                this.requestTimes.remove(requestUrl + url);
            }
        }
    }

    // Reports a non-success result with the last path segment as the interface name.
    private void notifyFailure(String url, String interfaceName, String errorCode) {
        if ("000000000".equals(errorCode)) {
            return;
        }
        if (TextUtils.isEmpty(interfaceName)) {
            DebugLog.debug(tag, "path is empty");
            return;
        }
        // For example, "/VSP/V3/Login" has its last "/" at index 7, so the name becomes "Login".
        // When the last "/" is at index 0 or absent, the whole string is kept, so "/Login" stays
        // "/Login".
        int index = interfaceName.lastIndexOf("/") <= 0 ? 0 : interfaceName.lastIndexOf("/") + 1;
        String originPath = interfaceName.substring(index);
        TrackerListener trackerListener = this.listener;
        if (trackerListener != null) {
            trackerListener.onInterfaceError(url, originPath, errorCode);
        }
    }

    /**
     * After this, responses to earlier requests give no onInterfaceResult, though their error
     * codes still go through notifyFailure.
     */
    public void clearRequestTimes() {
        synchronized (this.lock) {
            this.requestTimes.clear();
        }
    }
}
