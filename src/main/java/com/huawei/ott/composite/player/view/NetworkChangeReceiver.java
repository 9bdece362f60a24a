/*
 * Watches connectivity broadcasts for one player index and reacts to network type changes. The
 * last seen type starts from the network active at construction, or -1 when there is none.
 * Reaching Wi-Fi detaches that player's view; going from Wi-Fi to mobile data shows the network
 * type prompt once.
 */
package com.huawei.ott.composite.player.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.NetUtil;

class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String	TAG	= NetworkChangeReceiver.class.getSimpleName();
	/**
	 * Only updated on Wi-Fi or on a Wi-Fi to mobile switch, so other transitions, including a
	 * disconnect, keep the old value.
	 */
	private int lastNetworkType = -1;
	private int playerIndex;
	
	public NetworkChangeReceiver(int playerIndex) {
		this.playerIndex = playerIndex;
		NetworkInfo networkInfo = NetUtil.getNetworkInfo();
		if(networkInfo != null){
			lastNetworkType = networkInfo.getType();
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			DebugLog.error(TAG, "The intent is null");
			return;
		}
		String action = intent.getAction();
		DebugLog.info(TAG, "[Notification]", "[RECEIVE] intent action = " + intent.getAction());//网络状态改变广播日志
		switch (action) {
			case ConnectivityManager.CONNECTIVITY_ACTION:
				DebugLog.info(TAG, "[Network]", "android.net.conn.CONNECTIVITY_CHANGE");//广播的android.net.conn.CONNECTIVITY_CHANGE动作日志
				
				NetworkInfo networkInfo = NetUtil.getNetworkInfo();
				Bundle extras = intent.getExtras();
				NetworkInfo mi = null;
				if(extras != null){
					mi = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
				}
				// Broadcasts where the device is not connected change nothing, so Wi-Fi, then no
				// network, then mobile still counts as Wi-Fi to mobile and prompts.
				if (NetUtil.isConnected(networkInfo, mi)) {// 网络连接
					int networkType = networkInfo.getType();
					DebugLog.debug(TAG, "networkInfo.getType(): " + networkType);//当前网络类型
					DebugLog.debug(TAG, "lastNetworkType: " + lastNetworkType);//上个网络类型
					if (ConnectivityManager.TYPE_WIFI == networkType) {// Wifi网络
						VideoPlayView view = VideoPlayViewManager.getInstance().getView(playerIndex);
						if (view != null) {
							DebugLog.debug(TAG, "Wifi connected.");
							view.onDetach();
						}
						lastNetworkType = ConnectivityManager.TYPE_WIFI;
					} else if (lastNetworkType == ConnectivityManager.TYPE_WIFI && networkType == ConnectivityManager.TYPE_MOBILE) {// Wifi变成移动网络
						DebugLog.debug(TAG, "Wifi change to Mobile, showNetworkTypePrompt()");//Wifi变成移动网络
						VideoPlayView view = VideoPlayViewManager.getInstance().getView(playerIndex);
						if (view != null && lastNetworkType != ConnectivityManager.TYPE_MOBILE) {
							view.showNetworkTypePrompt((View.OnClickListener) null);
						}
						// Recording mobile here stops the prompt repeating on later mobile
						// broadcasts.
						lastNetworkType = ConnectivityManager.TYPE_MOBILE;
					}
				}
				break;
			default://其他广播
				DebugLog.info(TAG, "default case");
				break;
		}
	}

}
