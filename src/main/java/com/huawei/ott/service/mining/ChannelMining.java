package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.PhysicalChannelSet;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

/**
 * Mining for Channel.
 */
public class ChannelMining {

    /**
     * Get channel HCSSlave address list .
     *
     * @param channel Channel
     * @return channel HCSSlave address list
     */
    public static List<String> getChannelHCSSlaveAddressList(Channel channel) {

        // Null when the channel or its picture is missing; otherwise the picture's list is
        // returned as is, possibly null.
        Picture picture = getPicture(channel);
        if (null == picture) {
            return null;
        }

        return picture.getHCSSlaveAddressList();
    }

    public static String getChannelName(Channel channel) {

        if (null == channel) {
            return null;
        }

        return channel.getName();
    }

    /**
     * Get channel icon picture.
     *
     * @param channel Channel
     * @return channel icon picture
     */
    public static String getChannelPictureIconURL(Channel channel) {

        Picture picture = getPicture(channel);
        String pictUrl = null;
        if (null == picture) {
            return null;
        }

        // A null or empty icon list gives null; otherwise the first icon is the URL.
        if (CollectionUtil.isEmpty(picture.getIconList())) {
            pictUrl = null;
        } else {
            pictUrl = picture.getIconList().get(0);
        }


        return pictUrl;
    }

    /**
     * Get draft.
     *
     * @param channel Channel
     * @return draft
     */
    public static String getDraft(Channel channel) {
        Picture picture = getPicture(channel);

        if (null == picture) {
            return null;
        }

        List<String> draftList = picture.getDraftList();

        if (null == draftList || draftList.isEmpty()) {
            return null;
        }

        return draftList.get(0);
    }

    /**
     * Is support HD definition.
     *
     * 1：support HD definition
     *
     * @param channel the object
     * @return true is support HD definition
     */
    public static boolean getIsSupportDefinitionHD(Channel channel) {
        if (null == channel) {
            return false;
        }

        PhysicalChannelSet physicalChannelSet = channel.getPhysicalChannelSet();
        if (null == physicalChannelSet) {
            return false;
        }

        // Comparing from the literal side makes a null flag read as false instead of throwing.
        return "1".equals(physicalChannelSet
                .getIsSupportDefinitionHD());
    }

    /**
     * Shared by the Channel getters, so a null channel gives null rather than an exception.
     */
    public static Picture getPicture(Channel channel) {
        if (null == channel) {
            return null;
        }

        return channel.getPicture();
    }

    public static String getPlaybillLiteName(Channel channel) {

        if (null == channel) {
            return null;
        }

        // Null when either the channel or its playbill is missing.
        PlaybillLite playbillLite = channel.getPlaybillLite();
        if (null == playbillLite) {
            return null;
        }

        return playbillLite.getName();
    }

    /**
     * Get poster.
     *
     * @param channel Channel
     * @return String
     */
    public static String getPoster(Channel channel) {
        Picture Picture = getPicture(channel);

        if (null == Picture) {
            return null;
        }

        List<String> List = Picture.getPosterList();

        if (null == List || List.isEmpty()) {
            return null;
        }

        return List.get(0);
    }

    /**
     * Copies name and picture from the detail into the given channel and returns that same object,
     * so the caller's channel is changed in place; both arguments must be non-null.
     */
    public static Channel getSearchChannel(ChannelDetail channelDetail, Channel channel) {

        channel.setName(channelDetail.getName());
        channel.setPicture(channelDetail.getPicture());

        return channel;
    }

    /**
     * Get title.
     *
     * @param channel Channel
     * @return String
     */
    public static String getTitle(Channel channel) {
        Picture picture = getPicture(channel);

        if (null == picture) {
            return null;
        }

        // Only the first title is used; a null or empty list gives null.
        List<String> titleList = picture.getTitleList();

        if (null == titleList || titleList.isEmpty()) {
            return null;
        }

        return titleList.get(0);
    }

    /**
     * Get channel HCSSlave address list .
     *
     * @param channelDetail Channel Detail
     * @return channel HCSSlave address list
     */
    public static List<String> getChannelHCSSlaveAddressList(ChannelDetail channelDetail) {
        // Same null handling as the Channel overload: a null detail or picture gives null.
        Picture picture = null;

        if (null != channelDetail) {
            picture = channelDetail.getPicture();
        }

        if (null == picture) {
            return null;
        }

        return picture.getHCSSlaveAddressList();
    }

    /**
     * Get channel picture.
     *
     * @param channelDetail Channel Detail
     * @return channel picture
     */
    public static String getChannelPictureIconURL(ChannelDetail channelDetail) {
        Picture picture = null;
        String pictUrl = null;

        if (null != channelDetail) {
            picture = channelDetail.getPicture();
        }

        /* Get the icon url in the list */
        if (null == picture || CollectionUtil.isEmpty(picture.getIconList())) {
            pictUrl = null;
        } else {
            pictUrl = picture.getIconList().get(0);
        }

        return pictUrl;
    }

}
