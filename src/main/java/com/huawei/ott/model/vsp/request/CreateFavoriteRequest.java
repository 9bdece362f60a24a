/*
 * Request body sending favorites with an autoCover value. The JSON key is "favorites", while the
 * Java field is favoriteList.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Favorite;
import java.util.ArrayList;
import java.util.List;

/**
 * CreateFavoriteRequest
 */
public class CreateFavoriteRequest extends BaseRequest {

    @JsonProperty("autoCover")
    private String autoCover;

    @JsonProperty("favorites")
    private List<Favorite> favoriteList;

    public CreateFavoriteRequest() {
        // Empty implementation.
    }

    /**
     * Wraps the single favorite in a new mutable list, so callers may add more through
     * getFavoriteList. A null favorite becomes a null element.
     */
    public CreateFavoriteRequest(String autoCover, Favorite favorite) {
        this.autoCover = autoCover;
        this.favoriteList = new ArrayList<Favorite>();
        this.favoriteList.add(favorite);
    }

    public List<Favorite> getFavoriteList() {
        return favoriteList;
    }
}
