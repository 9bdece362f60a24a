/*
 * Turns content nodes (playbills, lite playbills, VODs, subjects, channels, channel details and
 * dynamic layout elements) into HorizontalFeatureItem entries for a horizontal feature view. Each
 * buildViewItemData override works the same way. Null input returns null. Otherwise it builds the
 * item from the node's id, its name and one boolean flag, then attaches a FeaturePictureParam made
 * of a picture URL, an HCS slave address list and a size suffix chosen by device type.
 * convertVodToViewItemData is the public batch entry for VOD lists, and the protected overrides
 * replace methods of BaseCompositeViewUtil.
 */
package com.huawei.ott.service.convert;

import com.huawei.ott.feature.horizontal.FeaturePictureParam;
import com.huawei.ott.feature.horizontal.HorizontalFeatureItem;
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
 * horizontal feature view data convert util, feature view: {@link HorizontalFeatureItem}
 */
public class CompositeTopicHorizontalUtil extends BaseCompositeViewUtil {

    /**
     * single type view data converter, horizontal feature view:
     * {@link HorizontalFeatureItem}
     *
     * @param data VOD list to convert
     * @return converted view items
     */
    public List<HorizontalFeatureItem> convertVodToViewItemData(List<VOD> data) {
        // A fresh list is created on every call, so a null or empty input gives an empty list
        // rather than null.
        List<HorizontalFeatureItem> items = new ArrayList<HorizontalFeatureItem>();
        if (data != null && !data.isEmpty()) {
            // Items keep the input order and count. A null VOD in the list produces a null entry,
            // because buildViewItemData returns null for it. The element argument is null because
            // plain VODs carry no layout element here.
            for (int i = 0; i < data.size(); i++) {
                items.add(buildViewItemData(data.get(i), null));
            }
        }
        return items;
    }

    @Override
    protected HorizontalFeatureItem buildViewItemData(Playbill playbill, Element element) {
        // A null playbill gives a null item instead of an exception, so lists built from these
        // results may hold null entries.
        if (playbill == null) {
            return null;
        }
        // The third constructor argument is the item's boolean flag, and it is always false for
        // playbills.
        HorizontalFeatureItem item = new HorizontalFeatureItem(playbill.getId(), playbill.getName(),
                false);

        // Picture size suffix: the default is "_0_XS", and a pad switches it to "_0_S". Every
        // override in this class uses this same pair of values.
        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        // The poster URL and the slave address list both come from PlaybillMining for the same
        // playbill.
        item.setPictureParam(new FeaturePictureParam(PlaybillMining.getPoster(playbill),
                PlaybillMining.getHCSSlaveAddressList(playbill), ratio));
        return item;
    }

    @Override
    protected HorizontalFeatureItem buildViewItemData(VOD vod, Element element) {
        if (vod == null) {
            return null;
        }
        // Unlike the playbill, subject and channel overrides, the flag here comes from
        // VodDetailUtil.isHdVod, so it follows the VOD's HD state.
        HorizontalFeatureItem item = new HorizontalFeatureItem(vod.getId(), vod.getName(),
                VodDetailUtil.isHdVod(vod));

        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        // Poster and slave addresses are read through VODMining.
        item.setPictureParam(new FeaturePictureParam(VODMining.getPoster(vod),
                VODMining.getHCSSlaveAddressList(vod), ratio));
        return item;
    }

    @Override
    protected HorizontalFeatureItem buildViewItemData(Subject subject, Element element) {
        if (subject == null) {
            return null;
        }
        // Subjects never set the flag.
        HorizontalFeatureItem item = new HorizontalFeatureItem(subject.getId(), subject.getName(),
                false);

        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        item.setPictureParam(new FeaturePictureParam(SubjectMining.getPoster(subject),
                SubjectMining.getHCSSlaveAddressList(subject), ratio));
        return item;
    }

    @Override
    protected HorizontalFeatureItem buildViewItemData(Channel channel, Element element) {
        if (channel == null) {
            return null;
        }

        // Plain channels never set the flag, unlike ChannelDetail below.
        HorizontalFeatureItem item = new HorizontalFeatureItem(channel.getId(), channel.getName(),
                false);

        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        // Channels use the channel icon picture and the channel-specific slave list accessor
        // instead of a poster.
        item.setPictureParam(new FeaturePictureParam(ChannelMining.getChannelPictureIconURL(channel),
                ChannelMining.getChannelHCSSlaveAddressList(channel), ratio));
        return item;
    }

    @Override
    protected HorizontalFeatureItem buildViewItemData(ChannelDetail channeldetail,
            Element element) {

        if (channeldetail == null) {
            return null;
        }

        // For a channel detail the flag comes from ChannelDetailMining.is360VR, so here it marks
        // 360-degree VR content rather than HD.
        HorizontalFeatureItem item = new HorizontalFeatureItem(channeldetail.getId(),
                channeldetail.getName(), ChannelDetailMining.is360VR(channeldetail));

        String ratio = "_0_XS";
        // 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        // This uses getChannelPictureURL, which is a different accessor from the icon URL used for
        // a plain Channel.
        item.setPictureParam(new FeaturePictureParam(
                ChannelDetailMining.getChannelPictureURL(channeldetail),
                ChannelDetailMining.getHCSSlaveAddressList(channeldetail), ratio));
        return item;
    }

    @Override
    protected HorizontalFeatureItem buildViewItemData(PlaybillLite playbill, Element element) {
        if (playbill == null) {
            return null;
        }
        HorizontalFeatureItem item = new HorizontalFeatureItem(playbill.getId(), playbill.getName(),
                false);

        String ratio = "_0_XS";// 默认屏幕
        if (DeviceInfo.isPad()) {
            ratio = "_0_S";
        }
        // Lite playbills follow the same shape as full playbills but read through
        // PlaybillLiteMining.
        item.setPictureParam(new FeaturePictureParam(PlaybillLiteMining.getPoster(playbill),
                PlaybillLiteMining.getHCSSlaveAddressList(playbill), ratio));
        return item;
    }

    @Override
    protected HorizontalFeatureItem buildViewItemData(Element element) {
        // Only the first ElementData of the element is used. An element that is null or has no
        // data yields a null item.
        ElementData elementData = ElementUtil.getElementData(element);
        if (elementData != null) {
            // The id comes from the element itself. The name is picked from the data's description
            // dialects by device language, falling back to the first dialect.
            HorizontalFeatureItem item = new HorizontalFeatureItem(element.getId(),
                    ElementUtil.getName(elementData.getDescriptionDialect()),
                    false);

            String ratio = "_0_XS";// 默认屏幕
            if (DeviceInfo.isPad()) {
                ratio = "_0_S";
            }

            // The content URL is passed through the inherited getPictureUrl. The slave address
            // list is null, so this picture carries only that single URL.
            String pictureUrl = getPictureUrl(elementData.getContentURL());
            item.setPictureParam(new FeaturePictureParam(pictureUrl, null, ratio));
            return item;
        }
        return null;
    }
}
