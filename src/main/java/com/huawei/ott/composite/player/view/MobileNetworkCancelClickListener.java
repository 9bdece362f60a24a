/*
 * When the negative button of the mobile-network dialog is pressed, the task's stored click
 * listener goes back to the play view as its play-click listener, and playback is left alone.
 */
package com.huawei.ott.composite.player.view;

import android.content.DialogInterface;

class MobileNetworkCancelClickListener implements DialogInterface.OnClickListener {
    final MobileNetworkClickListener parent;

    MobileNetworkCancelClickListener(MobileNetworkClickListener parent) {
	this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int witch) {
	parent.task.playView.setPlayClickListener(parent.task.clickListener);
    }
}
