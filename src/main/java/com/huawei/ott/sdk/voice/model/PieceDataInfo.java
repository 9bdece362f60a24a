/*
 * Carries one piece of a data stream together with its position (index, sequence id and a
 * last-piece flag), the InitParamInfo it belongs to and its server type. The payload can be held
 * as raw bytes, as an encoded string, or both. It is a plain holder whose setters do no checking.
 */
package com.huawei.ott.sdk.voice.model;

import java.util.Locale;

public class PieceDataInfo
{
    private int index;

    private String seq;

    private InitParamInfo paramInfo;

    private byte[] data;

    private String encodedData;

    private boolean isLast;

    private String serverType;

    public byte[] getData()
    {
        return data;
    }

    public String getEncodedData()
    {
        return encodedData;
    }

    public int getIndex()
    {
        return index;
    }

    public InitParamInfo getParamInfo()
    {
        return paramInfo;
    }

    public String getSeq()
    {
        return seq;
    }

    public String getServerType()
    {
        return serverType;
    }

    public boolean isLast()
    {
        return isLast;
    }

    /**
     * Requires only seq, paramInfo and serverType to be non-null. index, isLast and both payload
     * forms are not checked, so an instance with no data still counts as valid.
     */
    public boolean isValid()
    {
        return seq != null && paramInfo != null && serverType != null;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public void setEncodedData(String encodedData)
    {
        this.encodedData = encodedData;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setLast(boolean last)
    {
        isLast = last;
    }

    public void setParamInfo(InitParamInfo paramInfo)
    {
        this.paramInfo = paramInfo;
    }

    public void setSeq(String seq)
    {
        this.seq = seq;
    }

    public void setServerType(String serverType)
    {
        this.serverType = serverType;
    }

    /**
     * Shows only whether paramInfo is null and leaves out both payload forms.
     */
    @Override
    public String toString()
    {
        return String.format(Locale.US, "index:%d sequnece id:%s isLast:%s paramInfo:%s server type:%s", index,
                seq, isLast, (null == paramInfo ? "null" : "not null"), serverType);
    }
}
