/*
 * Turns each kind of content list (channel details, channels, playbill lites, playbills, subjects,
 * VODs) into view item data laid out over a fixed list of elements. Every convert method follows
 * the same path. It copies the content into a queue and walks the elements in order. Each element
 * either gets default data built from the element alone or is paired with the next content item
 * taken off the queue. Content left after the last element is appended with no element. Queue
 * building, the default-data check, item building and adding all come from the base class.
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

/**
 * Transform the data for fixed list util and add the default data for the fixed list
 */
public class CompositeFixedListUtil extends BaseCompositeFixedListUtil {

    /**
     * Passes the orientation flag straight to the base class; this class keeps no state of its
     * own.
     */
    public CompositeFixedListUtil(boolean isLandscape) {
        super(isLandscape);
    }

    @Override
    public List<?> convertChannelDetailToViewItemData(List<ChannelDetail> channelList, List<Element> elementList,
                                                      String templateType) {
        ArrayList<Object> itemList = new ArrayList<>();
        // With no elements the result is empty and the content is dropped too, because leftovers
        // are only appended after the element loop has run.
        if (CollectionUtil.isEmpty(elementList)) {
            return itemList;
        }
        LinkedList<ChannelDetail> queue = toChannelDetailLinkedList(channelList);
        for (Element element : elementList) {
            // A forced-default element consumes no content, so the queue only advances for the
            // other elements. Example: three elements with the second forced and five channel
            // details gives detail 1, default, detail 2, then details 3 to 5 appended below. When
            // the queue runs out first, poll returns null and the element is built with null
            // content.
            addItemData(isForceDefaultData(element, templateType) ? buildViewItemData(element)
                    : buildViewItemData(queue.poll(), element), itemList);
        }
        // append the data left over after every element has been filled
        while (queue.peek() != null) {
            // Leftover content is built with a null element in place of a layout element.
            addItemData(buildViewItemData(queue.poll(), null), itemList);
        }
        return itemList;
    }

    @Override
    public List<?> convertChannelToViewItemData(List<Channel> channelList, List<Element> elementList,
                                                String templateType) {
        ArrayList<Object> itemList = new ArrayList<>();
        if (CollectionUtil.isEmpty(elementList)) {
            return itemList;
        }
        // Same flow as the channel-detail conversion, using Channel content.
        LinkedList<Channel> queue = toChannelLinkedList(channelList);
        for (Element element : elementList) {
            addItemData(isForceDefaultData(element, templateType) ? buildViewItemData(element)
                    : buildViewItemData(queue.poll(), element), itemList);
        }
        // append the data left over after every element has been filled
        while (queue.peek() != null) {
            addItemData(buildViewItemData(queue.poll(), null), itemList);
        }
        return itemList;
    }

    @Override
    public List<?> convertPlaybillLiteToViewItemData(List<PlaybillLite> epgList, List<Element> vspInputList,
                                                     String templateType) {
        ArrayList<Object> itemList = new ArrayList<>();
        if (CollectionUtil.isEmpty(vspInputList)) {
            return itemList;
        }
        // Same flow, with the PlaybillLite list as content and vspInputList as the elements.
        LinkedList<PlaybillLite> queue = toPlaybillLiteLinkedList(epgList);
        for (Element element : vspInputList) {
            addItemData(isForceDefaultData(element, templateType) ? buildViewItemData(element)
                    : buildViewItemData(queue.poll(), element), itemList);
        }
        // append the data left over after every element has been filled
        while (queue.peek() != null) {
            addItemData(buildViewItemData(queue.poll(), null), itemList);
        }
        return itemList;
    }

    @Override
    public List<?> convertPlaybillToViewItemData(List<Playbill> epgList, List<Element> vspInputList, String templateType) {
        ArrayList<Object> itemList = new ArrayList<>();
        if (CollectionUtil.isEmpty(vspInputList)) {
            return itemList;
        }
        // Same flow for full Playbill objects, again taking vspInputList as the elements.
        LinkedList<Playbill> queue = toPlaybillLinkedList(epgList);
        for (Element element : vspInputList) {
            addItemData(isForceDefaultData(element, templateType) ? buildViewItemData(element)
                    : buildViewItemData(queue.poll(), element), itemList);
        }
        // append the data left over after every element has been filled
        while (queue.peek() != null) {
            addItemData(buildViewItemData(queue.poll(), null), itemList);
        }
        return itemList;
    }

    @Override
    public List<?> convertSubjectToViewItemData(List<Subject> subjectList, List<Element> elementList,
                                                String templateType) {
        ArrayList<Object> itemList = new ArrayList<>();
        if (CollectionUtil.isEmpty(elementList)) {
            return itemList;
        }
        // Same flow for Subject content.
        LinkedList<Subject> queue = toSubjectLinkedList(subjectList);
        for (Element element : elementList) {
            addItemData(isForceDefaultData(element, templateType) ? buildViewItemData(element)
                    : buildViewItemData(queue.poll(), element), itemList);
        }
        // append the data left over after every element has been filled
        while (queue.peek() != null) {
            addItemData(buildViewItemData(queue.poll(), null), itemList);
        }
        return itemList;
    }

    @Override
    public List<?> convertVodToViewItemData(List<VOD> vodList, List<Element> elementList, String templateType) {
        ArrayList<Object> itemList = new ArrayList<>();
        if (CollectionUtil.isEmpty(elementList)) {
            return itemList;
        }
        // Same flow for VOD content. With two non-forced elements and no VODs, both elements are
        // built with null content and nothing is appended.
        LinkedList<VOD> queue = toVODLinkedList(vodList);
        for (Element element : elementList) {
            addItemData(isForceDefaultData(element, templateType) ? buildViewItemData(element)
                    : buildViewItemData(queue.poll(), element), itemList);
        }
        // append the data left over after every element has been filled
        while (queue.peek() != null) {
            addItemData(buildViewItemData(queue.poll(), null), itemList);
        }
        return itemList;
    }

}
