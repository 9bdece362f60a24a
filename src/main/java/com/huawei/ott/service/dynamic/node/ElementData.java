/*
 * A Jackson-mapped data entry of a launcher element: the content link, the name and the
 * description each as a list of per-language texts, and the action taken on it.
 */
package com.huawei.ott.service.dynamic.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * One data entry of a launcher element: what it shows and where it leads.
 */
public class ElementData extends Metadata {
    @JsonProperty("contentURL")
    private String contentURL;

    /**
     * Mapped from the key name, but holds a list of Dialect entries rather than one string; the
     * text for the current UI language has to be picked from the list by its language code.
     */
    @JsonProperty("name")
    private List<Dialect> nameDialect;

    @JsonProperty("description")
    private List<Dialect> descriptionDialect;

    /**
     * Null when the json gives no elementAction.
     */
    @JsonProperty("elementAction")
    private ElementAction elementAction;

    public String getContentURL() {
        return contentURL;
    }

    public void setContentURL(final String contentURL) {
        this.contentURL = contentURL;
    }

    public List<Dialect> getNameDialect() {
        return nameDialect;
    }

    public void setNameDialect(final List<Dialect> nameDialect) {
        this.nameDialect = nameDialect;
    }

    public List<Dialect> getDescriptionDialect() {
        return descriptionDialect;
    }

    public void setDescriptionDialect(final List<Dialect> descriptionDialect) {
        this.descriptionDialect = descriptionDialect;
    }

    public ElementAction getElementAction() {
        return elementAction;
    }

    public void setElementAction(final ElementAction elementAction) {
        this.elementAction = elementAction;
    }
}
