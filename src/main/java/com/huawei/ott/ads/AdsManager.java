/*
 * Holds shared ad helpers, reached through one lazily built instance. It reads the ad platform
 * domain from the session's terminal configuration and keeps it only if it matches the platform's
 * web URL pattern. It tests whether an image URL ends in a gif suffix, downloads an ad file in the
 * background into the ads directory, and deletes the regular files in a directory. The loader and
 * callbacks in this package call getAdvPlatformDomain before each ad request and isGifUrl to
 * choose the image decoder.
 */
package com.huawei.ott.ads;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Patterns;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.network.MsaHttp;
import com.huawei.ott.sdk.network.MsaHttpDownloadFile;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.security.OTTMessageDigest;

import java.io.File;

public class AdsManager {
    /**
     * Deletes each regular file directly under path and leaves subdirectories and their contents
     * alone. When path is not a directory or cannot be listed, list returns null and nothing
     * happens.
     */
    public void clearAdsResources(String path) {
        File dir = new File(path);
        String[] filePaths = dir.list();
        if (filePaths != null) {
            for (int i = 0; i < filePaths.length; i++) {
                String filePath = path + File.separator + filePaths[i];
                File file = new File(filePath);
                DebugLog.debug(TAG, "clearAdsResources");
                if (file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            }
        }
    }

    public void downloadAd(final String url) {
        // The work runs on a background thread through AsyncTask, and the string returned below is
        // the task's result.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                if (TextUtils.isEmpty(url)) {
                    DebugLog.error(TAG, "url is null");
                    return "";
                }
                MsaHttpDownloadFile file = new MsaHttpDownloadFile();
                // The file name is the messageDigest256 digest of the URL, so the same URL maps to
                // the same path inside the ads directory.
                final String path = PathManager.getAdsPath() + OTTMessageDigest.messageDigest256(url);
                file.setURL(url);
                file.setBody("");
                file.setFilePath(path);
                file.setVerifyCert(true);
                file.setMethod(0);
                file.setTimeout(10000);
                int result = MsaAccess.getInstance().downloadFile(file, new MsaHttp.ProcessListener() {
                    @Override
                    public void onProgress(String url, double totalSize, double downloadedSize) {
                    }
                });
                DebugLog.debug(TAG, "download result=" + result);
                // A result of 0 from downloadFile counts as success and yields the saved path. Any
                // other code gives an empty string, as does an empty url.
                if (result == 0) {
                    return path;
                }
                return "";
            }
        }.execute();
    }

    private String TAG = "AdsManager";

    /**
     * Returns the url unchanged only when it is non-empty and fully matches Patterns.WEB_URL,
     * otherwise null, so callers can test the result with TextUtils.isEmpty.
     */
    public String validateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            return null;
        }
        return url;
    }

    public boolean isGifUrl(String url) {
        // Takes the text after the last dot, so "a/b.GIF" gives "GIF" and returns true. A trailing
        // dot gives an empty suffix and returns false. With no dot, lastIndexOf gives -1 and the
        // whole URL is compared.
        String suf = url.substring(url.lastIndexOf(".") + 1);
        if (TextUtils.isEmpty(suf)) {
            return false;
        } else {
            return "gif".equalsIgnoreCase(suf);
        }
    }


    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private AdsManager() {

    }

    /**
     * The holder class, and with it the instance, is initialised on the first call to getInstance.
     */
    private static class SingletonHolder {
        private static AdsManager instance = new AdsManager();
    }

    public static AdsManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the session's advPlatformDomain configuration value only if validateUrl accepts it,
     * else null. The log line masks it with OTTAnonymize.
     */
    public String getAdvPlatformDomain() {
        String result = SessionService.getInstance().getSession().getTerminalConfigurationValue("advPlatformDomain");
        DebugLog.debug(TAG, "ads domain:" + OTTAnonymize.url(result));
        return validateUrl(result);
    }
}
