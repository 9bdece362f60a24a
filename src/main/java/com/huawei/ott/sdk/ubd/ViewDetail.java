/*
 * Holds the fields of one content-detail view event, which Jackson writes under the names given in
 * the JsonProperty annotations. The event ID is fixed at 1, and setActionType always stores
 * "viewContentDetail". The nested Source and BusinessType interfaces supply the string codes
 * expected by setSource and setBusinessType.
 */
package com.huawei.ott.sdk.ubd;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * if eventID == 1 : contentCode exception,businessType exception,source exception,keyword number entrance
 *
 */
public class ViewDetail extends BaseBehavior {
	@JsonProperty(value="contentCode")
	private String contentCode;	
	@JsonProperty(value="businessType")
	private String businessType;	
	@JsonProperty(value="source")
	private String  source;	
	@JsonProperty(value="keyword")
	private String  keyword;
	@JsonProperty(value="number")
	private String  number;	
	@JsonProperty(value="entrance")
	private String  entrance;	
	/**
	 * Serialised as "recmActionID" with a capital D, which differs from the field name.
	 */
	@JsonProperty(value="recmActionID")
	private String  recmActionId;	
	
	/**
	 * Final and set here, so every instance reports event 1.
	 */
	private final  int  eventID = 1;
		
	public String getBusinessType() {
		return businessType;
	}
	
	public String getContentCode() {
		return contentCode;
	}
	
	public String getEntrance() {
		return entrance;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	public String getNumber() {
		return number;
	}
	
	public String getRecmActionId() {
		return recmActionId;
	}
	
	public String getSource() {
		return source;
	}
	
	/**
	 * The argument is ignored, and the action type is always "viewContentDetail".
	 */
	@Override
	public void setActionType(String type) {
		actionType = "viewContentDetail";
	}

	/**
	 * Takes one of the BusinessType codes, "1" to "7".
	 */
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public void setContentCode(String contentCode) {
		this.contentCode = contentCode;
	}

	public void setEntrance(String entrance) {
		this.entrance = entrance;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setNumber(String number) {
		this.number = number;
	}
	
	public void setRecmActionId(String recmActionId) {
		this.recmActionId = recmActionId;
	}
	
	/**
	 * Takes one of the Source codes, "1" to "4".
	 */
	public void setSource(String source) {
		this.source = source;
	}
	
	@Override
	public  int getEventID() {
		return eventID;
	}
	
	
	/**
	 * Codes are numeric strings rather than ints because source is a String field.
	 */
	public static interface Source{
		public final static String KEY_SEARCH = "1";//Keyword search
		public final static String PAGE_BROWSE = "2";//page browse
		public final static String RECOMMEND = "3";//Content recommended
		public final static String OTHER = "4";//Other
	}
	
	/**
	 * Values for businessType, also stored as numeric strings.
	 */
	public static interface BusinessType{
		public final static String VOD = "1";//Video on demand
		public final static String LiveTV = "2";//LiveTV
		public final static String PLTV = "3";//PLTV
		public final static String TVOD = "4";//TVOD
		public final static String VAS = "5";//VAS
		public final static String CATEGORY = "6";//Category
		public final static String PROGRAM = "7";//Program
	}
}
