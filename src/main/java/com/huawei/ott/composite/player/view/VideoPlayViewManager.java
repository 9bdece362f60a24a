/*
 * Keeps the active VideoPlayView instances by player index in a single registry, created lazily
 * under a lock. Adding a view first stops the playback session of each registered view whose
 * live-recommend kind differs from the new one, then stores it.
 */
package com.huawei.ott.composite.player.view;

import com.huawei.ott.sdk.log.DebugLog;

import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayViewManager {
	private static final String					TAG				= "d";
	private static VideoPlayViewManager	instance	= null;
	private static final Object					lock			= new Object();
	/**
	 * A concurrent map, so iterating its keys while views are added or removed does not throw.
	 */
	private Map<Integer, VideoPlayView>	views			= new ConcurrentHashMap<>();
	
	private VideoPlayViewManager() {}
	
	public static VideoPlayViewManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new VideoPlayViewManager();
			}
			return instance;
		}
	}
	
	public VideoPlayView getView(int index) {
		return views.get(index);
	}
	
	public void addView(VideoPlayView view) {
		releaseConflictingViews(view);
		
		if(DebugLog.logcatEnable(0)){
			DebugLog.debug(TAG,MessageFormat.format("addVideoPlayView(), index={0}, videoPlayView={1}.", view.getIndex(), view));
		}
		
		// A view already at this index is replaced without being stopped; removeView and
		// removeAllViews likewise only drop entries.
		views.put(view.getIndex(), view);
	}
	
	public void removeView(int index) {
		if(DebugLog.logcatEnable(0)){
			DebugLog.debug(TAG,MessageFormat.format("removeVideoPlayView(), index={0}.", index));
		}
		
		views.remove(index);
	}
	
	public void removeAllViews() {
		DebugLog.debug(TAG,"remove all VideoPlayView.");
		
		views.clear();
	}

	// 结束与新视图是否为直播推荐视图不一致的已有播放视图
	private void releaseConflictingViews(VideoPlayView view) {
		for (int key : views.keySet()) {
			VideoPlayView existing = views.get(key);
			if (existing==null) {
				continue;
			}
			boolean previousIsLive = existing instanceof LiveRecommendView;
			// Example: a plain view at index 0 and a new LiveRecommendView stop view 0's session,
			// though it stays registered; two views of the same kind leave each other running.
			if ((previousIsLive&&!(view instanceof LiveRecommendView))||(view instanceof LiveRecommendView&&!previousIsLive)) {
				existing.stopPlaybackSession();
			}
		}
	}
}
