/*
 * Groups three optional nested nodes, a channel, a playbill and a VOD, each under its own JSON
 * key. Any of them that the JSON leaves out stays null.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PriceObjectDetail
 */
public class PriceObjectDetail extends ExtensionField {

    @JsonProperty("channel")
    private Channel channel;

    @JsonProperty("playbill")
    private Playbill playbill;

    @JsonProperty("VOD")
    private VOD vod;

    public Channel getChannel() {
        return channel;
    }

    public Playbill getPlaybill() {
        return playbill;
    }

    public VOD getVOD() {
        return vod;
    }
}
