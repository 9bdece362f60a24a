package com.huawei.ott.sdk.ubd;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * if eventID == 1 , means search content. keyword exception
 *
 * recmActionID
 */
public class Search extends BaseBehavior {
	/**
	 * Field names in JSON come from JsonProperty; recmActionId is written as "recmActionID".
	 */
	@JsonProperty(value="keyword")
	private String keyword; //The keyword.	
	@JsonProperty(value="recmActionID")
	private String recmActionId; //The ID of the recommended behaviors.	
	
	/**
	 * Uses event ID 1, the same as ViewDetail.
	 */
	private final  int eventID = 1;	
	
	public String getKeyword() {
		return keyword;
	}
	
	public String getRecmActionId() {
		return recmActionId;
	}
	
	/**
	 * The argument is ignored; the type is always "searchContent".
	 */
	@Override
	public void setActionType(String type) {
		actionType = "searchContent"; //Behavior of searching.
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setRecmActionId(String recmActionId) {
		this.recmActionId = recmActionId;
	}
	
	@Override
	public  int getEventID() {
		return eventID;
	}
}
