/*
 * Builds VodInfo banner entries for the element/content pairing done by BaseCompositeViewUtil.
 * Each content overload returns null for null input, then fills in id, name and, where the type
 * has one, an introduction. It picks the picture by device: a pad gets the draft image (or, for
 * VODs, the banner poster), and a phone gets the poster (or, for VODs, the stills). VOD entries
 * also carry a rating label, a definition flag, directors, actors, a VOD type index and, for type
 * "3", the first episode number.
 */
package com.huawei.ott.service.convert;

import android.text.TextUtils;

import com.huawei.ott.gadget.banner.VodInfo;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Sitcom;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.module.vod.helper.VodHelper;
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

import java.util.HashMap;
import java.util.List;

public class CompositeBannerUtil extends BaseCompositeViewUtil {

	@Override
	protected VodInfo buildViewItemData(Playbill playbill, Element element) {

		if (playbill == null) {
			return null;
		}

		VodInfo vodInfo = new VodInfo(playbill.getId(), playbill.getName(),
				playbill.getIntroduce(), false);

		if (DeviceInfo.isPad()) {
			vodInfo.setVodPicture(PlaybillMining.getDraft(playbill));
		} else {
			vodInfo.setVodPicture(PlaybillMining.getPoster(playbill));
		}
		vodInfo.setHcsSlaveAddressList(PlaybillMining.getHCSSlaveAddressList(playbill));

		return vodInfo;
	}

	@Override
	protected VodInfo buildViewItemData(VOD vod, Element element) {

		if (vod == null) {
			return null;
		}

		// Here the fourth VodInfo argument is VodDetailUtil.isHdVod. The flag set below separately
		// records whether VODMining.getDefinition returns "1".
		VodInfo vodInfo = new VodInfo(vod.getId(), vod.getName(),
				vod.getIntroduce(), VodDetailUtil.isHdVod(vod));
		vodInfo.setLabel(CompositeUtil.formatRate(vod.getAverageScore()));
		if ("1".equals(VODMining.getDefinition(vod))) {
			vodInfo.setFlag(true);
		} else {
			vodInfo.setFlag(false);
		}

		// Cast is grouped by role name. Only the "DIRECTOR" and "ACTOR" groups feed the creator
		// and stars strings; other roles are not shown.
		HashMap<String, List<Cast>> mapRoles = VodHelper.groupCastByRole(vod);
		vodInfo.setCreator(CompositeUtil.getCastString(mapRoles.get("DIRECTOR")));
		vodInfo.setStars(CompositeUtil.getCastString(mapRoles.get("ACTOR")));

		if (DeviceInfo.isPad()) {
			// group "800" also shows the stills as a small picture
			if ("800".equals(element.getGroupID())) {
				vodInfo.setSmallVodPicture(VODMining.getStills(vod));
			}
			vodInfo.setVodPicture(VODMining.getBannerPoster(vod));
		} else {
			vodInfo.setVodPicture(VODMining.getStills(vod));
		}
		vodInfo.setHcsSlaveAddressList(VODMining.getHCSSlaveAddressList(vod));

		// The index is the VOD type string parsed to a number by OTTFormat.convertInt.
		vodInfo.setIndex(OTTFormat.convertInt(vod.getVODType()));
		// For VOD type "3" the episode comes from the first sitcom entry only, and only when the
		// list is non-empty. Otherwise no episode is set.
		if ("3".equals(vod.getVODType())) {
			List<Sitcom> sitcomList = vod.getSitcomList();
			if (sitcomList != null && sitcomList.size() > 0) {
				vodInfo.setEpisode(String.valueOf(sitcomList.get(0).getSitcomNo()));
			}
		}

		return vodInfo;
	}

	@Override
	protected VodInfo buildViewItemData(Subject subject, Element element) {

		if (subject == null) {
			return null;
		}

		VodInfo vodInfo = new VodInfo(subject.getId(), subject.getName(),
				subject.getIntroduce(), false);
		if (DeviceInfo.isPad()) {
			vodInfo.setVodPicture(SubjectMining.getDraft(subject));
		} else {
			vodInfo.setVodPicture(SubjectMining.getPoster(subject));
		}
		vodInfo.setHcsSlaveAddressList(SubjectMining.getHCSSlaveAddressList(subject));

		return vodInfo;
	}

	@Override
	protected VodInfo buildViewItemData(Channel channel, Element element) {

		if (channel == null) {
			return null;
		}

		// No introduction is read for channels, so an empty string is passed in its place.
		VodInfo vodInfo = new VodInfo(channel.getId(), channel.getName(), "",
				false);
		if (DeviceInfo.isPad()) {
			vodInfo.setVodPicture(ChannelMining.getDraft(channel));
		} else {
			vodInfo.setVodPicture(ChannelMining.getPoster(channel));
		}
		vodInfo.setHcsSlaveAddressList(ChannelMining.getChannelHCSSlaveAddressList(channel));

		return vodInfo;
	}

	@Override
	protected VodInfo buildViewItemData(ChannelDetail channelDetail,
			Element element) {

		if (channelDetail == null) {
			return null;
		}

		// For channel details the fourth argument is ChannelDetailMining.is360VR rather than an HD
		// check.
		VodInfo vodInfo = new VodInfo(channelDetail.getId(),
				channelDetail.getName(), "",
				ChannelDetailMining.is360VR(channelDetail));
		if (DeviceInfo.isPad()) {
			vodInfo.setVodPicture(ChannelDetailMining.getDraft(channelDetail));
		} else {
			vodInfo.setVodPicture(ChannelDetailMining.getPoster(channelDetail));
		}
		vodInfo.setHcsSlaveAddressList(ChannelDetailMining.getHCSSlaveAddressList(channelDetail));

		return vodInfo;
	}

	@Override
	protected VodInfo buildViewItemData(PlaybillLite playbillLite,
			Element element) {

		if (playbillLite == null) {
			return null;
		}

		// No introduction is read for a PlaybillLite, so an empty string is passed.
		VodInfo vodInfo = new VodInfo(playbillLite.getId(),
				playbillLite.getName(), "", false);
		if (DeviceInfo.isPad()) {
			vodInfo.setVodPicture(PlaybillLiteMining.getDraft(playbillLite));
		} else {
			vodInfo.setVodPicture(PlaybillLiteMining.getPoster(playbillLite));
		}
		vodInfo.setHcsSlaveAddressList(PlaybillLiteMining.getHCSSlaveAddressList(playbillLite));

		return vodInfo;

	}

	@Override
	protected VodInfo buildViewItemData(Element element) {

		// Used for elements forced to default data. With no ElementData the result is null, and
		// addItemData drops the slot.
		ElementData elementData = ElementUtil.getElementData(element);
		VodInfo vodInfo = null;

		if (elementData != null) {
			vodInfo = new VodInfo(element.getId(),
					ElementUtil.getName(elementData.getDescriptionDialect()), "", false);
			String url = getPictureUrl(elementData.getContentURL());
			// An empty split URL leaves the picture unset rather than storing an empty string. No
			// HCS slave list is set for element-based entries.
			if (!TextUtils.isEmpty(url)) {
				vodInfo.setVodPicture(url);
			}
		}
		return vodInfo;
	}

}
