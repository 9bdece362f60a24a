package com.huawei.ott.playback.switcher;

import com.huawei.ott.composite.player.callback.StatisticsListener;
import com.huawei.ott.player.callback.ChannelPlaybillListener;

/**
 * Forwards download requests to a {@link ChannelPlaybillListener}.
 */
public class PlaybillCallbackAdapter implements StatisticsListener {

	private ChannelPlaybillListener callback;
	
	public PlaybillCallbackAdapter(ChannelPlaybillListener callback) {
		this.callback = callback;
	}

	@Override
	public void onDownload(String contentId, Integer bitrate) {
		// No null check: the listener given to the constructor must be non-null or each request
		// throws.
		callback.onDownload(contentId, bitrate);
	}

}
