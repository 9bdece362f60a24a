/*
 * Carries a picture address plus a list of alternate server strings, filled by Jackson straight
 * from fields under their JsonProperty names, with getters and setters hidden from Jackson and
 * unknown JSON keys ignored.
 */
package com.huawei.ott.res2.widelist.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PictureParam {
    @JsonProperty("pictureUrl")
    private String pictureUrl;
    @JsonProperty("backServerList")
    private List<String> backServerList;

    /**
     * Gives Jackson a no-argument instance to populate; keys absent from the JSON leave their
     * fields null.
     */
    private PictureParam() {
    }

    public PictureParam(String url, List<String> backServerList, String playUrlStub) {
        this.pictureUrl = url;
        this.backServerList = backServerList;
    }

    public List<String> getBackServerList() {
        return backServerList;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
