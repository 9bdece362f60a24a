/*
 * Shows an optional or forced upgrade prompt and reports the user's choice through local
 * broadcasts, with showUpgradeDialog picking the variant. In the optional one, the upgrade button
 * sends the upgrade callback action and cancel sends an action to show the upgrade entry in
 * settings, and each then dismisses the dialog. The forced variant cannot be cancelled or closed
 * with back: upgrade sends the callback and then the exit action, and quit sends only exit.
 * dismissUpgradeDialog closes the stored dialog and marks the upgrade dialog as dismissed on the
 * application.
 */
package com.huawei.ott.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

/**
 * Shows the optional or forced upgrade prompt. The dialog field keeps only the most recently
 * created dialog, so dismissUpgradeDialog closes that one alone.
 */
public class UpgradeDialog {
    private static final String TAG = UpgradeDialog.class.getSimpleName();
    private CustomDialog dialog;

    private Activity activity;

    public UpgradeDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 升级提示框
     *
     */
    private void showOptionalUpgradeDialog() {
    	CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.version_update));

        builder.setPositiveButton(R.string.upgrade, optionalUpgradeListener);
        builder.setNegativeButton(R.string.cancel, optionalUpgradeListener);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Field initializers run during construction, but activity is read only when a button is
     * clicked, and by then the constructor has set it.
     */
    DialogInterface.OnClickListener optionalUpgradeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.upgrade.callback");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.huawei.ott.upgrade.callback"));
                // The dialog parameter shadows the field, so the qualified name is needed to reach
                // the field, the most recently created dialog.
                UpgradeDialog.this.dialog.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.huawei.ott.setting.show.upgrade"));
                UpgradeDialog.this.dialog.dismiss();
                break;
            }
        }
    };
    /**
     * 强制升级提示框
     *
     */
    private void showForceUpgradeDialog() {
    	CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.new_version));
        builder.setPositiveButton(R.string.upgrade, forceUpgradeListener);
        builder.setNegativeButton(R.string.quit, forceUpgradeListener);
        dialog = builder.create();
        // Both flags are turned off so that the only ways out are the two buttons.
        dialog.setCancelable(false);
        dialog.setBackKeyEnabled(false);
        dialog.show();
    }

    DialogInterface.OnClickListener forceUpgradeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
            // Neither branch dismisses the dialog. On upgrade, the callback action is broadcast
            // before the exit action.
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.upgrade.callback");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.huawei.ott.upgrade.callback"));
                DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.app.exit");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.huawei.ott.app.exit"));
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.app.exit");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.huawei.ott.app.exit"));
                break;
            }

        }
    };

    /**
     * 显示升级提示框（强制or 可选）
     *
     * @param isForceUpgrade
     *            是否强制更新
     */
    public void showUpgradeDialog(boolean isForceUpgrade) {
        DebugLog.debug(TAG, "isForceUpgrade=" + isForceUpgrade);
        if (isForceUpgrade) {
            showForceUpgradeDialog();
        } else {
            showOptionalUpgradeDialog();
        }
    }

    /**
     * dialog is still null if no prompt was shown, and then only the application flag changes; the
     * flag is set in both cases.
     */
    public void dismissUpgradeDialog() {
        DebugLog.debug(TAG, "dismissUpgradeDialog()");
        if (null != dialog) {
            dialog.dismiss();
        }
        OTTApplication.getInstance().setUpgradeDialogDismissed(true);
    }
}
