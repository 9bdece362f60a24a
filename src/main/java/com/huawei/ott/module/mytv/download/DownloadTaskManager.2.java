package com.huawei.ott.module.mytv.download;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.composite.player.bean.DownloadTaskInfo;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

import java.util.List;

/**
 * 
 *          下载的任务.
 * 
 */
public class DownloadTaskManager
{
    
    private final String TAG = DownloadTaskManager.class.getSimpleName();
    
    private NetworkChangeReceiver networkReceiver;
    
    private DownloadThreadHandler threadHandler;
    
    /**
     * Created without a looper, so it is bound to the looper of the thread that constructs this
     * manager, and that thread must have one. Codes 7 and 8 both end in the same refresh
     * broadcast; any other code is only logged.
     */
    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            DebugLog.debug(TAG, "uiHandler,msg.what: " + msg.what);
            
            switch (msg.what)
            {
                case 7:
                case 8:
                    sendRefreshBroadcast();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     *          下载变化
     * 
     */
    private class NetworkChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = IntentMining.getAction(intent);
            DebugLog.info(TAG, "[NOTIFICATION]_RECEIVE", "intent action = " + action);
            
            if (action.equals("download.mobile.network")
                || TextUtils.equals(action, "change.download.network"))
            {
                
                // A missing extra is passed on as -2, so the handler thread has to accept that as
                // a state.
                int lastnetworkState = IntentMining.getIntExtra(intent,
                    "download.last.network.status",
                    -2);
                
                onNetworkStatusChanged(lastnetworkState);
            }
            
        }
    }
    
    /**
     * Moves the work off the broadcast thread; the state travels in arg1 of message 10.
     */
    private void onNetworkStatusChanged(int state)
    {
        
        sendThreadMessage(10, state);
    }
    
    private void sendRefreshBroadcast()
    {
        // 通知任务界面更新
        Intent intent = new Intent();
        intent.setAction("download.network.refresh.task");
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .a(intent);
    }
    
    /**
     * 注册广播.
     * 
     */
    public void registerReceiver()
    {
        DebugLog.info(TAG, "registerReceiver|MyReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("download.mobile.network");
        filter.addAction("change.download.network");
        
        networkReceiver = new NetworkChangeReceiver();
        DebugLog.info(TAG, "[Notification]", "registerReceiver");
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .registerReceiver(networkReceiver, filter);
    }
    
    /**
     * 取消注册广播.
     * 
     */
    public void unregisterReceiver()
    {
        DebugLog.info(TAG, "[Notification]", "unregisterReceiver");
        // The guard makes a call before registerReceiver do nothing.
        if (networkReceiver != null)
        {
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
                .unregisterReceiver(networkReceiver);
        }
    }
    
    @SuppressLint("HandlerLeak")
    private class DownloadThreadHandler extends Handler
    {
        
        public DownloadThreadHandler(Looper looper)
        {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            DebugLog.debug(TAG, "downloadThreadHandler,what=" + msg.what);
            switch (msg.what)
            {
                // Runs on the handler thread, so the task list is read off the main thread.
                // uiHandler goes along with the state from the broadcast.
                case 10:
                    List<DownloadTaskInfo> list =
                        DownloadManager2.getInstance().getDownloadTasks2("");
                    DownloadManager2.getInstance().handleDownloadStatus(list, uiHandler, msg.arg1);
                    break;
                default:
                    break;
            }
        }
        
    }
    
    /**
     * Must run before a network broadcast arrives, since threadHandler stays null until here.
     * getLooper waits for the new thread to start and is null only if that thread has already
     * quit, in which case no handler is made.
     */
    public void startHandlerThread()
    {
        DebugLog.info(TAG, "initDownloadHandlerThread");
        HandlerThread mDownloadThread = new HandlerThread("DownloadHandlerThread");
        mDownloadThread.start();
        if (mDownloadThread.getLooper() != null)
        {
            threadHandler = new DownloadThreadHandler(mDownloadThread.getLooper());
        }
    }
    
    /**
     * params[0] becomes the message code and params[1] becomes arg1; fewer than two values throws.
     */
    private void sendThreadMessage(int... params)
    {
        Message msg = threadHandler.obtainMessage(params[0]);
        msg.arg1 = params[1];
        msg.sendToTarget();
    }
}
