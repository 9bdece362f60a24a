/*
 * Reacts to two broadcast actions on behalf of the activity passed to the constructor. A finish
 * action closes that activity, and a certificate-mistrust action is passed to it as a presenter
 * error when it is a LoginActivity. When the activity is null, both actions are ignored.
 */
package com.huawei.ott.module.login.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

public class FinishReceiver extends BroadcastReceiver {
    private static final String logTag = FinishReceiver.class.getSimpleName();

    private Activity activity;

    public FinishReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = IntentMining.getAction(intent);
        DebugLog.info(logTag, "[NOTIFICATION]_RECEIVE", "action=" + action);
        // The literal is on the left, so a null action compares false instead of throwing.
        if ("com.huawei.ott.login.activity.finish".equals(action)) {
            if (activity != null) {
                activity.finish();
            }
        }

        // This is a separate if rather than an else, but the two literals differ, so at most one
        // branch acts on a given intent.
        if ("com.huawei.ott.user.mistrust.certificate".equals(action)) {
            if (activity != null) {
                // onPresenterError exists only on LoginActivity, so any other activity type
                // silently ignores this action.
                if (activity instanceof LoginActivity) {
                    ((LoginActivity) activity).onPresenterError("com.huawei.ott.user.mistrust.certificate");
                }
            }
        }
    }
}
