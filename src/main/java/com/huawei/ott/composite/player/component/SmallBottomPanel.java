/*
 * Adapts the shared bottom control panel to the small-screen player. Each override lets
 * PlayBottomControl run first, then hides the views that belong to full-screen or subscription
 * layouts. initViews switches the pause icon and play button depending on whether the floating
 * window singleton is showing.
 */
package com.huawei.ott.composite.player.component;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.huawei.ott.composite.player.PlayerViewIds;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.control.DmpPlayController;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

public class SmallBottomPanel extends PlayBottomControl

{
	private static final String	TAG2	= "e";
	private Context				context2	= null;
	public SmallBottomPanel(PlayView view, Context context, SeekBar.OnSeekBarChangeListener seekbarchange,
			DmpPlayController playController)
	{
		super(view, context, seekbarchange, playController);
		context2 = context;
	}
	
	@Override
	public void setProgressVisible(boolean show, boolean initiative)
	{
		DebugLog.debug(TAG2, "show=" + show);
		super.setProgressVisible(show, initiative);
		// Runs after the superclass call so the small-screen tip stays hidden whatever the
		// superclass set.
		smallScreenTipText.setVisibility(View.GONE);
	}
	
	@Override
	public void showSmallState(int state, Playable playable, String playableState)
	
	{
		DebugLog.debug(TAG2, "setSmallBottomVisible()");
		fullPreviewPanel.setVisibility(View.GONE);
		smallVodPanel.setVisibility(View.GONE);
		smallSubscribePanel.setVisibility(View.GONE);
		// Only these three views take the requested state; the middle root inside
		// smallControlPanel is hidden afterwards in every case.
		previewContainer.setVisibility(state);
		smallPreviewPanel.setVisibility(state);
		smallControlPanel.setVisibility(state);
		smallControlPanel.findViewById(PlayerViewIds.relative_layout_small_middle_root).setVisibility(View.GONE);
	}
	
	public boolean initSeekBars()
	{
		// Only reports whether the preview container is VISIBLE; nothing is set up here.
		return previewContainer.getVisibility() == View.VISIBLE;
	}
	
	public void initViews()
	{
		// While the floating window shows, the pause icon is hidden and the play button gets the
		// play drawable; otherwise only the pause icon is shown.
		if (FloatView.getInstance().showing)
		{
			if (pauseIcon != null)
			{
				pauseIcon.setVisibility(View.GONE);
			}
			if (smallPlayButton != null)
			{
				smallPlayButton.setEnabled(true);
				smallPlayButton.setImageDrawable(ResourceHelper.getInstance().getDrawable2(
						context2.getResources(), R.drawable.ic_wl_play_solid));
			}
		}
		else
		{
			if (pauseIcon != null)
			{
				pauseIcon.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	@Override
	public void updateControls(Playable playable, boolean forceHidden, boolean bottomTipHidden)
	{
		super.updateControls(playable, forceHidden, bottomTipHidden);
		// Overrides the superclass's choice for these live and subscription views, so they stay
		// hidden in the small panel.
		liveBarFull.setVisibility(View.GONE);
		fullSubscribePanel.setVisibility(View.GONE);
		smallSubscribePanel.setVisibility(View.GONE);
		subscribeButton.setVisibility(View.GONE);
	}
}
