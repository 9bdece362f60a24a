/*
 * Tracks whether a Bluetooth headset is connected in two ways. As a registered receiver, onReceive
 * turns headset connection-state broadcasts into STATUS_CONNCTED or STATUS_DISCONNCTED and stores
 * the result in currStatus. The static helper asks the default adapter directly instead of waiting
 * for a broadcast. A receiver built with a null Handler ignores every broadcast.
 */
package com.huawei.playerinterface;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.dmpbase.PlayerLog;

/**
 * 描述：监听蓝牙耳机变化的接收器
 */
public class BluetoothHeadsetChangeReceiver extends BroadcastReceiver {
    /**
     * 日志TAG
     */
    private static final String TAG = BluetoothHeadsetChangeReceiver.class.getSimpleName();
    
    private Handler handler = null;
    
    /**
     * Starts as STATUS_UNKOWN and is only ever overwritten with a known value, never reset to
     * unknown.
     */
    private int currStatus = STATUS_UNKOWN;
    
    public static final int STATUS_UNKOWN = -1;
    public static final int STATUS_DISCONNCTED = 0;
    public static final int STATUS_CONNCTED = 1;
    
    public BluetoothHeadsetChangeReceiver(Context context, Handler handler) {
        this.handler = handler;
        PlayerLog.i(TAG, "create finished");        
        PlayerLog.i(TAG, "into " + this + " context:" + context + " handle:" + handler); 
    }
    
    /**
     * Reports STATUS_CONNCTED only when an adapter exists, is enabled and reports the HEADSET
     * profile as connected. A missing or disabled adapter, or any other profile state, gives
     * STATUS_DISCONNCTED, so this method never returns STATUS_UNKOWN.
     */
    public static int getBluetoothHeadsetConnectStatus()
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) 
        {
            int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            if (a2dp == BluetoothProfile.STATE_CONNECTED)
            {
                return STATUS_CONNCTED;
            }
        }
        else
        {
            PlayerLog.i(TAG, "BluetoothAdapter unenable");
        }
        
        return STATUS_DISCONNCTED;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a handler the event is dropped before its action is read, so currStatus stays as
        // it was.
        if (handler == null) {
            PlayerLog.i(TAG, "onReceive bluetooth headset, handler is null");
            return;
        }
        
        String action = intent.getAction();
        PlayerLog.i(TAG, "onReceive bluetooth headset, action:" + action);
        
        // 默认状态未知
        int status = STATUS_UNKOWN;
        
        if (TextUtils.equals(action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) 
        {
            // -1 is the default when the extra is absent, and it matches neither state tested
            // below.
            int channelState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
    
            PlayerLog.i(TAG, "onReceive bluetooth headset state:" + channelState);
            if (channelState == BluetoothProfile.STATE_DISCONNECTED) 
            {
                PlayerLog.d(TAG, "STATUS_DISCONNCTED");
                status = STATUS_DISCONNCTED;
            } 
            else if (channelState == BluetoothProfile.STATE_CONNECTED) 
            {
                PlayerLog.d(TAG, "STATUS_CONNCTED");
                status = STATUS_CONNCTED;
            }
        }
        
        // Only values above -1 are kept. Intermediate states such as connecting or disconnecting
        // leave status at STATUS_UNKOWN and so do not overwrite the last known state.
        if (status > STATUS_UNKOWN)
        {
            currStatus = status;
        }
    }
}
