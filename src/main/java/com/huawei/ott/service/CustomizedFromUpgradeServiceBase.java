/*
 * Holds shared state and helpers for the resource upgrade service: building the upgrade request
 * URL with its checksum, parsing the key=value config and deleting a directory tree. getRequestURL
 * and parseUpgradeConfigAndGetVersion both write resURL, so the subclass calls them in that order
 * before downloading the package.
 */
package com.huawei.ott.service;

import android.app.Service;
import android.text.TextUtils;

import com.huawei.ott.OttAppHelper;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.vsp.OTTVSP;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public abstract class CustomizedFromUpgradeServiceBase extends Service {
    private static final String TAG = CustomizedFromUpgradeServiceBase.class.getSimpleName();
    private static final String FILE_NAME = "FileName";
    private static final String APP_VERSION = "AppVersion";
    private static final String RES_VERSION = "ResourceVersion";

    /**
     * Starts as the customization directory and becomes that directory plus the FileName value
     * from the config.
     */
    protected String customizedResourcePath = PathManager.getResourceCustomizedPath();
    protected String resURL;
    protected String serverAppVersion;
    protected String serverResVersion;
    protected String userName;

    /**
     * Deletes children depth-first and then the path itself; the final delete also removes a plain
     * file at path. An error resolving a child's path is logged, and the loop continues.
     */
    protected void deleteDirectory(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) { // 若存在且为目录
            if (null != file.listFiles()) {
                if (file.listFiles().length == 0) { // 为空则直接删除
                    file.delete();
                } else { // 不为空遍历递归调用
                    for (File listFile : file.listFiles()) {
                        if (listFile.isDirectory()) { // 若为目录
                            try {
                                deleteDirectory(listFile.getCanonicalPath());
                            } catch (IOException e) {
                                DebugLog.error(TAG, e);
                            }
                        }
                        listFile.delete(); // 删除文件或为空文件夹
                    }
                }
            }
        }
        file.delete();
    }

    /**
     * Checksum sent as CHECKSUM: 1 plus the sum of the char values, so "AB" gives 1+65+66=132;
     * null or empty input gives 1.
     */
    protected int getAsciiTotalValue(String param) {
        int totalValue = 1;
        if (null == param || 0 == param.length()) {
            return totalValue;
        }
        char[] sigChar = param.toCharArray();
        for (char c : sigChar) {
            totalValue += c;
        }
        return totalValue;
    }

    /**
     * Appends /jsp/upgrade.jsp unless it is already present, then TYPE, MAC, USER for non-guest
     * sessions, and VER. As a side effect, resURL receives the URL as it stands before CHECKSUM.
     * CHECKSUM is then added only when the URL has no "/EDS/" segment.
     */
    protected String getRequestURL(String baseURL) {
        StringBuilder sb = new StringBuilder(baseURL);
        if (!baseURL.endsWith("/jsp/upgrade.jsp")) {
            sb.append("/jsp/upgrade.jsp");
        }

        sb.append("?TYPE=").append(OttAppHelper.getPlatformName());
        try {
            // If UTF-8 encoding throws, "&MAC=" has already been appended and stays in the URL
            // with an empty value.
            sb.append("&MAC=").append(URLEncoder.encode(OTTVSP.getDeviceId(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            DebugLog.error(TAG, e);
        }

        if (!SessionService.getInstance().getSession().isGuest()) {
            sb.append("&USER=").append(userName);
        }

        sb.append("&VER=").append(ApplicationUtil.getCurrentAppVersionCode());

        // resURL 不带 CHECKSUM 参数
        resURL = sb.toString();

        if (!sb.toString().contains("/EDS/")) {
            sb.append("&CHECKSUM=").append(getAsciiTotalValue(sb.toString()));
        }

        return sb.toString();
    }

    /**
     * Splits on newlines and at each line's first '=', trimming both sides, so " AppVersion =
     * 1.2\r" maps AppVersion to "1.2". Lines without '=' are skipped, and a repeated key keeps its
     * last value.
     */
    protected HashMap<String, String> parseString(String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        String[] lines = content.split("\n");
        for (String line : lines) {
            int indexEquals = line.indexOf('=');
            if (indexEquals >= 0) {
                String key = line.substring(0, indexEquals);
                String value = line.substring(indexEquals + 1, line.length());
                map.put(key.trim(), value.trim());
            }
        }
        return map;
    }

    /**
     * Reads FileName, AppVersion and ResourceVersion. A missing version key leaves its field null,
     * which checkUpgrade treats as no upgrade.
     */
    protected void parseUpgradeConfigAndGetVersion(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        HashMap<String, String> map = parseString(content);
        StringBuilder sb = new StringBuilder(resURL).append("&FILENAME=").append(map.get(FILE_NAME));
        customizedResourcePath = PathManager.getResourceCustomizedPath() + map.get(FILE_NAME);
        resURL = sb.toString();
        serverAppVersion = map.get(APP_VERSION); // 配置文件中的APP版本号
        serverResVersion = map.get(RES_VERSION); // 配置文件中的资源版本号
        DebugLog.debug(TAG, "serverAppVersion=" + serverAppVersion, "serverResVersion=" + serverResVersion);
    }
}
