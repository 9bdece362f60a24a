/*
 * Wraps a VODBean with its series and trailer context: the episode list, the index of the chosen
 * episode, the online episode total, the trailer list and position, an image URL and an
 * introduction.
 */
package com.huawei.ott.composite.player.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoVOD {	
	private int currentEpisode;       // 连续剧中当前剧集
	private List<VODBean> episodeList;
	private int episodeTotalCount;    // 连续剧中剧集的在线总数
	private String imageUrl;
	private String introduce;         // 视频简介
	private int currentTrailer;	      // 预告片中当前预告视频
	private List<String> trailerList;
	private VODBean vod;
		
	public int getCurrentEpisode(){
		return currentEpisode;
	}
	public int getCurrentTrailer() {
		return currentTrailer;
	}	
	public List<VODBean> getEpisodeList() {
		return episodeList;
	}
	public int getEpisodeTotalCount() {
		return episodeTotalCount;
	}
	public String getImageURL() {
		return imageUrl;
	}
	public String getIntroduce() {
		return introduce;
	}
	/**
	 * Reads the sitcom number of the element of episodeList at index currentEpisode, so
	 * currentEpisode is zero-based here: with three episodes and currentEpisode 1 it returns the
	 * second episode's number. When CollectionUtil.isEmpty reports the list empty the result is 0,
	 * and an index outside 0..size-1 makes List.get throw IndexOutOfBoundsException.
	 */
	public int getSitcomNo() {
		return !CollectionUtil.isEmpty(episodeList) ? episodeList.get(currentEpisode).getSitcomNo() : 0;
	}
	public List<String> getTrailerList() {
		return trailerList;
	}
	public VODBean getVOD() {
		return vod;
	}
	public void setCurrentEpisode(int currentEpisode){
		this.currentEpisode = currentEpisode;
	}
	public void setCurrentTrailer(int currentTrailer) {
		this.currentTrailer = currentTrailer;
	}
	public void setEpisodeList(List<VODBean> episodeList) {
		this.episodeList = episodeList;
	}
	public void setEpisodeTotalCount(int episodeTotalCount) {
		this.episodeTotalCount = episodeTotalCount;
	}
	public void setImageURL(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
    public void setTrailerList(List<String> trailerList) {
		this.trailerList = trailerList;
	}
	public void setVOD(VODBean vod) {
		this.vod = vod;
	}
	
}
