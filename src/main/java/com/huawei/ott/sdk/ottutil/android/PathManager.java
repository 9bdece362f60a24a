/*
 * Builds the app's storage directory paths from two root strings and creates each directory when
 * it is requested. The static block sets the internal root from the application's files directory.
 * It sets the external root from the package's folder on mounted external storage, or falls back
 * to the internal root. Each getter appends a subfolder to the current root, calls autoCreatePath
 * and returns the path with a trailing separator. The setters replace a root for all later
 * getters, so they must run before any path that should use the new root is fetched.
 */
package com.huawei.ott.sdk.ottutil.android;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 文件路径管理类
 *
 */
public class PathManager {
    /**
     * DownLoad 路径
     */
    public static final String DOWNLOAD_DATA_PATH = "Data/DownLoad";
    public static final String DOWNLOAD_SDCARD_PATH = "SDCard/DownLoad";
    private static final String TAG = PathManager.class.getSimpleName();
    /**
     * Ends with a separator once set, so subfolder names are appended directly. It stays empty if
     * the context was null when the class loaded, which makes every path relative.
     */
    private static String APP_ROOT_PATH = "";
    private static String EXTERNAL_ROOT_PATH = "";

    static {
        File filesDir = null;
        if (OTTSDK.getApplicationContext() != null) {
            filesDir = OTTSDK.getApplicationContext().getFilesDir();
        }
        try {
            if (filesDir != null) {
                APP_ROOT_PATH = filesDir.getCanonicalPath() + File.separator;
            }
            if (OTTSDK.getApplicationContext() != null && Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                EXTERNAL_ROOT_PATH = Environment.getExternalStorageDirectory()
                        .getCanonicalPath() + "/Android/data/" + OTTSDK.getApplicationContext().getPackageName()
                        + File.separator;
            } else {
                // Without mounted external storage, or without a context, external paths fall back
                // to the internal root.
                EXTERNAL_ROOT_PATH = APP_ROOT_PATH;
            }
        } catch (IOException e) {
            // If canonicalisation fails, the roots keep whatever was assigned before the
            // exception.
            DebugLog.error(TAG, "Exception");
        }
    }

    /**
     * 自动创建文件路径
     *
     * @param path 路径
     */
    public static void autoCreatePath(String path) {
        // Nothing is created in edit mode, or for a null or empty path.
        if (OTTSDK.isIsInEditMode()) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File f = FileUtils.getFile(path);
        if (f != null && !f.exists()) {
            // mkdirs also creates any missing parent folders. A false result is only logged, so
            // callers still get the path.
            boolean result = f.mkdirs();
            DebugLog.debug(TAG, "mkdirs result=" + result);
        }
    }

    /**
     * 获取广告资源路径
     *
     * @return 路径
     */
    public static String getAdsPath() {
        String path = APP_ROOT_PATH + "ADS" + File.separator;
        autoCreatePath(path);
        return path;
    }

    /**
     * 获取程序根路径
     *
     * @return 路径
     */
    public static String getAppRootPath() {
        autoCreatePath(APP_ROOT_PATH);
        return APP_ROOT_PATH;
    }

    /**
     * 获取证书路径
     *
     * @return 路径
     */
    public static String getCertificatePath() {
        String path = APP_ROOT_PATH + "certificate" + File.separator;
        autoCreatePath(path);
        return path;
    }

    /**
     * 获取极速下载内容路径
     *
     * @param hasSDCard true 已插入SDCard，false 未插入 SDCard
     * @return 路径
     */
    public static String getDownLoadPath(boolean hasSDCard) {
        // The separator is appended further down, so both the default path and the SD-card path
        // end with one.
        String downloadPath = APP_ROOT_PATH + DOWNLOAD_DATA_PATH;

        // The SD-card path is used only when the caller says a card is present and a secondary
        // external files directory exists.
        if (hasSDCard) {
            String externalPath = getExternalSDCardPath();
            if (!TextUtils.isEmpty(externalPath)) {
                downloadPath = externalPath;
            }
        }
        downloadPath += File.separator;

        autoCreatePath(downloadPath);
        return downloadPath;
    }

    /**
     * 获取程序外部存储根路径
     *
     * @return 路径
     */
    public static String getExternalRootPath() {
        autoCreatePath(EXTERNAL_ROOT_PATH);
        return EXTERNAL_ROOT_PATH;
    }

    /**
     * get the path of external storage of sd card.
     *
     * @return path
     */
    public static String getExternalSDCardPath() {
        String externalSDCardPath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] dirs = OTTSDK.getApplicationContext()
                    .getExternalFilesDirs(DOWNLOAD_SDCARD_PATH);
            // getExternalFilesDirs lists primary external storage first, so index 1 is the first
            // secondary volume. Entries can be null when a volume is not available.
            if (dirs != null && dirs.length > 1 && dirs[1] != null) {
                try {
                    externalSDCardPath = dirs[1].getCanonicalPath();
                } catch (IOException e) {
                    DebugLog.error(TAG, e);
                }
            }
        }
        // Null below KitKat, when there is no secondary volume, or when canonicalisation fails.
        return externalSDCardPath;
    }

    /**
     * get the path of logs
     *
     * @return path
     */
    public static String getLogPath() {
        String path = APP_ROOT_PATH + "LOG" + File.separator;
        autoCreatePath(path);
        return path;
    }

    /**
     * 获取消息服务下载路径
     *
     * @return 路径
     */
    public static String getMessagesPath() {
        String path = APP_ROOT_PATH + "Messages" + File.separator;
        autoCreatePath(path);
        return path;
    }

    /**
     * 获取本地化语言或主题皮肤路径
     *
     * @return 路径
     */
    public static String getResourceCustomizedPath() {
        String path = APP_ROOT_PATH + "ResourceCustomized" + File.separator;
        autoCreatePath(path);
        return path;
    }

    /**
     * 获取共享路径
     *
     * @return 路径
     */
    public static String getSharePath() {
        // Share and Upgrade sit under the external root, while the other folders use the internal
        // root.
        String path = EXTERNAL_ROOT_PATH + "Share" + File.separator;
        autoCreatePath(path);
        return path;
    }

    /**
     * 获取升级文件下载路径
     *
     * @return 路径
     */
    public static String getUpgradePath() {
        String path = EXTERNAL_ROOT_PATH + "Upgrade" + File.separator;
        autoCreatePath(path);
        return path;
    }

    /**
     * get the path of cache.
     *
     * @return path
     */
    public static String getVSPCachePath() {
        String path = APP_ROOT_PATH + "Cache" + File.separator;
        autoCreatePath(path);
        return path;
    }

    /**
     * set the path of the root directory of the app.
     *
     * @param path The root directory path of the app to be set.
     */
    public static void setAppRootPath(String path) {
        // The getters append subfolder names directly, so a path without a trailing separator
        // merges with them.
        APP_ROOT_PATH = path;
    }

    /**
     * set the path of external storage
     *
     * @param path the path
     */
    public static void setExternalRootPath(String path) {
        EXTERNAL_ROOT_PATH = path;
    }
}
