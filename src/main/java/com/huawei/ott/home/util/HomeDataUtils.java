/*
 * Null-guarded accessors over a HomeData. Each getter returns the matching field, or a new empty
 * list when the HomeData itself is null. getSubject is the exception and returns null in that
 * case. The fallback covers only a null HomeData; for a non-null one, the getter's value is passed
 * through as it is. mergeHomeData copies a list into a new LinkedList.
 */
package com.huawei.ott.home.util;

import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeDataUtils
{
    public static List<ChannelDetail> getChannelDetails(HomeData homeData)
    {
        // A fresh ArrayList is built on every null call, so a caller that adds to it never affects
        // another caller's fallback list.
        if (homeData == null)
        {
            return new ArrayList<ChannelDetail>();
        }
        return homeData.getChannelDetailList();
    }

    public static List<Channel> getChannels(HomeData homeData)
    {
        if (homeData == null)
        {
            return new ArrayList<Channel>();
        }
        return homeData.getChannelList();
    }

    public static List<Playbill> getPlaybills(HomeData homeData)
    {
        if (homeData == null)
        {
            return new ArrayList<Playbill>();
        }
        return homeData.getPlaybillList();
    }

    public static List<PlaybillLite> getPlaybillLites(HomeData homeData)
    {
        if (homeData == null)
        {
            return new ArrayList<PlaybillLite>();
        }
        return homeData.getPlaybillLiteList();
    }

    public static Subject getSubject(HomeData homeData)
    {
        // Unlike the list getters, a null HomeData gives null here, so callers must check the
        // result before use.
        if (homeData == null)
        {
            return null;
        }
        return homeData.getSubject();
    }

    public static List<Subject> getSubjects(HomeData homeData)
    {
        if (homeData == null)
        {
            return new ArrayList<Subject>();
        }
        return homeData.getSubjectList();
    }

    public static List<VOD> getVods(HomeData homeData)
    {
        if (homeData == null)
        {
            return new ArrayList<VOD>();
        }
        return homeData.getVODList();
    }

    /**
     *  Copies the given HomeData list into a new LinkedList. <br/>
     *  @param homeDatas the list to copy, may be null or empty
     *  @return a new list, empty when homeDatas is null or empty
     */
    public static LinkedList<HomeData> mergeHomeData(List<HomeData> homeDatas)
    {
        // The new list is separate from homeDatas, so adding to or removing from one leaves the
        // other unchanged, though both hold the same HomeData objects.
        LinkedList<HomeData> datas = new LinkedList<HomeData>();
        if (!CollectionUtil.isEmpty(homeDatas))
        {
            datas.addAll(homeDatas);
        }
        return datas;
    }
}
