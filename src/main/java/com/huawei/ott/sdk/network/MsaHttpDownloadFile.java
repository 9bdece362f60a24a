/*
 * Extends the request with a target file path, and reports the request as unavailable when that
 * path is null or empty, before the parent's URL and body checks run.
 */
package com.huawei.ott.sdk.network;

import com.huawei.ott.sdk.log.DebugLog;

/**
 * the class for http download file
 */
public class MsaHttpDownloadFile extends MsaHttpRequest {
    private static final String TAG = "MsaHttpDownloadFile";
    
    /**
     * filePath is path of file,include filename
     */
    private String filePath;
    
    public String getFilePath() {
        return filePath;
    }
    
    @Override
    public boolean isAvailable() {
        if (filePath == null || filePath.isEmpty()) {
            // 文件路径为null或空
            DebugLog.debug(TAG, "FilePath is null or empty !");
            return false;
        }
        
        // The inherited method defaults to POST, so a download that keeps that method also needs a
        // non-empty body to pass.
        return super.isAvailable();
    }
    
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
