/*
 * Builds the body of a home-data query. It names the banner subject and the ordinary subject, and
 * sets how many items to fetch for banners, recommendations, ordinary subjects and hot TV. Jackson
 * writes each private field under its @JsonProperty key. There are only setters, plus a toString
 * that lists every field for logging.
 */
package com.huawei.ott.model.synchysis.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.model.vsp.request.BaseRequest;

public class QueryHomeDataRequest extends BaseRequest {


	@JsonProperty("bannerSubjectID")
	private String bannerSubjectID;//推荐专题的ID
	
	@JsonProperty("bannerDataCount")
	private String bannerDataCount;//获取的推荐专题的节目数量（一次获取的数量）
	
	/**
	 * The field is named recommendDataCount, but the JSON key is the shorter "recmDataCount".
	 */
	@JsonProperty("recmDataCount")
	private String recommendDataCount;//在各个专题下推荐的节目数量
	
	@JsonProperty("subjectID")
	private String subjectID;//获取的普通专题的ID
	
	/**
	 * All counts are kept as strings, so they are sent as JSON strings rather than numbers.
	 */
	@JsonProperty("subjectDataCount")
	private String subjectDataCount;//获取普通专题的节目数量（一次获取的数量）
	
	@JsonProperty("hotTVCount")
	private String hotTvCount;//获取的TV的节目数量（一次获取的数量）
	
	public void setBannerDataCount(String bannerDataCount) {
		this.bannerDataCount = bannerDataCount;
	}
	/**
	 * The setter names end in "Id", but the JSON key stays "bannerSubjectID" from the annotation.
	 * The same applies to setSubjectId.
	 */
	public void setBannerSubjectId(String bannerSubjectID) {
		this.bannerSubjectID = bannerSubjectID;
	}
	public void setHotTvCount(String hotTvCount) {
		this.hotTvCount = hotTvCount;
	}
	public void setRecommendDataCount(String recommendDataCount) {
		this.recommendDataCount = recommendDataCount;
	}
	public void setSubjectDataCount(String subjectDataCount) {
		this.subjectDataCount = subjectDataCount;
	}
	public void setSubjectId(String subjectID) {
		this.subjectID = subjectID;
	}

	/**
	 * Each string value is wrapped in single quotes, so a null field prints as the bare word null.
	 */
	@Override
	public String toString() {
		return "QueryHomeDataRequest{" +
				"bannerSubjectID='" + bannerSubjectID + '\'' +
				", bannerDataCount='" + bannerDataCount + '\'' +
				", recommendDataCount='" + recommendDataCount + '\'' +
				", subjectID='" + subjectID + '\'' +
				", subjectDataCount='" + subjectDataCount + '\'' +
				", hotTvCount='" + hotTvCount + '\'' +
				'}';
	}
}
