/*
 * Builds one shared set of OkHttp clients from the settings in MsaHttpEnv and hands them out by
 * request behaviour. The constructor first configures a base client with a connection pool, a
 * connect timeout, redirects, an optional trust store read from a certificate file, an in-memory
 * cookie jar and a hostname verifier. It then derives the other clients from the base with
 * newBuilder, so all of them share the same pool and cookie jar. Cookies are kept in a three-level
 * map keyed by host, by a path ending in "/" and by cookie name: saveFromResponse fills it and
 * loadForRequest merges entries along the request path. Timeout, pool size and certificate path
 * are read only while the first getInstance call builds the clients, so later changes to them do
 * not reach the clients.
 */
package com.huawei.ott.sdk.network;

import com.huawei.ott.sdk.log.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.apache.commons.io.FileUtils;

/**
 * the class for Http Client
 */
public class MsaHttpClient {
    /**
     * Created lazily by the first getInstance call and then returned to every later caller.
     */
    private static MsaHttpClient mMsaHttpClient = null;
    
    private static final String TAG = "MsaHttpClient";
    
    private static final String KEY_STORE_TYPE = "PKCS12";
    
    /**
     * Passed to KeyStore.load together with a null stream, which creates an empty store without a
     * password.
     */
    private static final char[] KEY_STORE_PASSWORD = null;
    
    /**
     * Protocol name handed to SSLContext.getInstance when a socket factory is built.
     */
    private static final String CERTIFICATE_PROTOCOL = "SSL";
    
    /**
     * Base client: it follows redirects and checks host names with the custom verifier. It trusts
     * the certificate file when that file loaded, and otherwise falls back to OkHttp's default
     * trust.
     */
    private OkHttpClient mOkHttpClient;
    
    /**
     * Same settings as the base client, except that plain and TLS redirects are not followed.
     */
    private OkHttpClient mOkHttpClient_No_Redirects;
    
    /**
     * Same settings as the base client, except for a verifier that accepts any host name;
     * getOkHttpClient returns it when host name verification is off.
     */
    private OkHttpClient mOkHttpClient_No_HostnameVerify;
    
    // Copied from mOkHttpClient with OkHttpClient.newBuilder(); it checks certificates and host
    // names as mOkHttpClient does.
    private OkHttpClient mOkHttpClient_No_SSL;
    
    /**
     * Built from mOkHttpClient_No_SSL rather than from the base client, with both redirect flags
     * turned off.
     */
    private OkHttpClient mOkHttpClient_No_SSL_No_Redirects;
    
    // 第1个String主机名（用于搜索），第2个String路径（用于搜索），第3个String cookies名，Cookie cookie
    private final Map<String, ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>>> cookieStore = new ConcurrentHashMap<String, ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>>>();
    
    /**
     * The base client must be built first, because the other four clients are copied from it.
     */
    private MsaHttpClient() {
        // The same getTimeout value serves as the idle keep-alive time and as the connect timeout;
        // with the MsaHttpEnv defaults, up to 20 idle connections are each kept for 15 seconds.
        final ConnectionPool connectionPool = new ConnectionPool(MsaHttpEnv.getMaxIdleConnections(),
            MsaHttpEnv.getTimeout(), TimeUnit.SECONDS);
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // No OkHttp response cache, so every request goes to the network.
        builder.cache(null);
        builder.connectionPool(connectionPool);
        // Only the connect timeout is set here; the read and write timeouts keep OkHttp's
        // defaults.
        builder.connectTimeout(MsaHttpEnv.getTimeout(), TimeUnit.SECONDS);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        // If the certificate path is empty or the file cannot be read or parsed, this returns
        // without changing the builder, and the platform's default trust managers apply.
        setSSLSocketFactory(builder);
        // The jar closes over this instance's cookieStore, so every client derived below reads and
        // writes the same cookies.
        setCookieManager(builder);
        setHostnameVerifier(builder);
        mOkHttpClient = builder.build();
        
        // newBuilder copies every setting, including the pool, cookie jar, verifier and socket
        // factory, so only the redirect flags differ.
        final OkHttpClient.Builder builder1 = mOkHttpClient.newBuilder();
        builder1.followSslRedirects(false);
        builder1.followRedirects(false);
        mOkHttpClient_No_Redirects = builder1.build();
        
        final OkHttpClient.Builder builder2 = mOkHttpClient.newBuilder();
        // Only the verifier is replaced; the trust manager still checks the certificate chain.
        setAllowAllHostnames(builder2);
        mOkHttpClient_No_HostnameVerify = builder2.build();
        
        final OkHttpClient.Builder builder3 = mOkHttpClient.newBuilder();
        // Reads and parses the certificate file a second time and installs a fresh socket factory
        // and verifier on the copy.
        setSSLSocketFactory(builder3);
        setHostnameVerifier(builder3);
        mOkHttpClient_No_SSL = builder3.build();
        
        final OkHttpClient.Builder builder4 = mOkHttpClient_No_SSL.newBuilder();
        builder4.followSslRedirects(false);
        builder4.followRedirects(false);
        mOkHttpClient_No_SSL_No_Redirects = builder4.build();
    }
    
    /**
     * MsaHttpClient is singleton
     * 
     * @return
     */
    public static MsaHttpClient getInstance() {
        if (mMsaHttpClient == null) {
            mMsaHttpClient = new MsaHttpClient();
        }
        
        return mMsaHttpClient;
    }
    
    /**
     * 设置Cookie管理器
     * 
     * @param builder
     */
    private void setCookieManager(OkHttpClient.Builder builder) {
        // OkHttp calls loadForRequest before it sends each request and saveFromResponse after it
        // receives each response's headers.
        builder.cookieJar(new CookieJar() {
            
            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                DebugLog.debug(TAG, "loadForRequest: url: " + url);
                
                // 获得host
                final String host = url.host();
                // The lookup uses the exact request host and ignores the cookie's domain
                // attribute, so a cookie saved from host A is never sent to host B, even when B is
                // a subdomain of A.
                final ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>> hostCookies = cookieStore.get(host);
                // 一个网址没有Cookies
                if (hostCookies == null) {
                    return new ArrayList<Cookie>();
                }
                
                // Keyed by cookie name, so a cookie from a longer, later path replaces a
                // same-named cookie from a shorter path.
                final Map<String, Cookie> map = new HashMap<String, Cookie>();
                // 获得匹配路径。
                // 如"/secret/"表示匹配"/secret" 和 "/secret/" and "/secret/society"
                // 如"/"表示匹配"/" and "/practical" and "/practical/thesis". 就是全部
                final List<String> matchPaths = new ArrayList<String>();
                // The root path is always a candidate, so cookies saved under "/" go with every
                // request to the host.
                matchPaths.add("/");
                final List<String> pathSegments = url.pathSegments();
                // At step i, matchPaths holds i+1 entries and get(i) is the prefix added last. For
                // "/VSP/auth" the segments are [VSP, auth], which gives "/", "/VSP/" and
                // "/VSP/auth/".
                for (int i = 0; i < url.pathSize(); ++i) {
                    // OkHttp gives "/VSP/" the segments [VSP, ""], so the empty last segment ends
                    // the loop without adding "/VSP//".
                    if (pathSegments.get(i) == null || pathSegments.get(i).isEmpty()) {
                        break;
                    }
                    matchPaths.add(matchPaths.get(i) + pathSegments.get(i) + "/");
                }
                
                // Visits the paths from the root to the longest one, which is the order that makes
                // the overwrite rule in the map work.
                for (String matchPath : matchPaths) {
                    // 一样的cookie名，短路径的值会被长路径覆盖
                    if (hostCookies.get(matchPath) != null) {
                        map.putAll(hostCookies.get(matchPath));
                    }
                }
                
                return new ArrayList<Cookie>(map.values());
            }
            
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                DebugLog.debug(TAG, "saveFromResponse: url: " + url);
                
                // 获得host
                final String host = url.host();
                ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>> hostCookies = null;
                // An empty cookie list leaves the store unchanged, and creates no host entry.
                for (Cookie cookie : cookies) {
                    // Kept under a path ending in "/", as loadForRequest looks paths up: "/VSP" under "/VSP/".
                    final String path = cookie.path().endsWith("/") ? cookie.path() : cookie.path() + "/";
                    // A cookie with the same host, path and name replaces the stored one, so the
                    // value from the latest response wins.
                    final String name = cookie.name();
                    
                    // The host level and the path level are each created on the first cookie that
                    // needs them.
                    if (cookieStore.get(host) == null) {
                        cookieStore.put(host, new ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>>());
                    }
                    hostCookies = cookieStore.get(host);
                    
                    if (hostCookies.get(path) == null) {
                        hostCookies.put(path, new ConcurrentHashMap<String, Cookie>());
                    }
                    
                    hostCookies.get(path).put(name, cookie);
                }
            }
        });
    }
    
    /**
     * 设置主机名验证器
     * 
     * @param builder
     */
    private void setHostnameVerifier(OkHttpClient.Builder builder) {
        // A certificate passes only if the current NTP time lies within its validity period and
        // the host equals its subject CN, ignoring case; subject alternative names are not read.
        builder.hostnameVerifier(new HostnameVerifier() {
            // Upper-cases the name only to find "CN=" and cuts from the original name, so the CN
            // keeps its case. "CN=tv.host,O=Org" gives "tv.host"; a name without "CN=" gives null.
            private String getCN(X509Certificate cert) {
                final String name = cert.getSubjectX500Principal().getName();
                DebugLog.debug(TAG, "[HostnameVerifier] DN name: " + name);
                
                String cn = null;
                if (name != null && !name.isEmpty()) {
                    final String nameUper = name.toUpperCase();
                    int cnIndex = nameUper.indexOf("CN=");
                    if (cnIndex != -1) {
                        int commaIndex = name.indexOf(",", cnIndex);
                        if (commaIndex != -1) {
                            cn = name.substring(cnIndex + 3, commaIndex);
                        }
                        else {
                            cn = name.substring(cnIndex + 3);
                        }
                    }
                }
                
                return cn;
            }
            
            @Override
            public boolean verify(String hostname, SSLSession session) {
                DebugLog.debug(TAG, "[HostnameVerifier] verify");
                
                boolean result = false;
                try {
                    // Only the first certificate, the leaf, is checked. If the peer is not
                    // authenticated, getPeerCertificates throws SSLPeerUnverifiedException, a
                    // subclass of SSLException, and the result stays false.
                    result = verify(hostname, (X509Certificate)session.getPeerCertificates()[0]);
                } catch (SSLException e) {
                    DebugLog.error(TAG, e);
                }
                
                return result;
            }
            
            private boolean verify(String host, X509Certificate cert) {
                final Date notBefore = cert.getNotBefore();
                final Date notAfter = cert.getNotAfter();
                // A certificate without either date is refused before its CN is read.
                if (notAfter == null || notBefore == null) {
                    return false;
                }
                
                long after = notAfter.getTime();
                long before = notBefore.getTime();
                // The current time comes from NtpTimeCore.queryNtpTime instead of the device
                // clock, and is compared with the certificate's dates in milliseconds.
                long now = NtpTimeCore.queryNtpTime();
                // 当前时间早于证书生效时间或晚于证书失效时间
                if ((now < before) || (now > after)) {
                    return false;
                }
                
                DebugLog.debug(TAG, "[HostnameVerifier] verify certificate");
                
                final String cn = getCN(cert);
                DebugLog.debug(TAG, "[HostnameVerifier] cn:" + cn + "  host:" + host);
                
                // equalsIgnoreCase(null) returns false, so a certificate without a CN never
                // matches. A wildcard CN is compared as literal text.
                return host.equalsIgnoreCase(cn);
            }
        });
    }
    
    /**
     * set Allow All Hostnames
     * 
     * @param builder
     */
    private void setAllowAllHostnames(OkHttpClient.Builder builder) {
        builder.hostnameVerifier((hostname, session) -> true);
    }
    
    /**
     * set SSLSocketFactory
     * 
     * @param builder
     */
    private void setSSLSocketFactory(OkHttpClient.Builder builder) {
        final String certPath = MsaHttpEnv.getCertPath();
        // An unset path leaves the builder untouched, so the client keeps OkHttp's default trust.
        if (certPath == null || certPath.isEmpty()) {
            DebugLog.debug(TAG, "certificatePath is null or empty!");
            return;
        }
        DebugLog.debug(TAG, "setSSLSocketFactory: certificatePath : " + certPath);
        
        String content = "";
        // 文件内容转换成字符串，防止证书文件多余的空白或换行
        try {
            content = FileUtils.readFileToString(new File(certPath), StandardCharsets.UTF_8);
            // The trimming leaves no bytes after the last certificate, so the parsing loop below
            // stops once the last certificate is read instead of parsing leftover whitespace. Runs
            // of blank lines shrink to a single line break.
            content = content.trim().replaceAll("\r\n(\r\n)+", "\r\n").replaceAll("\n(\n)+", "\n");
        } catch (IOException e) {
            DebugLog.error(TAG, e);
            return;
        }
        
        // ByteArrayInputStream.available reports exactly the bytes still unread, and the loop
        // below depends on this.
        try (InputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8))) {
            // 更改使用协议
            SSLContext sslContext = SSLContext.getInstance(CERTIFICATE_PROTOCOL);
            // 密钥库类型
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
            keyStore.load(null, KEY_STORE_PASSWORD);
            
            DebugLog.debug(TAG, "setSSLSocketFactory: Start converting the file to certificates");
            // 创建证书工厂
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // 证书输入流，从文件中读取证书
            // 可能证书文件中会有多个证书
            int i = 0;
            // Each generateCertificate call takes one certificate from the stream. For a file with
            // two certificates the aliases are cert1 and cert2, and i ends at 2.
            while (in.available() > 0) {
                ++i;
                // A block that does not parse throws, so control goes to the catch below and the
                // builder is left without any of the certificates.
                Certificate cert = certificateFactory.generateCertificate(in);
                // 设置证书键值对
                keyStore.setCertificateEntry("cert" + i, cert);
            }
            
            DebugLog.debug(TAG, "setSSLSocketFactory: Import " + i + " certificates");
            
            // The factory is initialised only from this key store, so the file's certificates
            // replace the platform's CA set for this client.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp's sslSocketFactory needs the matching X509TrustManager; this exception goes
            // to the catch below and is only logged.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            
            // No key managers are given, so the client offers no certificate of its own.
            sslContext.init(null, new TrustManager[] {trustManagers[0]}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager)trustManagers[0]);
            
            DebugLog.debug(TAG, "setSSLSocketFactory: set cert success");
        } catch (Exception e) {
            DebugLog.debug(TAG, "setSSLSocketFactory: set cert fail,get an exception: " + e.getClass().getName() + " : "
                + e.getMessage());
        }
    }
    
    /**
     * set TrustAllSSLSocketFactory
     * 
     * @param builder
     */
    private void setTrustAllSSLSocketFactory(OkHttpClient.Builder builder) {
        final TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }
            
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }
            
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[] {};
            }
        }};
        
        // Create an ssl socket factory with our all-trusting manager
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance(CERTIFICATE_PROTOCOL);
            sslContext.init(null, trustAllCerts, new SecureRandom());
        } catch (Exception e) {
            DebugLog.debug(TAG, "setSSLSocketFactory: set cert fail,get an exception: " + e.getClass().getName() + " : "
                + e.getMessage());
            return;
        }
        builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager)trustAllCerts[0]);
        
        DebugLog.debug(TAG, "setSSLSocketFactory: set cert success");
    }
    
    /**
     * MsaHttpEnv.isHostnameVerify is read on every call, so changing it takes effect without
     * rebuilding. Until setHostnameVerify(true) is called, the flag is false and this returns the
     * client that accepts any host name.
     */
    public OkHttpClient getOkHttpClient() {
        if (MsaHttpEnv.isHostnameVerify()) {
            return mOkHttpClient;
        }
        else {
            return mOkHttpClient_No_HostnameVerify;
        }
    }
    
    /**
     * Returns the same redirect-free copy of the base client whatever isHostnameVerify says.
     */
    public OkHttpClient getOkHttpClient_No_Redirects() {
        return mOkHttpClient_No_Redirects;
    }
    
    public OkHttpClient getOkHttpClient_No_SSL() {
        return mOkHttpClient_No_SSL;
    }
    
    public OkHttpClient getOkHttpClient_No_SSL_No_Redirects() {
        return mOkHttpClient_No_SSL_No_Redirects;
    }
}
