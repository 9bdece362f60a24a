package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * The condition of the keyword search are not supported by default. For example, when user search "Harry Potter", we should find all Harry Potter
 * related movie or tv episode, but not return any adult movie or pornographic score.
 */
public class SearchExcluder extends Metadata
{
    /**
     * Genre name. Multiple types (Category and Genre) are connected to each other with commas (,).
     */
    @JsonProperty("genreName")
    private String genreName;

    /**
     * @return the genre name
     */
    public String getGenreName()
    {
        // A single string; several genres are joined with commas, for example "Drama,Comedy".
        // Split on "," to get the separate names.
        return this.genreName;
    }

    /**
     * @param genreName the genre name
     */
    public void setGenreName(String genreName)
    {
        this.genreName = genreName;
    }

    /**
     * Production area (country).
     */
    @JsonProperty("country")
    private String country;

    /**
     * @return country
     */
    public String getCountry()
    {
        return this.country;
    }

    /**
     * @param country country
     */
    public void setCountry(String country)
    {
        this.country = country;
    }

    /**
     * Content rating ID
     */
    @JsonProperty("ratingID")
    private String ratingId;

    /**
     * @return the rating ID
     */
    public String getRatingId()
    {
        // Bound to JSON "ratingID".
        return this.ratingId;
    }

    /**
     * @param ratingId the rating ID
     */
    public void setRatingId(String ratingId)
    {
        this.ratingId = ratingId;
    }

    /**
     * Theme (Subject ID) list, multiple themes connect to each other using "," delimiter
     */
    @JsonProperty("subjectID")
    private List<String> subjectId;

    /**
     * @return subjectId
     */
    public List<String> getSubjectId()
    {
        // The JSON "subjectID" value arrives as an array and is held as a list, not as one
        // comma-joined string like genreName.
        return this.subjectId;
    }

    /**
     * @param subjectId subjectId
     */
    public void setSubjectId(List<String> subjectId)
    {
        this.subjectId = subjectId;
    }

    /**
     * Set-top box page classification field. If this field exists, subsets of director shows are displayed on the search result page. This field
     * is provided by the main page of the set-top box, including 0 (not provided), 1 (provided).
     */
    @JsonProperty("subSitcomSearchFlag")
    private String subSitcomSearchFlag;

    /**
     * @return subSitcomSearchFlag
     */
    public String getSubSitcomSearchFlag()
    {
        // "0" means not provided and "1" means provided. The value is a string, so compare against
        // "1" rather than testing for a boolean.
        return this.subSitcomSearchFlag;
    }

    /**
     * @param subSitcomSearchFlag subSitcomSearchFlag
     */
    public void setSubSitcomSearchFlag(String subSitcomSearchFlag)
    {
        this.subSitcomSearchFlag = subSitcomSearchFlag;
    }

    @Override
    public String toString()
    {
        // Unlike the other string fields, subSitcomSearchFlag is printed without quotes.
        return "SearchExcluder{" +
               "genreName='" + genreName + '\'' +
               ", country='" + country + '\'' +
               ", ratingId='" + ratingId + '\'' +
               ", subjectId=" + subjectId +
               ", subSitcomSearchFlag=" + subSitcomSearchFlag +
               '}';
    }
}
