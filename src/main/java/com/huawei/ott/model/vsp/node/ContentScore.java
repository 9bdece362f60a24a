/*
 * Carries one score for a content item: the content ID, its type and the score value. All three
 * are strings bound to JSON keys, on top of whatever ExtensionField provides. Accessors read and
 * write the fields directly.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ContentScore
 */
public class ContentScore extends ExtensionField
{
    /**
     * 内容ID
     */
    @JsonProperty("contentID")
    private String contentID;

    /**
     * 内容类型
     * @see ContentType
     */
    @JsonProperty("contentType")
    private String contentType;

    /**
     * 评分值
     */
    @JsonProperty("score")
    private String score;

    /**
     * The getter and setter use "Id" while the field and JSON key use "ID"; the JSON key is set on
     * the field.
     */
    public String getContentId()
    {
        return contentID;
    }

    public String getContentType()
    {
        return contentType;
    }

    public String getScore()
    {
        return score;
    }

    public void setContentId(String contentID)
    {
        this.contentID = contentID;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    @Override
    public String toString()
    {
        return "ContentScore{"
                + "contentID='" + this.contentID + '\''
                + ", contentType='" + this.contentType + '\''
                + ", score='" + this.score + '\''
                + '}';
    }

    /**
     * VOD is the only content type code defined here.
     */
    public interface ContentType
    {
        /**
         * VOD
         */
        String VOD = "VOD";
    }
}
