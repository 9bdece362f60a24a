/*
 * Carries lists of playbill IDs and country codes under the JSON keys playbillIDs and countries,
 * with getters and setters that pass the list references through unchanged.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PlaybillExcluder extends ExtensionField {

    @JsonProperty("playbillIDs")
    private List<String> playbillIdList;

    @JsonProperty("countries")
    private List<String> countryList;

    public List<String> getCountryList() {
        return countryList;
    }

    public List<String> getPlaybillIdList() {
        return playbillIdList;
    }

    public void setCountryList(List<String> countryList) {
        this.countryList = countryList;
    }

    public void setPlaybillIdList(List<String> playbillIdList) {
        this.playbillIdList = playbillIdList;
    }

    /**
     * Prints countryList before playbillIdList, the reverse of the order in which the fields are
     * declared.
     */
    @Override
    public String toString() {
        return "PlaybillExcluder{" +
                "countryList=" + countryList +
                ", playbillIdList=" + playbillIdList +
                '}';
    }
}
