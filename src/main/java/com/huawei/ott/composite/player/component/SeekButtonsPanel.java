/*
 * Manages the two seek buttons in the player's middle full-screen layout. The constructor finds
 * them and sends their clicks to the PlayView. Each visibility change first re-checks, from the
 * play state machine's position and duration, whether seeking is possible.
 */
package com.huawei.ott.composite.player.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.sdk.log.DebugLog;

/**
 * play control panel.
 */
public class SeekButtonsPanel
{
	private static final String	TAG	= "f";
	
	private PlayView			view;
	
	private ImageView			backButton;
	private ImageView			rewardButton;
	private LinearLayout		controlLayout;
	
	/**
	 * When true, setLayoutVisibility applies GONE whatever value it is given.
	 */
	private boolean				forceHidden	= false;
	
	public SeekButtonsPanel(PlayView view)
	{
		this.view = view;
		findViews();
		bindListeners();
	}
	
	private void findViews()
	{
		controlLayout = (LinearLayout) view.findViewById(PlayerViewIds.relative_layout_middle_full);
		backButton = (ImageView) controlLayout.findViewById(PlayerViewIds.play_full_back_thirty);
		rewardButton = (ImageView) controlLayout.findViewById(PlayerViewIds.play_full_reward_thirty);
		backButton.setEnabled(false);
		rewardButton.setEnabled(false);
	}
	
	private void bindListeners()
	{
		backButton.setOnClickListener(view);
		rewardButton.setOnClickListener(view);
	}
	
	public void setLayoutVisibility(int visible)
	{
		DebugLog.debug(TAG, "visible=" + visible);
		updateButtonsEnabled();
		controlLayout.setVisibility(forceHidden ? View.GONE : visible);
	}
	
	public void setForceHidden(boolean forceHidden)
	{
		this.forceHidden = forceHidden;
		
		// Clearing the flag does not reshow the layout; that waits for the next
		// setLayoutVisibility call.
		if (forceHidden)
		{
			setLayoutVisibility(View.GONE);
		}
	}
	
	public void updateButtonsEnabled()
	{
		// Enabled if fast-forward is supported and position is before the end, or if duration is
		// positive; e.g. duration 0 and position 0 make 0<0 and 0>0 both false, so both buttons
		// are disabled.
		if ((view.supportsFastForward() && (view.getPlayStateMachine().getCurrentPosition() < view.getPlayStateMachine()
				.getDuration()))
				|| (view.getPlayStateMachine().getDuration() > 0))
		{
			rewardButton.setEnabled(true);
			backButton.setEnabled(true);
		}
		else
		{
			rewardButton.setEnabled(false);
			backButton.setEnabled(false);
		}
	}
}
