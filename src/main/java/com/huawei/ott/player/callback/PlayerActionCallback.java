package com.huawei.ott.player.callback;

import com.huawei.ott.composite.player.bean.Playable;

/**
 * a class used to prepare playback actions callback
 */
public interface PlayerActionCallback extends DownloadTarget {
	void onFullScreen();
	void onPlayStart();

	void onVolumeChange(int volume);

	void onSpeedChange(int speed);// change the show speed;

	void onQualityChange(int quality);// change show quality

	void onPlayStop();

	void onPlayItem(Playable playable);

	void onSeek(int seekTime);

	/**
	 * Same signature as PlayRequestContext.onCast, so one implementation serves both interfaces.
	 */
	boolean onCast(Playable mAction);

	void onChangeStatus(int playable, int networkOperation);

	boolean onStartShift();

	void onLogin();
}
