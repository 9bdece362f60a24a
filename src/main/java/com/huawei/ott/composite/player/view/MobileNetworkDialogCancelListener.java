/*
 * Handles a dismissal by back press or outside touch the same way the cancel button does, by
 * restoring the task's stored click listener on the play view.
 */
package com.huawei.ott.composite.player.view;

import android.content.DialogInterface;

class MobileNetworkDialogCancelListener implements DialogInterface.OnCancelListener {
    final MobileNetworkClickListener parent;

    MobileNetworkDialogCancelListener(MobileNetworkClickListener parent) {
	this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
	parent.task.playView.setPlayClickListener(parent.task.clickListener);
    }
}
