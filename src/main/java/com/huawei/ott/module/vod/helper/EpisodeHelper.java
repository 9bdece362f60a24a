/*
 * Decides whether the episode at a chosen position counts as downloaded by building a
 * "detailId,vodId" key and looking it up in a list of downloaded ids; getEpisodeMediaFiles reads
 * an episode's media files without failing on a null episode or VOD.
 */
package com.huawei.ott.module.vod.helper;

import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

public class EpisodeHelper {

	/**
	 * vodDetail must not be null, and selectedPositon must be below the episode count because get
	 * throws otherwise. Example: detail id "100" and episode VOD id "7" give the lookup key
	 * "100,7".
	 */
	public static boolean isEpisodeDownloaded(VODDetail vodDetail, List<String> downloadedIds, int selectedPositon) {
		if (CollectionUtil.isEmpty(downloadedIds) 
				|| CollectionUtil.isEmpty(vodDetail.getEpisodeList())
				|| selectedPositon < 0) {
			return false;
		}
		
		Episode firstEpisode = vodDetail.getEpisodeList().get(0);
		Episode selectedEpisode = vodDetail.getEpisodeList().get(selectedPositon);
		
		// Only a downloadable first media file and a known selected VOD id lead to a lookup in downloadedIds
		if (CollectionUtil.isEmpty(getEpisodeMediaFiles(firstEpisode))) {
			// A first episode with no media files, or whose first file is not marked "1", gives
			// true without any lookup.
			return true;
		}
		
		if (getEpisodeMediaFiles(firstEpisode).get(0) == null 
				|| "1".equals(getEpisodeMediaFiles(firstEpisode).get(0).getIsDownload()) == false) {
			return true;
		}

		if (selectedEpisode == null
				|| selectedEpisode.getVOD() == null
				|| selectedEpisode.getVOD().getId() == null) {
			return true;
		} 
		
		if (downloadedIds.contains(vodDetail.getId() + "," + selectedEpisode.getVOD().getId())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns null, not an empty list, when the episode or its VOD is missing.
	 */
	public static List<VODMediaFile> getEpisodeMediaFiles(Episode episode) {
		if (episode == null) {
			return null;
		}
		
		VOD vod = episode.getVOD();
		
		if (vod == null) {
			return null;
		}
		
		return vod.getMediaFileList();
		
	}
	
}
