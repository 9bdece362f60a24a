/*
 * Holds the result of one HTTP exchange: status, original code, raw body and header bytes,
 * effective URL and cache details. The setBody(byte[]), setHeader and getHeader methods copy their
 * arrays, so callers and this object do not share them. The body decoded as UTF-8 is cached in
 * bodyString, and each setBody overload that stores bytes drops that cache. getHeaderString splits
 * the header bytes into CRLF lines on each call, and getJSessionId scans those lines for a
 * JSESSIONID pair.
 */
package com.huawei.ott.sdk.network;

import com.huawei.ott.sdk.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * the class for http response
 */
public class MsaHttpResponse {
    private static final String TAG = "MsaHttpResponse";
    
    /**
     * Plain field; only setStatus writes it.
     */
    private int status;
    
    /**
     * Raw body bytes; null until a body is set.
     */
    private byte[] body;
    
    /**
     * 缓存返回字符串，减少转换次数
     */
    private String bodyString;

    /**
     * 返回码，可以用于区分网络请求失败，还是服务器返回错误码
     */
    private int originCode;
    
    /**
     * Raw header block; getHeaderString reads it as lines separated by CRLF.
     */
    private byte[] header;
    
    /**
     * 有效URL
     */
    private String effectiveUrl;
    
    /**
     * 数据来源
     */
    private int dataSource;
    
    /**
     * 缓存处理返回码
     */
    private int cacheDealReturnCode;
    
    /**
     * DataSource
     */
    public interface DataSource {
        
        /**
         * remote
         */
        public static final int REMOTE = 0;
        
        /**
         * local
         */
        public static final int LOCAL = 1;
        
        /**
         * local expired
         */
        public static final int LOCAL_EXPIRED = 2;
        
        public static final int UNKNOWN = 3;
    }

    /**
     * get my body
     * 
     * @return body
     */
    public String getBody() {
        try {

            // An empty cached string is decoded again on every call, so an empty body array gives
            // "" each time.
            if (null == bodyString || bodyString.isEmpty()) {
                if (null == body) {
                    bodyString = null;
                } else {
                    // Every Java platform must support UTF-8, so the catch below is reached only
                    // if the runtime lacks it.
                    bodyString = new String(body, "UTF-8");
                }
            }
            
            return bodyString;
        }
        catch (UnsupportedEncodingException e) {
            DebugLog.error(TAG, "getBody() exception.");
            return "";
        }
    }
    
    /**
     * 获得缓存处理返回码
     * 
     * @return cacheDealReturnCode
     */
    public int getCacheDealReturnCode() {
        return cacheDealReturnCode;
    }
    
    /**
     * ge my data source
     * 
     * @return data source
     */
    public int getDataSource() {
        return dataSource;
    }
    
    /**
     * get my URL
     * 
     * @return URL
     */
    public String getEffectiveURL() {
        return effectiveUrl;
    }

    /**
     * get my header,返回拷贝
     * 
     * @return header
     */
    public byte[] getHeader() {
        if (null == header) {
            return null;
        }
        
        // Returns a copy, so a caller that changes the array does not change the stored header.
        return header.clone();
    }

    /**
     * get my header
     * 
     * @return header list
     */
    public List<String> getHeaderString() {

        // An empty list, not null, is returned when no header is set.
        List<String> headerString = new ArrayList<String>();

        if (null == header) {
            return headerString;
        }

        try {
            // Arrays.asList gives a fixed-size list, and split drops trailing empty strings.
            // "HTTP/1.1 200 OK\r\nSet-Cookie: a=1\r\n\r\n" gives two lines.
            headerString = Arrays.asList((new String(header, "UTF-8")).split("\r\n"));
        } catch (UnsupportedEncodingException e) {
            DebugLog.error(TAG, "getHeader() exception.");
        }

        return headerString;
    }
    
    /**
     * get my JSsionId
     * 
     * @return JSsionId
     */
    public String getJSessionId() {
        List<String> headerList = getHeaderString();
        
        if (null == headerList) {
            return "";
        }
        
        // The match is case-sensitive and reads the line from its first character, so a line
        // starting "set-cookie:" is skipped.
        String setCookiePrefix = "Set-Cookie:";
        int preLen = setCookiePrefix.length();
        
        for (String line : headerList) {
            
            if (line.startsWith(setCookiePrefix)) {
                
                String value = line.substring(preLen);
                
                if (null == value) {
                    continue;
                }
                
                // " JSESSIONID=abc; Path=/" splits into " JSESSIONID=abc" and " Path=/"; the
                // trimmed pair "JSESSIONID=abc" is returned whole. The first match across all
                // lines wins.
                String[] values = value.split(";");
                
                if (null == values) {
                    continue;
                }
                
                String sessionId = "JSESSIONID=";
                
                for (String str : values) {
                    
                    if (str.trim().startsWith(sessionId)) {
                        return str.trim();
                    }
                }
                
            }
        }

        // "" means that no Set-Cookie line carried a JSESSIONID.
        return "";
    }
    
    /**
     * get my origin return code
     * 获得返回码，可以用于区分网络请求失败，还是服务器返回错误码
     * @return origin return code
     */
    public int getOriginCode() {
        return originCode;
    }
    
    /**
     * get my status
     * 
     * @return status
     */
    public int getStatus() {
        return status;
    }
    
    /**
     * set my body,拷贝
     * 
     * @param body
     */
    public void setBody(byte[] body) {
        // A null argument changes nothing: the stored body and the cached string both stay as they
        // were.
        if (body != null) {
            this.body = body.clone();
            // Drops the cached string so that the next getBody decodes the new bytes.
            this.bodyString = null;
        }
    }
    
    /**
     * set my body
     * 
     * @param body
     */
    public void setBody(String body) {
        // Stores the string as UTF-8 bytes and clears the cache; getBody rebuilds the string from
        // those bytes. A null argument clears the body.
        this.bodyString = null;
        if (null == body) {
        	this.body = null;
        }
        else if ("".equals(body)){
        	this.body = new byte[0];
        }
        else{
        	this.body = body.getBytes(Charset.forName("UTF-8"));
        }
    }
    
    /**
     * 设置缓存处理返回码
     * 
     * @param cacheDealReturnCode
     */
    public void setCacheDealReturnCode(int cacheDealReturnCode) {
        this.cacheDealReturnCode = cacheDealReturnCode;
    }
    
    /**
     * set my data source
     * 
     * @param source
     */
    public void setDataSource(int source) {
        this.dataSource = source;
    }
    
    /**
     * set my URL
     * 
     * @param effectiveURL
     */
    public void setEffectiveURL(String effectiveURL) {
        this.effectiveUrl = effectiveURL;
    }
    
    /**
     * set my header,拷贝
     * 
     * @param header
     */
    public void setHeader(byte[] header) {
        // A null argument is ignored, so an earlier header stays in place.
        if (null != header) {
            this.header = header.clone();
        }
    }
    
    /**
     * set my origin return code
     * 返回码，可以用于区分网络请求失败，还是服务器返回错误码
     * @param originCode
     */
    public void setOriginCode(int originCode) {
        this.originCode = originCode;
    }
    
    /**
     * set my status
     * 
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }
    
    @Override
    public String toString() {
        // Arrays.toString prints the body and the header as lists of numbers, not as text.
        return "MsaHttpResponse [status=" + status + ", body=" + Arrays.toString(body) + ", bodyString="
            + bodyString + ", header=" + Arrays.toString(header)
            + ", dataSource=" + dataSource + ", originCode=" + originCode + ", effectiveUrl=" + effectiveUrl + "]";
    }
}
