/*
 * Runs when the user agrees to use mobile data. It forwards the tapped view to the stored
 * listener, then undoes what PlayViewShowControlsTask did by unhiding the control panel and
 * turning sensors on.
 */
package com.huawei.ott.composite.player.view;

import android.content.DialogInterface;
import android.view.View;

class MobileNetworkContinueClickListener implements DialogInterface.OnClickListener {
    final MobileNetworkClickListener parent;
    final View view;

    MobileNetworkContinueClickListener(MobileNetworkClickListener parent, View view) {
	this.parent = parent;
	this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int witch) {
	parent.clickListener.onClick(view);
	parent.task.playView.playerWrapper.getControlPanel().setForceHidden(false);
	// Scroll gestures stay off for play type 6 and come back on for every other type.
	if (parent.task.playView.playable.getPlayType() == 6) {
	    parent.task.playView.gestureController.setScrollEnabled(false);
	} else {
	    parent.task.playView.gestureController.setScrollEnabled(true);
	}
	parent.task.playView.setSensorEnable(true);
    }
}
