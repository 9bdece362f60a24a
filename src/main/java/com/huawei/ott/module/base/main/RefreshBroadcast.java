/*
 * Receiver that turns an EXPIRED_PROTECTION_REFRESH broadcast into a RefreshCallback.onRefresh
 * call; other actions are only logged.
 */
package com.huawei.ott.module.base.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

public class RefreshBroadcast extends BroadcastReceiver {

    public static final String TAG = RefreshBroadcast.class.getSimpleName();

    private RefreshCallback listener;

    public interface RefreshCallback {
        void onRefresh();
    }

    public RefreshBroadcast(Context context, RefreshCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = IntentMining.getAction(intent);
        DebugLog.debug(TAG, "RefreshBroadcast.ACTION" + action);
        // TextUtils.equals accepts a null action, which simply does not match. listener is called
        // without a null check, so it must be non-null.
        if (TextUtils.equals(action, "EXPIRED_PROTECTION_REFRESH")) {
            listener.onRefresh();
        }
    }
}
