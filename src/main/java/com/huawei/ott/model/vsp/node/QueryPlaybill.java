/*
 * Describes a playbill query: which kind of programs to return (Type), a start/end time range, a
 * count/offset page, whether to fill program details, an optional PlaybillFilter and
 * PlaybillExcluder, and a sort order. Callers set the fields through the setters, and a JSON
 * mapper writes each one under its @JsonProperty key. Every value, including the time bounds and
 * page numbers, is a String, so callers pick constants from the nested interfaces or format
 * numbers themselves.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

// 节目单查询参数
public class QueryPlaybill extends ExtensionField {
    /**
     * Each sort constant joins a field and a direction with a colon; for example "STARTTIME:DESC"
     * puts the latest start first. Pass one of them to setSortType.
     */
    public interface SortType {

        // 按节目单开播时间降序
        String Start_time_DESC = "STARTTIME:DESC";

        // 按节目单名称升序
        String PLAYBILL_NAME_ASCEND = "NAME:ASC";

        // 按节目单开播时间升序
        String Start_time_ASC = "STARTTIME:ASC";

        // 按节目单名称降序
        String PLAYBILL_NAME_ASCEND_DESC = "NAME:DESC";

        // 按播放次数升序
        String CTR_ASE = "PLAYTIMES:ASC";

        // 按播放次数降序
        String CTR_DESC = "PLAYTIMES:DESC";
    }

    /**
     * Flag values for isFillProgram: "0" leaves the field unfilled and "1" asks for it to be
     * filled.
     */
    public interface IsFillProgram {

        // 不填充
        public static final String NOT_FILLED = "0";

        // 该字段需填充
        public static final String FILLED = "1";
    }

    /**
     * Values for the type field; the codes are not ordered by scope, since "0" includes expired
     * live programs while "1" excludes them, and "3" drops live programs altogether.
     */
    public interface Type {

        // 正常直播(不包含已过期节目)
        public static final String LIVE_EXCLUDE_EXPIRE = "1";

        // 所有直播节目(包含已过期)
        public static final String LIVE_INCLUDE_EXPIRE = "0";

        // 所有直播+已录制(当前用户)成功节目
        public static final String LIVE_INCLUDE_RECORDED_SUCCESS = "2";

        // 已录制(当前用户)成功的节目,不包含直播节目
        public static final String RECORDED_PROGRAM_ONLY = "3";

        // 所有直播(包含已过期)+已录制成功的节目
        public static final String ALL_TVOD = "4";
    }

    /**
     * Concatenates all nine fields; the filter and the excluder print through their own toString,
     * and unset fields appear as null.
     */
    @Override
    public String toString() {
        return "QueryPlaybill{" +
            "type='" + type + '\'' +
            ", startTime='" + startTime + '\'' +
            ", endTime='" + endTime + '\'' +
            ", count='" + count + '\'' +
            ", offset='" + offset + '\'' +
            ", isFillProgram='" + isFillProgram + '\'' +
            ", playbillFilter=" + playbillFilter +
            ", playbillExcluder=" + playbillExcluder +
            ", sortType='" + sortType + '\'' +
            '}';
    }

    // 查询节目单类型，见Type
    @JsonProperty("type")
    private String type;

    // 开始时间
    @JsonProperty("startTime")
    private String startTime;

    // 结束时间
    @JsonProperty("endTime")
    private String endTime;

    // 总数量(欲查多少个节目单)
    @JsonProperty("count")
    private String count;

    // 第几个(按顺序从第几个开始查询)
    @JsonProperty("offset")
    private String offset;

    // 是否填充节目，见IsFillProgram
    @JsonProperty("isFillProgram")
    private String isFillProgram;

    // 节目单过滤器对象
    @JsonProperty("playbillFilter")
    private PlaybillFilter playbillFilter;

    // 排除条件
    @JsonProperty("playbillExcluder")
    private PlaybillExcluder playbillExcluder;

    // 排序方式
    @JsonProperty("sortType")
    private String sortType;

    public String getCount() {
        return count;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsFillProgram() {
        return isFillProgram;
    }

    public String getOffset() {
        return offset;
    }

    public PlaybillExcluder getPlaybillExcluder() {
        return playbillExcluder;
    }

    public PlaybillFilter getPlaybillFilter() {
        return playbillFilter;
    }

    public String getSortType() {
        return sortType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    /**
     * Stores the value verbatim; nothing here checks that it parses as a number.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsFillProgram(String isFillProgram) {
        this.isFillProgram = isFillProgram;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setPlaybillExcluder(PlaybillExcluder playbillExcluder) {
        this.playbillExcluder = playbillExcluder;
    }

    public void setPlaybillFilter(PlaybillFilter playbillFilter) {
        this.playbillFilter = playbillFilter;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * The time is kept as given; nothing here checks its format or its order against endTime.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

}
