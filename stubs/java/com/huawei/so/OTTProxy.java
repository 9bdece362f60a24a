// Stand-in for the native streaming proxy (outside code that can't be had). The engine stand-in
// reads URLs itself, so this proxy only keeps, per proxy id, the settings it is given and the
// pause state, and answers from them; it fetches nothing.
package com.huawei.so;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class OTTProxy {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Map<Long, Map<String, Object>> PROXIES = new HashMap<>();
    private static PlayerProxyListener listener;

    private OTTProxy() {
    }

    public static boolean isLoaded() {
        return true;
    }

    public static synchronized long initProxy() {
        long id = NEXT_ID.getAndIncrement();
        PROXIES.put(id, new HashMap<String, Object>());
        return id;
    }

    public static synchronized void setEppListener(PlayerProxyListener eppListener) {
        listener = eppListener;
    }

    public static synchronized void releaseProxy(long id) {
        PROXIES.remove(id);
    }

    private static synchronized void put(long id, String key, Object value) {
        Map<String, Object> p = PROXIES.get(id);
        if (p != null) {
            p.put(key, value);
        }
    }

    private static synchronized Object get(long id, String key, Object fallback) {
        Map<String, Object> p = PROXIES.get(id);
        Object v = p == null ? null : p.get(key);
        return v == null ? fallback : v;
    }

    public static String native_proxy_get_eppversion() { return "stand-in 1.0"; }
    public static void native_proxy_close_IPV6(long id, int type) { put(id, "ipv6", type); }
    public static void native_proxy_disable_agent(long id) { put(id, "agent", 0); }
    public static String native_proxy_get_language_list(long id) { return ""; }
    public static long native_proxy_get_http_received_bytes(long id) { return 0L; }
    public static String native_proxy_get_eitinfo(long id) { return ""; }
    public static String native_proxy_get_real_playurl(long id) { return (String) get(id, "url", ""); }
    public static long native_proxy_get_stop_time(long id) { return 0L; }
    public static String native_proxy_get_original_codecs(long id) { return ""; }
    public static String native_proxy_get_last_err_host(long id) { return ""; }
    public static String native_proxy_get_muti_media_url(long id) { return (String) get(id, "multi", ""); }
    public static String native_proxy_get_subtitle_language_list(long id) { return ""; }
    public static long native_proxy_get_tsdownloadrate(long id) { return 0L; }
    public static String native_proxy_get_ts_ip(long id) { return ""; }
    public static int native_proxy_get_ts_port(long id) { return 0; }
    public static void native_proxy_pause(long id) { put(id, "paused", true); }
    public static void native_proxy_resume(long id) { put(id, "paused", false); }
    public static String native_proxy_get_original_bitrate(long id) { return ""; }
    public static int native_proxy_get_new_quickseek(long id) { return 0; }
    public static long native_proxy_get_new_quickseek_OnPDT(long id) { return (Long) get(id, "seekPdt", 0L); }
    public static int native_proxy_get_resolution_height(long id, int bitrate) { return 0; }
    public static int native_proxy_get_resolution_width(long id, int bitrate) { return 0; }
    public static void native_proxy_set_seektime(long id, long seconds) { put(id, "seek", seconds); }
    public static void native_proxy_set_filterbitrate(long id, int min, int max) { put(id, "filter", min + "-" + max); }
    public static void native_proxy_set_manualbitrate(long id, int bitrate) { put(id, "bitrate", bitrate); }
    public static void native_proxy_set_loglevel(long id, int level) { put(id, "log", level); }
    public static void native_proxy_set_source_type(long id, int type) { put(id, "type", type); }
    public static void native_proxy_set_audio_preferedLang(long id, String lang) { put(id, "audio", lang); }
    public static void native_proxy_set_subtitle_preferedLang(long id, String lang) { put(id, "text", lang); }
    public static void native_proxy_set_ntpdiff(long id, int diff) { put(id, "ntp", diff); }
    public static void native_proxy_resume_download(long id) { put(id, "download", true); }
    public static void native_proxy_stop_download(long id) { put(id, "download", false); }
    public static void native_proxy_set_manual_cookie(long id, String cookie) { put(id, "cookie", cookie); }
    public static void native_proxy_shorten_living_delay(long id, int onOff) { put(id, "delay", onOff); }
    public static void native_proxy_set_long_connection(long id, int on) { put(id, "long", on); }
    public static void native_proxy_com_do_set_LLT_flag(long id, int flag) { put(id, "llt", flag); }
    public static int native_proxy_set_muti_media_info(long id, String info) { put(id, "multi", info); return 0; }
    public static void native_proxy_set_with_no_cache(long id, int enable) { put(id, "nocache", enable); }
    public static void native_proxy_set_seektime_onPDT(long id, long seconds) { put(id, "seekPdt", seconds); }
    public static void native_proxy_set_download_segLen(long id, int size) { put(id, "segLen", size); }
    public static void native_proxy_set_sessionID(long id, String token) { put(id, "session", token); }
    public static void native_proxy_set_download_thread_num(long id, int num) { put(id, "threads", num); }
    public static void native_proxy_set_manual_user_agent(long id, String agent) { put(id, "agent", agent); }
    public static void native_proxy_set_x_online_host(long id, String host) { put(id, "host", host); }
}
