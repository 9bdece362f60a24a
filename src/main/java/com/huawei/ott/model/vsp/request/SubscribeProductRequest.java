/*
 * Holds a product subscription: the Subscribe object, a correlator, lock and parental control
 * flags, a password and a type. The Subscribe object comes only through the constructor, while the
 * correlator, flags and type are set through chained setters. The flags are strings rather than
 * booleans, so their text is sent as given. Getters expose the subscription, correlator, flags and
 * password for reading back after the request is built.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Subscribe;

/**
 * SubscribeProductRequest
 */
public class SubscribeProductRequest extends BaseRequest {

    @JsonProperty("correlator")
    private String correlator;

    @JsonProperty("isLocked")
    private String isLocked;

    @JsonProperty("isParentControlled")
    private String isParentControlled;

    @JsonProperty("password")
    private String password;

    @JsonProperty("subscribe")
    private Subscribe subscribe;

    @JsonProperty("type")
    private String type;

    public SubscribeProductRequest() {
        // Empty implementation.
    }

    /**
     * Only way to set the Subscribe object in this class; the empty constructor leaves it null.
     */
    public SubscribeProductRequest(Subscribe subscribe) {
        this.subscribe = subscribe;
    }

    public String getCorrelator() {
        return correlator;
    }

    public SubscribeProductRequest setCorrelator(String correlator) {
        this.correlator = correlator;
        return this;
    }

    public String getIsLocked() {
        return isLocked;
    }

    public SubscribeProductRequest setIsLocked(String isLocked) {
        this.isLocked = isLocked;
        return this;
    }

    public String getIsParentControlled() {
        return isParentControlled;
    }

    public SubscribeProductRequest setIsParentControlled(String isParentControlled) {
        this.isParentControlled = isParentControlled;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }

    public SubscribeProductRequest setType(String type) {
        this.type = type;
        return this;
    }
}
