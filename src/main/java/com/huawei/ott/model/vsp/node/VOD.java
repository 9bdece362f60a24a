/*
 * Holds the catalog data of one on-demand title as Jackson fills it from JSON, with each field
 * tied to its JSON key by @JsonProperty (for example "ID" to id and "recmExplain" to
 * recommendExplain). Numeric-looking values such as scores, counts and price are kept as raw
 * strings and are never parsed here. Getters hand back the stored references as they are, so a
 * field whose key was absent in the JSON stays null. getBookmark is the one accessor with extra
 * behaviour: it logs an error when no bookmark is present. The nested interfaces hold the string
 * codes that contentType, vodType and seriesType are compared against.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * VOD实体类
 */
public class VOD extends Metadata {

    /**
     * Tag passed to DebugLog.error in getBookmark. It is derived from the class's simple name, so
     * it reads "VOD", and renaming the class changes the tag seen in logs.
     */
    private static final String TAG = VOD.class.getSimpleName();

    /**
     * 点播实体ID
     */
    @JsonProperty("ID")
    private String id;

    /**
     * 点播名称
     */
    @JsonProperty("name")
    private String name;

    /**
     * 点播类型
     */
    @JsonProperty("contentType")
    private String contentType;

    /**
     * 内容简介
     */
    @JsonProperty("introduce")
    private String introduce;

    /**
     * 海报图片
     */
    @JsonProperty("picture")
    private Picture picture;

    /**
     * 演员和角色关系信息
     */
    @JsonProperty("castRoles")
    private List<CastRole> castRoleList;

    /**
     * 节目类型
     */
    @JsonProperty("VODType")
    private String vodType;

    /**
     * 是否连续剧点播
     */
    @JsonProperty("seriesType")
    private String seriesType;

    /**
     * 分集播放列表
     */
    @JsonProperty("series")
    private List<Sitcom> sitcomList;

    /**
     * 价格
     */
    @JsonProperty("price")
    private String price;

    /**
     * 影片分类列表
     */
    @JsonProperty("genres")
    private List<Genre> genreList;

    /**
     * VOD媒体文件列表
     */
    @JsonProperty("mediaFiles")
    private List<VODMediaFile> mediaFileList;

    /**
     * 点播分级
     */
    @JsonProperty("rating")
    private Rating rating;

    /**
     * 连续剧内容开始时间
     */
    @JsonProperty("startTime")
    private String startTime;

    /**
     * 连续剧内容结束时间
     */
    @JsonProperty("endTime")
    private String endTime;

    /**
     * 书签
     */
    @JsonProperty("bookmark")
    private Bookmark bookmark;

    /**
     * 拍摄日期
     */
    @JsonProperty("produceDate")
    private String produceDate;

    /**
     * 评分人数
     */
    @JsonProperty("scoreTimes")
    private String scoreTimes;

    /**
     * 平均得分
     */
    @JsonProperty("averageScore")
    private String averageScore;

    /**
     * 点播语言列表
     */
    @JsonProperty("audioLanguages")
    private List<ISOCode> audioLanguageList;

    /**
     * 发行地
     */
    @JsonProperty("produceZone")
    private ProduceZone produceZone;

    /**
     * 访问次数
     */
    @JsonProperty("visitTimes")
    private String visitTimes;

    /**
     * 字幕列表
     */
    @JsonProperty("subtitleLanguages")
    private List<ISOCode> subtitleLanguageList;

    /**
     * 建议列表
     */
    @JsonProperty("advisories")
    private List<String> advisoryList;

    /**
     * 自定义属性列表
     */
    @JsonProperty("customFields")
    private List<NamedParameter> customFieldList;

    /**
     * 视频编码
     */
    @JsonProperty("code")
    private String code;

    /**
     * 总的集数
     */
    @JsonProperty("episodeTotalCount")
    private String episodeTotalCount;

    /**
     * 当前已更新的分集数
     */
    @JsonProperty("episodeCount")
    private String episodeCount;

    /**
     * 拍摄公司名称
     */
    @JsonProperty("companyName")
    private String companyName;

    /**
     * cp的ID
     */
    @JsonProperty("cpId")
    private String cpId;

    /**
     * 推荐语
     */
    @JsonProperty("recmExplain")
    private String recommendExplain;

    /**
     * 用户对VOD的评分
     */
    @JsonProperty("userScore")
    private String userScore;

    /**
     * 获取提示语
     *
     * @return 提示语List
     */
    public List<String> getAdvisoryList() {
        // Returns the stored list itself, not a copy, so a caller that adds or removes advisories
        // changes this object. The result is null when the JSON had no "advisories" key.
        return advisoryList;
    }

    /**
     * 获取音频语言相关列表
     *
     * @return 音频语言列表
     */
    public List<ISOCode> getAudioLanguageList() {
        return audioLanguageList;
    }

    /**
     * 获取节目平均得分
     *
     * @return 平均得分
     */
    public String getAverageScore() {
        // averageScore is the raw JSON string. Anything parsing it must handle null and
        // non-numeric text, because nothing here validates it.
        return averageScore;
    }

    /**
     * 获取bookmark信息
     *
     * @return 查询到影片的bookmark详情信息
     */
    public Bookmark getBookmark() {
        // A missing bookmark is logged on each call that finds it null. Repeated reads of a VOD
        // without a bookmark therefore produce one error line per read.
        if (bookmark == null) {
            // The message comes from ErrorCode.findError with fixed module and code strings.
            // toString is called straight on the lookup result, so this line throws if the lookup
            // yields null.
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA",
                    "MSA", "38032").toString());
        }
        // Logging does not substitute a value, and null is still returned. Callers must check the
        // result before dereferencing it.
        return bookmark;
    }

    /**
     * 获取演员和角色关系信息列表
     *
     * @return 查询到的演员角色关系列表
     */
    public List<CastRole> getCastRoleList() {
        return castRoleList;
    }

    /**
     * 获取当前VOD的视频编码
     *
     * @return 当前视频编码
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取拍摄影片的公司名
     *
     * @return 拍摄影片的公司名
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * 获取点播类型
     *
     * @return 点播类型
     */
    public String getContentType() {
        // Compare the result against the ContentType constants with equals, for example
        // ContentType.AUDIO_VOD.equals(getContentType()). Written that way, it gives false instead
        // of throwing when the field is null.
        return contentType;
    }

    /**
     * 获取当前VOD的cp的ID
     *
     * @return cp的ID
     */
    public String getCpId() {
        return cpId;
    }

    /**
     * 获取自定义属性
     *
     * @return 自定义属性List
     */
    public List<NamedParameter> getCustomFieldList() {
        return customFieldList;
    }

    /**
     * 获取连续剧内容结束时间
     *
     * @return 结束时间
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 获取当前已更新的分集数
     *
     * @return 当前已更新的分集数
     */
    public String getEpisodeCount() {
        // episodeCount and episodeTotalCount are both strings. Values such as "10" and "40" must
        // go through Integer.parseInt before being compared numerically. Parsing a null field
        // throws NumberFormatException.
        return episodeCount;
    }

    /**
     * 获取VOD的总集数
     *
     * @return 总集数
     */
    public String getEpisodeTotalCount() {
        return episodeTotalCount;
    }

    /**
     * 获取分类列表
     *
     * @return 分类列表
     */
    public List<Genre> getGenreList() {
        return genreList;
    }

    /**
     * 获取VOD的ID
     *
     * @return VOD的ID
     */
    public String getId() {
        return id;
    }

    /**
     * 获取VOD的介绍
     *
     * @return VOD介绍
     */
    public String getIntroduce() {
        return introduce;
    }

    /**
     * 获取当前VOD媒体文件列表的详情
     *
     * @return VOD媒体文件列表
     */
    public List<VODMediaFile> getMediaFileList() {
        return mediaFileList;
    }

    /**
     * 获取VOD的名称
     *
     * @return VOD的名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取当前VOD的图片详情
     *
     * @return 当前VOD的图片
     */
    public Picture getPicture() {
        return picture;
    }

    /**
     * 获取点播资费价格
     *
     * @return 点播资费价格
     */
    public String getPrice() {
        return price;
    }

    /**
     * 获取影片拍摄日期
     *
     * @return 影片拍摄日期
     */
    public String getProduceDate() {
        return produceDate;
    }

    /**
     * 获取发行地区
     *
     * @return 发行地区
     */
    public ProduceZone getProduceZone() {
        return produceZone;
    }

    /**
     * 获取VOD的分级
     *
     * @return VOD的分级
     */
    public Rating getRating() {
        return rating;
    }

    /**
     * 获取VOD的推荐语
     *
     * @return 推荐语
     */
    public String getRecommendExplain() {
        return recommendExplain;
    }

    /**
     * 获取评分人数
     *
     * @return 评分人数
     */
    public String getScoreTimes() {
        return scoreTimes;
    }

    /**
     * 获取VOD是否连续剧
     *
     * @return  {@link SeriesType#MOVIE_SERIES}:连续剧，
     *          {@link SeriesType#NORMAL_SERIES}:非连续剧
     */
    public String getSeriesType() {
        // Values follow SeriesType, where "1" means a series. The same text "1" in vodType means
        // VODType.NORMAL_SERIES, so each field must be checked only against its own interface.
        return seriesType;
    }

    /**
     * 获取当前连续剧的内容分集详情列表
     *
     * @return 内容分集详情列表
     */
    public List<Sitcom> getSitcomList() {
        return sitcomList;
    }

    /**
     * 获取连续剧内容开始时间
     *
     * @return 开始时间
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 获取字幕语言相关列表
     *
     * @return 字幕语言列表
     */
    public List<ISOCode> getSubtitleLanguageList() {
        return subtitleLanguageList;
    }

    /**
     * 获取用户对VOD的评分
     *
     * @return 用户对VOD的评分
     */
    public String getUserScore() {
        return userScore;
    }

    /**
     * 获取节目类型
     *
     * @return 电影连续剧：{@link VODType#MOVIE_SERIES}
     *              电视剧,综艺:{@link VODType#NORMAL_SERIES}
     *              非电视剧;{@link VODType#UN_TV_SERIES}
     */
    public String getVODType() {
        // Returns the VODType codes "0" to "3". VODType.MOVIE_SERIES is "2" while
        // SeriesType.MOVIE_SERIES is "1", so the constant name alone does not tell which value is
        // meant.
        return vodType;
    }

    /**
     * 获取访问次数
     *
     * @return 访问次数
     */
    public String getVisitTimes() {
        return visitTimes;
    }

    /**
     * Setters assign without checks or copying. A list passed in stays shared with the caller, and
     * null is accepted.
     */
    public void setAdvisoryList(List<String> advisoryList) {
        this.advisoryList = advisoryList;
    }

    public void setAudioLanguageList(
            List<ISOCode> audioLanguageList) {
        this.audioLanguageList = audioLanguageList;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    /**
     * Setting null here makes every later getBookmark call log the error again until a non-null
     * bookmark is set.
     */
    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    public void setCastRoleList(List<CastRole> castRoleList) {
        this.castRoleList = castRoleList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setCustomFieldList(List<NamedParameter> customFieldList) {
        this.customFieldList = customFieldList;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEpisodeCount(String episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setEpisodeTotalCount(String episodeTotalCount) {
        this.episodeTotalCount = episodeTotalCount;
    }

    public void setGenreList(List<Genre> genreList) {
        this.genreList = genreList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setMediaFileList(List<VODMediaFile> mediaFileList) {
        this.mediaFileList = mediaFileList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public void setProduceZone(ProduceZone produceZone) {
        this.produceZone = produceZone;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setRecommendExplain(String recommendExplain) {
        this.recommendExplain = recommendExplain;
    }

    public void setScoreTimes(String scoreTimes) {
        this.scoreTimes = scoreTimes;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public void setSitcomList(
            List<Sitcom> sitcomList) {
        this.sitcomList = sitcomList;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubtitleLanguageList(List<ISOCode> subtitleLanguageList) {
        this.subtitleLanguageList = subtitleLanguageList;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    /**
     * Expects a VODType code string. Nothing rejects a SeriesType code or arbitrary text, so a
     * wrong constant is stored silently.
     */
    public void setVODType(String vodType) {
        this.vodType = vodType;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and nested objects and lists use their own
        // toString. Concatenating null yields the text null, so id "101" with no name prints as
        // VOD{id='101', name='null', ... and an absent name looks the same as the literal word.
        return "VOD{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", contentType='" + contentType + '\'' +
                ", introduce='" + introduce + '\'' +
                ", picture=" + picture +
                ", castRoleList=" + castRoleList +
                ", vodType='" + vodType + '\'' +
                ", seriesType='" + seriesType + '\'' +
                ", episodeCount='" + episodeCount + '\'' +
                ", episodeTotalCount='" + episodeTotalCount + '\'' +
                ", sitcomList=" + sitcomList +
                ", price='" + price + '\'' +
                ", genreList=" + genreList +
                ", mediaFileList=" + mediaFileList +
                ", rating=" + rating +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", bookmark=" + bookmark +
                ", produceDate='" + produceDate + '\'' +
                ", scoreTimes='" + scoreTimes + '\'' +
                ", averageScore='" + averageScore + '\'' +
                ", audioLanguageList=" + audioLanguageList +
                ", produceZone=" + produceZone +
                ", visitTimes='" + visitTimes + '\'' +
                ", subtitleLanguageList=" + subtitleLanguageList +
                ", advisoryList=" + advisoryList +
                ", customFieldList=" + customFieldList +
                ", companyName='" + companyName + '\'' +
                ", recommendExplain='" + recommendExplain + '\'' +
                ", userScore='" + userScore + '\'' +
                '}';
    }

    /**
     * Codes for contentType. Interface fields are implicitly public static final compile-time
     * constants, so they can serve as case labels in a switch on getContentType(). Such a switch
     * throws NullPointerException when the field is null.
     */
    public interface ContentType {
        // 点播
        String VIDEO_VOD = "VIDEO_VOD";
        //积分点播
        String CREDIT_VOD = "CREDIT_VOD";
        // 音频点播
        String AUDIO_VOD = "AUDIO_VOD";
        //电视剧点播
        String TELEPLAY_VOD = "TELEPLAY_VOD";
    }

    /**
     * Codes for vodType, "0" through "3". SEASON_PLAY ("3") has no counterpart in SeriesType,
     * which defines only two codes.
     */
    public interface VODType {
        // 非连续剧VOD
        String UN_TV_SERIES = "0";
        //普通连续剧（包括综艺）
        String NORMAL_SERIES = "1";
        //电影连续剧
        String MOVIE_SERIES = "2";
        //季播剧
        String SEASON_PLAY = "3";
    }

    /**
     * Codes for seriesType. The names overlap VODType's but the values differ:
     * SeriesType.NORMAL_SERIES is "0" while VODType.NORMAL_SERIES is "1". Importing the wrong
     * nested interface silently swaps their meanings.
     */
    public interface SeriesType {
        // 非连续剧VOD
        String NORMAL_SERIES = "0";
        // 连续剧VOD
        String MOVIE_SERIES = "1";
    }
}
