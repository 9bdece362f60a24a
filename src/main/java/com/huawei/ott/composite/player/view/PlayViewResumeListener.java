/*
 * Takes the place of a missing caller listener. On tap it starts the seek-bar timer if it is not
 * running, resumes play, marks the view "playing" and removes the network prompt; when fullscreen
 * is locked it also calls startPlayback.
 */
package com.huawei.ott.composite.player.view;

import android.view.View;

import com.huawei.ott.sdk.log.DebugLog;

class PlayViewResumeListener implements View.OnClickListener {
    private final PlayViewShowControlsTask task;

    PlayViewResumeListener(PlayViewShowControlsTask playViewShowControlsTask) {
	task = playViewShowControlsTask;
    }

    @Override
    public void onClick(View view) {
	DebugLog.info(PlayView.TAG, "[Behavior]", "view.getId()=" + view.getId());
	if (!task.playView.playStateMachine.isTimerStarted()) {
	    task.playView.playStateMachine.startSeekBarTimer();
	}

	task.playView.viewHandle.resumePlay();
	task.playView.viewShowType = "playing";
	task.playView.playerWrapper.getPromptManager().removeNetworkPrompt();
	if (task.playView.isFullscreenLocked) {
	    task.playView.startPlayback();
	}
    }
}
