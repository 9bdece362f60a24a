package com.huawei.ott.sdk.license;

/**
 * The result part of a licence answer: return code and message.
 */
public class Result
{
    private String returnCode;

    private String returnMessage;

    public String getReturnCode()
    {
        return returnCode;
    }

    public void setReturnCode(String returnCode)
    {
        this.returnCode = returnCode;
    }

    public String getReturnMessage()
    {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage)
    {
        this.returnMessage = returnMessage;
    }
}
