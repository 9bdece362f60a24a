/*
 * Reads values from a ChannelDetail without throwing on missing parts. Most methods go through
 * getPicture and then take the first entry of one of the Picture's lists (icon, draft, poster,
 * title) or its raw HCSSlave address list, returning null at any missing step. is360VR instead
 * looks at the device type and the dimension of the first physical channel.
 */
package com.huawei.ott.service.mining;

import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

public class ChannelDetailMining {

    /**
     * Null detail gives null; otherwise the name is returned unchanged, possibly null.
     */
    public static String getChannelDetailName(ChannelDetail channelDetail) {
        if (null == channelDetail) {
            return null;
        }

        return channelDetail.getName();
    }

    /**
     * Get channel ICON picture URL.
     * <p>
     *
     * @return String
     */
    public static String getChannelPictureURL(ChannelDetail channelDetail) {
        // The null check on channelDetail is left to getPicture.
        Picture picture = getPicture(channelDetail);
        if (null == picture) {
            return null;
        }

        List<String> iconList = picture.getIconList();

        if (null == iconList || iconList.isEmpty()) {
            return null;
        }

        // Only the first icon is used; icons [a, b] give a.
        return iconList.get(0);
    }

    /**
     * Get draft.
     *
     * @param ChannelDetail ChannelDetail
     * @return draft
     */
    public static String getDraft(ChannelDetail ChannelDetail) {
        Picture picture = getPicture(ChannelDetail);

        if (null == picture) {
            return null;
        }

        List<String> draftList = picture.getDraftList();

        if (null == draftList || draftList.isEmpty()) {
            return null;
        }

        // The first draft only; a null or empty draft list gives null.
        return draftList.get(0);
    }

    /**
     * Get poster picture HCSSlaveAddressList.
     * <p>
     *
     * @param ChannelDetail ChannelDetail
     * @return List<String> poster picture HCSSlaveAddressList
     */
    public static List<String> getHCSSlaveAddressList(ChannelDetail ChannelDetail) {
        Picture picture = getPicture(ChannelDetail);

        if (null == picture) {
            return null;
        }

        // Returned as held by the Picture, so it may be null or empty.
        return picture.getHCSSlaveAddressList();
    }

    /**
     * Shared first step of the picture accessors: returning null for a null detail means each
     * caller needs just one null check.
     */
    public static Picture getPicture(ChannelDetail ChannelDetail) {
        if (null == ChannelDetail) {
            return null;
        }

        return ChannelDetail.getPicture();
    }

    /**
     * Get poster.
     * <p>
     *
     * @param ChannelDetail ChannelDetail
     * @return String
     */
    public static String getPoster(ChannelDetail ChannelDetail) {
        Picture Picture = getPicture(ChannelDetail);

        if (null == Picture) {
            return null;
        }

        List<String> List = Picture.getPosterList();

        if (null == List || List.isEmpty()) {
            return null;
        }

        // The first poster only; a null or empty poster list gives null.
        return List.get(0);
    }

    /**
     * Get title.
     * <p>
     *
     * @param ChannelDetail ChannelDetail
     * @return String
     */
    public static String getTitle(ChannelDetail ChannelDetail) {
        Picture Picture = getPicture(ChannelDetail);

        if (null == Picture) {
            return null;
        }

        List<String> List = Picture.getTitleList();

        if (null == List || List.isEmpty()) {
            return null;
        }

        // The first title only; a null or empty title list gives null.
        return List.get(0);
    }

    /**
     * Is 360VR or not.
     *
     * @param ChannelDetail  the object
     * @return true is 360VR
     */
    public static boolean is360VR(ChannelDetail ChannelDetail) {
        // Starts false, so a null detail or a pad device ends with false without touching the
        // channel list.
        boolean is360VR = false;
        // On a pad this method returns false whatever the channel's dimension is.
        if (ChannelDetail != null && !DeviceInfo.isPad()) {
            List<PhysicalChannel> physicalChannelList = ChannelDetail.getPhysicalChannelList();
            if (CollectionUtil.isEmpty(physicalChannelList)) {
                return false;
            }

            // Only the first physical channel decides; later entries are never checked.
            PhysicalChannel currentPhysicalChannel = physicalChannelList.get(0);

            if (null == currentPhysicalChannel) {
                return false;
            } else if ("4".equals(currentPhysicalChannel.getDimension())
                    || "5".equals(currentPhysicalChannel.getDimension())) {
                // Dimension "4" or "5" gives true; any other value, including null, gives false,
                // e.g. "4" → true, "2" → false.
                is360VR = true;
            } else {
                is360VR = false;
            }
        }

        return is360VR;
    }

}
