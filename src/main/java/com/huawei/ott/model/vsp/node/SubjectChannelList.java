package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * Response body of sub-theme + channel list. It contains the theme information as well as a list of channel playbills in the
 * theme.
 */
public class SubjectChannelList extends Metadata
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
        // Null when the response carries no "subject".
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
     * Channels Playbills under a specified theme
     */
    @JsonProperty("channelPlaybills")
    private List<ChannelPlaybill> channelPlaybillList;

    /**
     * @return channelPlaybillList
     */
    public List<ChannelPlaybill> getChannelPlaybillList()
    {
        // Bound to JSON "channelPlaybills"; the list is returned without copying.
        return this.channelPlaybillList;
    }

    /**
     * @param channelPlaybillList channelPlaybillList
     */
    public void setChannelPlaybillList(List<ChannelPlaybill> channelPlaybillList)
    {
        this.channelPlaybillList = channelPlaybillList;
    }

    @Override
    public String toString()
    {
        // The nested subject and each playbill are printed through their own toString.
        return "SubjectChannelList{" +
               "subject=" + subject +
               ", channelPlaybillList=" + channelPlaybillList +
               '}';
    }
}
