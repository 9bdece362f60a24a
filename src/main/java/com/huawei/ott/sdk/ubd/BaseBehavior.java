/*
 * Base for every behavior record, holding the device, subscriber, timestamp and action-type fields
 * shared by all records. Its class annotations tell Jackson to read fields directly, skip nulls
 * when writing and ignore unknown names when reading. Subclasses add their own fields, override
 * setActionType to force a fixed value, and override getEventID to pick the event.
 */
package com.huawei.ott.sdk.ubd;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonInclude(value=JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
public class BaseBehavior {

    public interface ActionType {
        public static final String VIEW_CONTENT_DETAIL = "viewContentDetail";
        public static final String COMMON_BEHAVIOR = "common";
        public static final String SEARCH_CONTENT = "searchContent";
        public static final String BROWSE_CONTENT_LIST = "browseContentList";
        public static final String SWITCH_PAGE_BEHAVIOR = "switchPage";
        public static final String WRITE_RECOMMEND_BEHAVIOR = "writeRecmBehavior";
    }

    @JsonProperty("actionType")
    String actionType;

    @JsonProperty("deviceID")
    private String deviceId;

    @JsonProperty("deviceType")
    private String deviceType;

    @JsonProperty("extensionFields")
    private String extensionFields;

    @JsonProperty("subscriberID")
    private String subscriberId;

    @JsonProperty("timestamp")
    private String timestamp;

    public String getExtensionFields() {
        return extensionFields;
    }

    /**
     * Stores the argument as given; only classes without an override keep the "default" that
     * MsaUBD passes.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setExtensionFields(String extensionFields) {
        this.extensionFields = extensionFields;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * -1 lies outside the 1..3 range MsaUBD accepts, so a plain BaseBehavior is serialized but
     * never queued.
     */
    public int getEventID() {
        return -1;
    }
}
