package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * Base of the VSP nodes that may carry extension fields: extra name/values pairs the server adds
 * to an object.
 */
public class ExtensionField extends Metadata {

    @JsonProperty("extensionFields")
    private List<NamedParameter> extensionFields;

    public List<NamedParameter> getExtensionFields() {
        return extensionFields;
    }

    public void setExtensionFields(List<NamedParameter> extensionFields) {
        this.extensionFields = extensionFields;
    }
}
