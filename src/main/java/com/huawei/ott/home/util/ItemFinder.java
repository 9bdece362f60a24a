/*
 * Linear lookups by id over lists of channels, playbills and subjects. Each finder walks its list
 * in order and returns the first element whose id equals the given id, or null when none matches.
 */
package com.huawei.ott.home.util;

import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;

import java.util.List;

public class ItemFinder
{
    // Channel related
    public static Channel findChannel(String channelId, List<Channel> channels)
    {
        // channels must be non-null, and every element visited must have a non-null id, because
        // getId().equals is called on each one; a null channelId never matches and gives null.
        for (Channel channel : channels)
        {
            if (channel.getId().equals(channelId))
            {
                return channel;
            }
        }
        return null;
    }

    public static ChannelDetail findChannelDetail(String channelId, List<ChannelDetail> channelDetails)
    {
        for (ChannelDetail channelDetail : channelDetails)
        {
            if (channelDetail.getId().equals(channelId))
            {
                return channelDetail;
            }
        }
        return null;
    }

    public static Playbill findPlaybill(String playbillId, List<Playbill> playbills)
    {
        for (Playbill playbill : playbills)
        {
            if (playbill.getId().equals(playbillId))
            {
                return playbill;
            }
        }
        return null;
    }

    /**
     * The same preconditions apply: playbillList must be non-null, and each visited element must
     * have a non-null id.
     */
    public static PlaybillLite findPlaybillLite(String playbillId, List<PlaybillLite> playbillList)
    {
        for (PlaybillLite playbillLite : playbillList)
        {
            if (playbillLite.getId().equals(playbillId))
            {
                return playbillLite;
            }
        }
        return null;
    }

    /**
     * The same first-match rule holds here: with duplicate ids, a later subject is never returned.
     */
    public static Subject findSubject(String id, List<Subject> subjects)
    {
        for (Subject subject : subjects)
        {
            if (subject.getId().equals(id))
            {
                return subject;
            }
        }
        return null;
    }
}
