/*
 * Runs HTTP requests through OkHttp behind an optional response cache, a request-rate token bucket
 * and file downloads with throttled progress callbacks. executeHttp is the main path: with caching
 * on, it derives two SHA-256 hex keys (from the URL path, and from the body plus sorted query
 * parameter names) and tries the cache. On a miss it may take a token, then calls once, which
 * builds the request in setHttpOption and maps transport errors to status or origin codes. A 200
 * body is written back to the cache, while a failure may be answered from the cache instead.
 * Process-wide settings such as headers, user agent and timeout live in MsaHttpEnv, and cache work
 * goes to the OTTNetCache singleton.
 */
package com.huawei.ott.sdk.network;

import android.annotation.SuppressLint;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.cache.OTTNetCache;
import com.huawei.ott.sdk.network.tokenbucket.OTTNetTokenBucket;
import com.huawei.ott.sdk.network.tokenbucket.OTTNetTokenPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MsaHttpSDK {
    public static final java.lang.String HTTP_CLOSE= "close";
    public static final java.lang.String HTTP_CONNECTION= "Connection";
    /**
     * 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB); the product still fits in an int before
     * widening to long.
     */
    public static final long HTTP_DOWNLOAD_FILE_MAX_SIZE = 1024 * 1024 * 1024;
    public static final java.lang.String HTTP_KEEP_ALIVE= "Keep-Alive";
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB).
     */
    public static final long HTTP_MESSAGE_MAX_LENGTH = 100 * 1024 * 1024;
    private static final java.lang.String HTTP_SYMBOL= "://";
    private static final java.lang.String PARAMETER_SPLIT_SYMBOL= "&";
    private static final java.lang.String PARAMETER_SYMBOL= "?";
    private static final java.lang.String PARAMETER_VALUE_SYMBOL= "=";
    private static final java.lang.String SPLIT_SYMBOL= "/";
    private static final java.lang.String TAG= "MsaHttpSDK";
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static  MsaHttpSDK instance;
    /**
     * Seconds between progress notifications; callbackDownLoad multiplies it by 1000 to compare
     * against milliseconds.
     */
    private float downloadProcessInterval;
    /**
     * Wall-clock millis of the last delivered progress callback; 0 means the first chunk always
     * notifies.
     */
    private long lastNotificationTime;
    private MsaHttp.ProcessListener processListener;

    /**
     * Package-private, so outside the package the instance comes from getInstance; starts with a
     * one-second progress interval.
     */
    MsaHttpSDK() {
        this.downloadProcessInterval = 1.0f;
        this.lastNotificationTime = 0;
        DebugLog.debug(TAG, "new MsaHttp()");
    }

    @SuppressLint("DefaultLocale")
    private void callbackDownLoad(String url, double total, double downloaded) {
        DebugLog.debug(TAG + " " + String.format("total: %d, downloadedSize: %d,    %f%%", Long.valueOf((long) total), Long.valueOf((long) downloaded), Double.valueOf(100.0d * (downloaded / total))));
        MsaHttp.ProcessListener processListener = this.processListener;
        if (processListener != null) {
            if (System.currentTimeMillis() - this.lastNotificationTime > this.downloadProcessInterval * 1000.0f) {
                processListener.onProgress(url, total, downloaded);
                this.lastNotificationTime = System.currentTimeMillis();
            }
        }
    }

    private HttpUrl formatEncode(String urlString) {
        HttpUrl httpUrl = null;
        if (urlString != null && !urlString.isEmpty()) {
            try {
                URL url = new URL(urlString);
                httpUrl = HttpUrl.get(new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toString());
            } catch (Exception e) {
                DebugLog.error(TAG, "format url error with Exception: " + e.getClass().getName() + " : " + e.getMessage());
            }
        }
        return httpUrl;
    }

    /**
     * The lock on the class guards creation, so concurrent callers share one instance.
     */
    public static synchronized MsaHttpSDK getInstance() {
        MsaHttpSDK result;
        synchronized (MsaHttpSDK.class) {
            if (instance == null) {
                DebugLog.debug(TAG, "MsaHttpSDK instance == null");
                instance = new MsaHttpSDK();
            }
            result = instance;
        }
        return result;
    }

    /**
     * Picks one of four shared clients from two request flags: verifying with redirects, verifying
     * without redirects, no verification with redirects, and neither.
     */
    private OkHttpClient getOkHttpClient(MsaHttpRequest msaHttpRequest) {
        if (msaHttpRequest.isVerifyCert() && msaHttpRequest.isURLRedirection()) {
            return MsaHttpClient.getInstance().getOkHttpClient();
        }
        if (msaHttpRequest.isVerifyCert() && !msaHttpRequest.isURLRedirection()) {
            return MsaHttpClient.getInstance().getOkHttpClient_No_Redirects();
        }
        if (!msaHttpRequest.isVerifyCert() && msaHttpRequest.isURLRedirection()) {
            return MsaHttpClient.getInstance().getOkHttpClient_No_SSL();
        }
        return MsaHttpClient.getInstance().getOkHttpClient_No_SSL_No_Redirects();
    }

    @SuppressLint("DefaultLocale")
    private MsaHttpResponse once(MsaHttpRequest msaHttpRequest) {
        DebugLog.debug(TAG, String.format("once: timeout=%d, 302 Redirect=%b, verifyHttpsCert=%b", Long.valueOf(MsaHttpEnv.getTimeout()), Boolean.valueOf(msaHttpRequest.isURLRedirection()), Boolean.valueOf(msaHttpRequest.isVerifyCert())));
        MsaHttpResponse msaHttpResponse = new MsaHttpResponse();
        Request.Builder builder = setHttpOption(msaHttpRequest);
        if (builder == null) {
            DebugLog.error(TAG, "Build request failed!");
            // Origin code 1000037 marks a request that could not be built, normally an unparseable
            // URL.
            msaHttpResponse.setOriginCode(1000037);
            return msaHttpResponse;
        }
        Request httpRequest = builder.build();

        try {
            // Synchronous call; it blocks the calling thread until the response headers arrive or
            // the client times out.
            Response response = getOkHttpClient(msaHttpRequest).newCall(httpRequest).execute();
            try {
                DebugLog.debug(TAG, "once: get response code :" + response.code());
                msaHttpResponse.setStatus(response.code());
                if (!response.isSuccessful()) {
                    DebugLog.debug(TAG, "The request was not successfully received, understood, and accepted.");
                }
                // A Location header (present when redirects are not followed) becomes the
                // effective URL. Otherwise the final request URL is used, which reflects any
                // redirects OkHttp followed.
                String location = response.header("Location");
                if (location == null || location.isEmpty()) {
                    location = response.request().url().toString();
                }
                msaHttpResponse.setEffectiveURL(location);
                DebugLog.debug(TAG, "once: response effectiveURL:\n" + location);
                msaHttpResponse.setHeader(response.headers().toString().getBytes(StandardCharsets.UTF_8));
                if (response.body() != null) {
                    // string() reads the whole body into memory and decodes it, so large downloads
                    // go through downloadFileHttp instead.
                    msaHttpResponse.setBody(response.body().string());
                }
                DebugLog.debug(TAG, "once: get response from remote success");
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    if (response != null) {
                        try {
                            response.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                    throw rethrown;
                }
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            DebugLog.error(TAG, "once: get response from remote failed with: " + e.getMessage());
            // Subtype checks run in sequence, giving 60, 7 or 28 for SSL, connect and timeout
            // failures. Any other IOException leaves the status as it was.
            if (e instanceof SSLException) {
                DebugLog.error(TAG, e);
                msaHttpResponse.setStatus(60);
            }
            if (e instanceof ConnectException) {
                msaHttpResponse.setStatus(7);
            }
            if (e instanceof SocketTimeoutException) {
                msaHttpResponse.setStatus(28);
            }
        } catch (IllegalStateException e) {
            DebugLog.error(TAG, "once: get response from remote failed with: " + e.getMessage());
            // IllegalStateException from OkHttp gets origin code 1000036 rather than a status.
            msaHttpResponse.setOriginCode(1000036);
        } catch (Exception e) {
            DebugLog.error(TAG, "once: get response from remote failed with: " + e.getMessage());
        }
        return msaHttpResponse;
    }

    static int setCertPath(String certPath) {
        DebugLog.debug(TAG, "setCertPath: " + certPath);
        MsaHttpEnv.setCertPath(certPath);
        return 0;
    }

    /**
     * Returns null when the URL cannot be formatted; callers check for this before build().
     */
    private Request.Builder setHttpOption(MsaHttpRequest msaHttpRequest) {
        DebugLog.debug(TAG, "enter setHttpOption()");
        Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = formatEncode(msaHttpRequest.getURL());
        if (httpUrl == null) {
            DebugLog.error(TAG, "URL:" + msaHttpRequest.getURL() + " not available!");
            return null;
        }
        DebugLog.debug(TAG, "URL: " + httpUrl.toString());
        builder.url(httpUrl);
        List<String> headList = MsaHttpEnv.getHeadList();
        DebugLog.debug(TAG, "setHttpOption: set Headers");
        List<String> header = msaHttpRequest.getHeader();
        if (header != null) {
            // Request-specific headers are appended after the environment-wide ones.
            headList.addAll(header);
        }
        // each entry has the form "name: value"
        for (String line : headList) {
            // Each entry is split at its first colon and both halves trimmed, so "Accept: a:b"
            // gives name "Accept" and value "a:b". Entries with no colon are skipped.
            int colonIndex = line.indexOf(58);
            if (-1 != colonIndex) {
                builder.addHeader(line.substring(0, colonIndex).trim(), line.substring(colonIndex + 1).trim());
            }
        }
        // addHeader appends, so a Connection entry from the header lists stays alongside the value
        // added here.
        if (msaHttpRequest.getKeepAlive()) {
            DebugLog.debug(TAG, "setHttpOption: set Connection Keep-Alive");
            builder.addHeader("Connection", "Keep-Alive");
        } else {
            DebugLog.debug(TAG, "setHttpOption: set Connection Close");
            builder.addHeader("Connection", "close");
        }
        DebugLog.debug(TAG, "setHttpOption: set UserAgent");
        String userAgent = MsaHttpEnv.getUserAgent();
        // Any User-Agent from the header lists is dropped in favour of the environment value, but
        // only when that value is non-empty.
        if (userAgent != null && !userAgent.isEmpty()) {
            builder.removeHeader("User-Agent");
            builder.addHeader("User-Agent", MsaHttpEnv.getUserAgent());
        }
        DebugLog.debug(TAG, "setHttpOption: set Method" + (1 == msaHttpRequest.getMethod() ? "POST" : "GET"));
        // Method 1 sends a POST with the request's content type and body; every other value falls
        // through to GET.
        if (1 == msaHttpRequest.getMethod()) {
            builder.post(RequestBody.create(msaHttpRequest.getContentType(), msaHttpRequest.getBody()));
            return builder;
        }
        builder.get();
        return builder;
    }

    static void setTimeOut(int timeout) {
        MsaHttpEnv.setTimeout(timeout);
    }

    void addHeaderHttp(List<String> list) {
        MsaHttpEnv.setHeadList(list);
    }

    /**
     * Hashes the key the same way stored entries are keyed. A null or empty key is passed
     * unchanged; its meaning is left to the cache.
     */
    public int clear(String type, String key) {
        if (key != null && key.length() != 0) {
            key = sha256Encrypt(key);
        }
        return OTTNetCache.getInstance().clear(type, key);
    }

    /**
     * true closes the cache and false reopens it.
     */
    public void close(boolean closeCache) {
        if (closeCache) {
            OTTNetCache.getInstance().close();
        } else {
            OTTNetCache.getInstance().reopen();
        }
    }

    public int diskSize() {
        return OTTNetCache.getInstance().diskSize();
    }

    /**
     * Streams the body to the target file in 2048-byte chunks. Returns 0 on success, the HTTP
     * status for a non-200 reply, or 1000035 to 1000038 for I/O, state, other and build failures.
     * It always uses the default client from getOkHttpClient, whatever the request's own
     * verification and redirect flags say.
     */
    int downloadFileHttp(MsaHttpDownloadFile downloadFile) {
        DebugLog.debug(TAG, "downloadFileHttp()");
        File targetFile = new File(downloadFile.getFilePath());
        byte[] buffer = new byte[2048];
        Request.Builder builder = setHttpOption(downloadFile);
        if (builder == null) {
            DebugLog.error(TAG, "Build request failed!");
            return 1000037;
        }
        Request httpRequest = builder.build();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // holds the HTTP status when the server did not answer with 200
        int result = 0;
        try {
            Response response = MsaHttpClient.getInstance().getOkHttpClient().newCall(httpRequest).execute();
            try {
                if (200 != response.code()) {
                    // The code is stored before the throw; the generic catch keeps any nonzero
                    // result, so a 404 returns 404 rather than 1000038.
                    result = response.code();
                    throw new Exception("Unexpected code " + response.code());
                }
                if (response.body() == null) {
                    throw new Exception("response body is null");
                }
                // Any existing file at the path is deleted first; a failed delete is not treated
                // as an error.
                if (targetFile.exists()) {
                    if (targetFile.delete()) {
                        DebugLog.debug(TAG, "delete old file " + downloadFile.getFilePath() + " succeeded!");
                    }
                }
                long total = response.body().contentLength();
                inputStream = response.body().byteStream();
                outputStream = new FileOutputStream(targetFile);
                long downloaded = 0L;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    downloaded += (long) read;
                    // Progress is reported with an empty URL after every chunk, and
                    // callbackDownLoad does the throttling.
                    callbackDownLoad("", total, downloaded);
                }
                outputStream.flush();
            } catch (Throwable error) {
                if (response != null) {
                    try {
                        response.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                }
                throw error;
            }
            if (response != null) {
                response.close();
            }
            return 0;
        } catch (IOException e) {
            DebugLog.error(TAG, "get response from remote failed with: " + e.getMessage());
            // An I/O failure after a 200, such as a read or write error mid-stream, returns
            // 1000035.
            result = 1000035;
        } catch (IllegalStateException e) {
            DebugLog.error(TAG, "get response from remote failed with: " + e.getMessage());
            result = 1000036;
        } catch (Exception e) {
            DebugLog.error(TAG, "get response from remote failed with: " + e.getMessage());
            if (result == 0) {
                result = 1000038;
            }
        } finally {
            // Both streams are closed in finally on every exit path, and close errors are ignored
            // so they cannot replace the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    public void destroyHttp() {
    }

    public int initialize(String config) {
        return OTTNetCache.getInstance().initialize(config);
    }

    public int registerJsonPolicy(String jsonPolicy) {
        return OTTNetCache.getInstance().registerJsonPolicy(jsonPolicy);
    }

    /**
     * Zero or negative values are ignored, keeping the previous interval.
     */
    void setDownloadProcessInterval(float downloadProcessInterval) {
        if (downloadProcessInterval > 0.0f) {
            this.downloadProcessInterval = downloadProcessInterval;
        }
    }

    public void setLogLevel(int level) {
    }

    void setProcessListener(MsaHttp.ProcessListener processListener) {
        this.processListener = processListener;
    }

    int setUserAgent(String userAgent) {
        DebugLog.debug(TAG, "setUserAgent: " + userAgent);
        MsaHttpEnv.setUserAgent(userAgent);
        return 0;
    }

    /**
     * profileId must be non-null since it is hashed with getBytes. isGuest picks the guest or user
     * policy key from the cache.
     */
    public int switchProfile(String profileId, boolean isGuest) {
        DebugLog.debug(TAG, "Switch profile for cache. The profileId is " + profileId);
        return OTTNetCache.getInstance().switchProfile(sha256Encrypt(profileId), isGuest ? OTTNetCache.getInstance().getGuestPolicyKey() : OTTNetCache.getInstance().getUserPolicyKey());
    }

    /**
     * A cache deal return code of 0 means a hit, which is then presented as a 200 answered from
     * the original request URL with data source 1. beforeRequest is true for the lookup before the
     * network call and false for the fallback lookup after a failure.
     */
    public MsaHttpResponse readFromCache(MsaHttpRequest msaHttpRequest, String encryptUrl, String encryptBody, OTTNetTokenPolicy policy, boolean beforeRequest) {
        MsaHttpResponse cachedResponse = OTTNetCache.getInstance().read(encryptUrl, encryptBody, policy, beforeRequest);
        if (cachedResponse.getCacheDealReturnCode() == 0) {
            DebugLog.debug(TAG, "[MSASDK] encryptUrl=" + encryptUrl + " find in cache success!");
            cachedResponse.setStatus(200);
            cachedResponse.setEffectiveURL(msaHttpRequest.getURL());
            cachedResponse.setDataSource(1);
        } else {
            DebugLog.debug(TAG, "[MSASDK] source url=" + msaHttpRequest.getURL() + " need load from remote");
        }
        return cachedResponse;
    }

    public int writeToCache(String encryptUrl, String encryptBody, String body) {
        DebugLog.debug(TAG, "write to cache,encryptUrl = " + encryptUrl + ", encryptBody = " + encryptBody);
        return OTTNetCache.getInstance().write(encryptUrl, encryptBody, body);
    }

    public String encryUrl(MsaHttpRequest msaHttpRequest) {
        String url = msaHttpRequest.getURL();
        if (url.split(HTTP_SYMBOL).length > 1) {
            String hostAndPath = msaHttpRequest.getURL().split(HTTP_SYMBOL)[1];
            if (hostAndPath.indexOf("/") == -1) {
                DebugLog.error(TAG, "The resource path of url for request is not correct, please check! The resource path  is " + hostAndPath);
                return null;
            }
            String resourcePath = hostAndPath.indexOf("?") != -1 ? hostAndPath.substring(hostAndPath.indexOf("/"), hostAndPath.indexOf("?")) : hostAndPath.substring(hostAndPath.indexOf("/"));
            String encryptedPath = sha256Encrypt(resourcePath);
            DebugLog.debug(TAG, "Encrypt url is successful! The origin url is " + url + ",the resource path is " + resourcePath + ", the encrypt url is " + encryptedPath);
            return encryptedPath;
        }
        DebugLog.error(TAG, "The format of url for request is not correct, please check! The url is " + url);
        return null;
    }

    /**
     * Appends the filtered query-name list to the body before hashing. Body "{}" with query
     * "b=2&a=1" hashes "{}[a, b]". Only parameter names, not values, reach the key, and a null
     * body with no query hashes the empty string.
     */
    public String encryUrlBody(MsaHttpRequest msaHttpRequest) {
        String filteredParams;
        String body = msaHttpRequest.getBody();
        String url = msaHttpRequest.getURL();
        if (url.indexOf("?") != -1 && (filteredParams = filterUrlPara(url.substring(url.indexOf("?") + 1))) != null) {
            body = body + filteredParams;
        }
        return body == null ? sha256Encrypt("") : sha256Encrypt(body);
    }

    /**
     * Returns null or empty input as is. Otherwise it keeps each parameter's name (the text before
     * "="), drops names in the cache's filter list, and sorts the rest. The result uses
     * List.toString formatting: "b=2&a=1&t=9" with "t" filtered gives "[a, b]", and all names
     * filtered gives "[]". Duplicate names are kept.
     */
    public String filterUrlPara(String query) {
        if (query == null || query.length() == 0) {
            return query;
        }
        ArrayList<String> filterParams = OTTNetCache.getInstance().getFilterParams();
        String[] names = query.split(PARAMETER_SPLIT_SYMBOL);
        for (int i = 0; i < names.length; i++) {
            names[i] = names[i].split(PARAMETER_VALUE_SYMBOL)[0];
        }
        ArrayList keptNames = new ArrayList();
        if (filterParams == null || filterParams.size() == 0) {
            keptNames = new ArrayList(Arrays.asList(names));
        } else if (names != null && names.length != 0) {
            for (String name : names) {
                if (!filterParams.contains(name)) {
                    keptNames.add(name);
                }
            }
        }
        if (keptNames.size() != 0) {
            Collections.sort(keptNames, new Comparator<String>() {
                @Override
                public int compare(String left, String right) {
                    return left.compareTo(right);
                }
            });
        }
        return keptNames.toString();
    }

    @SuppressLint("DefaultLocale")
    MsaHttpResponse executeHttp(MsaHttpRequest msaHttpRequest) {
        DebugLog.debug(TAG, "executeHttp(): start");
        boolean useCache = MsaHttpEnv.isUseCache();
        OTTNetTokenPolicy policy = null;
        String encryptUrl = null;
        String encryptBody = null;
        if (useCache) {
            encryptUrl = encryUrl(msaHttpRequest);
            if (encryptUrl == null) {
                return null;
            }
            encryptBody = encryUrlBody(msaHttpRequest);
            // The fresh policy is handed to the cache read before isLimit is consulted below.
            policy = new OTTNetTokenPolicy();
            MsaHttpResponse cachedResponse = readFromCache(msaHttpRequest, encryptUrl, encryptBody, policy, true);
            DebugLog.debug(TAG, String.format("readFromCache ret = %d, encryptUrl=%s, encryptBody=%s, aReq.mDisableUrlCache=%s", Integer.valueOf(cachedResponse.getCacheDealReturnCode()), encryptUrl, encryptBody, msaHttpRequest.isDisableURLCache() ? "disableUrlCache" : "enableUrlCache"));
            if (cachedResponse.getCacheDealReturnCode() == 0) {
                return cachedResponse;
            }
            // A rate-limited request with no token left is rejected with origin code 1000000,
            // without touching the network.
            if (policy.isLimit() && !OTTNetTokenBucket.getInstance().getToken(policy)) {
                cachedResponse.setOriginCode(1000000);
                DebugLog.error(TAG, "Request frequency over limited! sdk reject this request, try again later");
                return cachedResponse;
            }
        }
        MsaHttpResponse response = once(msaHttpRequest);
        // When once fails with an origin code (build or state failure), the taken token is
        // returned and the response goes back without cache handling.
        if (MsaHttpEnv.isUseCache() && policy.isLimit() && response.getOriginCode() != 0) {
            OTTNetTokenBucket.getInstance().addToken(policy);
            DebugLog.debug(TAG, "executeHttp: finish " + msaHttpRequest.getURL());
            return response;
        }
        response.setDataSource(0);
        if (response.getOriginCode() == 0) {
            // A response with no origin code takes its HTTP status as origin code, so a normal
            // reply of 200 gets 200.
            response.setOriginCode(response.getStatus());
        }
        if (response.getStatus() != 200) {
            DebugLog.error(TAG, String.format("url=%s execute return code != 200, return code=%d", msaHttpRequest.getURL(), Integer.valueOf(response.getStatus())));
            // Because the step above copies any nonzero status into the origin code, this fallback
            // runs for every non-200 status other than 0 and for preset origin codes, unless URL
            // caching is disabled for the request.
            if (!msaHttpRequest.isDisableURLCache() && MsaHttpEnv.isUseCache() && (response.getOriginCode() != 0 || (response.getStatus() >= 400 && response.getStatus() <= 600))) {
                MsaHttpResponse fallbackResponse = readFromCache(msaHttpRequest, encryptUrl, encryptBody, policy, false);
                DebugLog.debug(TAG, String.format("readFromCache ret = %d, encryptUrl=%s, encryptBody=%s", Integer.valueOf(fallbackResponse.getCacheDealReturnCode()), encryptUrl, encryptBody));
                if (fallbackResponse.getCacheDealReturnCode() == 0) {
                    fallbackResponse.setDataSource(2);
                    DebugLog.debug(TAG, "executeHttp: finish " + msaHttpRequest.getURL());
                    return fallbackResponse;
                }
            }
        } else if (MsaHttpEnv.isUseCache()) {
            // Only 200 responses are written, under the same two keys used for the lookup.
            DebugLog.debug(TAG, "write the url to cache,return code: " + writeToCache(encryptUrl, encryptBody, response.getBody()) + ", url is " + msaHttpRequest.getURL());
        }
        DebugLog.debug(TAG, "executeHttp: finish " + msaHttpRequest.getURL());
        return response;
    }

    /**
     * Hashes the UTF-8 bytes; text must be non-null, since only the byte overload checks for null.
     */
    public String sha256Encrypt(String text) {
        return sha256Encrypt2Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each byte becomes two lowercase hex digits, and Formatter turns negative bytes into their
     * unsigned value. A 32-byte digest gives 64 characters, and an empty digest gives an empty
     * string.
     */
    public String sha256Encrypt2Hex(byte[] bytes) {
        byte[] digest = sha256Encrypt(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", Byte.valueOf(b)));
        }
        return sb.toString();
    }

    /**
     * Returns an empty array for null input or when SHA-256 is unavailable, so callers get an
     * empty key rather than an exception.
     */
    public byte[] sha256Encrypt(byte[] bytes) {
        if (bytes == null) {
            DebugLog.error(TAG, "plainBytes is null");
            return new byte[0];
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            DebugLog.error(TAG, "No such algorithm exception");
            return new byte[0];
        }
    }
}
