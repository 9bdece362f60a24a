/*
 * Sends a favorite list under favoriteList. The setter stores the reference without copying, and
 * the getter returns that same list, so edits through either side show up in the request.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.node.Favorite;
import java.util.List;

/**
 * SortFavoriteRequest
 */
public class SortFavoriteRequest extends BaseRequest {

    @JsonProperty("favoriteList")
    private List<Favorite> favoriteList;

    public List<Favorite> getFavoriteList() {
        return favoriteList;
    }

    public SortFavoriteRequest setFavoriteList(List<Favorite> favoriteList) {
        this.favoriteList = favoriteList;
        return this;
    }
}
