/*
 * Holds four string lists bound to the JSON keys initials, lifetimeIds, countries and genres;
 * getters and setters pass the same list objects in and out, so a caller's later edits show up
 * here.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PlaybillFilter extends ExtensionField {

    @JsonProperty("initials")
    private List<String> initialList;

    /**
     * The JSON key is lifetimeIds, plural with lower-case "ds", unlike the lifetimeID key used by
     * PlaybillSeries; the annotation has to keep this exact spelling.
     */
    @JsonProperty("lifetimeIds")
    private List<String> lifeTimeIdList;

    @JsonProperty("countries")
    private List<String> countryList;

    /**
     * Genres here are plain strings, unlike PlaybillDetail, whose genres key maps to Genre
     * objects.
     */
    @JsonProperty("genres")
    private List<String> genreList;

    public List<String> getCountryList() {
        return countryList;
    }

    public List<String> getGenreList() {
        return genreList;
    }

    public List<String> getInitialList() {
        return initialList;
    }

    public List<String> getLifeTimeIdList() {
        return lifeTimeIdList;
    }

    public void setCountryList(List<String> countryList) {
        this.countryList = countryList;
    }

    public void setGenreList(List<String> genreList) {
        this.genreList = genreList;
    }

    public void setInitialList(List<String> initialList) {
        this.initialList = initialList;
    }

    public void setLifeTimeIdList(List<String> lifeTimeIdList) {
        this.lifeTimeIdList = lifeTimeIdList;
    }

    @Override
    public String toString() {
        return "PlaybillFilter{" +
                "initialList=" + initialList +
                ", lifeTimeIdList=" + lifeTimeIdList +
                ", countryList=" + countryList +
                ", genreList=" + genreList +
                '}';
    }
}
