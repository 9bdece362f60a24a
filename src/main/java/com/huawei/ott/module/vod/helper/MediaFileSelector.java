/*
 * Picks the media file to play for a VOD detail. VOD type "0" uses the detail's own first file,
 * types "1" and "3" use the first file of the episode at the given position, and clip mode uses
 * the clip at that position. Every missing list or item and every out-of-range position yields
 * null, and selectEpisodeMediaFile logs the reason for each null it returns.
 */
package com.huawei.ott.module.vod.helper;

import com.huawei.ott.composite.player.bean.VODBean;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.List;

public class MediaFileSelector {

	private static String TAG = "b";

	public static VODMediaFile selectMediaFile(VODDetail vodDetail,
			boolean isClip, List<VODBean> vodBeanList, int currentPoistion) {

		if (vodDetail == null) {
			return null;
		}

		// When isClip is set, both type branches are skipped, so the result stays null unless a
		// clip is picked below; any other VOD type also yields null.
		VODMediaFile vodMediaFile = null;

		if (("0".equals(vodDetail.getVODType()) && !isClip)) {
			if (CollectionUtil.isEmpty(vodDetail.getMediaFileList())) {
				return null;
			}

			vodMediaFile = vodDetail.getMediaFileList().get(0);
		} else if (("1".equals(vodDetail.getVODType()) || "3".equals(vodDetail
				.getVODType())) && !isClip) {
			vodMediaFile = selectEpisodeMediaFile(vodDetail, vodBeanList,
					currentPoistion);
		}

		// A clip is chosen only when 0 <= currentPoistion < clip count. Any other position keeps
		// the result from above.
		if (isClip && !CollectionUtil.isEmpty(vodDetail.getClipFileList())) {
			if (currentPoistion < vodDetail.getClipFileList().size()
					&& currentPoistion >= 0) {
				vodMediaFile = vodDetail.getClipFileList()
						.get(currentPoistion);
			}
		}

		return vodMediaFile;

	}

	private static VODMediaFile selectEpisodeMediaFile(VODDetail vodDetail,
			List<VODBean> vodBeanList, int currentPoistion) {
		// vodBeanList is only tested for emptiness: it decides whether the lookup runs, but the
		// episode itself comes from vodDetail.
		if (!CollectionUtil.isEmpty(vodBeanList) && currentPoistion < 0) {
			DebugLog.info(TAG, "currentPoistion is less than 0");
			return null;
		}

		if (CollectionUtil.isEmpty(vodBeanList)) {
			DebugLog.info(TAG, "episodeList is null");
			return null;
		}

		if (CollectionUtil.isEmpty(vodDetail.getEpisodeList())) {
			DebugLog.info(TAG, "vodDetail episodeList is null");
			return null;
		}

		Episode episode = null;

		// Example: three episodes accept positions 0 to 2; position 3 fails 3 >= 4 and leaves
		// episode null.
		if (vodDetail.getEpisodeList().size() >= currentPoistion + 1) {
			episode = vodDetail.getEpisodeList().get(currentPoistion);
		}

		if (episode == null) {
			DebugLog.info(TAG, "episode is null");
			return null;
		}

		VOD vod = episode.getVOD();

		if (vod == null) {
			DebugLog.info(TAG, "vod is null");
			return null;
		}

		List<VODMediaFile> vodMediaFileList = vod.getMediaFileList();

		if (CollectionUtil.isEmpty(vodMediaFileList)) {
			DebugLog.info(TAG, "vodMediaFileList is null");
			return null;
		}

		return vodMediaFileList.get(0);

	}

}
