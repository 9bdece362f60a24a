package com.huawei.ott.sdk.access.cache;

/**
 * One favorite returned by FavoriteCache.queryFavoriteList: a content ID and its content type.
 */
public class FavoriteItem
{
    private String contentId;

    private String contentType;

    public String getContentId()
    {
        return contentId;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }
}
