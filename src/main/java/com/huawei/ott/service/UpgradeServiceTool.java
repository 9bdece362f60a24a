/*
 * Provides static helpers for the upgrade flow: splitting a URL at its first '?' into address and
 * request body, choosing one upgrade domain from a comma list, computing a character-sum checksum,
 * and parsing key=value config text.
 */
package com.huawei.ott.service;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.OTTVSP;

import java.util.HashMap;
import java.util.Locale;

public class UpgradeServiceTool {
    private static final String TAG = UpgradeServiceTool.class.getSimpleName();

    /**
     * Sums the UTF-16 code units and adds one: "ab" gives 97 + 98 + 1 = 196. Null or empty input
     * gives 1, and int addition wraps on very long input.
     */
    public static int getAsciiTotalValue(String param) {
        if (null == param || 0 == param.length()) {
            return 1;
        }
        int total = 0;
        char[] arrayOfChar = param.toCharArray();
        for (char charValue : arrayOfChar) {
            total += charValue;
        }
        return total + 1;
    }

    protected static String[] getDownloadPara(String url, boolean checkHttps) {
        String[] arrayString = null;
        int index = -1;

        if (TextUtils.isEmpty(url)) {
            DebugLog.error(TAG, "url is empty");
            return arrayString;
        }

        if (checkHttps && !url.toLowerCase(Locale.getDefault()).startsWith("https://")) {
            return arrayString;
        }

        arrayString = new String[2];
        index = url.indexOf("?");
        if (-1 != index) {
            arrayString[0] = url.substring(0, index);
            arrayString[1] = url.substring(index + 1);
        }

        return arrayString;
    }

    /**
     * Makes the same split as getDownloadPara, with the HTTPS check taken from OTTVSP, except that
     * a URL without '?' returns null instead of an array.
     */
    public static String[] formatUrl(String url) {
        String[] map = null;
        if (TextUtils.isEmpty(url)) {
            DebugLog.error(TAG, "url is null");
            return map;
        }

        if (OTTVSP.isCheckHttps() && !url.toLowerCase(Locale.getDefault()).startsWith("https://")) {
            DebugLog.error(TAG, "the UI set check https,but the url not start with https");
            return null;
        }

        int index = url.indexOf("?");
        if (-1 != index) {
            String queryPath = url.substring(0, index);
            String queryString = url.substring(index + 1);
            map = new String[] { queryPath, queryString };
        }
        return map;
    }

    /**
     * Keeps the text before the first comma, so "a,b,c" gives "a". Null or empty input gives an
     * empty string, and no trimming is done.
     */
    public static String getUpgradeDomain(String upgradeDomain) {
        String domain = "";
        if (!TextUtils.isEmpty(upgradeDomain)) {
            if (upgradeDomain.contains(",")) {
                String[] tempArr = upgradeDomain.split(",", 2);
                if (tempArr.length > 0) {
                    upgradeDomain = tempArr[0];
                }
            }
            domain = upgradeDomain;
        }

        return domain;
    }

    /**
     * Splits on newlines and cuts each line at its first '=', trimming both sides, so "Version =
     * 1205\r" becomes Version -> 1205. Lines without '=' are skipped, and a repeated key keeps its
     * last value.
     */
    public static HashMap<String, String> parseString(String data_source) {
        HashMap<String, String> result = new HashMap<String, String>();
        String[] linedata = data_source.split("\n");
        for (String line : linedata) {
            int index = line.indexOf('=');
            if (index >= 0) {
                String key = line.substring(0, index);
                String value = line.substring(index + 1, line.length());
                result.put(key.trim(), value.trim());
            }
        }
        return result;
    }

}
