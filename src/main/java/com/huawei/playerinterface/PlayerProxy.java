/*
 * Wraps one native proxy session exposed through OTTProxy, whose id initProxy stores in initId and
 * every later call passes to the matching OTTProxy.native_proxy_* function; release hands it to
 * OTTProxy.releaseProxy. initProxy must therefore run before the other session methods, since
 * initId is 0 until then. Almost every method first checks isLoadSuccess and, when the native
 * library is not loaded, logs and returns a fallback (null, -1, 0 or an empty array) or does
 * nothing. The bitrate bounds live here: setters push them to the native side through
 * proxySetFilterBitrate, and filtraBitate applies the same bounds to the bitrate list that
 * proxyGetBandwidthArray reads back.
 */
package com.huawei.playerinterface;

import android.text.TextUtils;

import com.huawei.dmpbase.PlayerLog;
import com.huawei.so.OTTProxy;
import com.huawei.so.PlayerProxyListener;

import java.util.Arrays;

public class PlayerProxy {
    private static final String TAG = "HAPlayer_PlayerProxy";

    /**
     * Starts at Integer.MAX_VALUE so the upper bound filters nothing until setMaxBitrate lowers
     * it.
     */
    private int maxBitrate = Integer.MAX_VALUE;
    private int minBitrate = 10;
    /**
     * Session id from OTTProxy.initProxy; stays at the long default 0 until initProxy succeeds.
     */
    private long initId;
    /**
     * Set by pause and cleared by resume, and only when the library is loaded, so a failed pause
     * leaves it false.
     */
    boolean isInPause = false;

    public PlayerProxy() {
        PlayerLog.i(TAG, "PlayerProxy -> PlayerProxy()");

    }

    /**
     * Static and session-free: needs only the library to be loaded, not initProxy.
     */
    public static String getVer() {
        if (OTTProxy.isLoaded()) {
            return OTTProxy.native_proxy_get_eppversion();
        }
        return "not support";
    }

    public void closeIPV6(int type) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_close_IPV6(initId, type);
    }

    public void disableProxyAgent() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to disable epp proxy agent, because Load epp fail");
            return;
        }
        PlayerLog.i(TAG, "Disable epp proxy agent");
        OTTProxy.native_proxy_disable_agent(initId);
    }

    /**
     * Splits a comma list, trims each token, and keeps the values within [minBitrate, maxBitrate]
     * in their original order. Example with defaults 10 and Integer.MAX_VALUE: " 500,1200, 5"
     * yields a 3-slot array filled with 500 and 1200, then cut to length 2 by Arrays.copyOf. A
     * token that is not an integer makes Integer.parseInt throw NumberFormatException, and a null
     * argument fails on split. If minBitrate is above maxBitrate, no value passes and the result
     * is empty.
     */
    public int[] filtraBitate(String strBitrate) {
        String[] arrayBitrate = strBitrate.split(",");
        int[] newarr;
        int j = 0;
        if (arrayBitrate != null && arrayBitrate.length != 0) {
            // Sized for the worst case where every token passes; j counts the kept ones.
            newarr = new int[arrayBitrate.length];
            int len = arrayBitrate.length;
            for (int i = 0; i < len; i++) {
                String bitrate = arrayBitrate[i].trim();
                int intBitrate = Integer.parseInt(bitrate);
                if (intBitrate >= minBitrate && intBitrate <= maxBitrate) {
                    newarr[j++] = intBitrate;
                }
            }
            // Drops the unused tail slots so callers see only accepted bitrates.
            newarr = Arrays.copyOf(newarr, j);
        } else {
            PlayerLog.i(TAG, "No data of bitrate");
            newarr = new int[0];
        }
        return newarr;
    }

    public String[] getAudioList() {
        String strAudioList = "";
        if (!isLoadSuccess()) {
            return new String[0];
        }
        strAudioList = OTTProxy.native_proxy_get_language_list(initId);

        // No empty check here, unlike getSubtitleList: an empty native string splits into a single
        // empty entry.
        return strAudioList.split(",");
    }

    public long getDownloadBytes() {
        if (!isLoadSuccess()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            // Returns -1 so callers can tell the not-loaded case apart from a real byte count.
            return -1;
        }
        PlayerLog.i(TAG, "PlayerProxy -> getDownloadBytes():  id:" + initId);
        return OTTProxy.native_proxy_get_http_received_bytes(initId);
    }

    public synchronized String getEitInfo() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to getEitInfo() ,because loaded epp failed");
            return null;
        }
        return OTTProxy.native_proxy_get_eitinfo(initId);
    }

    public String getFinlaUrl() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to getFinlaUrl() ,because loaded epp failed");
            return null;
        }
        return OTTProxy.native_proxy_get_real_playurl(initId);
    }

    protected long getFirstPackageTime() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "getFirstPackageTime failed ,because load epp failed");
            return 0;
        }
        PlayerLog.i(TAG, "getFirstPackageTime:  id:" + initId);

        // The value returned is whatever native_proxy_get_stop_time reports for this session.
        return OTTProxy.native_proxy_get_stop_time(initId);
    }

    public String getGroundIdList() {

        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to getGroundIdList() ,because Load epp fail");
            return null;
        }
        return OTTProxy.native_proxy_get_original_codecs(initId);

    }

    public long getInitId() {
        return initId;
    }

    public String getLastErrorHost() {
        if (!isLoadSuccess()) {
            return null;
        }
        return OTTProxy.native_proxy_get_last_err_host(initId);
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public String getMultiMediaInfo() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to getMultiMediaInfo() ,because Load epp fail");
            return null;
        }
        return OTTProxy.native_proxy_get_muti_media_url(initId);
    }

    public String[] getSubtitleList() {
        if (!isLoadSuccess()) {
            return new String[0];
        }
        String subtitle = OTTProxy.native_proxy_get_subtitle_language_list(initId);
        // Guards against "".split(",") returning one empty string, so an empty list stays length
        // 0.
        if (TextUtils.isEmpty(subtitle)) {
            return new String[0];
        } else {
            return subtitle.split(",");
        }
    }

    public long getTsDownloadSpeed() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to getTsDownloadSpeed() ,because loaded epp failed");
            return -1;
        }
        PlayerLog.i(TAG, "getTsDownloadSpeed id:" + initId);

        return OTTProxy.native_proxy_get_tsdownloadrate(initId);
    }

    public String getTsHMSAdress() {
        if (!isLoadSuccess()) {
            return null;
        }
        return OTTProxy.native_proxy_get_ts_ip(initId);
    }

    public String getTsHMSPort() {
        if (!isLoadSuccess()) {
            return null;
        }
        // The native port is numeric and is turned into its decimal string.
        return String.valueOf(OTTProxy.native_proxy_get_ts_port(initId));
    }

    /**
     * Obtains the session id and registers the listener; on failure initId is left unchanged and
     * false is returned, so callers should check the result before using the other methods.
     */
    public boolean initProxy(PlayerProxyListener listener) {
        PlayerLog
                .d(TAG, "PlayerProxy -> initProxy():initProxy() OTTProxy.isLibSuccess() = " + isLoadSuccess());
        if (isLoadSuccess()) {
            initId = OTTProxy.initProxy();
            OTTProxy.setEppListener(listener);
            PlayerLog.d(TAG, "PlayerProxy -> initProxy():id: " + initId);
            return true;
        } else {

            PlayerLog.d(TAG, "loaded  EPP fail");
            return false;
        }
    }

    /**
     * Queried on every call rather than cached, so each failed check logs an error line.
     */
    protected boolean isLoadSuccess() {

        if (OTTProxy.isLoaded()) {
            return true;
        } else {
            PlayerLog.e(TAG, "isLoadSuccess() loaded =" + OTTProxy.isLoaded());
            return false;
        }
    }

    public boolean isPaused() {
        return isInPause;
    }

    public void pause() {
        if (!isLoadSuccess()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        isInPause = true;
        PlayerLog.i(TAG, "PlayerProxy -> setSeekTime():native_proxy_pause = " + initId);
        OTTProxy.native_proxy_pause(initId);
    }

    /**
     * Reads the bitrate list of the current session and filters it through filtraBitate. When the
     * library is not loaded, strBitrate stays "" and the empty check returns an empty array, so
     * filtraBitate never sees an empty string from here.
     */
    protected int[] proxyGetBandwidthArray() {
        String strBitrate = "";
        if (isLoadSuccess()) {
            strBitrate = OTTProxy.native_proxy_get_original_bitrate(initId);
            PlayerLog
                    .i(TAG, "PlayerProxy -> proxyGetBandwidthArray(): native_proxy_get_original_bitrate() -- strBitrate = " + strBitrate
                            + " id:" + initId);
        } else {
            PlayerLog.i(TAG, "get bitrate failed ,because load epp failed");
        }
        if (TextUtils.isEmpty(strBitrate)) {
            PlayerLog.e(TAG, "proxyGetBandwidthArray: get no bitrate data");
            return new int[0];
        }
        return filtraBitate(strBitrate);
    }

    public int proxyGetNewQuickSeek() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to proxyGetNewQuickSeek() ,because Load epp fail");
            return 0;
        }
        return OTTProxy.native_proxy_get_new_quickseek(initId);
    }

    public long proxyGetQuickSeekAbsoluteTime() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to proxyGetQuickSeekAbsoluteTime() ,because Load epp fail");
            return 0;
        }
        return OTTProxy.native_proxy_get_new_quickseek_OnPDT(initId);
    }

    /**
     * Passes the given width to the native side and returns its height answer, or 0 when the
     * library is not loaded.
     */
    public int proxyGetVideoHeigth(int width) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to proxyGetVideoHeigth() ,because loaded epp failed");
            return 0;
        }
        return OTTProxy.native_proxy_get_resolution_height(initId, width);
    }

    public int proxyGetVideoWidth(int width) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to proxyGetVideoWidth(),because loaded epp failed");
            return 0;
        }
        return OTTProxy.native_proxy_get_resolution_width(initId, width);
    }

    /**
     * time is in milliseconds and is truncated to whole seconds before reaching the native side,
     * e.g. 12345 becomes 12.
     */
    protected void proxySeek(int time) {
        if (!isLoadSuccess()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        PlayerLog.i(TAG, "proxySeek:native_proxy_set_seektime = " + time / 1000 + " id:" + initId);
        OTTProxy.native_proxy_set_seektime(initId, time / 1000L);
    }

    /**
     * Sends the current min and max together, so each setter call pushes both bounds.
     */
    protected void proxySetFilterBitrate() {
        PlayerLog.d(TAG, "PlayerProxy -> proxySetFilterBitrate():lowBitrate = " + minBitrate + ",highBitrate = "
                + maxBitrate + " id:" + initId);

        if (isLoadSuccess()) {
            OTTProxy.native_proxy_set_filterbitrate(initId, minBitrate, maxBitrate);
        } else {
            PlayerLog.i(TAG, "Load epp fail");
        }
    }

    public void proxySetFixBitrate(int value) {
        PlayerLog.d(TAG, "PlayerProxy -> proxySetFixBitrate(): native_proxy_set_manualbitrate,bitrate ="
                + value + " id:" + initId);
        if (isLoadSuccess()) {
            OTTProxy.native_proxy_set_manualbitrate(initId, value);
        } else {
            PlayerLog.i(TAG, "Load epp fail");
        }
    }

    public void proxySetLogLevel(int level) {
        if (isLoadSuccess()) {
            OTTProxy.native_proxy_set_loglevel(initId, level);
        } else {
            PlayerLog.i(TAG, "set log level failed, because loaded epp failed");
        }
    }

    protected void proxySetPlayType(int type) {
        OTTProxy.native_proxy_set_source_type(initId, type);
    }

    protected void proxySetPreferedAudioLang(String language) {
        PlayerLog.i(TAG, "proxySetPreferedAudioLang:" + language + " id:" + initId);
        if (isLoadSuccess()) {
            OTTProxy.native_proxy_set_audio_preferedLang(initId, language);
        } else {
            PlayerLog.i(TAG, "fail to proxySetPreferedAudioLang() ,because Load epp fail");
        }
    }

    protected void proxySetPreferedSubtitleLang(String language) {
        PlayerLog.i(TAG, "proxySetPreferedSubtitleLang:" + language + " id:" + initId);
        if (isLoadSuccess()) {
            OTTProxy.native_proxy_set_subtitle_preferedLang(initId, language);
        } else {
            PlayerLog.i(TAG, "fail to proxySetPreferedSubtitleLang() , because Load epp fail");
        }
    }

    public void proxySetTimeZone(int timezone) {
        if (isLoadSuccess()) {
            OTTProxy.native_proxy_set_ntpdiff(initId, timezone);
        } else {
            PlayerLog.i(TAG, "set time zone failed, because loaded epp failed");
        }
    }

    public void release() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to release() ,because Load epp fail");
            return;
        }
        PlayerLog.i(TAG, "releaseProxy ");
        OTTProxy.releaseProxy(initId);
    }

    public void resume() {
        if (!isLoadSuccess()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        isInPause = false;
        PlayerLog.i(TAG, "PlayerProxy -> resume():native_proxy_resume = " + initId);

        OTTProxy.native_proxy_resume(initId);
    }

    public void resumeDownload() {
        if (!isLoadSuccess()) {
            return;
        }
        PlayerLog.i(TAG, "native_proxy_resume_download ");
        OTTProxy.native_proxy_resume_download(initId);
    }

    public void setCDNrecovery(int ifRecovery) {
    }

    public void setCookie(String cookie) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_manual_cookie(initId, cookie);
    }

    /**
     * Returns -1 when not loaded and 1 otherwise; the result of the native call is not inspected.
     */
    public int setLiveDelaySwitch(int on_off) {
        if (!isLoadSuccess()) {
            return -1;
        }
        OTTProxy.native_proxy_shorten_living_delay(initId, on_off);
        return 1;
    }

    public void setLongConnetion(int islongconnection) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_long_connection(initId, islongconnection);
    }

    public void setLowLatencyContent(int flag) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to setLowLatencyContent() ,because Load epp fail");
            return;
        }
        OTTProxy.native_proxy_com_do_set_LLT_flag(initId, flag);
    }

    /**
     * Stores the bound first so proxySetFilterBitrate sends the new value; no check against
     * minBitrate is made.
     */
    public void setMaxBitrate(int max) {
        this.maxBitrate = max;
        proxySetFilterBitrate();
    }

    /**
     * Also narrows what filtraBitate keeps on later proxyGetBandwidthArray calls.
     */
    public void setMinBitrate(int min) {
        this.minBitrate = min;
        proxySetFilterBitrate();
    }

    /**
     * Returns the native call's result directly, or -1 when the library is not loaded.
     */
    public int setMultiMediaInfo(String url) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to setMultiMediaInfo() ,because Load epp fail");
            return -1;
        }
        return OTTProxy.native_proxy_set_muti_media_info(initId, url);
    }

    public void setNoCache(int enable) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to setNoCache() ,because Load epp fail");
            return;
        }
        OTTProxy.native_proxy_set_with_no_cache(initId, enable);
    }

    /**
     * seekTime is an absolute time in milliseconds, truncated to seconds for
     * native_proxy_set_seektime_onPDT.
     */
    public void setSeekTime(long seekTime) {
        if (!isLoadSuccess()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        PlayerLog.i(TAG, "PlayerProxy -> setSeekTime():native_proxy_set_seektime_onPDT = " + initId + " pdtTime:"
                + seekTime / 1000);
        OTTProxy.native_proxy_set_seektime_onPDT(initId, seekTime / 1000);
    }

    public void setSegmentLength(int size) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to setSegmentLength() ,because Load epp fail");
            return;
        }
        OTTProxy.native_proxy_set_download_segLen(initId, size);
    }

    public void setSessionId(String token) {
        if (!isLoadSuccess()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        PlayerLog.i(TAG, "native_proxy_set_sessionID id= " + initId);
        OTTProxy.native_proxy_set_sessionID(initId, token);
    }

    public void setThreadNum(int num) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to setThreadNum() ,because Load epp fail");
            return;
        }
        OTTProxy.native_proxy_set_download_thread_num(initId, num);
    }

    public void setUserAgent(String userAgent) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_manual_user_agent(initId, userAgent);
    }

    public void setXOnlineHost(String host) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to setXOnlineHost() ,because Load epp fail");
            return;
        }
        OTTProxy.native_proxy_set_x_online_host(initId, host);
    }

    public void stopDownload() {
        if (!isLoadSuccess()) {
            return;
        }
        PlayerLog.i(TAG, "native_proxy_stop_download ");
        OTTProxy.native_proxy_stop_download(initId);
    }

}
