/*
 * Holds the criteria for listing the VOD items in one subject: the subject ID, a count/offset
 * page, a VODFilter and a sort order. It can be built empty and filled through the setters, or
 * created with the subject and page in one call. Either way a JSON mapper writes each field under
 * its @JsonProperty key, with the filter under "VODFilter". Count and offset are strings.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

// VOD检索条件
public class QueryVODListBySubjectCondition extends ExtensionField {

    /**
     * Apart from CNTARRANGE, each value names a sort field and a direction joined by a colon;
     * sortType is a plain String, so these constants are a convention, not a check.
     */
    public interface SortType {
        // 栏目默认排序
        public static final String CNTARRANGE = "CNTARRANGE";

        // 上线时间升序
        public static final String STARTIME_ASC = "STARTTIME:ASC";

        // 上线时间降序
        public static final String STARTIME_DESC = "STARTTIME:DESC";

        // 评分升序
        public static final String AVGSCORE_ASC = "AVERAGESCORE:ASC";

        // 评分降序
        public static final String AVGSCORE_DESC = "AVGSCORE:DESC";

        // 播放次数升序
        public static final String PLAYTIMES_ASC = "PLAYTIMES:ASC";

        // 播放次数降序
        public static final String PLAYTIMES_DESC = "PLAYTIMES:DESC";
    }

    // 排序方式
    @JsonProperty("sortType")
    private String sortType;

    // VOD栏目ID
    @JsonProperty("subjectID")
    private String subjectId;

    // 总数量
    @JsonProperty("count")
    private String count;

    // 第几个(按顺序从第几个开始查询)
    @JsonProperty("offset")
    private String offset;

    // VOD过滤器条件
    @JsonProperty("VODFilter")
    private VODFilter vodFilter;

    /**
     * No-argument constructor for building the object field by field; every field of this class
     * stays null until its setter runs.
     */
    public QueryVODListBySubjectCondition() {
        super();
    }

    public String getCount() {
        return count;
    }

    public String getOffset() {
        return offset;
    }

    public String getSortType() {
        return sortType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public VODFilter getVodFilter() {
        return vodFilter;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setVodFilter(VODFilter vodFilter) {
        this.vodFilter = vodFilter;
    }

    /**
     * Fills three fields in one step; for example new QueryVODListBySubjectCondition(id, "20",
     * "0") sets subject, count and offset, while sortType and vodFilter stay null until set.
     */
    public QueryVODListBySubjectCondition(String subjectId, String count, String offset) {
        this.subjectId = subjectId;
        this.count = count;
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "QueryVODListBySubjectCondition{" +
                "subjectId='" + subjectId + '\'' +
                ", count='" + count + '\'' +
                ", offset='" + offset + '\'' +
                '}';
    }
}
