/*
 * Keeps the latest battery level as a percentage, taken from battery-change broadcasts.
 * checkPowerBattery registers once and getLevel reads the last value. unregPowerBroadcastReceiver
 * stops listening, after which a later check can register again.
 */
package com.huawei.playerinterface.outputblocking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

import com.huawei.dmpbase.PlayerLog;

/**
 * Follows the battery level while playing.
 */
public class PowerCheck {
    private static final String TAG = "HAPlayer_PowerCheck";
    private final Context context;
    private final Handler handler;
    private BroadcastReceiver receiver;
    /**
     * -1 until a broadcast arrives, or when a broadcast lacks a usable level. It keeps its last
     * value after unregistering.
     */
    private int level = -1;

    public PowerCheck(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void checkPowerBattery() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Scaled to 0..100, e.g. raw 45 with scale 50 gives 90. A negative level or a
                // non-positive scale gives -1.
                level = raw < 0 || scale <= 0 ? -1 : raw * 100 / scale;
                PlayerLog.i(TAG, "battery level:" + level);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public int getLevel() {
        return level;
    }

    public void unregPowerBroadcastReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
