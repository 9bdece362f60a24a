/*
 * Builds Program entries for the composite HC list, each made of an id and a ProgramInfo holding a
 * picture URL, a slave address list and a size suffix. Every overload returns null for a null
 * input and otherwise reads only id and picture fields, so no names or times reach these items.
 * The size suffix is chosen on each call: "_0_S" when DeviceInfo reports a pad, "_0_XS" otherwise.
 */
package com.huawei.ott.service.convert;

import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.dynamic.node.Element;
import com.huawei.ott.service.dynamic.node.ElementData;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.ChannelMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.service.mining.SubjectMining;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.catalog.Program;
import com.huawei.ott.catalog.ProgramInfo;

/**
 * The model view util implement for composite Hclist.
 */
public class CompositeHclistUtil extends BaseCompositeViewUtil {

    @Override
    protected Program buildViewItemData(Playbill epg, Element element) {
        if (null == epg) {
            return null;
        }
        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        final ProgramInfo pi = new ProgramInfo(PlaybillMining.getPoster(epg), PlaybillMining.getHCSSlaveAddressList(epg), imageSize);
        // Playbill and playbill-lite entries use the programme poster; the element argument is
        // ignored by every overload except the element-only one.
        return new Program(epg.getId(), pi);
    }

    @Override
    protected Program buildViewItemData(VOD vod, Element element) {
        if (null == vod) {
            return null;
        }
        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        // VOD entries use the title poster.
        final ProgramInfo pi = new ProgramInfo(VODMining.getTitlePoster(vod), VODMining.getHCSSlaveAddressList(vod), imageSize);
        return new Program(vod.getId(), pi);
    }

    @Override
    protected Program buildViewItemData(Subject subject, Element element) {
        if (null == subject) {
            return null;
        }
        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        final ProgramInfo pi = new ProgramInfo(SubjectMining.getPoster(subject), SubjectMining.getHCSSlaveAddressList(subject), imageSize);
        return new Program(subject.getId(), pi);
    }

    @Override
    protected Program buildViewItemData(Channel channel, Element element) {
        if (null == channel) {
            return null;
        }
        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";
        // Channels use their icon picture URL and the channel-level slave address list.
        final ProgramInfo pi = new ProgramInfo(ChannelMining.getChannelPictureIconURL(channel),
                ChannelMining.getChannelHCSSlaveAddressList(channel), imageSize);
        return new Program(channel.getId(), pi);
    }

    @Override
    protected Program buildViewItemData(ChannelDetail cd, Element element) {
        if (null == cd) {
            return null;
        }
        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";
        // Channel details use the channel picture URL instead of an icon.
        final ProgramInfo pi = new ProgramInfo(ChannelDetailMining.getChannelPictureURL(cd), ChannelDetailMining.getHCSSlaveAddressList(cd), imageSize);
        return new Program(cd.getId(), pi);
    }

    @Override
    protected Program buildViewItemData(PlaybillLite lite, Element element) {
        if (null == lite) {
            return null;
        }
        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        final ProgramInfo pi = new ProgramInfo(PlaybillLiteMining.getPoster(lite), PlaybillLiteMining.getHCSSlaveAddressList(lite), imageSize);
        // Same shape as the playbill entry, keyed by the lite's id.
        return new Program(lite.getId(), pi);
    }

    @Override
    protected Program buildViewItemData(Element element) {
        // The element is used only through its element data; without it no entry is built and null
        // is returned.
        final ElementData ed = ElementUtil.getElementData(element);
        if (ed != null) {
            final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";
            // The picture URL comes from the element's content URL through the base class. No
            // slave address list is supplied, so only that one URL is passed on.
            final String pictureURL = getPictureUrl(ed.getContentURL());

            final ProgramInfo pi = new ProgramInfo(pictureURL, null, imageSize);
            return new Program(element.getId(), pi);
        }
        return null;
    }

}
