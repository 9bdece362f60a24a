/*
 * A static-only helper for the player layer. createInner maps the public codec constant to an
 * internal number and builds a PowerPlayer. parserUrl classifies a URL by scheme and suffix after
 * stripping its query, and getMediaType narrows that result to a NetMedia value. getDmpVersion
 * logs the versions of the native components. The class cannot be instantiated.
 */
package com.huawei.playerinterface;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.ca.OTTCA;
import com.huawei.clientplayer.DmpListener;
import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.ott.eop.OTTEop;
import com.huawei.so.OTTProxy;

import java.util.Locale;

public final class DmpFactory {

    public static final int HA_OK = 0;

    public static final int HA_ERR = -1;

    public static final int HA_NO_SUPPORT = 1;

    public static final String TAG = "HAPlayer_MediaFactory";

    public static final String HAPLAYER_VERSION_DEBUG = "debug";

    public static final String HAPLAYER_VERSION_PRERELEASE = "prerelease";

    public static final int PLAYER_CODEC_AUTO = 0;

    public static final int PLAYER_CODEC_PE = 1;

    public static final int PLAYER_CODEC_MEDIACODE = 2;

    public static final int CONTENT_UNKOWN = -1;

    public static final int CONTENT_HLS = 100;

    public static final int CONTENT_HSS = 101;

    public static final int CONTENT_DASH = 102;

    public static final int CONTENT_OTHER = 103;

    public static final int CONTENT_MP4 = 104;

    public static final int CONTENT_FILE = 105;

    // Check that the DmpBase native library was loaded
    static {
        // A failed native load is only logged; class initialisation still completes, and later
        // calls proceed regardless.
        if (!DmpBase.isLibSuccess()) {
            PlayerLog.e(TAG, "DmpBase is loaded fail");
        }
    }

    private DmpFactory() {
    }

    /**
     * Creates a player for the given codec mode.
     */
    public static DmpPlayer createInner(Context context, int playerCodecType, String url,
            DmpListener listener) {
        // 记录log
        PlayerLog.i(TAG, "HAPlayer create codecMode: " + playerCodecType + " url:" + url);

        // Called for its logging side effect; the returned string is discarded.
        getDmpVersion();

        PlayerLog.i(TAG, "HAPlayer create epp isLoaded: " + OTTProxy.isLoaded());

        // 枚举匹配映射
        int codeType = 0;
        // Maps AUTO to 2, PE to 0 and MEDIACODE to 1. Any other value keeps the initial 0, so
        // unknown modes behave like PLAYER_CODEC_PE.
        switch (playerCodecType) {
            case PLAYER_CODEC_AUTO:
                codeType = 2;
                break;
            case PLAYER_CODEC_PE:
                codeType = 0;
                break;
            case PLAYER_CODEC_MEDIACODE:
                codeType = 1;
                break;
            default:
                break;
        }

        // The url parameter is only logged above; it is not passed to the player.
        DmpPlayer dmpPlayer = new PowerPlayer(context, codeType, listener);

        return dmpPlayer;
    }

    /**
     * 获取DmpPlayer版本信息
     * 
     * @return String
     */
    public static String getDmpVersion() {
        String dmpBaseVer = DmpBase.getDmpBaseVer();
        String epp = PlayerProxy.getVer();
        String pe = PEPlayer.pePlayer_GetVersion();
        String ca = OTTCA.getVer();

        String version = new StringBuffer().append("version: DmpPlayer(")
                                           .append("20.0.25.20")
                                           .append(") PE(")
                                           .append(pe)
                                           .append(") ")
                                           .append("EPP(")
                                           .append(epp)
                                           .append(") ")
                                           .append("OTTCA(")
                                           .append(ca)
                                           .append(") ")
                                           .append("DmpBase(")
                                           .append(dmpBaseVer)
                                           .append(")")
                                           .toString();

        PlayerLog.i("DmpPlayer Version:", version);

        // Returns the same fixed string as getHAPlayerVersion, not the combined summary.
        return "20.0.25.20";
    }

    public static NetMedia getMediaType(String url) {
        // Only HLS, HSS and DASH map directly. MP4, file, other and empty URLs all fall to the
        // default and are reported as HLS.
        switch (parserUrl(url)) {
            case CONTENT_HLS:
                return NetMedia.HLS;
            case CONTENT_HSS:
                return NetMedia.HSS;
            case CONTENT_DASH:
                return NetMedia.DASH;
            default:
                return NetMedia.HLS;
        }
    }

    public static int parserUrl(String aUrl) {
        if (TextUtils.isEmpty(aUrl)) {
            PlayerLog.e(TAG, "HAPlayer parserUrl is null! ");
            return CONTENT_OTHER;
        }

        String remorePendixUrl = removePendix(aUrl);
        // The query is removed before trimming and lowercasing, so leading spaces are still
        // present when removePendix runs. Lowercasing makes the scheme and suffix tests
        // case-insensitive.
        String url = remorePendixUrl.trim().toLowerCase(Locale.getDefault());

        final String OFFLINE_IPv4 = "offline://";
        if (url.startsWith(OFFLINE_IPv4)) {
            // For offline URLs, the lowercased remainder after the prefix goes to OTTEop, and the
            // URL it returns is then classified by the checks below.
            url = OTTEop.eopGetPlayUrl(url.substring(OFFLINE_IPv4.length()));
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (url.endsWith(".m3u8")) {
                return CONTENT_HLS;
            }
            else if (url.endsWith("/manifest")) {
                return CONTENT_HSS;
            }
            else if (url.endsWith(".mpd")) {
                return CONTENT_DASH;
            }
            else if (url.endsWith(".mp4")) {
                return CONTENT_MP4;
            }
            else {
                return CONTENT_OTHER;
            }
        }
        else if (url.startsWith("file://")) {
            return CONTENT_FILE;
        }
        else {
            return CONTENT_OTHER;
        }
    }

    private static String removePendix(String str) {
        // Cuts at the first '?'; a '#' fragment is not removed, so "a.m3u8#x" would not match the
        // suffix tests.
        int queryIndex = str.indexOf('?');
        if (queryIndex >= 0) {
            return str.substring(0, queryIndex);
        }
        return str;
    }

    public static String getHAPlayerVersion() {
        return "20.0.25.20";
    }
}
