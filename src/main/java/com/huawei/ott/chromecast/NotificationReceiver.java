/*
 * Handles Cast media notification intents: the base MediaIntentReceiver acts on each intent first,
 * then a stop-casting action is relayed as an in-app local broadcast. The other overrides only log
 * after delegating to the framework, keeping its default handling intact.
 */
package com.huawei.ott.chromecast;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

public class NotificationReceiver extends MediaIntentReceiver {

    private static final String TAG = NotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets the framework carry out the action before the local broadcast
        // is sent.
        super.onReceive(context, intent);

        String action = IntentMining.getAction(intent);
        DebugLog.info(TAG, "[onReceive] intent action :" + action);

        switch (action) {
            case MediaIntentReceiver.ACTION_STOP_CASTING:
                // Only in-process receivers registered via LocalBroadcastManager for this action
                // string get the broadcast; other actions fall through with no extra work.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("receiver.cast.stop.expanded.activity")); //Finish Expanded activity if opened
                break;
        }

    }

    @Override
    protected void onReceiveActionMediaButton(Session session, Intent intent) {
        super.onReceiveActionMediaButton(session, intent);
        DebugLog.info(TAG, "onReceiveActionMediaButton");
    }

    @Override
    protected void onReceiveActionTogglePlayback(Session session) {
        super.onReceiveActionTogglePlayback(session);
        DebugLog.info(TAG, "onReceiveActionTogglePlayback");
    }

    @Override
    protected void onReceiveOtherAction(Context context, String action, Intent intent) {
        super.onReceiveOtherAction(context, action, intent);
        DebugLog.info(TAG, "onReceiveOtherAction");
    }
}
