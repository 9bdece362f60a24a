/*
 * Pairs one theme with the VOD entries under it, bound by Jackson from the "subject" and "VODs"
 * JSON keys.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Theme VOD list
 */
public class SubjectVODList extends ExtensionField
{
    /**
     * Basic theme information
     */
    @JsonProperty("subject")
    private Subject subject;

    /**
     * @return subject
     */
    public Subject getSubject()
    {
        return this.subject;
    }

    /**
     * @param subject subject
     */
    public void setSubject(Subject subject)
    {
        this.subject = subject;
    }

    /**
     * VOD list
     */
    @JsonProperty("VODs")
    private List<VOD> vodList;

    /**
     * @return vodList
     */
    public List<VOD> getVODList()
    {
        // Hands back the stored list itself, so caller edits change this object; null until set.
        return this.vodList;
    }

    /**
     * @param vodList vodList
     */
    public void setVODList(List<VOD> vodList)
    {
        this.vodList = vodList;
    }

    @Override
    public String toString()
    {
        // Nested values print through Subject.toString and the list's own toString, which shows
        // "null" when unset.
        return "SubjectVODList{" +
               "subject=" + subject +
               ", vodList=" + vodList +
               '}';
    }
}
