/*
 * Handles player session broadcasts for one player index, looking up that index's view in
 * VideoPlayViewManager on each broadcast. Session timeouts show the error prompt and stop
 * playback, the soft control hide and show actions toggle the controls, and the call-state action
 * forwards whether the phone is idle; the cast refresh action is only logged.
 */
package com.huawei.ott.composite.player.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ott.sdk.log.DebugLog;

class SessionActionReceiver extends BroadcastReceiver {
	private static final String	TAG	= SessionActionReceiver.class.getSimpleName();
	private int playerIndex;
	
	public SessionActionReceiver(int playerIndex) {
		this.playerIndex = playerIndex;
	}
	
	/**
	 * 显示或隐藏软控件<br>
	 *
	 */
	private void setSoftControlShown(boolean controlShown) {
		// Does nothing when no view is registered for the index or when that view is not showing.
		VideoPlayView view = VideoPlayViewManager.getInstance().getView(playerIndex);
		if (view == null) {
			return;
		}
		// 要区分当前是调用隐藏还是显示接口
		if (view.showing) {
			view.onActivityVisibilityChanged(controlShown);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			DebugLog.error(TAG, "The intent is null");
			return;
		}
		String action = intent.getAction();
        DebugLog.info(TAG, "[Notification]", "[RECEIVE] intent action = " + intent.getAction());
        switch (action) {
		case "com.huawei.ott.SessionTimeOutException.OFFLINE":// 被动下线的广播
		case "com.huawei.ott.SessionTimeOutException":
			// The offline action falls through to the timeout handling, so both behave the same.
			VideoPlayView view = VideoPlayViewManager.getInstance().getView(playerIndex);
			if (view != null) {
				view.showErrorPrompt((String) null);
				view.stopPlaybackSession();
			}
			break;
		case "com.huawei.ott.player.hidesoftcontrol.action":
			setSoftControlShown(false);
			break;
		case "com.huawei.ott.player.showsoftcontrol.action":
			setSoftControlShown(true);
			break;
		case "com.huawei.ott.player.pauseoncalling.action":// 通话状态变化
			VideoPlayView pausedPlaybackview = VideoPlayViewManager.getInstance().getView(playerIndex);
			if (pausedPlaybackview != null) {
				// A missing extra counts as not idle.
				boolean stateIdle = intent.getBooleanExtra("PhoneStateIdle", false);
				pausedPlaybackview.handleOnCalling(stateIdle);
			}
			break;
		case "receive.cast.refresh.ui":
			DebugLog.info(TAG, "ACTION_CASTED");
			break;
		default://其他的
			DebugLog.info(TAG, "default case");
			break;
		}
	}
	
}
