package com.huawei.ott.sdk.network;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * the class for http env
 */
public class MsaHttpEnv {
    private static final String TAG = "MsaHttpEnv";
    
    private static final long DefaultTimeout = 15;
    
    private static final int DefaultMaxIdleConnections = 20;
    
    private static long mTimeout = DefaultTimeout;
    
    private static int mMaxIdleConnections = DefaultMaxIdleConnections;
    
    private static List<String> mHeadList = new ArrayList<String>();
    
    private static String mUserAgent;
    
    private static String mCertPath;
    
    private static boolean useCache = true;
    
    // 是否验证主机名
    private static boolean hostnameVerify;
    
    /**
     * get my CertPath
     * 
     * @return
     */
    static synchronized String getCertPath() {
        return mCertPath;
    }
    
    /**
     * get my headlist
     * 
     * @return
     */
    static synchronized List<String> getHeadList() {
        return new ArrayList<String>(mHeadList);
    }
    
    /**
     * get my MaxIdleConnections
     * 
     * @return
     */
    static synchronized int getMaxIdleConnections() {
        return mMaxIdleConnections;
    }
    
    /**
     * get my Timeout
     * 
     * @return
     */
    static synchronized long getTimeout() {
        return mTimeout;
    }
    
    /**
     * get my UserAgent
     * 
     * @return
     */
    static synchronized String getUserAgent() {
        return mUserAgent;
    }
    
    /**
     * initialize
     * 
     * @return
     */
    static synchronized int initialize() {
        DebugLog.debug(TAG, "initialize");
        
        return 0;
    }
    
    /**
     * get my hostname verify
     * 
     * @return hostname verify
     */
    static synchronized boolean isHostnameVerify() {
        return hostnameVerify;
    }
    
    /**
     * get my use cache
     * 
     * @return use cache
     */
    static synchronized boolean isUseCache() {
        return useCache;
    }
    
    /**
     * set my CertPath
     * 
     * @param certPath
     */
    static synchronized void setCertPath(String certPath) {
        mCertPath = certPath;
    }
    
    /**
     * set my headlist
     * 
     * @param headList
     */
    static synchronized void setHeadList(List<String> headList) {
        mHeadList.clear();
        mHeadList.addAll(headList);
    }
    
    /**
     * set my hostname verify
     * 
     * @param hostnameVerify
     */
    static synchronized void setHostnameVerify(boolean hostnameVerify) {
        MsaHttpEnv.hostnameVerify = hostnameVerify;
    }
    
    /**
     * set my MaxIdleConnections
     * 
     * @param maxIdleConnections
     */
    static synchronized void setMaxIdleConnections(int maxIdleConnections) {
        mMaxIdleConnections = maxIdleConnections;
    }
    
    /**
     * set my Timeout
     * 
     * @param timeout
     */
    static synchronized void setTimeout(long timeout) {
        mTimeout = timeout;
    }
    
    /**
     * set my use cache
     * 
     * @param useCache
     */
    static synchronized void setUseCache(boolean useCache) {
        MsaHttpEnv.useCache = useCache;
    }
    
    /**
     * set my UserAgent
     * 
     * @param userAgent
     */
    static synchronized void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }
}
