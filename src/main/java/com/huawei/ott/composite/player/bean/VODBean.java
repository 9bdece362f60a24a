/*
 * Describes one on-demand title or episode as Jackson reads it from JSON: identifiers, name, play
 * URL, content and series type, head and tail durations, bookmark and elapsed times, download
 * flags, codec, poster and preview pictures. ContentType gives the string values for contentType
 * and VODType the int values for the VODType field. Every accessor reads or writes its field
 * directly, with no parsing or range checks.
 */
package com.huawei.ott.composite.player.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON properties are ignored instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VODBean {
	public interface ContentType {
		String TELEPLAY_VOD = "TELEPLAY_VOD";
		/** 音频 */
		String AUDIO_VOD = "AUDIO_VOD";
		/** 视频 */
		String VIDEO_VOD = "VIDEO_VOD";
		String CREDIT_VOD = "CREDIT_VOD";
	}
	/**
	 * Codes 0–3 for the VODType field; setVODType stores any int, so values outside this list are
	 * kept as given.
	 */
	public interface VODType{
		int UN_TV_SERIES = 0;
		int NORMAL_SERIES = 1;
		int MOVIE_SERIES = 2;
		int SEASON_PLAY = 3;
	}
	private int bookmarkTime;
	private String contentType;
	private int elapseTime;
	/**
	 * headDuration and tailDuration are independent ints; nothing here checks them against each
	 * other or against bookmarkTime and elapseTime.
	 */
	private int headDuration;
	private String mediaId;
	private String playURL;
	private List<String> previewPicUrls;
	private int sitcomNo;
	private String subjectId;
	private int tag;
	private int tailDuration;
	private String VODId;
	private String VODName;
	private boolean isDownloading;
	private boolean isDownloadable;
	private int VODType;
	private String taskId;
	private String vodPosturl;
	private String videoCodec;

	public int getBookmarkTime() {
		return bookmarkTime;
	}

	public String getContentType() {
		return contentType;
	}

	public int getElapseTime() {
		return elapseTime;
	}

	public int getHeadDuration() {
		return headDuration;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getPlayURL() {
		return playURL;
	}

	public List<String> getPreviewPicUrls() {
		return previewPicUrls;
	}

	public int getSitcomNo() {
		return sitcomNo;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public int getTag() {
		return tag;
	}

	public int getTailDuration() {
		return tailDuration;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getVODId() {
		return VODId;
	}

	public String getVODName() {
		return VODName;
	}

	public int getVODType() {
		return VODType;
	}

	public String getVideoCodec() {
		return videoCodec;
	}

	public String getVodPosturl() {
		return vodPosturl;
	}

	public boolean isDownloadable() {
		return isDownloadable;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setBookmarkTime(int bookmarkTime) {
		this.bookmarkTime = bookmarkTime;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public void setElapseTime(int elapseTime) {
		this.elapseTime = elapseTime;
	}

	public void setHeadDuration(int headDuration) {
		this.headDuration = headDuration;
	}

	/**
	 * Under Jackson's default naming this setter binds the JSON key isDownloadable, while the
	 * isDownloadable() getter is written out as downloadable, so the key differs between reading
	 * and writing.
	 */
	public void setIsDownloadable(boolean isDownloadable) {
		this.isDownloadable = isDownloadable;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setPlayURL(String playURL) {
		this.playURL = playURL;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getPreviewPicUrls.
	 */
	public void setPreviewPicUrls(List<String> previewPicUrls) {
		this.previewPicUrls = previewPicUrls;
	}
	public void setSitcomNo(int sitcomNo) {
		this.sitcomNo = sitcomNo;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
	public void setTailDuration(int tailDuration) {
		this.tailDuration = tailDuration;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setVODId(String vODId) {
		VODId = vODId;
	}
	public void setVODName(String vODName) {
		VODName = vODName;
	}
	public void setVODType(int vODType) {
		VODType = vODType;
	}
	public void setVideoCodec(String videoCodec) {
		this.videoCodec = videoCodec;
	}
	public void setVodPosturl(String vodPosturl) {
		this.vodPosturl = vodPosturl;
	}
	
	

}
