/*
 * Swaps normal playback controls for the mobile-network prompt. With no caller listener, playback
 * is paused and PlayViewResumeListener resumes it after confirmation; the active listener also
 * gets onSwitchStatus with the play type. The control panel stays force-hidden and scrolling stays
 * off until MobileNetworkContinueClickListener reverses both.
 */
package com.huawei.ott.composite.player.view;

import android.view.View;

class PlayViewShowControlsTask implements Runnable {
    final PlayView playView;
    final View.OnClickListener clickListener;

    PlayViewShowControlsTask(PlayView playController, View.OnClickListener listener) {
	playView = playController;
	clickListener = listener;
    }

    @Override
    public void run() {
	View.OnClickListener finalListener;
	if (clickListener == null) {
	    finalListener = new PlayViewResumeListener(this);
	    playView.viewHandle.onPausePlayer();
	    if (playView.listenerContainer.getActiveListener() != null
		    && playView.playable != null) {
		playView.listenerContainer.getActiveListener().onSwitchStatus(
			playView.playable.getPlayType());
	    }
	} else {
	    finalListener = clickListener;
	}

	playView.playerWrapper.getPromptManager().hideLoading();
	playView.playerWrapper.getPromptManager().showNetworkPrompt(new MobileNetworkClickListener(this, finalListener));
	playView.playerWrapper.getControlPanel().setForceHidden(true);
	playView.gestureController.setScrollEnabled(false);
	playView.setSensorEnable(true);
	playView.onHideOverlay(View.GONE);
	// The full-screen control layout is made visible only in full screen.
	if(playView.isFullScreen) {
	    playView.setControlFullLayoutVisibility(View.VISIBLE);
        }

    }
}
