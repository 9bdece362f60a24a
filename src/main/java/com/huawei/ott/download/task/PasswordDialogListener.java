/*
 * Handles the buttons of the password dialog for one locked program. Cancel drops the cached
 * dialog and turns sensor input back on. OK either broadcasts the encrypted password when the view
 * is in multiple-watch mode, or asks PlayRightManager to verify it for the playbill. Both paths
 * use the player index and playbill id kept on the LockedClickListener.
 */
package com.huawei.ott.download.task;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.security.OTTMemorySecurity;

class PasswordDialogListener implements PasswordDialog.PasswordActionListener
{
    final LockedClickListener clickListener;
    final VideoPlayView view;
    
    PasswordDialogListener(final LockedClickListener clickListener, final VideoPlayView view) {
        this.clickListener = clickListener;
        this.view = view;
    }
    
    public void onClickCancel() {
        PlayCacheManager.setPasswordDialog(null);
        VideoPlayViewManager.getInstance().getView(this.clickListener.playerIndex).setSensorEnable(true);
    }
    
    public void onClickOk(final String password, final PasswordDialog.Type type) {
        // In multiple-watch mode two local broadcasts go out, each with the password encrypted by
        // OTTMemorySecurity; only the first carries the playbill id, and sensor input is not
        // turned back on here.
        if (this.view.isMultipleWatched()) {
            final Intent intent = new Intent("com.huawei.ott.multiple.unlock.checkpassword");
            intent.putExtra("UNLOCK_PASSWORD", OTTMemorySecurity.encrypt(password));
            intent.putExtra("PLAYBILL_ID", this.clickListener.playbillId);
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent);
            final Intent intent2 = new Intent("com.huawei.ott.multiple.unlock.playchannel");
            intent2.putExtra("UNLOCK_PASSWORD", OTTMemorySecurity.encrypt(password));
            LocalBroadcastManager.getInstance(OTTSDK.getApplicationContext()).sendBroadcast(intent2);
        }
        else {
            this.view.setSensorEnable(true);
            // The fixed source string is passed unchanged to the password check, and the outcome
            // arrives in verifyPlaybillPassword's callbacks.
            this.clickListener.manager.verifyPlaybillPassword(this.view, password, this.clickListener.playbillId, this.clickListener.playerIndex, "ChannelDetailActivity");
        }
    }
}
