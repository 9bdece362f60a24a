/*
 * Holds one topic entry filled by Jackson from JSON. relationSubjectId and topicStyleId have
 * getters but no setters, so they take values only through deserialization by their @JsonProperty
 * keys. toString reports only id, relationSubjectId and topicStyleId and leaves both parameter
 * lists out.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

public class Topic extends Metadata {

    /**
     * 终端关系Id.
     */
    @JsonProperty("id")
    private String id;

    /**
     * 自定义参数.
     */
    @JsonProperty("customFields")
    private List<NamedParameter> customFields;

    /**
     * 关联的subjectId.
     */
    @JsonProperty("relationSubjectId")
    private String relationSubjectId;

    /**
     * topic样式ID.
     */
    @JsonProperty("topicStyleId")
    private String topicStyleId;

    /**
     * topic参数.
     */
    @JsonProperty("params")
    private List<NamedParameter> params;

    public String getId() {
        return id;
    }

    /**
     * Returns the list stored from the "params" key, not a copy; null when the key was absent.
     */
    public List<NamedParameter> getParams() {
        return params;
    }

    public String getRelationSubjectId() {
        return relationSubjectId;
    }

    public String getTopicStyleId() {
        return topicStyleId;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setParams(final List<NamedParameter> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "Topic{" +
                "id='" + id + '\'' +
                ", relationSubjectId='" + relationSubjectId + '\'' +
                ", topicStyleId='" + topicStyleId + '\'' +
                '}';
    }

}
