/*
 * Opens the password dialog for a rating-locked program when its lock prompt is clicked. The
 * dialog is wired to a PasswordDialogListener, which reads the player index and playbill id kept
 * here. The shown dialog is stored in PlayCacheManager so that PlayRightManager can later dismiss
 * it or show it again.
 */
package com.huawei.ott.download.task;

import android.view.View;

import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sdk.log.DebugLog;

class LockedClickListener implements View.OnClickListener
{
    final PlayRightManager manager;
    final int playerIndex;
    final String playbillId;
    
    LockedClickListener(final PlayRightManager manager, final int playerIndex, final String playbillId) {
        this.manager = manager;
        this.playerIndex = playerIndex;
        this.playbillId = playbillId;
    }
    
    public void onClick(final View view) {
        // A view must exist for this player index, because later lines call methods on it without
        // a null check.
        final VideoPlayView videoPlayView = VideoPlayViewManager.getInstance().getView(this.playerIndex);
        DebugLog.info("RightService", "[Behavior]", "view.getId()=" + view.toString());
        final PasswordDialogListener passwordDialogListener = new PasswordDialogListener(this, videoPlayView);
        String forgotPasswordUrl;
        // With no session the forgot-password link stays null instead of being read from a missing
        // session.
        if (SessionService.getInstance().getSession() != null) {
            forgotPasswordUrl = SessionService.getInstance().getSession().getTerminalConfigurationValue("forgot_password_url");
        }
        else {
            forgotPasswordUrl = null;
        }
        // A view that is not attached to a window gets no dialog, so in that case the click does
        // nothing.
        if (videoPlayView.isAttachedToWindow()) {
            final PasswordDialog dialog = new PasswordDialog(videoPlayView.getContext(), PasswordDialog.Type.TIPS_VIDEO_LOCKED, passwordDialogListener, forgotPasswordUrl);
            dialog.show();
            // Sensor input stays off while the dialog is open; cancel turns it back on, and so
            // does OK outside multiple-watch mode.
            VideoPlayViewManager.getInstance().getView(this.playerIndex).setSensorEnable(false);
            PlayCacheManager.setPasswordDialog(dialog);
        }
    }
}
