/*
 * Builds MediaItem entries for the composite metro view, where each item carries its layout bounds
 * as well as its content. Every content overload returns null for null content. Otherwise it
 * creates a MediaItem from id, name and a flag and attaches a StreamSource of picture URL, slave
 * addresses and a size suffix. It then takes bounds from the element through
 * buildElementsItemInfo. Because bounds are always read from the element, each item that gets
 * built needs a non-null element along with its content.
 */
package com.huawei.ott.service.convert;

import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.dynamic.node.Element;
import com.huawei.ott.service.dynamic.node.ElementData;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.ChannelMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.service.mining.SubjectMining;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.model2.Bounds;
import com.huawei.ott.model2.MediaItem;
import com.huawei.ott.model2.StreamSource;

public class CompositeMetroViewUtil extends BaseCompositeViewUtil {

    private static final String TAG = "CompositeMetroViewUtil";

    /**
     * Reads the element's top, left, width and height as ints and passes them to Bounds in that
     * order, which must stay matched to the Bounds constructor. A null element throws here, since
     * it is dereferenced directly.
     */
    private Bounds buildElementsItemInfo(Element element) {
        DebugLog.debug(TAG, "buildElementsItemInfo");
        return new Bounds(OTTFormat.convertInt(element.getTop()), OTTFormat.convertInt(element.getLeft()), OTTFormat.convertInt(element.getWidth()),
                OTTFormat.convertInt(element.getHeight()));
    }

    @Override
    protected MediaItem buildViewItemData(Playbill epg, Element element) {
        if (null == epg) {
            return null;
        }

        final MediaItem mTemp = new MediaItem(epg.getId(), epg.getName(), false);

        // The size suffix is picked per call: "_0_S" on a pad, "_0_XS" otherwise.
        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        final StreamSource ss = new StreamSource(PlaybillMining.getPoster(epg), PlaybillMining.getHCSSlaveAddressList(epg), imageSize);
        mTemp.setStream(ss);
        // Bounds come from the layout element, not from the playbill, so the same playbill placed
        // in two elements gets two different positions.
        mTemp.setBounds(buildElementsItemInfo(element));
        return mTemp;
    }

    @Override
    protected MediaItem buildViewItemData(VOD vod, Element element) {
        if (null == vod) {
            return null;
        }

        final MediaItem mTemp = new MediaItem(vod.getId(), vod.getName(), false);

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        // VOD items use the title poster.
        final StreamSource ss = new StreamSource(VODMining.getTitlePoster(vod), VODMining.getHCSSlaveAddressList(vod), imageSize);
        mTemp.setStream(ss);
        mTemp.setBounds(buildElementsItemInfo(element));
        return mTemp;
    }

    @Override
    protected MediaItem buildViewItemData(Subject subject, Element element) {
        if (null == subject) {
            return null;
        }

        final MediaItem mTemp = new MediaItem(subject.getId(), subject.getName(), false);

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        final StreamSource ss = new StreamSource(SubjectMining.getPoster(subject), SubjectMining.getHCSSlaveAddressList(subject), imageSize);
        mTemp.setStream(ss);
        mTemp.setBounds(buildElementsItemInfo(element));
        return mTemp;
    }

    @Override
    protected MediaItem buildViewItemData(Channel channel, Element element) {
        if (null == channel) {
            return null;
        }

        final MediaItem mTemp = new MediaItem(channel.getId(), channel.getName(), false);

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        // Channels use their icon picture URL with the channel-level slave address list.
        final StreamSource ss = new StreamSource(ChannelMining.getChannelPictureIconURL(channel), ChannelMining.getChannelHCSSlaveAddressList(channel),
                imageSize);
        mTemp.setStream(ss);
        mTemp.setBounds(buildElementsItemInfo(element));
        return mTemp;
    }

    @Override
    protected MediaItem buildViewItemData(ChannelDetail chlDetail, Element element) {
        if (null == chlDetail) {
            return null;
        }

        // Channel details are the only source that sets the flag, from the 360 VR check; all other
        // overloads pass false.
        final MediaItem mTemp = new MediaItem(chlDetail.getId(), chlDetail.getName(), ChannelDetailMining.is360VR(chlDetail));

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        final StreamSource ss = new StreamSource(ChannelDetailMining.getChannelPictureURL(chlDetail), ChannelDetailMining.getHCSSlaveAddressList(chlDetail),
                imageSize);
        mTemp.setStream(ss);
        mTemp.setBounds(buildElementsItemInfo(element));
        return mTemp;
    }

    @Override
    protected MediaItem buildViewItemData(PlaybillLite lite, Element element) {
        if (null == lite) {
            return null;
        }
        final MediaItem mTemp = new MediaItem(lite.getId(), lite.getName(), false);

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        // Playbill lites take the same shape as playbills, using the lite's id, name and poster.
        final StreamSource ss = new StreamSource(PlaybillLiteMining.getPoster(lite), PlaybillLiteMining.getHCSSlaveAddressList(lite), imageSize);
        mTemp.setStream(ss);
        mTemp.setBounds(buildElementsItemInfo(element));
        return mTemp;
    }

    @Override
    protected MediaItem buildViewItemData(Element element) {
        // Elements without element data yield null, and in that case no bounds are read.
        final ElementData ed = ElementUtil.getElementData(element);
        if (ed != null) {
            // The title is resolved from the element data's dialect description.
            final MediaItem mTemp = new MediaItem(element.getId(), ElementUtil.getName(ed.getDescriptionDialect()), false);

            final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";
            final String pictureURL = getPictureUrl(ed.getContentURL());

            // Only the URL derived from the content URL is given; the slave address list is null.
            final StreamSource ss = new StreamSource(pictureURL, null, imageSize);
            mTemp.setStream(ss);
            mTemp.setBounds(buildElementsItemInfo(element));
            return mTemp;
        }
        return null;
    }
}
