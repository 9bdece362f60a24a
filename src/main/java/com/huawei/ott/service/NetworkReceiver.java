package com.huawei.ott.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.report.ReportManager;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.service.mining.IntentMining;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The Class NetworkReceiver.
 */
public class NetworkReceiver extends BroadcastReceiver {

	/**
	 * Variable <code>TAG</code>
	 */
	private static final String TAG = NetworkReceiver.class.getSimpleName();

	/**
	 * Disconnected_net.
	 */
	private static final int DISCONNECTED_NET = -1;

	/**
	 * Variable <code>isNetworkStatusSetted</code>
	 */
	private static boolean isNetworkStatusSetted = false;

	/**
	 * Variable <code>lastNetworkStatus</code>
	 */
	private static int lastNetworkStatus = -2;

	/**
	 * Variable <code>NET_ACTION</code>
	 */
	public final static String NET_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	private static int NETWORK_STATUS_NOT_CONNECTED = -1;

	/**
	 * These equal ConnectivityManager.TYPE_MOBILE (0) and TYPE_WIFI (1); -1 marks no connection,
	 * and the initial -2 matches none of them.
	 */
	private static int NETWORK_STATUS_TYPE_MOBILE = 0;

	private static int NETWORK_STATUS_TYPE_WIFI = 1;

	/**
	 * Broadcasts only on the first report or when the type differs from the last one, so repeated
	 * events of one type notify once. The tip is logged only then, but the stored state is always
	 * updated.
	 */
	private void promptNetworkChange(int networkType, String tip) {
		if (!isNetworkStatusSetted || lastNetworkStatus != networkType) {
			sendBroadcast(networkType);
			DebugLog.debug(TAG, tip);
		}
		isNetworkStatusSetted = true;
		lastNetworkStatus = networkType;
	}

	/**
	 * Method for the send broadcast to downloadtask
	 */
	private void sendBroadcast(int networkType) {

		DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = change.download.network");
		PlayerPreference.getInstance().putInt("download_network_type", networkType);
		Intent intent = new Intent();
		intent.setAction("change.download.network");
		intent.putExtra("download.last.network.status", networkType);
		LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
	}

	/**
	 * Sends a broadcast so that the cast UI refreshes.
	 */
	private void sendBroadcastToRefreshCastUI() {

		DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = change.cast.network");
		Intent intent = new Intent();
		intent.setAction("change.cast.network");
		LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
	}

	private void startUpgradeService() {
		OTTApplication app = OTTApplication.getInstance();
		boolean isCheckedUpdate = app.isBootCompleted();
		DebugLog.debug(TAG, "isCheckedUpdate=" + isCheckedUpdate);

		// The flag is set before starting, so later network events never start the service again;
		// nothing happens unless the app is suspended.
		if (!isCheckedUpdate && OTTApplication.getInstance().isSuspended()) {
			app.setBootCompleted(true);
			Intent startService = new Intent();
			startService.setClass(OTTSDK.getApplicationContext(),
					UpgradeService.class);
			OTTSDK.getApplicationContext().startService(startService);
		}
	}

	/**
	 * Recive the network change broadcast.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = IntentMining.getAction(intent);
		DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "action=" + action);
		// Sent for every received intent, whatever its action and before the background check, so
		// the cast UI is refreshed even while the app is in the background.
		sendBroadcastToRefreshCastUI();
		// Events received in the background are dropped and change no stored state, so the next
		// foreground event is compared with the last type seen in the foreground.
		if (ApplicationUtil.applicationIsBackground()) {
			return;
		}

		if (NET_ACTION.equals(action)) {
			DebugLog.info(TAG, "[Network]", "Network changed.");
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = null == connectMgr ? null : connectMgr
					.getActiveNetworkInfo();
			// No active network counts as disconnected, like an unavailable network below, except
			// that the cast float view stays shown.
			if (info == null) {
				ErrorMessage errorMessage = ErrorCode.findError("MSA", "MSA",
						"0");
				promptNetworkChange(NETWORK_STATUS_NOT_CONNECTED,
						errorMessage.getMessage());

			} else if (info.isAvailable()) {
				int type = info.getType();

				// Runs for every available network, including types other than Wi-Fi and mobile.
				DlnaManager.getInstance().reconnect();

				// Types other than Wi-Fi and mobile update no stored state but still reach the
				// upgrade and report calls below.
				if (NETWORK_STATUS_TYPE_WIFI == type) {
					promptNetworkChange(NETWORK_STATUS_TYPE_WIFI, null);

				} else if (type == NETWORK_STATUS_TYPE_MOBILE) {
					// Same dedup-and-record rule as promptNetworkChange, inlined here; the fixed
					// log line is written even when nothing is broadcast.
					if (VideoPlayViewManager.getInstance().getView(999) != null && VideoPlayViewManager.getInstance().getView(999).isPlaying()) {
						if (!isNetworkStatusSetted
								|| lastNetworkStatus != NETWORK_STATUS_TYPE_MOBILE) {
							sendBroadcast(NETWORK_STATUS_TYPE_MOBILE);
						}
						isNetworkStatusSetted = true;
						lastNetworkStatus = NETWORK_STATUS_TYPE_MOBILE;
						DebugLog.debug(TAG, "player listen network change");
					} else {
						promptNetworkChange(NETWORK_STATUS_TYPE_MOBILE, null);
					}
				}
				// Both run on every available-network event; startUpgradeService starts its
				// service at most once.
				startUpgradeService();
				ReportManager.getInstance().reportCachedRequests();
				
			} else {
				ErrorMessage errorMessage = ErrorCode.findError("MSA", "MSA",
						"0");
				promptNetworkChange(NETWORK_STATUS_NOT_CONNECTED,
						errorMessage.getMessage());
				CastFloatView.getInStance().hideFloatView(TAG);
			}

		}
	}

}
