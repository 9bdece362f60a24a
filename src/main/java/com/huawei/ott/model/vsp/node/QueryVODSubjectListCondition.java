/*
 * Holds the criteria for listing VOD subjects: the subject ID, the content types to match, and a
 * count/offset page. A JSON mapper writes these under their @JsonProperty keys, with subjectId
 * sent as "subjectID". The only constructor takes the subject and the page, and content types are
 * added afterwards through setContentTypes.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

// VOD栏目检索条件
public class QueryVODSubjectListCondition extends ExtensionField {

    /**
     * Unset fields print as null, and the contentTypes list appears inside quotes.
     */
    @Override
    public String toString() {
        return "QueryVODSubjectListCondition{" +
            "subjectId='" + subjectId + '\'' +
            ", contentTypes='" + contentTypes + '\'' +
            ", count='" + count + '\'' +
            ", offset='" + offset + '\'' +
            '}';
    }

    // VOD栏目ID
    @JsonProperty("subjectID")
    private String subjectId;

    // 检索内容类型
    @JsonProperty("contentTypes")
    private List<String> contentTypes;

    // 总数量
    @JsonProperty("count")
    private String count;

    // 第几个(按顺序从第几个开始查询)
    @JsonProperty("offset")
    private String offset;

    /**
     * Stores the three values as given; contentTypes stays null until it is set.
     */
    public QueryVODSubjectListCondition(String subjectId, String count, String offset) {
        this.subjectId = subjectId;
        this.count = count;
        this.offset = offset;
    }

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
