/*
 * Adds the Product nodes of the "products" key to the inherited result; the getter returns that
 * stored list.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Product;
import java.util.List;

/**
 * QueryProductResponse
 */
public class QueryProductResponse extends ResultResponse {

    @JsonProperty("products")
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}
