/*
 * Holds the channel namespace and the return-all-media flag for a query on all channels' dynamic
 * properties, sent as channelNamespace and isReturnAllMedia. The constructor sets only the flag,
 * whose codes are listed by the nested IsReturnAllMedia interface. setChannelNamespace returns
 * void, so it cannot be chained.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class QueryAllChannelDynamicPropertiesRequest extends BaseRequest {

    /** The namespace of channel. */
    @JsonProperty(value = "channelNamespace")
    private String channelNamespace;
    /** Whether return all media. */
    @JsonProperty(value = "isReturnAllMedia")
    private String isReturnAllMedia;

    public QueryAllChannelDynamicPropertiesRequest() {
        // Empty implementation.
    }

    public QueryAllChannelDynamicPropertiesRequest(String isReturnAllMedia) {
        this.isReturnAllMedia = isReturnAllMedia;
    }

    public void setChannelNamespace(String channelNamespace) {
        this.channelNamespace = channelNamespace;
    }

    public interface IsReturnAllMedia {
        String RETURN = "1";
        String NOT_RETURN = "0";
    }
}
