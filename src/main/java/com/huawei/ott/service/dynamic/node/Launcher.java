/*
 * The root Jackson-mapped node of the launcher json: a version text, the navigation tabs and the
 * groups.
 */
package com.huawei.ott.service.dynamic.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * The launcher description (Launcher.json): navigation, groups and pages of the home screen.
 */
public class Launcher extends Metadata {
    /**
     * Kept as text; no versions are compared here.
     */
    @JsonProperty("version")
    private String version;

    /**
     * From the key navigates; each Navigate holds its pages and each Page its elements, so the
     * page tree hangs from this list, beside the group list.
     */
    @JsonProperty("navigates")
    private List<Navigate> navigateList;

    @JsonProperty("groups")
    private List<Group> groupList;

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public List<Navigate> getNavigateList() {
        return navigateList;
    }

    public void setNavigateList(final List<Navigate> navigateList) {
        this.navigateList = navigateList;
    }

    public List<Group> getGroupList() {
        return groupList;
    }

    public void setGroupList(final List<Group> groupList) {
        this.groupList = groupList;
    }
}
