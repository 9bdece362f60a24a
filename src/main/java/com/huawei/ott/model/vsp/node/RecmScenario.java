/*
 * Describes one recommendation scenario in a dynamic recommendation request. It says what kind of
 * content to return, which business and entrance the request comes from, and how the content
 * relates to the user. It also holds an optional reference content ID, user preference and subject
 * ID, plus a count/offset page. The nested interfaces hold the string codes for contentType,
 * entrance, businessType and recommendType. The setters accept any String, so callers pass these
 * constants. Jackson writes each field under its @JsonProperty key, and the subject ID is written
 * under "subjectId".
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

// 推荐场景
public class RecmScenario extends ExtensionField {


    /**
     * Codes for contentType; businessType uses a separate set, in which the channel business is
     * "BTV", not "CHANNEL".
     */
    public interface ContentType {
        // VOD
        public static final String VOD = "VOD";

        // 频道
        public static final String CHANNEL = "CHANNEL";

        // 节目单
        public static final String PROGRAM = "PROGRAM";

    }

    /**
     * 入口
     */
    public interface EntranceType {

        // 回看推荐入口
        public static final String CATCHUP_TV = "Preferred_CatchupTV";

        // 回看相似推荐入口
        public static final String CATCHUP_TV_SIMILAR = "CatchupTV_Similar_Recommendations";

        // VOD为你精选入口
        public static final String TOP_PICK_FOR_YOU = "VOD_Top_Picks_For_You";

        // VOD更多相似入口
        public static final String MORE_LIKE = "VOD_More_Like";

        // VOD因为你喜欢入口
        public static final String YOU_LIKE = "VOD_Because_You_Like";

        // VOD看过的人还看过入口
        public static final String VOD_VIEWS_WATCHED = "VOD_Viewers_also_Watched";

        // VOD同类推荐入口
        public static final String VOD_LIKE = "VOD_Like_Many_of_its_Kind";

        // 直播频道推荐入口
        public static final String PREFERRED_LIVETV = "Channel_Preferred_LiveTV";

        // 节目接下来推荐入口
        public static final String HAPPY_NEXT = "Program_Happy_Next";

        // 节目相似推荐入口
        public static final String PROGRAM_SIMILAR = "Program_Similar_Recommendations";

        // 正在播出入口
        public static final String WHATS_ON = "Program_Whats_On";

    }

    /**
     * 业务类型
     */
    public interface BusinessType {

        // VOD 业务类型
        public static final String VOD = "VOD";

        // CUTV 业务类型
        public static final String CUTV = "CUTV";

        // BTV 业务类型
        public static final String CHANNEL = "BTV";

    }

    /**
     * 内容和用户关系参数
     */
    public interface RecommendType {

        // 协同推荐，依据内容的推荐
        public static final String COLLABORATIVE_CONTENT = "0";

        // 推荐当前播放内容的相似内容
        public static final String RECOMMENDED_SIMILAR_CONTENT = "1";

        // 用户感兴趣内容；依据用户历史数据推荐
        public static final String USER_PREFERENCES_RECOMMENDED = "2";

        // 协同推荐，依据用户的推荐
        public static final String COLLABORATIVE_USER_RECOMMENDED = "3";

        // 用户偏好集合推荐
        public static final String COLLECTION_OF_USER_PREFERENCES = "4";

        // 当前内容
        public static final String BEING_SHOW = "5";

    }

    // 内容类型，见ContentType
    @JsonProperty("contentType")
    private String contentType;

    /**
     * 业务类型
     */
    @JsonProperty("businessType")
    private String businessType;

    // 播放内容的入口，见EntranceType
    @JsonProperty("entrance")
    private String entrance;

    // 内容和用户关系参数
    @JsonProperty("recmType")
    private String recommendType;

    // 内容ID
    @JsonProperty("contentID")
    private String contentId;

    // 用户偏好
    @JsonProperty("userPreference")
    private UserPreference userPreference;

    // 请求条数
    @JsonProperty("count")
    private String count;

    // 偏移(相对于0的偏移)
    @JsonProperty("offset")
    private String offset;

    // 栏目ID
    @JsonProperty("subjectId")
    private String subjectId;

    public String getBusinessType() {
        return businessType;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * Returns the raw code, e.g. "PROGRAM" for a playbill scenario, the same text that
     * RecmContents.RecommendContentType uses.
     */
    public String getContentType() {
        return contentType;
    }

    public String getCount() {
        return count;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getOffset() {
        return offset;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public UserPreference getUserPreference() {
        return userPreference;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Identifies the content a scenario refers to; nothing here ties it to contentType, so the
     * caller keeps the two consistent.
     */
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Count and offset are strings, and the offset counts from 0, so offset "10" with count "10"
     * asks for the eleventh to twentieth items.
     */
    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Expects one of the EntranceType strings, e.g. EntranceType.WHATS_ON, which sends
     * "Program_Whats_On".
     */
    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    /**
     * Takes a RecommendType code from "0" to "5"; for example USER_PREFERENCES_RECOMMENDED sends
     * "2".
     */
    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * The preference object is kept by reference and serialized as a nested JSON object under
     * "userPreference".
     */
    public void setUserPreference(UserPreference userPreference) {
        this.userPreference = userPreference;
    }

    /**
     * Concatenates all nine fields; the user preference prints through its own toString, and unset
     * values print as null.
     */
    @Override
    public String toString() {
        return "RecmScenario{" +
                "contentType='" + contentType + '\'' +
                ", businessType='" + businessType + '\'' +
                ", entrance='" + entrance + '\'' +
                ", recommendType='" + recommendType + '\'' +
                ", contentId='" + contentId + '\'' +
                ", userPreference=" + userPreference +
                ", count='" + count + '\'' +
                ", offset='" + offset + '\'' +
                ", subjectId='" + subjectId + '\'' +
                '}';
    }
}
