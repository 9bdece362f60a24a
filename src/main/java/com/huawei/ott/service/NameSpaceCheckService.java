/*
 * Chooses which physical channel of a channel to play. Among the entries whose file format is "4",
 * it prefers the first one whose namespace list contains the session's channel namespace.
 * Otherwise it falls back to the first format-4 entry, or to null. The two public wrappers return
 * that entry's id or the entry itself.
 */
package com.huawei.ott.service;

import android.text.TextUtils;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class NameSpaceCheckService {
	
	private static final String TAG = "NameSpaceCheckService";
	public static String getOTTMediaIdForPlay(List<PhysicalChannel> channels){
		PhysicalChannel physicalChannel = getPhysicalChannelForPlay(channels);
		String canPlayMediaId = physicalChannel == null ? null : physicalChannel.getId();
		DebugLog.info(TAG, "canPlayMediaId is " + canPlayMediaId);
		return canPlayMediaId;
	}
	public static PhysicalChannel getOTTPhysicalChannel(List<PhysicalChannel> channels){
		return getPhysicalChannelForPlay(channels);
	}
	
	public static PhysicalChannel getPhysicalChannelForPlay(List<PhysicalChannel> channels){
		List<PhysicalChannel> channelsWithformatID4 = new ArrayList<PhysicalChannel>();
		
		if(!CollectionUtil.isEmpty(channels)){
			// The namespace is read once before the loop; when it is empty no entry can match, so
			// only the fallback applies.
			String ottNameSpace = SessionService.getInstance().getSession().getChannelNamespace();
			for(PhysicalChannel pC : channels){
				if("4".equals(pC.getFileFormat())){
					channelsWithformatID4.add(pC);
				}
				// A match returns at once. With entries [A: format 4, namespace X] and [B: format
				// 4, namespace Y], session namespace Y returns B, while namespace Z returns A.
				if(!CollectionUtil.isEmpty(pC.getChannelNamespaces()) && !TextUtils.isEmpty(ottNameSpace) && "4".equals(pC.getFileFormat())){
					for(String namespace : pC.getChannelNamespaces()){
						if(ottNameSpace.equals(namespace)){
							return pC;
						}
					}
				}
			}
			if(!CollectionUtil.isEmpty(channelsWithformatID4)){
				return channelsWithformatID4.get(0);
			}
		}
		return null;
	}
}
