/*
 * Holds one home recommendation row: a subject fixed at construction and possibly null, a title, a
 * recommendation type and a VOD list that starts empty, not null.
 */
package com.huawei.ott.module.vod.subject;

import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.VODHomeRecmType;

import java.util.ArrayList;
import java.util.List;

public class HomeRecmModel {
    private Subject subject;
    private String title;
    private List<VOD> vodList;
    private VODHomeRecmType recmType;

    public HomeRecmModel() {
        this(null);
    }

    public HomeRecmModel(Subject subject) {
        this.subject = subject;
        // Starting with an empty list lets getVodList be iterated before any list is set.
        vodList = new ArrayList<VOD>();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void clearVodList() {
        if (vodList != null) {
            vodList.clear();
        }
    }
    /**
     * Passing null clears the current list in place instead of storing null. A non-null list is
     * kept by reference, so later changes by the caller show up here, and clearVodList will then
     * empty the caller's list.
     */
    public void setVodList(List<VOD> vodList) {
        if (vodList == null) {
            this.vodList.clear();
        } else {
            this.vodList = vodList;
        }
    }

    public List<VOD> getVodList() {
        return vodList;
    }

    public void setRecmType(VODHomeRecmType recmType) {
        this.recmType = recmType;
    }

    public String getTitle() {
        return title;
    }

    public Subject getSubject() {
        return subject;
    }

    public VODHomeRecmType getRecmType() {
        return recmType;
    }

}
