/*
 * Holds a product identifier and its original price as strings, mapped by Jackson to the JSON keys
 * productID and originalPrice, with plain getters and setters that do no checking.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AlLaCartNode {
    @JsonProperty("productID")
    private String productID;
    @JsonProperty("originalPrice")
    private String originalPrice;

    public String getOriginalPrice() {
        return this.originalPrice;
    }

    public String getProductID() {
        return this.productID;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }
}
