package com.huawei.ott.player.callback;

import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.model.vsp.node.PlaybillLite;

/** a helper interface that user could show information to interact with user,
 * like login action and other.
 */
public interface PlayRequestContext extends DownloadTarget {
	/**
	 * clear player and float if exist.
	 */
	void closeFloat();

	/**
	 * chang the switch channel behaviors.
	 */
	void changeSwitchChannelFrom(boolean fromFloat);

	/**
	 * get the playbill from player view
	 * @param startTime
	 * @return
	 */
	PlaybillLite getCurrentPlaybill(long startTime);

	/**
	 * called back when login is needed
	 */
	void onLogin();

	/**
	 * cast playable to other devices
	 * @param mAction
	 * @return if process this action, then should return true,otherwise return false
	 */
	boolean onCast(Playable mAction);

	/**
	 * start time shift.
	 * @return if process this action, then should return true,otherwise return false
	 */
	boolean onStartShift();

	/**
	 * switch to another channel.
	 * @param program to be play
	 */
	void onSwitchChannel(String program);

	/**
	 * switch to a PVR.
	 * @param pvrBean bean instance of PVR.
	 */
	void onSwitchPVR(PVRBean pvrBean);

	/**
	 * unlock parental control in multiple channel situation.
	 * @param channelId
	 * @param from
	 * @param item
	 */
	void onUnlockMultipleChannel(String channelId, String from, String item);

	/**
	 * update PVR.
	 */
	void updatePVR();

	/**
	 * create PVR.
	 */
	void createPVR();

	/**
	 * @param playable
	 * @param networkOperation
	 */
	void onChangeStatus(int playable, int networkOperation);

	/**
	 * The error code comes first and the playable id second. onCast, onStartShift, onLogin and
	 * onChangeStatus have the same signatures as in PlayerActionCallback, so a class implementing
	 * both serves both with one method each.
	 */
	void onPlayError(int errorCode, int playableId);
	/**
	 * replay
	 * @param isToNextPlayable
	 */
	void onReplay(boolean isToNextPlayable);

	/*
	 * Playback events the VOD player screen follows; other screens ignore them.
	 */
	default void onStopPlayback() {
	}

	default void onPlayEnd() {
	}

	default void onStartPosition(int index) {
	}

	default void onEndPosition(int index) {
	}

	default void onPlayStatus(int status) {
	}

	default void onSwitchStatus(int status) {
	}

	default void onPlayableChange(Playable playable) {
	}

	default void onEpisodeSelected2(int index) {
	}
}
