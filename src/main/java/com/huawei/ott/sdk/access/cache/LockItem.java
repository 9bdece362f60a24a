/*
 * Plain holder for one lock, a content ID with its lock type, built by LockCache.queryLockList
 * from the cached JSON entries.
 */
package com.huawei.ott.sdk.access.cache;

public class LockItem
{
    private String contentId;
    
    private String lockType;
    
    public String getContentId()
    {
        return contentId;
    }
    
    public String getLockType()
    {
        return lockType;
    }
    
    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }
    
    public void setLockType(String lockType)
    {
        this.lockType = lockType;
    }
}
