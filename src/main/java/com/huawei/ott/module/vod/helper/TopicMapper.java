/*
 * Turns catalog subjects into grid items and reads display settings from a topic's named
 * parameters. parseTopicParams collects the recognised keys into a map. getTopicTitle and
 * getTopicIntro read from that map and fall back to the subject's name or introduction only when
 * the key is absent.
 */
package com.huawei.ott.module.vod.helper;

import com.huawei.ott.gadget.gridview.GridItem;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.Topic;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.SubjectMining;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TopicMapper {
	
	/**
	 * subjectList must not be null. Each subject gives one item, in the same order; hasChildren is
	 * converted to an int, and the icon is the first icon URL, or an empty string when there is no
	 * picture or icon list.
	 */
	public static ArrayList<GridItem> toGridItems(List<Subject> subjectList) {
		
		ArrayList<GridItem> gridItems = new ArrayList<GridItem>();
		
		for (Subject subject : subjectList) {
			
			GridItem item = new GridItem();
			item.setName(subject.getName());
			item.setId(subject.getId());
			item.setCode(subject.getCode());
			item.setHasChildren(OTTFormat.convertInt(subject.getHasChildren()));
			
			if (subject.getPicture() != null && subject.getPicture().getIconList() != null && subject.getPicture().getIconList().size() > 0) {
				item.setIconUrl(subject.getPicture().getIconList().get(0));
			} else {
				item.setIconUrl("");
			}
			
			item.setSlaveAddressList(SubjectMining.getHCSSlaveAddressList(subject));
			
			gridItems.add(item);
		}
		
		return gridItems;
	}

	public static String getTopicTitle(Subject subject, Topic topic) {
		
		Map<String, String> topicParamMaps = parseTopicParams(topic);
		String title = topicParamMaps.get("topicTitle");
		
		// Only an absent key falls back to the subject name; a topicTitle parameter with no values
		// was stored as "" and is returned as it is.
		if (title == null) {
			title = subject.getName();
		}
		
		return title;
		
	}
	
	/**
	 * Keeps only itemCount, topicBG, topicTitle and topicIntro, each with its first value, and
	 * ignores other keys. A later parameter with the same key replaces an earlier one. itemCount
	 * is left out when its value list is empty, while the other three map to "". Each parameter
	 * key must be non-null because equals is called on it.
	 */
	public static Map<String, String> parseTopicParams(Topic topic) {
		
		Map<String, String> topicParams = new HashMap<String, String>();
		List<NamedParameter> paramList = topic.getParams();
		
		if (!CollectionUtil.isEmpty(paramList)) {
		    for (NamedParameter parameter : paramList) {
		        if (parameter.getKey().equals("itemCount")) {
		            if (!CollectionUtil.isEmpty(parameter.getValueList())) {
		                topicParams.put("itemCount", parameter.getValueList().get(0));
		            }
		        } else if (parameter.getKey().equals("topicBG")) {
		            if (!CollectionUtil.isEmpty(parameter.getValueList())) {
		                topicParams.put("topicBG", parameter.getValueList().get(0));
		            } else {
		                topicParams.put("topicBG", "");
		            }
		        } else if (parameter.getKey().equals("topicTitle")) {
		            if (!CollectionUtil.isEmpty(parameter.getValueList())) {
		                topicParams.put("topicTitle", parameter.getValueList().get(0));
		            } else {
		                topicParams.put("topicTitle", "");
		            }
		        } else if (parameter.getKey().equals("topicIntro")) {
		            if (!CollectionUtil.isEmpty(parameter.getValueList())) {
		                topicParams.put("topicIntro", parameter.getValueList().get(0));
		            } else {
		                topicParams.put("topicIntro", "");
		            }
		        }
		    }
		}
		
		return topicParams;
	}

	public static String getTopicIntro(Subject subject, Topic topic) {
		
		String introduction = null;
		Map<String, String> topicParamMaps = parseTopicParams(topic);
		introduction = topicParamMaps.get("topicIntro");
		
		// As with the title, an empty topicIntro value is kept instead of being replaced by the
		// subject's introduction.
		if (introduction == null) {
			introduction = subject.getIntroduce();
		}
		
		return introduction;
	}
}
