/*
 * Body part that names a content item by id and type together with an action; it has setters only,
 * so it is filled by the caller and serialized, never read back.
 */
package com.huawei.ott.model.gw.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.ExtensionField;

/**
 * ContentLikeSetting
 */
public class ContentLikeSetting extends ExtensionField {

    @JsonProperty("action")
    private String action;

    /**
     * The field is spelled contentId but is sent under the key contentID.
     */
    @JsonProperty("contentID")
    private String contentId;

    @JsonProperty("contentType")
    private String contentType;

    public void setAction(String action) {
        this.action = action;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
