package com.huawei.ott.sdk.ubd;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * if evenID ==2,: pageFrom exception,pageTo exception.
 */
public class SwitchPage extends BaseBehavior {
	/**
	 * All fields, including stayTime, are strings in the JSON.
	 */
	@JsonProperty(value="pageFrom")
	private String  pageFrom;	//The previous page
	@JsonProperty(value="pageTo")
	private String  pageTo;	//The next page
	@JsonProperty(value="stayTime")
	private String  stayTime;	//Remain time of the previous page	
	
	/**
	 * Event ID 2 is fixed for page switches.
	 */
	private final  int eventID = 2;
	
	public String getPageFrom() {
		return pageFrom;
	}
	
	public String getPageTo() {
		return pageTo;
	}
	
	public String getStayTime() {
		return stayTime;
	}
	
	/**
	 * The argument is ignored; the type is always "switchPage".
	 */
	@Override
	public void setActionType(String type) {
		actionType = "switchPage"; //Switching the behaviors of pages
	}

	public void setPageFrom(String pageFrom) {
		this.pageFrom = pageFrom;
	}

	public void setPageTo(String pageTo) {
		this.pageTo = pageTo;
	}

	public void setStayTime(String stayTime) {
		this.stayTime = stayTime;
	}
	
	@Override
	public  int getEventID() {
		return eventID;
	}
}
