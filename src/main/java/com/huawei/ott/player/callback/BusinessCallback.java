package com.huawei.ott.player.callback;

import android.view.View;

/** callback for customize some player action
 * <p> like in player set text or other business view to show business situation</p>
 *
 */
public abstract class BusinessCallback {
	/**
	 * set a textpair in remote controller panel
	 * @param title
	 * @param subtitle
	 */
	public abstract void setTextPair(String title, String subtitle);

	public abstract void refresh();

	/**
	 * Takes a plain click listener. The variant below adds an index to choose where it attaches.
	 */
	public abstract void setOnClickListener(final View.OnClickListener popupwindow);

	public abstract void setOnClickListenerAt(final View.OnClickListener l, int index);

	/**
	 * the play right check passed; the URL (and the backup URL of a channel) to play.
	 */
	public abstract void onPlayUrlReady(String playUrl, String backupUrl);

	public abstract void onGeoBlocked();

	/**
	 * ask for the password; the binder plays on when clicked.
	 */
	public abstract void showPasswordPrompt(View.OnClickListener binder, int promptType);

	/**
	 * offer the subscription; the binder retries when clicked.
	 */
	public abstract void showSubscribePrompt(View.OnClickListener binder);
}
