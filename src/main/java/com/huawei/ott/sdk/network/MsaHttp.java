/*
 * Wraps a shared MsaHttpSDK object in argument checks and numeric result codes for HTTP requests,
 * file downloads, disk caching, cache policies and certificate setup. execute sends a request and
 * repeats it while the response's origin code is in the request's retry list, making at most three
 * extra attempts. The certificate methods remember the last path the SDK accepted, so a repeated
 * call with the same path returns 0 without calling the SDK. The asset-based overload first copies
 * the asset into a certificate folder under the app's files directory. Both setCacheRule overloads
 * register a JSON policy and switch the profile only if registration returned 0.
 */
package com.huawei.ott.sdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MsaHttp {
    private static final String TAG = MsaHttp.class.getSimpleName();
    /**
     * Key passed to the SDK by clear and by both setCacheRule overloads.
     */
    private static final String DEFAULT_KEY = "defaultKey";
    private MsaHttpSDK mMsaHttpSDK = MsaHttpSDK.getInstance();
    /**
     * Set from every SDK certificate result, so any failed attempt turns off the repeat-path
     * shortcut, even for the path loaded earlier.
     */
    private boolean certLoadSuccess = false;
    /**
     * Changed only when the SDK returns 0, so it always holds the last path the SDK accepted.
     */
    private String certInfo = "";

    public MsaHttp() {
        DebugLog.debug(TAG, "new MsaHttp()");
    }

    /**
     * The constructor is public, so an instance built directly keeps its own certificate state
     * apart from this shared one.
     */
    private static MsaHttp instance = null;
    public static synchronized MsaHttp getInstance() {
        if (instance == null) {
            DebugLog.debug(TAG, "MsaHttp instance == null");
            instance = new MsaHttp();
        }
        return instance;
    }

    /**
     * Ignores the context, logs, and always returns 0.
     */
    public static int loadLibraries(Context context) {
        DebugLog.debug(TAG, "loadLibrary()");
        return 0;
    }

    public void addHeader(ArrayList<String> headers) {
        DebugLog.debug(TAG, "addHeader()");
        // A null or empty list is ignored without reporting anything to the caller.
        if (null != headers && !headers.isEmpty()) {
            mMsaHttpSDK.addHeaderHttp(headers);
            DebugLog.debug(TAG, "add header success");
        }
    }

    public int clear(String url) {
        DebugLog.debug(TAG, "clear()");
        return mMsaHttpSDK.clear(DEFAULT_KEY, url);
    }

    public void close(boolean isClose) {
        DebugLog.debug(TAG, "close(), isClose = " + isClose);
        mMsaHttpSDK.close(isClose);
    }

    /**
     * Failures on close are logged and not rethrown, so cleanup in a finally block cannot throw.
     */
    void closeInputStream(InputStream inputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            DebugLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Flush and close are in separate try blocks, so a failed flush still lets close run.
     */
    void closeOutputStream(OutputStream outputStream) {
        try {
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (IOException e) {
            DebugLog.error(TAG, e.getMessage());
        }

        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            DebugLog.error(TAG, e.getMessage());
        }
    }

    public int diskSize() {
        DebugLog.debug(TAG, "diskSize()");
        return mMsaHttpSDK.diskSize();
    }

    public int downloadFile(final MsaHttpDownloadFile downloadFile, final ProcessListener listener) {
        DebugLog.debug(TAG, "downloadFile()");
        // 1000001 is the code this class returns for missing or invalid arguments.
        if (null == downloadFile || !downloadFile.isAvailable()) {
            DebugLog.error(TAG, "download file request is null or missing some necessary parameters");
            return 1000001;
        }

        // The listener is handed to the SDK before the download starts.
        mMsaHttpSDK.setProcessListener(listener);
        return mMsaHttpSDK.downloadFileHttp(downloadFile);
    }

    public MsaHttpResponse execute(MsaHttpRequest request) {
        DebugLog.debug(TAG, "execute()");
        if (null == request || !request.isAvailable()) {
            DebugLog.error(TAG, "null == request or request is missing some necessary parameters");
            // An empty response is returned instead of null. The loop below also swaps null for an
            // empty response, so execute never returns null.
            return new MsaHttpResponse();
        }

        DebugLog.debug(TAG, "execute: request url: \n" + request.getURL());
        MsaHttpResponse response = null;
        // Clamped to the range 0 to 3. For example, 5 becomes 3, giving up to four calls, and -2
        // becomes 0, giving one call.
        int retryTime = request.getRetryTimes();

        if (retryTime > 3) {
            DebugLog.debug(TAG, "retryTime > 3, reset to 3");
            retryTime = 3;
        }
        if (retryTime < 0) {
            DebugLog.debug(TAG, "retryTime < 0, reset to 0");
            retryTime = 0;
        }
        for (int i = 0; i <= retryTime; i++) {
            response = mMsaHttpSDK.executeHttp(request);
            if (null == response) {
                // Ensures getOriginCode can be read below.
                response = new MsaHttpResponse();
            }
            // With no retry codes, the first response is returned whatever its status.
            if (null == request.getRetryExceptionCode() || request.getRetryExceptionCode().isEmpty()) {
                DebugLog.debug(TAG, "null == request.getRetryExceptionCode() || request.getRetryExceptionCode().isEmpty()");
                return response;
            } else if (request.getRetryExceptionCode().contains(response.getOriginCode() + "")) {
                continue;
            } else {
                DebugLog.debug(TAG, "response getOriginCode = " + response.getOriginCode());
                return response;
            }
        }
        DebugLog.debug(TAG, "execute success");
        return response;
    }

    public int initCache(String cachePath) {
        // Both null and "" are rejected with 1000001, whatever the log text says.
        if (cachePath == null || 0 == cachePath.length()) {
            DebugLog.debug(TAG, "cachePath can not be null, \"\" is allowed.");
            return 1000001;
        }
        DebugLog.debug(TAG, "start initCache，cache path is " + cachePath);
        return mMsaHttpSDK.initialize(cachePath);
    }

    public int setCacheRule(String policy) {
        DebugLog.debug(TAG, "setCacheRule(),policy = " + policy);
        // An empty policy gets its own code, 1000032, instead of the usual 1000001.
        if (policy == null || policy.length() == 0) {
            DebugLog.error(TAG, "policy is empty");
            return 1000032;
        }

        // A nonzero registration result is returned unchanged, and no profile switch is made.
        int registerResult = mMsaHttpSDK.registerJsonPolicy(policy);
        if (registerResult != 0) {
            DebugLog.debug(TAG, "Failed to register json policy! The registerResult returncode =" + registerResult);
            return registerResult;
        } else {
            DebugLog.debug(TAG, "Register json policy successfully! Start to switch profile");
        }

        // The profile switch result becomes the method's return value.
        int switchResult = mMsaHttpSDK.switchProfile(DEFAULT_KEY, false);
        DebugLog.debug(TAG, "switchResult=" + switchResult);
        return switchResult;
    }

    public int setCertPath(String certPath) {
        DebugLog.debug(TAG, "setCertPath()");
        if (certPath == null || certPath.isEmpty()) {
            DebugLog.debug(TAG, "certPath can not be null, \"\" is allowed.");
            return 1000001;
        }
        // Skips the SDK only when the last accepted path matches and no failure has happened
        // since.
        if (certLoadSuccess && certPath.equals(certInfo)) {
            DebugLog.debug(TAG, "this cert path had loaded success in application.");
            return 0;
        }

        // The static SDK call is not tied to this object, but the success record is kept on this
        // instance.
        int result = MsaHttpSDK.setCertPath(certPath);
        certLoadSuccess = 0 == result;
        if (certLoadSuccess) {
            certInfo = certPath;
        }
        DebugLog.debug(TAG, "set cert path result = " + result);
        return result;
    }

    public void setDownloadProcessInterval(float interval) {
        DebugLog.debug(TAG, "setDownloadProcessInterval()");
        // Zero and negative intervals are ignored, and the SDK keeps its current value.
        if (0 < interval) {
            mMsaHttpSDK.setDownloadProcessInterval(interval);
        }
    }

    public void setHostnameVerify(boolean hostnameVerify) {
        DebugLog.debug(TAG, "setHostnameVerify(): " + hostnameVerify);
        // Stored in MsaHttpEnv, not on the SDK object.
        MsaHttpEnv.setHostnameVerify(hostnameVerify);
        DebugLog.debug(TAG, "set hostname verify success");
    }

    public void setLogLevel(int level) {
        DebugLog.debug(TAG, "setLogLevel(), level = " + level);
        mMsaHttpSDK.setLogLevel(level);
    }

    public void setUseCache(boolean useCache) {
        DebugLog.debug(TAG, "setUseCache(): " + useCache);
        // Stored in MsaHttpEnv, not on the SDK object.
        MsaHttpEnv.setUseCache(useCache);
        DebugLog.debug(TAG, "set use cache success");
    }

    public int setUserAgent(String userAgent) {
        DebugLog.debug(TAG, "setUserAgent()");
        // Null and "" both return 1000001.
        if (userAgent == null || userAgent.isEmpty()) {
            DebugLog.debug(TAG, "userAgent can not be null, \"\" is allowed.");
            return 1000001;
        }

        mMsaHttpSDK.setUserAgent(userAgent);
        DebugLog.debug(TAG, "set userAgent success");
        return 0;
    }

    public int setCacheRule(Context context, String policyFileName) {
        DebugLog.debug(TAG, "setCacheRule() with context");
        // Same flow as the string overload, but the policy text is read from an asset file.
        if (context == null || TextUtils.isEmpty(policyFileName)) {
            DebugLog.error(TAG, "context is null or policyFileName is empty");
            return 1000001;
        }

        InputStream is = null;
        try {
            is = context.getApplicationContext().getAssets().open(policyFileName);
            // Reads the whole asset in 1024-byte chunks. Each chunk is turned into a String with
            // the platform default charset.
            byte[] buff = new byte[1024];
            StringBuilder builder = new StringBuilder();
            int len = 0;
            while ((len = is.read(buff)) > 0) {
                builder.append(new String(buff, 0, len));
            }
            String policyContent = builder.toString();
            DebugLog.debug(TAG, String.format("policyContent=%s", policyContent));
            // An empty asset returns 1000001 before registration.
            if (TextUtils.isEmpty(policyContent)) {
                DebugLog.error(TAG, "policyContent is empty");
                return 1000001;
            }
            int registerResult = mMsaHttpSDK.registerJsonPolicy(policyContent);
            if (registerResult != 0) {
                DebugLog.debug(TAG, "Failed to register json policy! The registerResult returncode =" + registerResult);
                return registerResult;
            } else {
                DebugLog.debug(TAG, "Register json policy successfully! Start to switch profile");
            }
            int switchResult = mMsaHttpSDK.switchProfile(DEFAULT_KEY, false);
            DebugLog.debug(TAG, "switchResult=" + switchResult);
            return switchResult;
        } catch (IOException e) {
            DebugLog.error(TAG, e.getMessage());
            return 1000004;
        } finally {
            // Runs on every exit, including the early returns inside the try, so the asset stream
            // is always released.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    DebugLog.error(TAG, e.getMessage());
                }
            }
        }
    }

    public int setCertPath(Context context, String filename) {
        DebugLog.debug(TAG, "setCertPath()");
        // Unlike the path overload, invalid arguments here return -1.
        if (context == null) {
            DebugLog.debug(TAG, "context can not be null, \"\" is allowed.");
            return -1;
        }
        if (TextUtils.isEmpty(filename)) {
            DebugLog.debug(TAG, "filename can not be null, \"\" is allowed.");
            return -1;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bos = null;
        try {
            byte[] buffer;
            inputStream = context.getApplicationContext().getResources().getAssets().open(filename);

        /* write assets to stream */
            String fileFolder = context.getApplicationContext().getFilesDir()
                    .getCanonicalPath() + File.separator + "certificate" + File.separator;

            // The check runs after the asset is opened but before anything is written. A repeat
            // call with the same filename therefore skips rewriting the file and skips the SDK.
            if (certLoadSuccess && (fileFolder + filename).equals(certInfo)) {
                DebugLog.debug(TAG, "this cert path had loaded success in application.");
                return 0;
            }

            // The first object is the certificate folder and the second is the target file inside
            // it.
            File file = new File(fileFolder);
            File f = new File(fileFolder + filename);


            if (!file.exists()) {
                // The mkdirs result is only logged. If the folder still does not exist, opening
                // the output stream throws and the method returns -1.
                boolean flag = file.mkdirs();
                DebugLog.debug(TAG, "dir.mkdirs result is " + flag);
            }


            if (!f.exists()) {
                boolean flag = f.createNewFile();
                DebugLog.debug(TAG, "createNewFile result is " + flag);
            }

            // Opening without append truncates any existing file, so earlier contents are fully
            // replaced.
            fileOutputStream = new FileOutputStream(f);
            bos = new BufferedOutputStream(fileOutputStream);

            buffer = new byte[4096];
            int length = 0;

            // Copies the asset in 4096-byte chunks until read returns -1 at end of stream.
            while ((length = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            // Buffered bytes are pushed to the file before the SDK is given the path.
            bos.flush();
            DebugLog.info(TAG, "write pem finish.");

            // The SDK gets the full absolute path, and the same string is stored in certInfo for
            // the repeat check.
            int result = MsaHttpSDK.setCertPath(fileFolder + filename);

            certLoadSuccess = 0 == result;
            if (certLoadSuccess) {
                certInfo = fileFolder + filename;
            }
            DebugLog.debug(TAG, "result = " + result);
            return result;
        } catch (IOException e) {
            DebugLog.error(TAG, e.getMessage());
        } finally {
            closeInputStream(inputStream);
            // The buffered stream is closed before the file stream it wraps.
            closeOutputStream(bos);
            closeOutputStream(fileOutputStream);
        }

        return -1;
    }

    /**
     * Progress callback given to downloadFile, reporting the URL with total and downloaded sizes
     * as doubles.
     */
    public interface ProcessListener {
        void onProgress(String url, double totalSize, double downloadedSize);
    }
}
