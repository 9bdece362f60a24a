/*
 * Builds NarrowListItem entries for the composite PL list from the same content types as the other
 * composite utilities, plus a standalone VOD conversion that needs no layout elements. Each
 * overload returns null for null input. Otherwise it creates an item from id, name and a flag, and
 * attaches an ImageInfo of picture URL, slave addresses and a size suffix chosen per call ("_0_S"
 * on a pad, "_0_XS" otherwise). VOD items also get a rating and an HD setting. Only the
 * element-only overload reads the element argument.
 */
package com.huawei.ott.service.convert;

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
import com.huawei.ott.resource.narrowlist.model.ImageInfo;
import com.huawei.ott.resource.narrowlist.model.NarrowListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The model view util implement for composite PLList.
 */
public class CompositePLlistUtil extends BaseCompositeViewUtil {

    private static final String TAG = "CompositePLlistUtil";

    /**
     * Transforms a VOD list into narrow list items.
     */
    public List<NarrowListItem> convertVodToViewItemData(List<VOD> vodList) {

        // A fresh list is returned even for null or empty input, so callers never receive null.
        final List<NarrowListItem> nlil = new ArrayList<NarrowListItem>();
        if ((null == vodList) || vodList.isEmpty()) {
            return nlil;
        }

        int index = 0;

        // One item per VOD, in input order and with a null element. A null VOD adds a null entry
        // rather than being skipped, so the result always has the input's size.
        for (index = 0; index < vodList.size(); index++) {
            final VOD vod = vodList.get(index);
            final NarrowListItem item = buildViewItemData(vod, null);
            nlil.add(item);
        }

        return nlil;
    }

    @Override
    protected NarrowListItem buildViewItemData(Playbill epg, Element element) {
        if (epg == null) {
            return null;
        }
        final NarrowListItem nli = new NarrowListItem(epg.getId(), epg.getName(), false);

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        final ImageInfo imageInfo = new ImageInfo(PlaybillMining.getPoster(epg), PlaybillMining.getHCSSlaveAddressList(epg), imageSize);
        nli.setImageInfo(imageInfo);

        return nli;
    }

    @Override
    protected NarrowListItem buildViewItemData(VOD vod, Element element) {
        if (vod == null) {
            return null;
        }
        // The constructor flag comes from VodDetailUtil.isHdVod; setHd below then writes the HD
        // value from the definition field afterwards.
        final NarrowListItem nli = new NarrowListItem(vod.getId(), vod.getName(), VodDetailUtil.isHdVod(vod));

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        // Narrow list items use the plain VOD poster, while the HL, HC and metro utilities use the
        // title poster.
        final ImageInfo imageInfo = new ImageInfo(VODMining.getPoster(vod), VODMining.getHCSSlaveAddressList(vod), imageSize);
        nli.setImageInfo(imageInfo);
        // The average score is passed through CompositeUtil.formatRate before being stored as the
        // rating.
        nli.setRating(CompositeUtil.formatRate(vod.getAverageScore()));

        // A definition of exactly "1" sets HD to true; any other value, including null, sets it to
        // false.
        if ("1".equals(VODMining.getDefinition(vod))) {
            nli.setHd(true);
        }
        else {
            nli.setHd(false);
        }

        return nli;
    }

    @Override
    protected NarrowListItem buildViewItemData(Subject subject, Element element) {
        if (null == subject) {
            return null;
        }
        final NarrowListItem nli = new NarrowListItem(subject.getId(), subject.getName(), false);

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        final ImageInfo imageInfo = new ImageInfo(SubjectMining.getPoster(subject), SubjectMining.getHCSSlaveAddressList(subject), imageSize);
        nli.setImageInfo(imageInfo);
        return nli;
    }

    @Override
    protected NarrowListItem buildViewItemData(Channel ch, Element element) {

        if (null == ch) {
            return null;
        }

        final NarrowListItem nli = new NarrowListItem(ch.getId(), ch.getName(), false);

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        // Channels use the icon picture URL and the channel-level slave address list.
        final ImageInfo imageInfo = new ImageInfo(ChannelMining.getChannelPictureIconURL(ch), ChannelMining.getChannelHCSSlaveAddressList(ch), imageSize);
        nli.setImageInfo(imageInfo);

        return nli;
    }

    @Override
    protected NarrowListItem buildViewItemData(ChannelDetail chlDetail, Element element) {

        if (chlDetail == null) {
            return null;
        }

        // Only channel details set the flag from the 360 VR check; VOD uses isHdVod and the
        // remaining overloads pass false.
        final NarrowListItem nli = new NarrowListItem(chlDetail.getId(), chlDetail.getName(), ChannelDetailMining.is360VR(chlDetail));

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        final ImageInfo imageInfo = new ImageInfo(ChannelDetailMining.getChannelPictureURL(chlDetail), ChannelDetailMining.getHCSSlaveAddressList(chlDetail),
                imageSize);
        nli.setImageInfo(imageInfo);

        return nli;
    }

    @Override
    protected NarrowListItem buildViewItemData(PlaybillLite lite, Element element) {
        if (null == lite) {
            return null;
        }
        final NarrowListItem nli = new NarrowListItem(lite.getId(), lite.getName(), false);

        final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

        final ImageInfo imageInfo = new ImageInfo(PlaybillLiteMining.getPoster(lite), PlaybillLiteMining.getHCSSlaveAddressList(lite), imageSize);
        nli.setImageInfo(imageInfo);
        return nli;
    }

    @Override
    protected NarrowListItem buildViewItemData(Element element) {
        // Without element data no item is built and null is returned.
        final ElementData ed = ElementUtil.getElementData(element);
        if (ed != null) {
            final NarrowListItem nli = new NarrowListItem(element.getId(), ElementUtil.getName(ed.getDescriptionDialect()), false);

            final String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";
            // The picture URL is derived from the element's content URL by the base class; no
            // slave address list is given.
            final String pictureURL = getPictureUrl(ed.getContentURL());

            final ImageInfo imageInfo = new ImageInfo(pictureURL, null, imageSize);
            nli.setImageInfo(imageInfo);

            return nli;
        }
        return null;
    }

}
