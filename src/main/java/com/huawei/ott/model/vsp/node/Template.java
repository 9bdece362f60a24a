/*
 * Carries one template entry that Jackson maps from JSON, with each field bound to its key by
 * @JsonProperty and exposed through plain getters and setters. toString prints all five fields as
 * received, a null showing as the text null, and includes nothing from Metadata.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

public class Template extends Metadata {

    /**
     * 模板ID.
     */
    @JsonProperty("templateId")
    private String templateId;

    /**
     * 模板名称.
     */
    @JsonProperty("templateName")
    private String templateName;

    /**
     * 模板URL地址.
     */
    @JsonProperty("fileName")
    private String fileName;

    /**
     * 模板别名.
     */
    @JsonProperty("templateAlias")
    private String templateAlias;

    /**
     * 模板说明描述.
     */
    @JsonProperty("templateDesc")
    private String templateDesc;

    /**
     * Returns the text from the "fileName" key unchanged; nothing here checks its form, so a
     * caller that opens it must handle null or malformed values itself.
     */
    public String getFileName() {
        return fileName;
    }

    public String getTemplateAlias() {
        return templateAlias;
    }

    public String getTemplateDesc() {
        return templateDesc;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setTemplateAlias(final String templateAlias) {
        this.templateAlias = templateAlias;
    }

    public void setTemplateDesc(final String templateDesc) {
        this.templateDesc = templateDesc;
    }

    public void setTemplateId(final String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(final String templateName) {
        this.templateName = templateName;
    }

    /**
     * All values, including templateDesc, go out as received with no OTTAnonymize step.
     */
    @Override
    public String toString() {
        return "Template{" +
                "templateId='" + templateId + '\'' +
                ", templateName='" + templateName + '\'' +
                ", fileName='" + fileName + '\'' +
                ", templateAlias='" + templateAlias + '\'' +
                ", templateDesc='" + templateDesc + '\'' +
                '}';
    }

}
