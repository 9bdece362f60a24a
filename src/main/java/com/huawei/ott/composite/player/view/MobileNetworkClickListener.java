/*
 * A tap on the network prompt opens a dialog asking the user to confirm playback over mobile data.
 * The positive button passes the original tapped view on through
 * MobileNetworkContinueClickListener. The negative button and a dialog cancel both put the task's
 * listener back on the play view.
 */
package com.huawei.ott.composite.player.view;

import android.app.Dialog;
import android.view.View;

import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.extview.helpers.StringResolver;

class MobileNetworkClickListener implements View.OnClickListener {
    final PlayViewShowControlsTask task;
    final View.OnClickListener clickListener;

    MobileNetworkClickListener(PlayViewShowControlsTask playViewShowControlsTask,
	    View.OnClickListener listener) {
	task = playViewShowControlsTask;
	clickListener = listener;
    }

    @Override
    public void onClick(View view) {
	final CustomDialog.Builder builder = new CustomDialog.Builder(task.playView.context);
	builder.setMessage(StringResolver
		.getInstance()
		.getString(task.playView.getResources(),
			PlayerStringResources.confirm_use_mobile_network));
	builder.setPositiveButton(PlayerStringResources.continue_mobile_network,
		new MobileNetworkContinueClickListener(this, view));
	builder.setNegativeButton(PlayerStringResources.cancel, new MobileNetworkCancelClickListener(this));
	final Dialog dlg = builder.create();
	// A back press or an outside touch fires onCancel rather than the negative button. This
	// separate listener makes those paths restore the play-click listener too.
	dlg.setOnCancelListener(new MobileNetworkDialogCancelListener(this));
	dlg.show();
    }
}
