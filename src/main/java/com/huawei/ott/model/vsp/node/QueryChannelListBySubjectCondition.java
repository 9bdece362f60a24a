/*
 * Carries the parameters of a query for channels under one subject: the subject ID, content types,
 * a count/offset page, a namespace, a media flag, a ChannelFilter and a sort type. Callers fill it
 * through the setters, and a JSON mapper writes each field under its @JsonProperty key, so
 * subjectId goes out as "subjectID" and contentTypeList goes out as "contentTypes". Numeric values
 * such as count and offset are held as strings, so callers format them before setting.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

// 按栏目检索频道的条件
public class QueryChannelListBySubjectCondition extends ExtensionField {

    /**
     * Builds a debug string from every field; string concatenation renders an unset field as the
     * text null, so an empty condition prints subjectId='null', while the list and the filter
     * appear through their own toString.
     */
    @Override
    public String toString() {
        return "QueryChannelListBySubjectCondition{" +
            "subjectId='" + subjectId + '\'' +
            ", contentTypeList=" + contentTypeList +
            ", count='" + count + '\'' +
            ", offset='" + offset + '\'' +
            ", channelNamespace='" + channelNamespace + '\'' +
            ", isReturnAllMedia='" + isReturnAllMedia + '\'' +
            ", filter=" + filter +
            ", sortType='" + sortType + '\'' +
            '}';
    }

    /**
     * Allowed values for sortType; the field is a plain String, so nothing here stops other text
     * from being set.
     */
    public interface SortType {

        // 栏目默认排序
        public static final String CNTARRANGE = "CNTARRANGE";

    }

    // 排序类型
    @JsonProperty("sortType")
    private String sortType;

    // 频道栏目id
    @JsonProperty("subjectID")
    private String subjectId;

    // 检索内容类型
    @JsonProperty("contentTypes")
    private List<String> contentTypeList;

    // 第几个 开始
    @JsonProperty("offset")
    private String offset;

    // 总数量
    @JsonProperty("count")
    private String count;

    // 指定检索范围
    @JsonProperty("channelNamespace")
    private String channelNamespace;

    // 是否返回所有媒体文件
    @JsonProperty("isReturnAllMedia")
    private String isReturnAllMedia;

    // 频道过滤器
    @JsonProperty("filter")
    private ChannelFilter filter;

    public String getChannelNamespace() {
        return channelNamespace;
    }

    public List<String> getContentTypeList() {
        return contentTypeList;
    }

    public String getCount() {
        return count;
    }

    public ChannelFilter getFilter() {
        return filter;
    }

    public String getIsReturnAllMedia() {
        return isReturnAllMedia;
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

    public void setChannelNamespace(String channelNamespace) {
        this.channelNamespace = channelNamespace;
    }

    public void setContentTypeList(List<String> contentTypeList) {
        this.contentTypeList = contentTypeList;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFilter(ChannelFilter filter) {
        this.filter = filter;
    }

    public void setIsReturnAllMedia(String isReturnAllMedia) {
        this.isReturnAllMedia = isReturnAllMedia;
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

}
