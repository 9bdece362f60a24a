/*
 * Holds the criteria for listing channel subjects: a subject ID, the content types to match, and a
 * count/offset page. A JSON mapper writes each field under its @JsonProperty key, with subjectId
 * sent as "subjectID". Every field starts null and changes only through the setters, and numeric
 * values are kept as strings.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

// 频道栏目检索条件
public class QueryChannelSubjectListCondition extends ExtensionField {

    /**
     * Puts the contentTypes list inside quotes, so a two-element list appears as contentTypes='[A,
     * B]' and an unset one as contentTypes='null'.
     */
    @Override
    public String toString() {
        return "QueryChannelSubjectListCondition{" +
            "subjectId='" + subjectId + '\'' +
            ", contentTypes='" + contentTypes + '\'' +
            ", count='" + count + '\'' +
            ", offset='" + offset + '\'' +
            '}';
    }

    // 频道栏目id
    @JsonProperty("subjectID")
    private String subjectId;

    // 检索内容类型
    @JsonProperty("contentTypes")
    private List<String> contentTypes;

    // 总数量
    @JsonProperty("count")
    private String count;

    // 第几个 开始
    @JsonProperty("offset")
    private String offset;

    public List<String> getContentTypes() {
        return contentTypes;
    }

    public String getCount() {
        return count;
    }

    public String getOffset() {
        return offset;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setContentTypes(List<String> contentTypes) {
        this.contentTypes = contentTypes;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

}
