package com.huawei.ott.sdk.access.cache;

/**
 * A content asked about in the caches (favorite, lock, recording): its ID and type (CHANNEL,
 * PROGRAM, VOD, ...).
 */
public class Content
{
    private String contentId;

    private String contentType;

    public Content(String contentId, String contentType)
    {
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public String getContentId()
    {
        return contentId;
    }

    public String getContentType()
    {
        return contentType;
    }

    @Override
    public String toString()
    {
        return "Content{contentType=" + contentType + ", contentId=" + contentId + "}";
    }
}
