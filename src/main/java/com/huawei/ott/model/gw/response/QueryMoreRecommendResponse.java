/*
 * Response with three separate ContentRecommend lists under the keys "moreLike", "topPicksForYou"
 * and "youLike". Each list has a getter and a setter, so it can be read from the reply or replaced
 * afterwards. A list missing from the JSON stays null rather than empty, so check for null before
 * iterating.
 */
package com.huawei.ott.model.gw.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.gw.node.ContentRecommend;
import com.huawei.ott.model.vsp.response.ResultResponse;
import java.util.List;

/**
 * QueryMoreRecommendResponse
 */
public class QueryMoreRecommendResponse extends ResultResponse {

    @JsonProperty("moreLike")
    private List<ContentRecommend> moreLike;

    @JsonProperty("topPicksForYou")
    private List<ContentRecommend> topPicksForYou;

    @JsonProperty("youLike")
    private List<ContentRecommend> youLike;

    public List<ContentRecommend> getMoreLike() {
        return moreLike;
    }

    public void setMoreLike(List<ContentRecommend> moreLike) {
        this.moreLike = moreLike;
    }

    public List<ContentRecommend> getTopPicksForYou() {
        return topPicksForYou;
    }

    public void setTopPicksForYou(List<ContentRecommend> topPicksForYou) {
        this.topPicksForYou = topPicksForYou;
    }

    public List<ContentRecommend> getYouLike() {
        return youLike;
    }

    public void setYouLike(List<ContentRecommend> youLike) {
        this.youLike = youLike;
    }
}
