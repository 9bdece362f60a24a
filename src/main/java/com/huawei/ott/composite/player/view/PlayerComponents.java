/*
 * Mutable holder for the UI parts of one player and a boolean flag, with no logic beyond field
 * access. Several fields are exposed under more than one getter or setter name, each alias reading
 * or writing the same field, so a value set through one name is seen through the others. Every
 * field starts null or false until some setter runs.
 */
package com.huawei.ott.composite.player.view;

import android.view.SurfaceView;

import com.huawei.ott.composite.player.component.PlayAdsOverlay;
import com.huawei.ott.composite.player.component.PlayBottomControl;
import com.huawei.ott.composite.player.component.PlayControlsView;
import com.huawei.ott.composite.player.component.PlayPromptManager;
import com.huawei.ott.composite.player.component.PlayViewRightPanel;
import com.huawei.ott.composite.player.component.SeekButtonsPanel;

public class PlayerComponents {
	/**
	 * The PlayAdsOverlay; also written by setAdsOverlay and read by getAdsOverlay.
	 */
	private PlayAdsOverlay					statusPanel;
	/**
	 * The PlayControlsView; also written by setControlsView and read by getTopControl.
	 */
	private PlayControlsView			playbackController;
	/**
	 * The SeekButtonsPanel; also written by setSeekButtons and read by getSeekButtons.
	 */
	private SeekButtonsPanel				controlPanel;
	/**
	 * The PlayBottomControl; read by getToolbar, getBottomControl and getPlayControlView alike,
	 * written by setToolbar or setBottomControl.
	 */
	private PlayBottomControl				toolbar;
	/**
	 * Written by setAdsView or setPauseAdsView; getAdsView is its only getter.
	 */
	private PlayerAdsView						adsView;
	/**
	 * The PlayPromptManager; also written by setPromptManager and read by getPromptManager.
	 */
	private PlayPromptManager					stateMachine;
	/**
	 * The PlayViewRightPanel; also written by setRightPanel and read by getRightPanel.
	 */
	private PlayViewRightPanel	gestureHandler;
	private SurfaceView							surfaceView;
	/**
	 * Only setLandscape writes this flag; isLandscape and isSurfaceReady both return it.
	 */
	private boolean									landscape;
	
	public PlayAdsOverlay getStatusPanel() {
		return statusPanel;
	}
	
	public PlayBottomControl getToolbar() {
		return toolbar;
	}
	
	public SeekButtonsPanel getControlPanel() {
		return controlPanel;
	}
	
	public PlayerAdsView getAdsView() {
		return adsView;
	}
	
	public PlayPromptManager getStateMachine() {
		return stateMachine;
	}
	
	public PlayViewRightPanel getGestureHandler() {
		return gestureHandler;
	}
	
	public SurfaceView getSurfaceView() {
		return surfaceView;
	}
	
	public PlayControlsView getPlaybackController() {
		return playbackController;
	}
	
	public boolean isLandscape() {
		return landscape;
	}
	
	public void setStatusPanel(PlayAdsOverlay statusPanel) {
		this.statusPanel = statusPanel;
	}
	
	public void setPlaybackController(PlayControlsView playbackController) {
		this.playbackController = playbackController;
	}
	
	public void setControlPanel(SeekButtonsPanel controlPanel) {
		this.controlPanel = controlPanel;
	}
	
	public void setToolbar(PlayBottomControl toolbar) {
		this.toolbar = toolbar;
	}
	
	public void setStateMachine(PlayPromptManager stateMachine) {
		this.stateMachine = stateMachine;
	}
	
	public void setAdsView(PlayerAdsView adsView) {
		this.adsView = adsView;
	}
	
	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}
	
	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}
	
	public void setGestureHandler(PlayViewRightPanel gestureHandler) {
		this.gestureHandler = gestureHandler;
	}

	/*
	 * The play views also name each component by the type it holds; these are the same fields.
	 */
	public PlayAdsOverlay getAdsOverlay() {
		return statusPanel;
	}

	public PlayControlsView getTopControl() {
		return playbackController;
	}

	public SeekButtonsPanel getSeekButtons() {
		return controlPanel;
	}

	public PlayBottomControl getBottomControl() {
		return toolbar;
	}

	public PlayBottomControl getPlayControlView() {
		return toolbar;
	}

	public PlayPromptManager getPromptManager() {
		return stateMachine;
	}

	public PlayViewRightPanel getRightPanel() {
		return gestureHandler;
	}

	/**
	 * The surface callback sets landscape true when the surface is created and false when it is
	 * destroyed.
	 */
	public boolean isSurfaceReady() {
		// Shares the field with isLandscape, so the two always return the same value.
		return landscape;
	}

	public void setAdsOverlay(PlayAdsOverlay adsOverlay) {
		this.statusPanel = adsOverlay;
	}

	public void setControlsView(PlayControlsView controlsView) {
		this.playbackController = controlsView;
	}

	public void setSeekButtons(SeekButtonsPanel seekButtons) {
		this.controlPanel = seekButtons;
	}

	public void setBottomControl(PlayBottomControl bottomControl) {
		this.toolbar = bottomControl;
	}

	public void setPauseAdsView(PlayerAdsView pauseAdsView) {
		this.adsView = pauseAdsView;
	}

	public void setPromptManager(PlayPromptManager promptManager) {
		this.stateMachine = promptManager;
	}

	public void setRightPanel(PlayViewRightPanel rightPanel) {
		this.gestureHandler = rightPanel;
	}
}
