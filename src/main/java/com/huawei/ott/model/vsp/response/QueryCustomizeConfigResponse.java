/*
 * Adds to the inherited result three lists read by Jackson, of Configuration, Language and
 * RatingSystem nodes, and a currency rate; each getter returns its field as stored, null for a key
 * the reply omitted.
 */
package com.huawei.ott.model.vsp.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.Language;
import com.huawei.ott.model.vsp.node.RatingSystem;
import java.util.List;

/**
 * QueryCustomizeConfigResponse
 */
public class QueryCustomizeConfigResponse extends ResultResponse {

    @JsonProperty("configurationList")
    private List<Configuration> configurationList;

    /**
     * The rate stays a string; a caller that needs a number must parse it and handle a null or
     * malformed value.
     */
    @JsonProperty("currencyRate")
    private String currencyRate;

    @JsonProperty("languageList")
    private List<Language> languageList;

    @JsonProperty("ratingSystemList")
    private List<RatingSystem> ratingSystemList;

    public List<Configuration> getConfigurationList() {
        return configurationList;
    }

    public String getCurrencyRate() {
        return currencyRate;
    }

    public List<Language> getLanguageList() {
        return languageList;
    }

    public List<RatingSystem> getRatingSystemList() {
        return ratingSystemList;
    }
}
