/*
 * Asks another part of the app to create, update or cancel a playback notification by sending
 * local broadcasts through LocalBroadcastManager. Create and update both put the playbill,
 * serialized to JSON, under the same extra key, so a receiver can tell them apart only by action;
 * cancel sends no extra. Nothing here builds a notification itself.
 */
package com.huawei.ott.composite.player.cast;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

public class NotificationHelper
{
    
    public static void createNotification(PlaybillLite playbillLite)
    {
        Intent intent = new Intent("create_notification");
        intent.putExtra("UPDATE_NOTIFICATION_PLAYBILLLITE",
            JsonParse.toJsonString(playbillLite));
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .sendBroadcast(intent);
    }
    
    public static void updateNotification(PlaybillLite playbillLite)
    {
        Intent intent = new Intent("update_notification");
        intent.putExtra("UPDATE_NOTIFICATION_PLAYBILLLITE",
            JsonParse.toJsonString(playbillLite));
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .sendBroadcast(intent);
    }
    
    public static void cancelNotification()
    {
        Intent intent = new Intent("cancel_notification");
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .sendBroadcast(intent);
    }
    
}
