/*
 * A Jackson-mapped navigation tab of the launcher: its id and order, its name per language, two
 * image references, an action link and the pages shown under the tab. Every value is held as the
 * json text, unconverted, and a key absent from the json leaves its field null.
 */
package com.huawei.ott.service.dynamic.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * One navigation tab of the launcher.
 */
public class Navigate extends Metadata {
    @JsonProperty("id")
    private String id;

    /**
     * Position among the tabs as text; compare it as a number, since as strings "10" sorts before
     * "2".
     */
    @JsonProperty("index")
    private String index;

    /**
     * One Dialect per language; the tab title for the UI language is chosen from this list by its
     * language code.
     */
    @JsonProperty("name")
    private List<Dialect> nameDialect;

    @JsonProperty("image")
    private String image;

    @JsonProperty("focusImage")
    private String focusImage;

    @JsonProperty("actionURL")
    private String actionURL;

    /**
     * From the key pages; each Page holds the elements, so this list is the level between the tab
     * and its elements.
     */
    @JsonProperty("pages")
    private List<Page> pageList;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(final String index) {
        this.index = index;
    }

    public List<Dialect> getNameDialect() {
        return nameDialect;
    }

    public void setNameDialect(final List<Dialect> nameDialect) {
        this.nameDialect = nameDialect;
    }

    public String getImage() {
        return image;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public String getFocusImage() {
        return focusImage;
    }

    public void setFocusImage(final String focusImage) {
        this.focusImage = focusImage;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(final String actionURL) {
        this.actionURL = actionURL;
    }

    public List<Page> getPageList() {
        return pageList;
    }

    public void setPageList(final List<Page> pageList) {
        this.pageList = pageList;
    }
}
