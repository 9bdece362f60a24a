/*
 * Narrows VOD recommendations by genre IDs, languages and a rating ID, which Jackson writes under
 * "genreIDs", "languages" and "ratingID". Each list and the rating are null until set.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

// 推荐VOD过滤器
public class RecmVODFilter extends Metadata {

    /**
     * Prints both lists through their own toString and quotes the rating ID; unset values show as
     * null.
     */
    @Override
    public String toString() {
        return "RecmVODFilter{" +
            "genreIDs=" + genreIDs +
            ", languages=" + languages +
            ", ratingId='" + ratingId + '\'' +
            '}';
    }

    // 流派ID列表
    @JsonProperty("genreIDs")
    private List<String> genreIDs;

    // 语言列表
    @JsonProperty("languages")
    private List<String> languages;

    // 评级ID
    @JsonProperty("ratingID")
    private String ratingId;

    public List<String> getGenreIDs() {
        return genreIDs;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public String getRatingId() {
        return ratingId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setGenreIDs(List<String> genreIDs) {
        this.genreIDs = genreIDs;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setRatingId(String ratingId) {
        this.ratingId = ratingId;
    }

}
