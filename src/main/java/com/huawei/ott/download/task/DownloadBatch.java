/*
 * Carries a batch download's result from the builder in DownloadCreator to its caller: a list of
 * content IDs and a single download ID, both null until their setters are called.
 */
package com.huawei.ott.download.task;

import com.huawei.ott.composite.player.bean.DownloadDetail;

import java.util.List;

/**
 * 用于封装下载任务ID,和每个下载的内容
 */
class DownloadBatch
{
    List<String> contentIds;
    
    String downloadId;
    
    public List<String> getContentIds()
    {
        return contentIds;
    }
    
    public String getDownloadId()
    {
        return downloadId;
    }
    
    public void setContentIds(List<String> contentIds)
    {
        this.contentIds = contentIds;
    }
    
    public void setDetails(List<DownloadDetail> details)
    {
    }
    
    public void setDownloadId(String downloadId)
    {
        this.downloadId = downloadId;
    }
    
}
