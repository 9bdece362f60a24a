/*
 * Turns phone-call state into a local broadcast for the player. When the system's
 * phone-state-changed broadcast arrives, the receiver registers its own PhoneStateListener for
 * call-state events. The listener then sends the pause-on-calling action with PhoneStateIdle set
 * to false while a call rings or is off-hook, and true otherwise.
 */
package com.huawei.ott.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The Class PhoneStateReceiver.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

	/**
	 * Variable <code>TAG</code>
	 */
	private static final String TAG = PhoneStateReceiver.class.getSimpleName();

	/**
	 * Variable <code>listener</code>
	 */
	private PhoneStateListener listener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			// Ringing and off-hook both count as busy; idle and any other state report idle.
			if (TelephonyManager.CALL_STATE_OFFHOOK == state
					|| TelephonyManager.CALL_STATE_RINGING == state) {
				sendBroadcast(false);
			} else {
				sendBroadcast(true);
			}
		}

	};

	/**
	 * Method for the send broadcast
	 */
	private void sendBroadcast(boolean isIdle) {
		
		DebugLog.debug(TAG, "[NOTIFICATION]_SEND", "intent action = com.huawei.ott.player.pauseoncalling.action");
		
		Intent intent = new Intent();
		intent.setAction("com.huawei.ott.player.pauseoncalling.action");
		intent.putExtra("PhoneStateIdle", isIdle);
		LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = IntentMining.getAction(intent);
		DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "action=" + action);
		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			TelephonyManager telephonyService = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The call state is delivered later to the listener, not read from this intent's
			// extras.
			telephonyService.listen(listener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

}
