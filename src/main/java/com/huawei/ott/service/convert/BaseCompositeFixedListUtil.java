/*
 * Turns content items of six kinds, plus elements shown with their default data, into ListItemData
 * entries for a fixed list view. Each entry carries a PosterImageData. BaseCompositeViewUtil's
 * convert methods call these overloads once per element and drop any null result, so every
 * overload returns null for missing input instead of throwing. The picture suffix is chosen on
 * each call from the device type: "_0_S" on a pad and "_0_XS" otherwise. It is passed into
 * PosterImageData along with the poster URL and the HCS slave address list.
 */
package com.huawei.ott.service.convert;

import com.huawei.ott.composite.fixedlist.data.ListItemData;
import com.huawei.ott.composite.fixedlist.data.PosterImageData;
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

public abstract class BaseCompositeFixedListUtil extends BaseCompositeViewUtil{
	private boolean isRefresh;
	
	
	public BaseCompositeFixedListUtil(boolean isRefresh){
		this.isRefresh = isRefresh;
	}
	
	/**
	 * A null playbill reaches this method when the caller has polled past the end of its content
	 * queue. Returning null makes addItemData leave that slot out of the result.
	 */
	@Override
	protected ListItemData buildViewItemData(Playbill playbill, Element element) {

		if (playbill == null) {
			return null;
		}

		String pictureSuffix = "_0_XS";
		if (DeviceInfo.isPad()) {
			pictureSuffix = "_0_S";
		}

		PosterImageData posterImageData = new PosterImageData(
				PlaybillMining.getPoster(playbill),
				PlaybillMining.getHCSSlaveAddressList(playbill),
				pictureSuffix);
		ListItemData itemData = new ListItemData(playbill.getId(),
				playbill.getName(), false, false);
		itemData.setPosterImageData(posterImageData);
		return itemData;

	}

	/**
	 * This is the only content overload here whose third ListItemData argument is not a constant
	 * false; the value comes from VodDetailUtil.isHdVod. The poster is the VOD's title poster.
	 */
	@Override
	protected ListItemData buildViewItemData(VOD vod, Element element) {
		if (vod == null) {
			return null;
		}

		ListItemData itemData = new ListItemData(vod.getId(), vod.getName(),
				VodDetailUtil.isHdVod(vod), false);

		String pictureSuffix = "_0_XS";
		if (DeviceInfo.isPad()) {
			pictureSuffix = "_0_S";
		}

		PosterImageData posterImageData = new PosterImageData(
				VODMining.getTitlePoster(vod),
				VODMining.getHCSSlaveAddressList(vod), pictureSuffix);

		itemData.setPosterImageData(posterImageData);

		return itemData;
	}

	@Override
	protected ListItemData buildViewItemData(Subject subject, Element element) {

		if (subject == null) {
			return null;
		}

		ListItemData itemData = new ListItemData(subject.getId(),
				subject.getName(), false, false);

		String pictureSuffix = "_0_XS";
		if (DeviceInfo.isPad()) {
			pictureSuffix = "_0_S";
		}
		PosterImageData posterImageData = new PosterImageData(
				SubjectMining.getPoster(subject),
				SubjectMining.getHCSSlaveAddressList(subject), pictureSuffix);
		itemData.setPosterImageData(posterImageData);

		return itemData;
	}

	/**
	 * Channels use the channel icon URL as the poster, so the image fetched with the suffix is the
	 * icon.
	 */
	@Override
	protected ListItemData buildViewItemData(Channel channel, Element element) {

		if (channel == null) {
			return null;
		}

		ListItemData itemData = new ListItemData(channel.getId(),
				channel.getName(), false, false);

		String pictureSuffix = "_0_XS";
		if (DeviceInfo.isPad()) {
			pictureSuffix = "_0_S";
		}

		PosterImageData posterImageData = new PosterImageData(
				ChannelMining.getChannelPictureIconURL(channel),
				ChannelMining.getChannelHCSSlaveAddressList(channel),
				pictureSuffix);

		itemData.setPosterImageData(posterImageData);

		return itemData;
	}

	/**
	 * ChannelDetail reads a channel picture URL through ChannelDetailMining, whereas the Channel
	 * overload above takes the icon URL.
	 */
	@Override
	protected ListItemData buildViewItemData(ChannelDetail channelDetail,
			Element element) {

		if (channelDetail == null) {
			return null;
		}

		ListItemData itemData = new ListItemData(channelDetail.getId(),
				channelDetail.getName(), false, false);

		String pictureSuffix = "_0_XS";
		if (DeviceInfo.isPad()) {
			pictureSuffix = "_0_S";
		}

		PosterImageData posterImageData = new PosterImageData(
				ChannelDetailMining.getChannelPictureURL(channelDetail),
				ChannelDetailMining.getHCSSlaveAddressList(channelDetail),
				pictureSuffix);

		itemData.setPosterImageData(posterImageData);
		return itemData;
	}

	/**
	 * Same steps as the Playbill overload, but the poster and HCS addresses are read through
	 * PlaybillLiteMining.
	 */
	@Override
	protected ListItemData buildViewItemData(PlaybillLite playbill, Element element) {

		if (playbill == null) {
			return null;
		}

		ListItemData itemData = new ListItemData(playbill.getId(),
				playbill.getName(), false, false);

		String pictureSuffix = "_0_XS";
		if (DeviceInfo.isPad()) {
			pictureSuffix = "_0_S";
		}

		PosterImageData posterImageData = new PosterImageData(
				PlaybillLiteMining.getPoster(playbill),
				PlaybillLiteMining.getHCSSlaveAddressList(playbill),
				pictureSuffix);

		itemData.setPosterImageData(posterImageData);
		return itemData;
	}

	/**
	 * Builds an entry from the element's own data for slots forced to default data. The element
	 * must be non-null, because ElementUtil reads it and its id is used when data exists. If no
	 * ElementData is found, the result stays null and the slot is dropped. The fourth ListItemData
	 * argument is true only here, which sets these entries apart from content-backed ones.
	 */
	@Override
	protected ListItemData buildViewItemData(Element element) {
		ElementData elementData = ElementUtil.getElementData(element);

		ListItemData itemData = null;
		if (elementData != null) {
			itemData = new ListItemData(element.getId(),
					ElementUtil.getName(elementData.getDescriptionDialect()), false, true);

			String pictureSuffix = "_0_XS";
			if (DeviceInfo.isPad()) {
				pictureSuffix = "_0_S";
			}

			// The content URL goes through getPictureUrl, i.e. ElementUtil.getSplitIconUrl. No HCS
			// slave list is given, so the poster depends on that URL alone.
			String posterUrl = getPictureUrl(elementData.getContentURL());
			PosterImageData posterImageData = new PosterImageData(posterUrl,
					null, pictureSuffix);
			itemData.setPosterImageData(posterImageData);

		}
		return itemData;
	}

}
