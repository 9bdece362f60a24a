package com.huawei.ott.sdk.access;

import com.huawei.ott.sdk.network.MsaHttpRequest;

/**
 *MsaAccessRequest
 */
public class MsaAccessRequest<Req> extends MsaHttpRequest
{
    private Req bodyObject;
    
    private String taskId;
    
    /**
     * serializeBodyObject
     *
     * @param bodyObject
     * @return String
     */
    public String serializeBodyObject(Req bodyObject)
    {
        return "";
    }
    
    /**
     * getter
     * 
     * @return Req
     */
    public Req getBodyObject()
    {
        return this.bodyObject;
    }
    
    /**
     * getter
     * 
     * @return String
     */
    public String getTaskId()
    {
        return this.taskId;
    }
    
    /**
     * setter
     * 
     * @param bodyObject param 
     */
    public void setBodyObject(Req bodyObject)
    {
        this.bodyObject = bodyObject;
    }
    
    /**
     * setter
     * 
     * @param taskId param
     */
    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }
    
}
