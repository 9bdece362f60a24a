/*
 * Builds the body of a VOD home query. It holds a single subject id or a list of them, subject and
 * VOD counts, and a banner subject with its count. Jackson writes each field under its
 * @JsonProperty key. Callers use either the empty constructor with setters or the three-argument
 * constructor.
 */
package com.huawei.ott.model.synchysis.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.request.BaseRequest;

import java.util.List;

public class VODHomeRequest extends BaseRequest {
	
	@JsonProperty("subjectID")
	private String subjectId;
	
	/**
	 * Sent beside "subjectID". Both can be set at once, and neither setter clears the other.
	 */
	@JsonProperty("subjectIDList")
	private List<String> subjectIdList;
	
	@JsonProperty("subjectCount")
	private String subjectCount;
	
	/**
	 * The JSON key is upper-case "VODCount", matching setVODCount rather than the field name.
	 */
	@JsonProperty("VODCount")
	private String vodCount;
	
	@JsonProperty("bannerSubjectID")
	private String bannerSubjectId;
	
	@JsonProperty("bannerCount")
	private String bannerCount;

	/**
	 * Leaves every field null, so any value not set through a setter is null in the request.
	 */
	public VODHomeRequest() {
	}

	public void setBannerCount(String bannerCount) {
		this.bannerCount = bannerCount;
	}

	public void setBannerSubjectId(String bannerSubjectId) {
		this.bannerSubjectId = bannerSubjectId;
	}

	public void setSubjectCount(String subjectCount) {
		this.subjectCount = subjectCount;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubjectIdList(List<String> subjectIdList) {
		this.subjectIdList = subjectIdList;
	}

	public void setVODCount(String vodCount) {
		this.vodCount = vodCount;
	}

	/**
	 * List values are printed without quotes, unlike the string fields.
	 */
	@Override
	public String toString() {
		return "VODHomeRequest{" +
				"subjectId='" + subjectId + '\'' +
				", subjectIdList=" + subjectIdList +
				", subjectCount='" + subjectCount + '\'' +
				", vodCount='" + vodCount + '\'' +
				", bannerSubjectId='" + bannerSubjectId + '\'' +
				", bannerCount='" + bannerCount + '\'' +
				'}';
	}

	/**
	 * Sets only the subject id, subject count and VOD count. The subject list and the banner
	 * fields stay null unless their setters are called.
	 */
	public VODHomeRequest(String subjectId, String subjectCount, String vodCount) {
		this.subjectId = subjectId;
		this.subjectCount = subjectCount;
		this.vodCount = vodCount;
	}
}
