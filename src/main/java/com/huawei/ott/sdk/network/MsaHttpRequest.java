package com.huawei.ott.sdk.network;

import com.huawei.ott.sdk.log.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;

/**
 * the class for http request
 */
public class MsaHttpRequest {
    private static final String TAG = "MsaHttpRequest";
    
    /**
     * URL
     */
    private String url;

    /**
     * body
     */
    private String body;
    
    /**
     * header
     */
    private List<String> header = new ArrayList<String>();
    
    /**
     * method
     */
    private int method = Method.POST;
    
    /**
     * timeout
     */
    private int timeout = 15;
    
    /**
     * retry times
     */
    private int retryTimes = 0;
    
    private List<String> retryExceptionCode;
    
    /**
     * keep alive
     */
    private boolean keepAlive = true;

    /**
     * urlRedirection
     */
    private boolean urlRedirection = true;
    
    /**
     * verify cert
     */
    private boolean verifyCert = true;
    
    /**
     * disable url cache
     */
    private boolean disableUrlCache = false;
    
    /**
     * request body mime type
     */
    private MediaType contentType = MediaType.parse("application/json");
    
    public interface Method {
        /**
         * GET
         */
        public static final int GET = 0;
        
        /**
         * POST
         */
        public static final int POST = 1;
    }
    
    public MsaHttpRequest(){
    	
    }
    
    public MsaHttpRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    /**
     * get my body
     * 
     * @return body
     */
    public String getBody() {
        return body;
    }
    
    /**
     * get my content type
     * 
     * @return content type
     */
    public MediaType getContentType() {
        return contentType;
    }
    
    /**
     * get my header
     * 
     * @return header
     */
    public List<String> getHeader() {
        if (header == null) {
            return null;
        }
        return new ArrayList<String>(header);
    }
    
    /**
     * get my keep live
     * 
     * @return keep live
     */
    public boolean getKeepAlive() {
        return keepAlive;
    }
    
    /**
     * get my request method
     * 
     * @return request method
     */
    public int getMethod() {
        return method;
    }

    /**
     * get retry exception code
     * 
     * @return
     */
    public List<String> getRetryExceptionCode(){
    	return retryExceptionCode;
    }
    
    /**
     * get retry times
     * 
     * @return retry times
     */
    public int getRetryTimes() {
        return retryTimes;
    }
    
    /**
     * get timeout
     * 
     * @return timeout
     */
    public int getTimeout() {
        return timeout;
    }
    
    /**
     * get my URL
     * 
     * @return URL
     */
    public String getURL() {
        return url;
    }
    
    /**
     * is available
     * 
     * @return available or not
     */
    public boolean isAvailable() {
        DebugLog.debug(TAG, "Verify that the request is available:");
        
        if (null == url || url.isEmpty()) {
            DebugLog.debug(TAG, "URL is null or empty !");
            return false;
        }

        if (Method.POST == method) {
            if (null == body || body.isEmpty()) {
                DebugLog.debug(TAG, "Method is post,but body is null or empty !");
                return false;
            }
         }

        DebugLog.debug(TAG, "The request is available!");
        
        return true;
    }
    
    /**
     * 是否不缓存
     * 
     * @return disableUrlCache
     */
    public boolean isDisableURLCache() {
        return disableUrlCache;
    }
    
    /**
     * 获得URL跳转开关
     */
    public boolean isURLRedirection(){
    	return urlRedirection;
    }
    
    /**
     * 是否校验证书
     * 
     * @return verifyCert
     */
    public boolean isVerifyCert() {
        return verifyCert;
    }
    
    /**
     * set my body
     * 
     * @param body
     */
    public MsaHttpRequest setBody(String body) {
        this.body = body;
        return this;
    }
    
    /**
     * set my content type
     * 
     * @param contentType
     */
    public void setContentType(MediaType contentType) {
        this.contentType = contentType;
    }
    
    /**
     * set my dis able url cache
     * 
     * @param disableUrlCache
     */
    public void setDisableURLCache(boolean disableUrlCache) {
        this.disableUrlCache = disableUrlCache;
    }
    
    /**
     * set my header
     * 
     * @param header
     */
    public MsaHttpRequest setHeader(List<String> header) {
        if (this.header == null) {
            this.header = new ArrayList<String>();
        }
        
        this.header.clear();
        
        if (null == header) {
            DebugLog.debug(TAG, "null == header");
            return this;
        }
        
        this.header.addAll(header);
        
        return this;
    }

    /**
     * set header
     * @param header
     * @return
     */
    public MsaHttpRequest setHeader(String[] header){
    	if (this.header == null) {
            this.header = new ArrayList<String>();
        }
        
        this.header.clear();
        
        this.header.addAll(Arrays.asList(header));
        
        return this;
    }
    
    /**
     * set my keep alive
     * 
     * @param keepAlive
     */
    public MsaHttpRequest setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }
    
    /**
     * set my method
     * 
     * @param method
     */
    public MsaHttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    /**
     * set my retry exception
     * 
     * @param retryExceptionCode
     */
    public MsaHttpRequest setRetryExceptionCode(List<String> retryExceptionCode){
    	this.retryExceptionCode = retryExceptionCode;   
        return this;
    }
    
    /**
     * set my retry times
     * 
     * @param retryTimes
     */
    public MsaHttpRequest setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;   
        return this;
    }
    
    /**
     * set my timeout
     * 
     * @param timeout
     */
    public MsaHttpRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
    
    /**
     * set my URL
     * 
     * @param URL
     */
    public MsaHttpRequest setURL(String URL) {
        this.url = URL;
        return this;
    }
    
    /**
     * 设置URL跳转开关
     * 
     * @param flag
     */
    public MsaHttpRequest setURLRedirection(boolean flag){
    	this.urlRedirection = flag;
    	return this;
    }
    
    /**
     * 设置是否校验
     * 
     * @param verifyCert
     *            true-校验，false-不校验
     */
    public MsaHttpRequest setVerifyCert(boolean verifyCert) {
        this.verifyCert = verifyCert;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MsaHttpRequest [url=" + url + ", body=" + body + ", header=" + ((header == null ? "" : header.toString()))
            + ", method=" + method + ", timeout=" + timeout + ", retryTimes=" + retryTimes + ", retryExceptionCode="
            + retryExceptionCode + ", keepAlive=" + keepAlive + ", urlRedirection=" + urlRedirection
            + ", scatterTimeRange=" + ", verifyCert=" + verifyCert
            + ", disableUrlCache=" + disableUrlCache + "]");
        return builder.toString();
    }
}
