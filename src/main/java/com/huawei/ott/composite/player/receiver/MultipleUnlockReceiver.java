/*
 * Forwards unlock broadcasts to the main player listener. For either of two unlock actions, it
 * reads a password and a playbill id from the intent extras and decrypts the password with
 * OTTMemorySecurity. It then passes the action, the password and the id to
 * onUnlockMultipleChannel. A null intent is logged as an error, and any other action is only
 * logged.
 */
package com.huawei.ott.composite.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ott.composite.player.callback.PlayerListeners;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.security.OTTMemorySecurity;

public class MultipleUnlockReceiver extends BroadcastReceiver {

  private static final String TAG = MultipleUnlockReceiver.class.getSimpleName();

  /**
   * Must be non-null, and must return a main listener, whenever a matching action arrives, because
   * neither is checked before use.
   */
  private PlayerListeners unlockController;

  public MultipleUnlockReceiver(PlayerListeners unlockController) {
    this.unlockController = unlockController;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (null == intent) {
      DebugLog.error(TAG, "The intent is null");
      return;
    }

    String action = intent.getAction();

    DebugLog.info(TAG, "[Notification]", "[RECEIVE] intent action=" + action);

    // Both actions follow the same path. The action string is passed on unchanged, so the listener
    // receives whichever one arrived.
    if ("com.huawei.ott.multiple.unlock.playchannel".equals(action) || "com.huawei.ott.multiple.unlock.checkpassword".equals(action)) {
      String password = intent.getStringExtra("UNLOCK_PASSWORD");
      String playbillId = intent.getStringExtra("PLAYBILL_ID");
      password = OTTMemorySecurity.decrypt(password);
      unlockController.getMainListener().onUnlockMultipleChannel(action, password, playbillId);
    }

  }

}
