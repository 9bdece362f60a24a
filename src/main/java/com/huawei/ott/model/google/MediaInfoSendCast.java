/*
 * Holds media details that Jackson writes under the keys url, productNumber, selected,
 * contentNumber and quality. Unlike most classes in this package, it has no action, type or
 * messageId fields of its own, so it carries only media data. Every value, including selected, is
 * a String, and the accessors only read or assign.
 */
package com.huawei.ott.model.google;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * Media Information to be sent to the Google Cast device.
 */

public class MediaInfoSendCast extends Metadata {

    @JsonProperty(value = "url")
    String url;

    @JsonProperty(value = "productNumber")
    String productNumber;

    /**
     * selected is text rather than a boolean, so its form is whatever string the caller sets.
     */
    @JsonProperty(value = "selected")
    String selected;

    @JsonProperty(value = "contentNumber")
    String contentNumber;

    @JsonProperty(value = "quality")
    String quality;

    public String getContentNumber() {
        return contentNumber;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getQuality() {
        return quality;
    }

    public String getSelected() {
        return selected;
    }

    public String getUrl() {
        return url;
    }

    public void setContentNumber(String contentNumber) {
        this.contentNumber = contentNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
