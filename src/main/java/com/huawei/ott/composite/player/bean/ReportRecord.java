/*
 * Plain mutable holder for one playback report: action, business type, channel and media IDs with
 * the next channel and media IDs, plus playbill, product, subject and VOD IDs and a start time.
 * Nothing is validated or derived; each getter returns exactly what its setter stored, and unset
 * strings stay null.
 */
package com.huawei.ott.composite.player.bean;

public class ReportRecord {
	private String action;
	private String businessType; // IR or ...
	private String channelId;
	private String mediaId;
	private String nextChannelID;
	private String nextMediaID;
	private String playbillId;
	private String productId;
	/**
	 * Defaults to false until setDownload is called; it is exposed as isDownload() and
	 * setDownload().
	 */
	private boolean isDownload;
	/**
	 * Kept as a String with no parsing, unlike the long times in SQMReportBean.
	 */
	private String startTime;
	private String subjectId;
	/**
	 * Stored as vodId but reached only through getVODId and setVODId, so the accessor casing
	 * differs from the field's.
	 */
	private String vodId;

	public String getAction() {
		return action;
	}

	public String getBusinessType() {
		return businessType;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getNextChannelID() {
		return nextChannelID;
	}

	public String getNextMediaID() {
		return nextMediaID;
	}

	public String getPlaybillId() {
		return playbillId;
	}

	public String getProductId() {
		return productId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getVODId() {
		return vodId;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setNextChannelID(String nextChannelID) {
		this.nextChannelID = nextChannelID;
	}

	public void setNextMediaID(String nextMediaID) {
		this.nextMediaID = nextMediaID;
	}

	public void setPlaybillId(String playbillId) {
		this.playbillId = playbillId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setVODId(String vodId) {
		this.vodId = vodId;
	}
}
