/*
 * Pairs a list of layout elements with a list of fetched content items of one kind, and turns each
 * pair into a view item through abstract builders that subclasses implement. Each convert method
 * copies the content into a LinkedList queue and walks the elements in order. For each element it
 * either builds the element's default data, or polls the next content item and builds from that;
 * null results are left out. The element list therefore sets both the order and the maximum size
 * of the output. Content beyond the number of non-forced elements is ignored.
 */
package com.huawei.ott.service.convert;

import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.service.dynamic.node.Element;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseCompositeViewUtil {

	private static final String TAG = "BaseCompositeViewUtil";

	private static String TYPE_DEFAULT = "0";

	/**
	 * Each builder returns a view object whose type the subclass chooses, or null when nothing
	 * should be shown. A null content argument is passed whenever the queue has run out.
	 */
	protected abstract Object buildViewItemData(Playbill playbill, Element element);

	protected abstract Object buildViewItemData(VOD vod, Element element);

	protected abstract Object buildViewItemData(Subject subject, Element element);

	protected abstract Object buildViewItemData(Channel channel, Element element);

	protected abstract Object buildViewItemData(ChannelDetail channelDetail,
			Element element);

	protected abstract Object buildViewItemData(PlaybillLite playbill, Element element);

	/**
	 * Builds an item from an element's own data alone; it is used when isForceDefaultData is true
	 * for that element.
	 */
	protected abstract Object buildViewItemData(Element element);

	/*
	 * If data is null, this will not be added to the view data
	 */
	protected void addItemData(Object viewData, List<Object> viewDatas) {
		if (viewData != null) {
			viewDatas.add(viewData);
		}
	}

	/**
	 * Forced elements do not consume a VOD, so the i-th VOD goes to the i-th non-forced element.
	 * Example: elements [A forced, B, C] with vods [v1] give A's default item, then v1 for B, then
	 * poll returns null for C. If the builder returns null for C, the result holds two entries.
	 */
	public List<?> convertVodToViewItemData(List<VOD> vods,
			List<Element> elements, String type) {

		List<Object> viewDatas = new ArrayList<Object>();

		// A null or empty element list yields an empty result even when content is present.
		if (!CollectionUtil.isEmpty(elements)) {
			// Polling the copy consumes items without changing the caller's list.
			LinkedList<VOD> vodsList = toVODLinkedList(vods);
			for (Element element : elements) {
				if (isForceDefaultData(element, type)) {
					addItemData(buildViewItemData(element), viewDatas);
				} else {
					addItemData(buildViewItemData(vodsList.poll(), element),
							viewDatas);
				}
			}
		}
		return viewDatas;
	}

	/**
	 * Same pairing as convertVodToViewItemData, for subjects.
	 */
	public List<?> convertSubjectToViewItemData(List<Subject> subjects,
			List<Element> elements, String type) {

		List<Object> viewDatas = new ArrayList<Object>();

		if (!CollectionUtil.isEmpty(elements)) {
			LinkedList<Subject> channelsList = toSubjectLinkedList(subjects);
			for (Element element : elements) {
				if (isForceDefaultData(element, type)) {
					addItemData(buildViewItemData(element), viewDatas);
				} else {
					addItemData(
							buildViewItemData(channelsList.poll(), element),
							viewDatas);
				}
			}
		}
		return viewDatas;
	}

	/**
	 * Same pairing for Playbills. With type "0" no playbill is polled, and every element builds
	 * its default item.
	 */
	public List<?> convertPlaybillToViewItemData(List<Playbill> playbills,
			List<Element> elements, String type) {

		List<Object> viewDatas = new ArrayList<Object>();

		if (!CollectionUtil.isEmpty(elements)) {
			LinkedList<Playbill> playbillsList = toPlaybillLinkedList(playbills);
			for (Element element : elements) {
				if (isForceDefaultData(element, type)) {
					addItemData(buildViewItemData(element), viewDatas);
				} else {
					addItemData(buildViewItemData(playbillsList.poll(),
							element), viewDatas);
				}
			}
		}
		return viewDatas;
	}

	public List<?> convertChannelToViewItemData(List<Channel> channels,
			List<Element> elements, String type) {

		List<Object> viewDatas = new ArrayList<Object>();

		if (!CollectionUtil.isEmpty(elements)) {
			LinkedList<Channel> channelsList = toChannelLinkedList(channels);
			for (Element element : elements) {
				if (isForceDefaultData(element, type)) {
					addItemData(buildViewItemData(element), viewDatas);
				} else {
					addItemData(buildViewItemData(channelsList.poll(), element),
							viewDatas);
				}
			}
		}
		return viewDatas;
	}

	public List<?> convertChannelDetailToViewItemData(
			List<ChannelDetail> channelDetails, List<Element> elements,
			String type) {

		List<Object> viewDatas = new ArrayList<Object>();

		if (!CollectionUtil.isEmpty(elements)) {
			LinkedList<ChannelDetail> channelDetailList = toChannelDetailLinkedList(channelDetails);
			for (Element element : elements) {
				if (isForceDefaultData(element, type)) {
					addItemData(buildViewItemData(element), viewDatas);
				} else {
					addItemData(
							buildViewItemData(channelDetailList.poll(), element),
							viewDatas);
				}
			}
		}
		return viewDatas;
	}

	/**
	 * Same pairing for PlaybillLite items. An empty content list hands null to the builder for
	 * every non-forced slot.
	 */
	public List<?> convertPlaybillLiteToViewItemData(
			List<PlaybillLite> playbillsLite, List<Element> elements,
			String type) {

		List<Object> viewDatas = new ArrayList<Object>();

		if (!CollectionUtil.isEmpty(elements)) {
			LinkedList<PlaybillLite> playbillsLiteList = toPlaybillLiteLinkedList(playbillsLite);
			for (Element element : elements) {
				if (isForceDefaultData(element, type)) {
					addItemData(buildViewItemData(element), viewDatas);
				} else {
					addItemData(
							buildViewItemData(playbillsLiteList.poll(), element),
							viewDatas);
				}
			}
		}
		return viewDatas;
	}

	/**
	 * Checks whether the element is forced to display default data,
	 * either by the default type or by its own forceDefaultData flag.
	 */
	protected boolean isForceDefaultData(Element element, String type) {
		// Type "0" (TYPE_DEFAULT) forces every element. Otherwise an element is forced only when
		// its flag is exactly the string "true", so "TRUE", null or any other value means content
		// is used. Comparing from the constant side keeps a null type or null flag from throwing,
		// but the element itself must be non-null.
		return TYPE_DEFAULT.equals(type)
				|| "true".equals(element.getForceDefaultData());
	}

	/**
	 * Subclasses use this for element content URLs; it delegates to ElementUtil.getSplitIconUrl.
	 */
	protected String getPictureUrl(String url) {
		return ElementUtil.getSplitIconUrl(url);
	}

	/**
	 * Returns a fresh queue, possibly empty, so the convert loops can poll without a null check. A
	 * null or empty input gives an empty queue.
	 */
	protected LinkedList<Playbill> toPlaybillLinkedList(List<Playbill> playbills) {
		LinkedList<Playbill> playbillsList = new LinkedList<Playbill>();
		if (!CollectionUtil.isEmpty(playbills)) {
			playbillsList.addAll(playbills);
		}
		return playbillsList;
	}

	protected LinkedList<Channel> toChannelLinkedList(List<Channel> channels) {
		LinkedList<Channel> channelsList = new LinkedList<Channel>();
		if (!CollectionUtil.isEmpty(channels)) {
			channelsList.addAll(channels);
		}
		return channelsList;
	}

	protected LinkedList<VOD> toVODLinkedList(List<VOD> vods) {
		LinkedList<VOD> vodsList = new LinkedList<VOD>();
		if (!CollectionUtil.isEmpty(vods)) {
			vodsList.addAll(vods);
		}
		return vodsList;
	}

	protected LinkedList<Subject> toSubjectLinkedList(List<Subject> subjects) {
		LinkedList<Subject> channelsList = new LinkedList<Subject>();
		if (!CollectionUtil.isEmpty(subjects)) {
			channelsList.addAll(subjects);
		}
		return channelsList;
	}

	protected LinkedList<ChannelDetail> toChannelDetailLinkedList(
			List<ChannelDetail> channelDetails) {

		LinkedList<ChannelDetail> channelDetailsList = new LinkedList<ChannelDetail>();
		if (!CollectionUtil.isEmpty(channelDetails)) {
			channelDetailsList.addAll(channelDetails);
		}
		return channelDetailsList;
	}

	protected LinkedList<PlaybillLite> toPlaybillLiteLinkedList(
			List<PlaybillLite> playbillsLite) {
		LinkedList<PlaybillLite> playbillsLiteList = new LinkedList<PlaybillLite>();
		if (!CollectionUtil.isEmpty(playbillsLite)) {
			playbillsLiteList.addAll(playbillsLite);
		}
		return playbillsLiteList;
	}

}
