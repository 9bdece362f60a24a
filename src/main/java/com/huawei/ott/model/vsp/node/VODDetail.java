/*
 * Holds the full detail record of one on-demand title as Jackson maps it from JSON through
 * @JsonProperty on each field. It repeats most of VOD's fields and adds per-user state (like,
 * favorite, lock, subscription, loyalty, bookmark) and extra playback assets (episodes, clip
 * files, background music, chapters, device types). It extends Metadata rather than VOD, so a
 * VODDetail cannot be passed where a VOD is expected, and the code-constant interfaces are
 * declared again here. Status flags are stored as strings such as "0" and "1" and are meant to be
 * matched against the nested interfaces. Accessors return fields unchanged, apart from
 * getBookmark, which logs when the bookmark is absent.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * VOD详情实体类
 */
public class VODDetail extends Metadata {
    /**
     * Codes for the isLike field. IsLike.LIKE.equals(getIsLike()) is true only for "1". Calling
     * equals on the constant keeps the check false rather than throwing when isLike is null.
     */
    public interface IsLike {

        // 取消点赞、点赞
        String CANCEL_LIKE = "0";
        String LIKE = "1";
    }

    /**
     * Same four strings as VOD.ContentType. The two interfaces are separate declarations, so a
     * value added to one does not appear in the other.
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
     * Same codes as VOD.VODType, used for vodType here. For example,
     * VODDetail.VODType.MOVIE_SERIES and VOD.VODType.MOVIE_SERIES are both "2".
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
     * Codes for seriesType. As in VOD, "1" here means series while "1" in VODType means
     * NORMAL_SERIES, so the two fields need their own interfaces.
     */
    public interface SeriesType {
        // 非连续剧VOD
        String NORMAL_SERIES = "0";
        // 连续剧VOD
        String MOVIE_SERIES = "1";
    }

    /**
     * Codes for isSubscribed. IsSubscribed.UN_SUBSCRIBED is "0", which differs from
     * SubscriptionType.UN_SUBSCRIBED ("2").
     */
    public interface IsSubscribed {
        // 已订阅
        String SUBSCRIBED = "1";
        // 未订阅
        String UN_SUBSCRIBED = "0";
    }

    /**
     * Codes for isLocked. Any string other than these two matches neither constant.
     */
    public interface IsLocked {
        // 锁定
        String LOCKED = "1";
        // 不锁定
        String UN_LOCKED = "0";
    }

    /**
     * Codes for subscriptionType. A value of "2" here and "0" in isSubscribed both express the
     * unsubscribed case, so each check must use its own field's interface.
     */
    public interface SubscriptionType {
        // 按时长
        String DURATION = "0";
        // 按次数
        String TIME = "1";
        // 未订阅
        String UN_SUBSCRIBED = "2";
    }

    /**
     * Codes for the playable field. Because the field is a string, comparing with == instead of
     * equals can fail for values produced by JSON parsing.
     */
    public interface Playable {
        // 有
        String EXIST = "1";
        // 无
        String UN_EXIST = "0";
    }

    /**
     * Taken from VOD's simple name, not this class's. Error lines from VODDetail.getBookmark
     * therefore carry the tag "VOD", the same tag VOD uses.
     */
    private static final String TAG = VOD.class.getSimpleName();

    /**
     * 点播实体ID
     */
    @JsonProperty("ID")
    private String id;

    /**
     * 视频编码
     */
    @JsonProperty("code")
    private String code;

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
     * cp的ID
     */
    @JsonProperty("cpId")
    private String cpId;

    /**
     * 内容简介
     */
    @JsonProperty("introduce")
    private String introduce;

    /**
     * 点赞数量
     */
    @JsonProperty("likes")
    private String likes;

    /**
     * 是否点赞 0：未点赞 1：已点赞
     */
    @JsonProperty("isLike")
    private String isLike;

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
    // 分集列表
    @JsonProperty("episodes")
    private List<Episode> episodeList;

    /**
     * 当前已更新的分集数
     */
    @JsonProperty("episodeCount")
    private String episodeCount;

    /**
     * 总的集数
     */
    @JsonProperty("episodeTotalCount")
    private String episodeTotalCount;

    /**
     * Bound to the JSON key "brotherSeasonVODs". The field stays null when the key is absent, and
     * its getter returns the list without copying.
     */
    @JsonProperty("brotherSeasonVODs")
    private List<BrotherSeasonVOD> brotherSeasonVODList;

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
     * 片段媒体文件列表
     */
    @JsonProperty("clipfiles")
    private List<VODMediaFile> clipFileList;

    /**
     * 背景音乐文件
     */
    @JsonProperty("bgMusicFile")
    private VODMediaFile bgMusicFile;

    /**
     * 章节列表
     */
    @JsonProperty("chapters")
    private List<Chapter> chapterList;

    /**
     * Kept as the raw JSON string, with no unit conversion or parsing applied anywhere in this
     * class.
     */
    @JsonProperty("rentPeriod")
    private String rentPeriod;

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
     * 收藏信息
     */
    @JsonProperty("favorite")
    private Favorite favorite;

    /**
     * 是否会被锁定 0 :不锁定
     * 1: 锁定
     */
    @JsonProperty("isLocked")
    private String isLocked;

    /**
     * 书签
     */
    @JsonProperty("bookmark")
    private Bookmark bookmark;

    /**
     * 是否已订阅 0 :未订阅
     * 1: 已订阅
     */
    @JsonProperty("isSubscribed")
    private String isSubscribed;

    /**
     * 订阅类型 标识点播资费形式 0:按时长
     * 1: 按次数
     * 2: 未订阅
     */
    @JsonProperty("subscriptionType")
    private String subscriptionType;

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
     * 当前点播忠诚度累计次数
     */
    @JsonProperty("loyaltyCount")
    private String loyaltyCount;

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
     * 是否送出忠诚度 1：送忠诚度 0：不送忠诚度
     */
    @JsonProperty("creditVODSendLoyalty")
    private String creditVODSendLoyalty;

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
     * 该节目获得的荣誉
     */
    @JsonProperty("awards")
    private String awards;

    /**
     * 设备类型列表
     */
    @JsonProperty("deviceTypes")
    private List<DeviceType> deviceTypeList;

    /**
     * 关键词
     */
    @JsonProperty("keyword")
    private String keyword;

    /**
     * 建议列表
     */
    @JsonProperty("advisories")
    private List<String> advisoryList;
    /**
     * 节目内容是否在播放平台上存在 0: 不存在 1:存在
     */
    @JsonProperty("playable")
    private String playable;
    /**
     * 所属专题ID列表
     */
    @JsonProperty("subjectIDs")
    private List<String> subjectIDs;

    /**
     * 单集所属连续剧的总集数
     */
    @JsonProperty("maxSitcomNO")
    private String maxSitcomNO;

    /**
     * 自定义属性列表
     */
    @JsonProperty("customFields")
    private List<NamedParameter> customFieldList;

    /**
     * 拍摄公司名称
     */
    @JsonProperty("companyName")
    private String companyName;

    /**
     * 用户对VOD的评分
     */
    @JsonProperty("userScore")
    private String userScore;


    public List<String> getAdvisoryList() {
        return advisoryList;
    }

    public List<ISOCode> getAudioLanguageList() {
        return audioLanguageList;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public String getAwards() {
        return awards;
    }

    /**
     * A single file rather than a list, bound to "bgMusicFile". It is null when the JSON omits the
     * key.
     */
    public VODMediaFile getBgMusicFile() {
        return bgMusicFile;
    }

    /**
     * Same null handling as VOD.getBookmark: an error is logged and null is still returned, so
     * callers must check the result.
     */
    public Bookmark getBookmark() {
        if (bookmark == null) {
            // toString runs directly on the findError result. If the lookup returns null, this
            // throws before the bookmark is returned.
            DebugLog.error(TAG, "[ERROR_CODE]", ErrorCode.findError("MSA",
                    "MSA", "38032").toString());
        }
        return bookmark;
    }

    /**
     * Returns the stored list reference. Changes a caller makes to the list are visible through
     * this object.
     */
    public List<BrotherSeasonVOD> getBrotherSeasonVODList() {
        return brotherSeasonVODList;
    }

    public List<CastRole> getCastRoleList() {
        return castRoleList;
    }

    public List<Chapter> getChapterList() {
        return chapterList;
    }

    /**
     * Same element type as getMediaFileList but bound to the lowercase JSON key "clipfiles". A key
     * spelled differently in the payload leaves this list null.
     */
    public List<VODMediaFile> getClipFileList() {
        return clipFileList;
    }

    public String getCode() {
        return code;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCpId() {
        return cpId;
    }

    /**
     * Field comment gives "1" as send and "0" as do not send. The raw string is returned
     * unchecked.
     */
    public String getCreditVODSendLoyalty() {
        return creditVODSendLoyalty;
    }

    public List<NamedParameter> getCustomFieldList() {
        return customFieldList;
    }

    public List<DeviceType> getDeviceTypeList() {
        return deviceTypeList;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * String count. Compare it with getEpisodeTotalCount only after parsing both, for example "12"
     * against "24", and guard against null before calling Integer.parseInt.
     */
    public String getEpisodeCount() {
        return episodeCount;
    }

    public List<Episode> getEpisodeList() {
        return episodeList;
    }

    public String getEpisodeTotalCount() {
        return episodeTotalCount;
    }

    public Favorite getFavorite() {
        return favorite;
    }

    public List<Genre> getGenreList() {
        return genreList;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * Returns the raw isLike string. Test it with IsLike.LIKE or IsLike.CANCEL_LIKE using equals.
     */
    public String getIsLike() {
        return isLike;
    }

    /**
     * Returns the raw isLocked string. Test it with IsLocked.LOCKED.equals(...) so that a null
     * field reads as not locked instead of throwing.
     */
    public String getIsLocked() {
        return isLocked;
    }

    /**
     * Pair this result with IsSubscribed, not SubscriptionType. "0" here means unsubscribed, while
     * "0" in subscriptionType means billing by duration.
     */
    public String getIsSubscribed() {
        return isSubscribed;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Like count kept as a string, for example "12". Arithmetic needs parsing, and a null or
     * non-numeric value fails that parse.
     */
    public String getLikes() {
        return likes;
    }

    public String getLoyaltyCount() {
        return loyaltyCount;
    }

    /**
     * Raw string with no numeric check. Parse it before comparing against episode numbers.
     */
    public String getMaxSitcomNO() {
        return maxSitcomNO;
    }

    public List<VODMediaFile> getMediaFileList() {
        return mediaFileList;
    }

    public String getName() {
        return name;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * Returns the raw playable code. Playable.EXIST.equals(getPlayable()) is true only for "1".
     */
    public String getPlayable() {
        return playable;
    }

    public String getPrice() {
        return price;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public ProduceZone getProduceZone() {
        return produceZone;
    }

    public Rating getRating() {
        return rating;
    }

    public String getRentPeriod() {
        return rentPeriod;
    }

    public String getScoreTimes() {
        return scoreTimes;
    }

    /**
     * Match the result against SeriesType here, not VODType, because the same text carries
     * different meanings in the two interfaces.
     */
    public String getSeriesType() {
        return seriesType;
    }

    public List<Sitcom> getSitcomList() {
        return sitcomList;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<String> getSubjectIds() {
        return subjectIDs;
    }

    /**
     * Returns the subscriptionType code. For example, "1" equals SubscriptionType.TIME and "0"
     * equals SubscriptionType.DURATION.
     */
    public String getSubscriptionType() {
        return subscriptionType;
    }

    public List<ISOCode> getSubtitleLanguageList() {
        return subtitleLanguageList;
    }

    public String getUserScore() {
        return userScore;
    }

    /**
     * Returns the raw vodType string. Compare it with VODDetail.VODType or VOD.VODType, which hold
     * the same values.
     */
    public String getVODType() {
        return vodType;
    }

    public String getVisitTimes() {
        return visitTimes;
    }

    /**
     * Setters store the argument as given, with no validation or copying. null is accepted, and
     * lists stay shared with the caller.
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

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public void setBgMusicFile(
            VODMediaFile bgMusicFile) {
        this.bgMusicFile = bgMusicFile;
    }

    /**
     * Passing null makes every later getBookmark call log an error until a bookmark is set again.
     */
    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    public void setBrotherSeasonVODList(
            List<BrotherSeasonVOD> brotherSeasonVODList) {
        this.brotherSeasonVODList = brotherSeasonVODList;
    }

    public void setCastRoleList(List<CastRole> castRoleList) {
        this.castRoleList = castRoleList;
    }

    public void setChapterList(List<Chapter> chapterList) {
        this.chapterList = chapterList;
    }

    public void setClipFileList(List<VODMediaFile> clipFileList) {
        this.clipFileList = clipFileList;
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

    public void setCreditVODSendLoyalty(String creditVODSendLoyalty) {
        this.creditVODSendLoyalty = creditVODSendLoyalty;
    }

    public void setCustomFieldList(List<NamedParameter> customFieldList) {
        this.customFieldList = customFieldList;
    }

    public void setDeviceTypeList(List<DeviceType> deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEpisodeCount(String episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setEpisodeList(List<Episode> episodeList) {
        this.episodeList = episodeList;
    }

    public void setEpisodeTotalCount(String episodeTotalCount) {
        this.episodeTotalCount = episodeTotalCount;
    }

    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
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

    /**
     * Accepts any string. Only "0" and "1" match the IsLike constants, so other values fail both
     * checks.
     */
    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    /**
     * Expects an IsSubscribed code. No check stops a SubscriptionType value such as "2" from being
     * stored.
     */
    public void setIsSubscribed(String isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setLoyaltyCount(String loyaltyCount) {
        this.loyaltyCount = loyaltyCount;
    }

    public void setMaxSitcomNO(String maxSitcomNO) {
        this.maxSitcomNO = maxSitcomNO;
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

    public void setPlayable(String playable) {
        this.playable = playable;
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

    public void setRentPeriod(String rentPeriod) {
        this.rentPeriod = rentPeriod;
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

    /**
     * Stores the list under subjectIDs even though the parameter name and accessor use Ids.
     */
    public void setSubjectIds(List<String> subjectIDs) {
        this.subjectIDs = subjectIDs;
    }

    /**
     * Expects a SubscriptionType code, "0", "1" or "2". Any other text is stored unchanged.
     */
    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setSubtitleLanguageList(List<ISOCode> subtitleLanguageList) {
        this.subtitleLanguageList = subtitleLanguageList;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public void setVODType(String vodType) {
        this.vodType = vodType;
    }

    public void setVisitTimes(String visitTimes) {
        this.visitTimes = visitTimes;
    }

    @Override
    public String toString() {
        // Most string fields are printed in single quotes, but likes and isLike are printed bare,
        // for example likes=12, isLike=1. Null fields print as the word null, and lists and nested
        // objects use their own toString.
        return "VODDetail{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", contentType='" + contentType + '\'' +
                ", introduce='" + introduce + '\'' +
                ", likes=" + likes +
                ", isLike=" + isLike +
                ", picture=" + picture +
                ", castRoleList=" + castRoleList +
                ", vodType='" + vodType + '\'' +
                ", seriesType='" + seriesType + '\'' +
                ", episodeList=" + episodeList +
                ", episodeCount='" + episodeCount + '\'' +
                ", episodeTotalCount='" + episodeTotalCount + '\'' +
                ", brotherSeasonVODList=" + brotherSeasonVODList +
                ", sitcomList=" + sitcomList +
                ", price='" + price + '\'' +
                ", genreList=" + genreList +
                ", mediaFileList=" + mediaFileList +
                ", clipFileList=" + clipFileList +
                ", bgMusicFile=" + bgMusicFile +
                ", chapterList=" + chapterList +
                ", rentPeriod='" + rentPeriod + '\'' +
                ", rating=" + rating +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", favorite=" + favorite +
                ", isLocked='" + isLocked + '\'' +
                ", bookmark=" + bookmark +
                ", isSubscribed='" + isSubscribed + '\'' +
                ", subscriptionType='" + subscriptionType + '\'' +
                ", produceDate='" + produceDate + '\'' +
                ", scoreTimes='" + scoreTimes + '\'' +
                ", averageScore='" + averageScore + '\'' +
                ", loyaltyCount='" + loyaltyCount + '\'' +
                ", audioLanguageList=" + audioLanguageList +
                ", produceZone=" + produceZone +
                ", creditVODSendLoyalty='" + creditVODSendLoyalty + '\'' +
                ", visitTimes='" + visitTimes + '\'' +
                ", subtitleLanguageList=" + subtitleLanguageList +
                ", awards='" + awards + '\'' +
                ", deviceTypeList=" + deviceTypeList +
                ", keyword='" + keyword + '\'' +
                ", advisoryList=" + advisoryList +
                ", playable='" + playable + '\'' +
                ", subjectIDs=" + subjectIDs +
                ", customFieldList=" + customFieldList +
                ", companyName='" + companyName + '\'' +
                ", userScore='" + userScore + '\'' +
                '}';
    }
}
