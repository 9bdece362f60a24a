/*
 * Builds wide-list items for the composite HL list from playbills, VODs, subjects, channels,
 * channel details, playbill lites and bare layout elements. Each overload returns null on a
 * missing input. Otherwise it creates a WideListItem with an id, a title, a secondary text and a
 * boolean flag, then attaches a PictureParam made of a poster URL, a slave address list and the
 * shared imageSize suffix. Programme-based items put start time, end time and channel name into
 * the secondary text through CompositeUtil.toTimeString. Only the element-only overload reads the
 * element argument.
 */
package com.huawei.ott.service.convert;

import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.dynamic.node.Element;
import com.huawei.ott.service.dynamic.node.ElementData;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.service.mining.PlaybillMining;
import com.huawei.ott.service.mining.SubjectMining;
import com.huawei.ott.service.mining.VODMining;
import com.huawei.ott.res2.widelist.data.PictureParam;
import com.huawei.ott.res2.widelist.data.WideListItem;

import nl.tmobiletv.vinson.R;

/**
 * The model view util implement for composite HLList.
 */
public class CompositeHLlistUtil extends BaseCompositeViewUtil {

    // _0_S for pad , _0_XS for phone
    String imageSize = DeviceInfo.isPad() ? "_0_S" : "_0_XS";

    @Override
    protected WideListItem buildViewItemData(Playbill epg, Element element) {

        if (epg == null) {
            return null;
        }
        // epg info
        String title = epg.getName();
        Channel channel = epg.getChannel();
        // Starts empty so a playbill without a channel still gets a time string, with an empty
        // channel name rather than the unknown-channel text the other overloads use.
        String channelName = "";
        if (null != channel) {
            channelName = channel.getName();
        }
        String epgDurationDisplayString = CompositeUtil.toTimeString(OTTFormat.convertSimpleLong(epg.getStartTime()),
                OTTFormat.convertSimpleLong(epg.getEndTime()), channelName);
        final WideListItem wiTemp = new WideListItem(epg.getId(), title, epgDurationDisplayString, false);

        final PictureParam pp = new PictureParam(PlaybillMining.getPoster(epg), PlaybillMining.getHCSSlaveAddressList(epg), this.imageSize);
        wiTemp.setPictureParam(pp);

        return wiTemp;
    }

    @Override
    protected WideListItem buildViewItemData(VOD vod, Element element) {

        if (vod == null) {
            return null;
        }
        // VOD items have an empty secondary text, and the flag comes from VodDetailUtil.isHdVod.
        final WideListItem wiTemp = new WideListItem(vod.getId(), vod.getName(), "", VodDetailUtil.isHdVod(vod));

        // Uses the VOD's title poster rather than its plain poster.
        final PictureParam pp = new PictureParam(VODMining.getTitlePoster(vod), VODMining.getHCSSlaveAddressList(vod), this.imageSize);
        wiTemp.setPictureParam(pp);

        return wiTemp;
    }

    @Override
    protected WideListItem buildViewItemData(Subject subject, Element element) {

        if (subject == null) {
            return null;
        }
        // Subject items carry only id, name and poster; the flag is always false.
        final WideListItem wiTemp = new WideListItem(subject.getId(), subject.getName(), "", false);

        final PictureParam pp = new PictureParam(SubjectMining.getPoster(subject), SubjectMining.getHCSSlaveAddressList(subject), this.imageSize);
        wiTemp.setPictureParam(pp);

        return wiTemp;
    }

    @Override
    protected WideListItem buildViewItemData(Channel ch, Element element) {

        // A channel with no current PlaybillLite yields no item at all, since the title and times
        // all come from that programme.
        if (null == ch || null == ch.getPlaybillLite()) {
            return null;
        }

        final PlaybillLite programe = ch.getPlaybillLite();
        String epgDurationDisplayString;
        final String chName = ch.getName();
        // An empty or null channel name falls back to the localized unknown text, so the time
        // string always has a channel label.
        final String channelName = TextUtils.isEmpty(chName) ? StringResolver.getInstance().getString(OTTApplication.getInstance().getResources(), R.string.tips_unknown) : chName;
        epgDurationDisplayString = CompositeUtil.toTimeString(OTTFormat.convertSimpleLong(programe.getStartTime()),
                OTTFormat.convertSimpleLong(programe.getEndTime()), channelName);

        // The item id is the channel id while the title is the programme name; start, end and
        // channel id are copied from the programme as well.
        final WideListItem wiTemp = new WideListItem(ch.getId(), programe.getName(), epgDurationDisplayString, false);
        wiTemp.setStartTime(programe.getStartTime());
        wiTemp.setEndTime(programe.getEndTime());
        wiTemp.setChannelId(programe.getChannelId());

        final PictureParam pp = new PictureParam(PlaybillLiteMining.getPoster(programe),
                PlaybillLiteMining.getHCSSlaveAddressList(programe), this.imageSize);
        wiTemp.setPictureParam(pp);

        return wiTemp;
    }

    @Override
    protected WideListItem buildViewItemData(ChannelDetail chlDetail, Element element) {

        if (chlDetail == null) {
            return null;
        }
        // Channel details have no programme here, so the title is the localized no-program text
        // and the flag reports whether the channel is 360 VR.
        final WideListItem wiTemp = new WideListItem(chlDetail.getId(), OTTApplication.getInstance().getString(R.string.tips_no_program), "",
                ChannelDetailMining.is360VR(chlDetail));

        final PictureParam pp = new PictureParam(ChannelDetailMining.getChannelPictureURL(chlDetail),
                ChannelDetailMining.getHCSSlaveAddressList(chlDetail), this.imageSize);
        wiTemp.setPictureParam(pp);

        return wiTemp;
    }

    @Override
    protected WideListItem buildViewItemData(PlaybillLite lite, Element element) {
        if (lite == null) {
            return null;
        }
        String epgDurationDisplayString;
        String title = lite.getName();
        // The channel name is looked up by the programme's channel id, with the same unknown-text
        // fallback used for channels.
        final ChannelDetail cd = ChannelDetailTool.fillChannelDetail(lite.getChannelId());
        final String chName = cd.getName();
        final String channelName = TextUtils.isEmpty(chName) ? StringResolver.getInstance().getString(OTTApplication.getInstance().getResources(), R.string.tips_unknown) : chName;
        epgDurationDisplayString = CompositeUtil.toTimeString(OTTFormat.convertSimpleLong(lite.getStartTime()),
                OTTFormat.convertSimpleLong(lite.getEndTime()), channelName);

        // Unlike the channel overload, the item id here is the programme's own id.
        final WideListItem wiTemp = new WideListItem(lite.getId(), title, epgDurationDisplayString, false);
        wiTemp.setStartTime(lite.getStartTime());
        wiTemp.setEndTime(lite.getEndTime());
        wiTemp.setChannelId(lite.getChannelId());

        final PictureParam pp = new PictureParam(PlaybillLiteMining.getPoster(lite), PlaybillLiteMining.getHCSSlaveAddressList(lite), this.imageSize);
        wiTemp.setPictureParam(pp);

        return wiTemp;
    }

    @Override
    protected WideListItem buildViewItemData(Element element) {
        final ElementData ed = ElementUtil.getElementData(element);
        if (ed != null) {
            // Element items use the dialect description name as title and an empty secondary text.
            final WideListItem wiTemp = new WideListItem(element.getId(), ElementUtil.getName(ed.getDescriptionDialect()), "", false);
            // The picture comes from the element's content URL via the base class, and no slave
            // address list is passed.
            final String pictureURL = getPictureUrl(ed.getContentURL());

            final PictureParam pp = new PictureParam(pictureURL, null, this.imageSize);
            wiTemp.setPictureParam(pp);

            return wiTemp;
        }
        // Returns null when the element has no element data.
        return null;
    }
}
