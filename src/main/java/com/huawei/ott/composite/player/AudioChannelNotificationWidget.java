/*
 * Receives the broadcasts fired by the notification's buttons and body and relays each one as a
 * local broadcast with the plain action name that AudioChannelNotificationService's receiver
 * handles. Mapping goes in two steps: from the full action to a code from 0 to 4, then from the
 * code to the local action. Actions outside the five known ones keep code -1 and send nothing.
 */
package com.huawei.ott.composite.player;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.sdk.OTTSDK;

public class AudioChannelNotificationWidget extends AppWidgetProvider {
  @Override
  public void onDisabled(Context context) {
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // super.onReceive is not called, so AppWidgetProvider's own dispatch to onUpdate and
    // onDisabled does not happen from here; standard widget actions fall through both switches.
    String action = intent.getAction();
    int what = -1;
    switch (action) {
      case "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.UPDATE_PLAY_STATE":
        what = 0;
        break;
      case "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.UPDATE_PLAY_STATE_VOLUME_DOWN":
        what = 1;
        break;
      case "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.UPDATE_PLAY_STATE_VOLUME_UP":
        what = 2;
        break;
      case "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.START_APP":
        what = 3;
        break;
      case "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.CLOSE_NOTIFICATION":
        what = 4;
        break;
    }
    switch (what) {
      case 0:
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .sendBroadcast(new Intent("update_play_state"));
        break;
      case 1:
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .sendBroadcast(new Intent("update_play_state_volume_down"));
        break;
      case 2:
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .sendBroadcast(new Intent("update_play_state_volume_up"));
        break;
      case 3:
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .sendBroadcast(new Intent("start_app"));
        break;
      case 4:
        LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext())
            .sendBroadcast(new Intent("close_notification"));
        break;
    }
  }

  @Override
  public void onUpdate(
      Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }
}
