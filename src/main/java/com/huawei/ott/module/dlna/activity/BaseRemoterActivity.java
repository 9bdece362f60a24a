/*
 * Closes a remote-control screen when a local broadcast with the action
 * "com.huawei.ott.module.remoter.finish.activity" arrives, or when refreshData finds a guest
 * session. The receiver is registered through LocalBroadcastManager in onCreate, after the base
 * setup, and unregistered in onDestroy. It therefore hears only broadcasts sent inside this app's
 * process, and only while the activity lives.
 */
package com.huawei.ott.module.dlna.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.service.mining.IntentMining;

public class BaseRemoterActivity extends BaseActivity {

    protected FinishReceiver finishReceiver;

    private void registerReceiver() {
        // The null check stops a second call from registering another receiver for the same
        // action.
        if (finishReceiver == null) {
            finishReceiver = new FinishReceiver();
            IntentFilter intentFilter = new IntentFilter("com.huawei.ott.module.remoter.finish.activity");
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
        }
    }

    /**
     * called when the activity is created
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public void refreshData(Intent intent) {
        super.refreshData(intent);
        // A guest session closes the screen on every data refresh.
        if (SessionService.getInstance().getSession().isGuest()) {
            finish();
        }
    }

    /**
     * Unregister receiver.
     */
    public void unregisterReceiver() {
        if (finishReceiver != null) {
            // un register
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    public class FinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the action. This check repeats it, reading the action
            // through IntentMining.getAction.
            if ("com.huawei.ott.module.remoter.finish.activity".equals(IntentMining.getAction(intent))) {
                finish();
            }
        }
    }
}
