/*
 * Builds VerticalFeatureItem entries for a vertical feature view from the same node kinds the
 * horizontal converter handles: playbills, lite playbills, VODs, subjects, channels, channel
 * details and layout elements. Each override guards against null input, creates the item from id,
 * name and a boolean flag, and sets its picture through setPicture. The picture is a
 * vertical-package FeaturePictureParam built from a picture URL, an HCS slave address list and a
 * size suffix that depends on whether the device is a pad. convertVodToViewItemData converts a
 * whole VOD list through the VOD override.
 */
package com.huawei.ott.service.convert;

import com.huawei.ott.feature.vertical.FeaturePictureParam;
import com.huawei.ott.feature.vertical.VerticalFeatureItem;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.dynamic.node.Element;
import com.huawei.ott.service.dynamic.node.ElementData;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.ChannelMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.service.mining.SubjectMining;
import com.huawei.ott.service.mining.VODMining;

import java.util.ArrayList;
import java.util.List;

/**
 * vertical feature view data convert util, feature view:
 * {@link VerticalFeatureItem}
 */
public class CompositeTopicVerticalUtil extends BaseCompositeViewUtil {
    /**
     * single type view data converter, vertical feature view:
     * {@link VerticalFeatureItem}
     *
     * @param data VOD list to convert
     * @return converted view items
     */
    public List<VerticalFeatureItem> convertVodToViewItemData(List<VOD> data) {
        // A new list is returned even for null or empty input, so callers never receive null from
        // this method.
        List<VerticalFeatureItem> items = new ArrayList<VerticalFeatureItem>();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                // The output has one entry per input VOD in the same order. A null VOD becomes a
                // null entry, and no layout element applies, so element is null.
                items.add(buildViewItemData(data.get(i), null));
            }
        }
        return items;
    }

    @Override
    protected VerticalFeatureItem buildViewItemData(Playbill playbill, Element element) {
        // Null input returns null rather than throwing.
        if (playbill == null) {
            return null;
        }
        // Playbills always pass false as the item's flag.
        VerticalFeatureItem item = new VerticalFeatureItem(playbill.getId(), playbill.getName(),
                false);
        // The suffix starts as "_0_XS" and becomes "_0_S" on a pad. All overrides here share these
        // two values.
        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        // Poster and slave address list both come from PlaybillMining, so they describe the same
        // playbill.
        item.setPicture(new FeaturePictureParam(PlaybillMining.getPoster(playbill),
                PlaybillMining.getHCSSlaveAddressList(playbill), ratio));
        return item;
    }

    @Override
    protected VerticalFeatureItem buildViewItemData(VOD vod, Element element) {
        if (vod == null) {
            return null;
        }
        // The flag is the VOD's HD state from VodDetailUtil.isHdVod. The playbill, subject and
        // channel overrides leave it false.
        VerticalFeatureItem item = new VerticalFeatureItem(vod.getId(), vod.getName(),
                VodDetailUtil.isHdVod(vod));
        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        // The picture is read through VODMining.
        item.setPicture(new FeaturePictureParam(VODMining.getPoster(vod),
                VODMining.getHCSSlaveAddressList(vod), ratio));
        return item;
    }

    @Override
    protected VerticalFeatureItem buildViewItemData(Subject subject, Element element) {
        if (subject == null) {
            return null;
        }
        // Subjects always pass false as the flag.
        VerticalFeatureItem item = new VerticalFeatureItem(subject.getId(), subject.getName(),
                false);

        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        item.setPicture(new FeaturePictureParam(SubjectMining.getPoster(subject),
                SubjectMining.getHCSSlaveAddressList(subject), ratio));
        return item;
    }

    @Override
    protected VerticalFeatureItem buildViewItemData(Channel channel, Element element) {
        if (channel == null) {
            return null;
        }

        // Plain channels leave the flag false.
        VerticalFeatureItem item = new VerticalFeatureItem(channel.getId(), channel.getName(),
                false);
        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        // Channels show their icon picture and use ChannelMining's channel-specific slave list
        // instead of a poster.
        item.setPicture(new FeaturePictureParam(ChannelMining.getChannelPictureIconURL(channel),
                ChannelMining.getChannelHCSSlaveAddressList(channel), ratio));
        return item;
    }

    @Override
    protected VerticalFeatureItem buildViewItemData(ChannelDetail channelDetail, Element element) {
        if (channelDetail == null) {
            return null;
        }
        // The flag for a channel detail is ChannelDetailMining.is360VR, not an HD check.
        VerticalFeatureItem item = new VerticalFeatureItem(channelDetail.getId(),
                channelDetail.getName(), ChannelDetailMining.is360VR(channelDetail));
        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        // Channel details take their picture from getChannelPictureURL, not from the icon accessor
        // used for Channel.
        item.setPicture(new FeaturePictureParam(
                ChannelDetailMining.getChannelPictureURL(channelDetail),
                ChannelDetailMining.getHCSSlaveAddressList(channelDetail),
                ratio));
        return item;
    }

    @Override
    protected VerticalFeatureItem buildViewItemData(PlaybillLite playbillLite, Element element) {
        if (playbillLite == null) {
            return null;
        }
        // Lite playbills use false as the flag, like full playbills.
        VerticalFeatureItem item = new VerticalFeatureItem(playbillLite.getId(),
                playbillLite.getName(), false);
        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        // The picture and slave list come from PlaybillLiteMining.
        item.setPicture(new FeaturePictureParam(PlaybillLiteMining.getPoster(playbillLite),
                PlaybillLiteMining.getHCSSlaveAddressList(playbillLite), ratio));
        return item;
    }

    @Override
    protected VerticalFeatureItem buildViewItemData(Element element) {
        // Only the element's first ElementData counts. A null element or an empty data list gives
        // null.
        ElementData elementData = ElementUtil.getElementData(element);
        if (elementData != null) {
            // The id is the element's own id, and the name is the dialect matching the device
            // language, or else the first one.
            VerticalFeatureItem item = new VerticalFeatureItem(element.getId(),
                    ElementUtil.getName(elementData.getDescriptionDialect()),
                    false);

            String ratio = "_0_XS";// 默认屏幕
            if (DeviceInfo.isPad()) {
                ratio = "_0_S";
            }

            // The inherited getPictureUrl derives the picture from the content URL. The slave
            // address list is null here, so only that one URL is available.
            String pictureUrl = getPictureUrl(elementData.getContentURL());
            item.setPicture(new FeaturePictureParam(pictureUrl, null, ratio));
            return item;
        }
        return null;
    }
}
