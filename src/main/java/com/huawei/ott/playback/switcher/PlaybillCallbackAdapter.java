package com.huawei.ott.playback.switcher;

import com.huawei.ott.composite.player.callback.StatisticsListener;
import com.huawei.ott.player.callback.ChannelPlaybillListener;

/**
 * Forwards statistic reports to a {@link ChannelPlaybillListener}.
 */
public class PlaybillCallbackAdapter implements StatisticsListener {

	private ChannelPlaybillListener callback;
	
	public PlaybillCallbackAdapter(ChannelPlaybillListener callback) {
		this.callback = callback;
	}

	@Override
	public void reportStatistic(String reportNodeName, Integer keyValue) {
		// No null check: the listener given to the constructor must be non-null or each report
		// throws.
		callback.reportStatistic(reportNodeName, keyValue);
	}

}
