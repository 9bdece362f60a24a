/*
 * Holds exclusion criteria for video-on-demand content, which Jackson binds to and from JSON:
 * lists of produce zone IDs, produce years and genre IDs, plus a superset type code. The field
 * names differ from the JSON keys, which come only from the @JsonProperty annotations. The nested
 * constant interfaces give the string codes that supersetType and a subscription-type value are
 * matched against.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

public class VODExcluder extends Metadata {

    /**
     * 出品地区id列表
     */
    @JsonProperty("produceZoneIDs")
    private List<String> produceZoneIDsList;
    /**
     * 年份列表
     */
    @JsonProperty("produceYears")
    private List<String> produceYearsList;
    /**
     * 分类列表
     */
    @JsonProperty("genreIDs")
    private List<String> genreIdList;
    /**
     * 超级父集类型
     * <p>
     * 1 普通剧集父集
     * <p>
     * 2 季剧集父集
     */
    @JsonProperty("supersetType")
    private String supersetType;

    /**
     * Returns the field's own list reference, not a copy, so a change the caller makes shows up in
     * this object. It is null when the JSON had no genreIDs key.
     */
    public List<String> getGenreIdList() {
        return genreIdList;
    }

    public List<String> getProduceYearsList() {
        return produceYearsList;
    }

    public List<String> getProduceZoneIDsList() {
        return produceZoneIDsList;
    }

    public String getSupersetType() {
        return supersetType;
    }

    /**
     * Stores the caller's list as given, with no copy or check. It is written out under the JSON
     * key genreIDs, so renaming the field leaves the wire format unchanged.
     */
    public void setGenreIdList(List<String> genreIdList) {
        this.genreIdList = genreIdList;
    }

    public void setProduceYearsList(List<String> produceYearsList) {
        this.produceYearsList = produceYearsList;
    }

    public void setProduceZoneIDsList(List<String> produceZoneIDsList) {
        this.produceZoneIDsList = produceZoneIDsList;
    }

    public void setSupersetType(String supersetType) {
        this.supersetType = supersetType;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, so a null list appears as null, and
        // supersetType is wrapped in single quotes.
        return "VODExcluder{" +
                "produceZoneIDsList=" + produceZoneIDsList +
                ", produceYearsList=" + produceYearsList +
                ", genreIdList=" + genreIdList +
                ", supersetType='" + supersetType + '\'' +
                '}';
    }

    /**
     * Codes for supersetType are raw strings from JSON, so compare them with equals; for example
     * "2" matches SEASON_FATHER.
     */
    public interface SupersetType {
        /**
         * 普通剧集父集
         */
        String NORMAL_SERIES_FATHER = "1";
        /**
         * 季剧集父集
         */
        String SEASON_FATHER = "2";
    }

    /**
     * subscriptionType 订购类型
     */
    public interface SubscriptionType {
        /**
         * The values are strings, so ALL is the text "-1" and not a number, and a caller must
         * match it with equals.
         */
        String CYCLE_TIME_SUBSCRIPTION = "0";
        String TIME_SUBSCRIPITION = "1";
        String ALL = "-1";
    }
}
