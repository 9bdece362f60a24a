package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * <p/> Content resource strategy information includes the resource item type, the corresponding resource item URL, the text content,
 * and the action to be taken when a user selects the resource item.
 */
public class ResourceStrategyData extends Metadata
{
    /**
     * ActionType type
     */
    public interface ActionType
    {
        /**
         * Action type: Start VOD play. The contents ID is saved in the VODId field of the VOD entity.
         */
        String PLAY_VIDEO = "0";
        /**
         * Action type: Open URL.
         */
        String JUMP_TO_WEB = "1";
        /**
         * Action type: Open a special tab on the web page.
         */
        String OPEN_WEB = "2";
        /**
         * Action type: Start APP.
         */
        String OPEN_APP = "3";
    }

    /**
     * ResourceItemType type
     */
    public interface ResourceItemType
    {
        /**
         * Resource item type: Video. The content is saved in the video playback URL of the VOD entity.
         */
        String VIDEO = "0";
        /**
         * Resource item type: Picture.
         */
        String PICTURE = "1";
        /**
         * Resource item type: Widget.
         */
        String WIDGET = "2";
        /**
         * Resource item type: web.
         */
        String WEB_VIEW = "3";
        /**
         * Resource item type: text.
         */
        String TEXT = "4";
    }

    /**
     * Holds one of the ResourceItemType codes as a string, read from the JSON key "resItemType".
     * No value is checked here, so an unknown code is kept as received.
     */
    @JsonProperty("resItemType")
    private String resourceItemType;

    /**
     * @return resource item type
     */
    public String getResourceItemType()
    {
        // Null when the server omits "resItemType".
        return this.resourceItemType;
    }

    /**
     * @param resourceItemType resource item type
     */
    public void setResourceItemType(String resourceItemType)
    {
        this.resourceItemType = resourceItemType;
    }

    /**
     * Content address, including MPEG video, music or plug-in widget address.
     * <p/>
     * This field contains either the video file address, music file address, or widget address depending on the ResourceItemType field.
     */
    @JsonProperty("contentURL")
    private String contentURL;

    /**
     * @return contentURL
     */
    public String getContentURL()
    {
        // What this address points to depends on getResourceItemType(); read the two together.
        return this.contentURL;
    }

    /**
     * @param contentURL contentURL
     */
    public void setContentURL(String contentURL)
    {
        this.contentURL = contentURL;
    }

    /**
     * Text content
     */
    @JsonProperty("textContent")
    private String textContent;

    /**
     * @return textContent
     */
    public String getTextContent()
    {
        return this.textContent;
    }

    /**
     * @param textContent textContent
     */
    public void setTextContent(String textContent)
    {
        this.textContent = textContent;
    }

    /**
     * Action type
     */
    @JsonProperty("actionType")
    private String actionType;

    /**
     * @return actionType
     */
    public String getActionType()
    {
        return this.actionType;
    }

    /**
     * @param actionType actionType
     */
    public void setActionType(String actionType)
    {
        this.actionType = actionType;
    }

    /**
     * Action URL. This field contains either the start VOD playback ID, URL, web page label ID, or APP package name depending on the
     * ActionType field. For details, see the format of ActionType.
     */
    @JsonProperty("actionURL")
    private String actionURL;

    /**
     * @return action URL
     */
    public String getActionURL()
    {
        // The meaning depends on getActionType(). For example, with PLAY_VIDEO ("0") it carries a
        // VOD ID, not a web address.
        return this.actionURL;
    }

    /**
     * @param actionUrl action URL
     */
    public void setActionURL(String actionUrl)
    {
        // The parameter name differs in case from the field, but the wire name stays "actionURL"
        // from the field annotation.
        this.actionURL = actionUrl;
    }

    /**
     * App param
     */
    @JsonProperty("appParam")
    private String appParam;

    /**
     * @return app param
     */
    public String getAppParam()
    {
        // Stored and returned as the raw string; no format is applied here.
        return this.appParam;
    }

    /**
     * @param appParam app param
     */
    public void setAppParam(String appParam)
    {
        this.appParam = appParam;
    }

    /**
     * The time when the resource becomes valid. The time format is YYYYMMDDHHMMSS.
     * <p/>
     * For example, 20160628123000 indicates that the resource becomes valid at 12:30 on June 28, 2016
     */
    @JsonProperty("validStartTime")
    private String validBeginTime;

    /**
     * @return the begin of resource lease
     */
    public String getValidBeginTime()
    {
        // The field is bound to JSON "validStartTime", not "validBeginTime", so renaming the Java
        // field or accessor leaves the wire name unchanged.
        return this.validBeginTime;
    }

    /**
     * @param validBeginTime the begin of resource lease
     */
    public void setValidBeginTime(String validBeginTime)
    {
        // Kept as an unparsed 14-digit string. Because the width is fixed, comparing two strings
        // as text gives time order: "20160628123000" sorts before "20160629000000".
        this.validBeginTime = validBeginTime;
    }

    /**
     * Resource invalidation time. The time format is YYYYMMDDHHMMSS.
     * <p/>
     * For example, 20160628123000 indicates that the resource invalidates at 12:30 on June 28, 2016.
     */
    @JsonProperty(value = "validEndTime")
    private String validEndTime;

    /**
     * @return the end of resource lease
     */
    public String getValidEndTime()
    {
        // Same YYYYMMDDHHMMSS string form as the begin time. It is null if the server sends no
        // end.
        return this.validEndTime;
    }

    /**
     * @param validEndTime the end of resource lease
     */
    public void setValidEndTime(String validEndTime)
    {
        this.validEndTime = validEndTime;
    }

    /**
     * Resource update time. The time format is YYYYMMDDHHMMSS.
     * <p/>
     * For example, 20160628123000 indicates that the resource was updated at 12:30 on June 28, 2016.
     */
    @JsonProperty("updateTime")
    private String updateTime;

    /**
     * @return updateTime
     */
    public String getUpdateTime()
    {
        // Unparsed YYYYMMDDHHMMSS string. Parse it before doing any date arithmetic.
        return this.updateTime;
    }

    /**
     * @param updateTime updateTime
     */
    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    /**
     * Resource introduction
     */
    @JsonProperty("introduce")
    private String introduce;

    /**
     * @return introduce
     */
    public String getIntroduce()
    {
        return this.introduce;
    }

    /**
     * @param introduce introduce
     */
    public void setIntroduce(String introduce)
    {
        this.introduce = introduce;
    }

    @Override
    public String toString()
    {
        // Only contentURL and actionURL go through OTTAnonymize.url. Every other field, including
        // appParam and textContent, is printed exactly as stored.
        return "ResourceStrategyData{" +
               "resourceItemType='" + resourceItemType + '\'' +
               ", contentURL='" + OTTAnonymize.url(contentURL) + '\'' +
               ", textContent='" + textContent + '\'' +
               ", actionType='" + actionType + '\'' +
               ", actionURL='" + OTTAnonymize.url(actionURL) + '\'' +
               ", appParam='" + appParam + '\'' +
               ", validBeginTime='" + validBeginTime + '\'' +
               ", validEndTime='" + validEndTime + '\'' +
               ", updateTime='" + updateTime + '\'' +
               ", introduce='" + introduce + '\'' +
               '}';
    }
}
