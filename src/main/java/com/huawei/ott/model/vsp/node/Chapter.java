/*
 * Plain data holder for one chapter of a program: its ID, title, offset time and poster list, each
 * bound to a JSON key. Every getter and setter reads or writes its field directly with no checks,
 * so any of them may yield null.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * Chapter
 */
public class Chapter extends Metadata
{
    /**
     * chapter ID
     */
    @JsonProperty("ID")
    private String id;

    /**
     * chapter title
     */
    @JsonProperty("title")
    private String title;

    /**
     * Offset from the starting time
     */
    @JsonProperty("offTime")
    private String offTime;

    /**
     * Poster list
     */
    @JsonProperty("posters")
    private List<String> posterList;

    public String getId()
    {
        return id;
    }

    /**
     * Returned as the raw string from JSON; no parsing into a number or time happens here.
     */
    public String getOffTime()
    {
        return offTime;
    }

    public List<String> getPosterList()
    {
        return posterList;
    }

    public String getTitle()
    {
        return title;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setOffTime(String offTime)
    {
        this.offTime = offTime;
    }

    public void setPosterList(List<String> posterList)
    {
        this.posterList = posterList;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String toString()
    {
        return "Chapter{"
                + "id='" + this.id + '\''
                + ", title='" + this.title + '\''
                + ", offTime='" + this.offTime + '\''
                + ", posterList=" + this.posterList
                + '}';
    }
}
