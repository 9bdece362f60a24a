/*
 * Holds the rights information for a piece of content: its length, business media ID, a
 * timelengthOfFFFB value and four flag fields that arrive as strings. The nested interfaces give
 * the "0"/"1" string codes for enable, isContentValid, isSubscribed and isValid. The class itself
 * never interprets these flags, so callers compare the getter results against those constants. All
 * accessors read and write fields directly without checks.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * ContentRight
 */
public class ContentRight extends Metadata
{
    /**
     * 内容整个时长
     */
    @JsonProperty("length")
    private String length;

    /**
     * 业务媒体标识
     */
    @JsonProperty("bizMediaId")
    private String bizMediaId;

    /**
     * Kept as a string with no stated unit; nothing in this class parses or validates it.
     */
    @JsonProperty("timelengthOfFFFB")
    private String timelengthOfFFFB;

    /**
     * 终端是否支持点播功能。
     * 0：不支持；1；支持；空：不明确；
     * @see Enable
     */
    @JsonProperty("enable")
    private String enable;

    /**
     * 是否有内容使用权限。
     * 0:内容不可使用；1：内容可使用；
     * @see IsContentValid
     */
    @JsonProperty("isContentValid")
    private String isContentValid;

    /**
     * 媒资是否可播放
     * @see IsValid
     */
    @JsonProperty("isValid")
    private String isValid;

    /**
     * 0-no need for user to subscribe or the content has not been subscribed by the user.
     * 1- the content has been subscribed by the user.
     * @see IsSubscribed
     */
    @JsonProperty("isSubscribed")
    private String isSubscribed;

    public String getBizMediaId()
    {
        return this.bizMediaId;
    }

    /**
     * Per the field's comment an empty value means unknown, so neither Enable constant matches it.
     */
    public String getEnable()
    {
        return this.enable;
    }

    public String getIsContentValid()
    {
        return this.isContentValid;
    }

    /**
     * "1" means subscribed. "0" covers both content that needs no subscription and content the
     * user has not subscribed to, so "0" alone does not tell which case applies.
     */
    public String getIsSubscribed()
    {
        return this.isSubscribed;
    }

    public String getIsValid()
    {
        return this.isValid;
    }

    public String getLength()
    {
        return this.length;
    }

    public String getTimelengthOfFFFB()
    {
        return this.timelengthOfFFFB;
    }

    public void setBizMediaId(String bizMediaId)
    {
        this.bizMediaId = bizMediaId;
    }

    public void setEnable(String enable)
    {
        this.enable = enable;
    }

    public void setIsContentValid(String isContentValid)
    {
        this.isContentValid = isContentValid;
    }

    public void setIsSubscribed(String isSubscribed)
    {
        this.isSubscribed = isSubscribed;
    }

    public void setIsValid(String isValid)
    {
        this.isValid = isValid;
    }

    public void setLength(String length)
    {
        this.length = length;
    }

    public void setTimelengthOfFFFB(String timelengthOfFFFB)
    {
        this.timelengthOfFFFB = timelengthOfFFFB;
    }

    @Override
    public String toString()
    {
        // Prints every field unmasked, in an order different from the declarations.
        return "ContentRight{"
                + "timelengthOfFFFB='" + this.timelengthOfFFFB + '\''
                + ", enable='" + this.enable + '\''
                + ", isContentValid='" + this.isContentValid + '\''
                + ", isSubscribed='" + this.isSubscribed + '\''
                + ", isValid='" + this.isValid + '\''
                + ", length='" + this.length + '\''
                + ", bizMediaId='" + this.bizMediaId + '\''
                + '}';
    }

    public interface Enable
    {
        /**
         * Support
         */
        String SUPPORT = "1";

        /**
         * Non-Support
         */
        String UN_SUPPORT = "0";
    }

    /**
     * IsContentValid and IsValid use the same "1"/"0" codes under the same constant names, but
     * they describe separate fields.
     */
    public interface IsContentValid
    {
        /**
         * 内容可使用
         */
        String CAN_USE = "1";

        /**
         * 内容不可使用
         */
        String CANNOT_USE = "0";
    }

    public interface IsSubscribed
    {
        /**
         * Subscribed
         */
        String SUBSCRIBED = "1";

        /**
         * Non subscribed
         */
        String NOT_SUBSCRIBE = "0";
    }

    public interface IsValid
    {
        /**
         * 有播放权限
         */
        String CAN_USE = "1";

        /**
         * 无播放权限
         */
        String CANNOT_USE = "0";
    }
}
