/*
 * Runs the playback side of a channel detail screen: it picks which program of the channel to
 * play, builds the Playable, asks for play authentication, and reacts to rights, cast, recording,
 * download and timer callbacks. Subclasses supply the playbill list, the views and
 * selectCurrentProgram(). A play request usually goes through playHandler, which resets the
 * program state and calls selectCurrentProgram(); if currentProgram is then set, it calls
 * playChannel(), whose authentication result comes back in callbackRightResult(). The fields, and
 * the MetadataCache entries keyed by viewId, carry state between these steps: the referrer program
 * id and the recommendation data. scheduleRefreshTimers() posts playbill refreshes, which are
 * cancelled on a channel switch, a new intent and a finishing pause.
 */
package com.huawei.ott.module.tv.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.Session;
import com.huawei.ott.chromecast.CastFloatView;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.PVRBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.cast.GoogleCastHelper;
import com.huawei.ott.composite.player.cast.NotificationHelper;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.callback.Refreshable;
import com.huawei.ott.composite.player.view.BasePlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.player.callback.DownloadCUTVTarget;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.download.task.DownloadCreator;
import com.huawei.ott.download.task.PlayRightManager;
import com.huawei.ott.playbill.util.MetadataCache;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.timer.ProgramStartListener;
import com.huawei.ott.playbill.timer.ProgramTimerManager;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.google.TVCastInfo;
import com.huawei.ott.model.gw.control.CancelPVRByPlaybillIdControl;
import com.huawei.ott.model.gw.request.CancelPVRByPlaybillIdRequest;
import com.huawei.ott.model.gw.response.CancelPVRByPlaybillIdResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.control.PlayChannelControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.module.multiple.MultipleChannelPopup;
import com.huawei.ott.module.mytv.recording.RecordingDialogs;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.player.cache.PlayCache;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.access.cache.Content;
import com.huawei.ott.sdk.access.cache.PVRCache;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTRandom;
import com.huawei.ott.sdk.ubd.ActionOnRecommendation;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;

import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import nl.tmobiletv.vinson.R;

/**
 * The activity is its own listener for play authentication, password checks, PVR cancelling,
 * program-start timers, CUTV downloads, playbill queries, multi-channel choice and play-view
 * screen events. It is passed as "this" to ProgramRequests, PlayHelper, DownloadCreator and the
 * play view, so any subclass inherits all of these callbacks.
 */
public abstract class BaseChannelDetailActivity extends BaseLiveTVActivity
		implements PlayRequestContext, CheckPasswordControl.Callback,
			CancelPVRByPlaybillIdControl.Callback, ProgramStartListener,
			DownloadCUTVTarget, QueryPlaybillListStcPropsControl.Callback,
			MultipleChannelPopup.ChannelsChosenListener, BasePlayView.ScreenCallback, Refreshable {
	private static final String TAG = BaseChannelDetailActivity.class
			.getSimpleName();
	/**
	 * <p>index of the selected product</p>
	 */
	protected int selectedIndex;
	/**
	 * <p>current play position time in String</p>
	 */
	protected String playPosition;
	/**
	 * <p>play rights have been checked successfully</p>
	 */
	protected boolean rightsChecked;
	/**
	 * <p>play rights are granted</p>
	 */
	protected boolean rightsGranted;
	/**
	 * <p>current play status</p>
	 */
	protected int playStatus = -1;
	/**
	 * <p>password dialog is shown for recording</p>
	 */
	protected boolean isRecordPassword = false;
	/**
	 * <p>add this current class object hashcode as the view id</p>
	 */
	protected String viewId = String.valueOf(hashCode());
	/**
	 * <p>Get current playing program in channel. {@link PlaybillLite} format</p>
	 */
	protected PlaybillLite currentProgram;
	/**
	 * <p>Get current playing {@link ChannelDetail} format</p>
	 */
	protected ChannelDetail channelDetail;
	/**
	 * <p>id of the channel being played</p>
	 */
	protected String channelId2;
	/**
	 * <p>
	 * When the selected program is this playbill, the next one in the list is played.
	 * </p>
	 */
	protected PlaybillLite focusPlaybill;
	/**
	 * <p>program date, yyyyMMdd</p>
	 */
	protected String programDate;
	/**
	 * <p>determine play expired TVOD or not</p>
	 */
	protected boolean isExpiredTvod;
	/**
	 * <p>view status</p>
	 */
	protected String viewStatus;
	/**
	 * <p>recommend id</p>
	 */
	protected String recommendId;
	/**
	 * <p>current play type</p>
	 */
	protected int playType;
	/**
	 * <p>an instance of {@link ChannelPlaybill}</p>
	 */
	protected ChannelPlaybill channelPlaybill;
	/**
	 * <p>
	 * Flag to detect whether this activity need refresh the data when it
	 * receives a new intent.
	 * </p>
	 */
	protected boolean needRefresh = false;
	/**
	 * <p>determine if from multiple channel or not</p>
	 */
	protected boolean isFromMultiplePlay = false;
	/**
	 *	<p>channel is playing flag</p>
	 */
	protected boolean isChannelPlaying = false;
	/**
	 *	<p>is from favorite flag</p>
	 */
	protected boolean isFromFavorite = false;
	/**
	 *	<p>determine play PLTV or not</p>
	 */
	protected boolean isTstvPlay = false;
	/**
	 *	<p>first cast position flag</p>
	 */
	protected boolean isFirstPosition = false;
	/**
	 * <p>flag, determine if need check auto play</p>
	 */
	protected boolean needCheckAutoPlay = true;
	/**
	 * <p>skip the next play request</p>
	 */
	protected boolean skipNextPlay = false;
	/**
	 * <p>flag of user allow network operation.</p>
	 */
	protected boolean userAgreedNetwork = false;
	/**
	 * <p>channel is being switched, skip the recommendation report once</p>
	 */
	protected boolean isChannelSwitching = false;
	/**
	 * Only dismissed here, in onNewIntent() when the new intent carries isFromMultiplePlay. A null
	 * value is tolerated.
	 */
	protected MultipleChannelPopup multiplePlayController;
	/**
	 * Registered with this activity as its callback. Its tasks are cancelled in onPause() once the
	 * activity is finishing or no longer on top.
	 */
	protected QueryPlaybillListStcPropsControl queryPlaybillListControl = new QueryPlaybillListStcPropsControl(this);
	/**
	 * Built on the thread that constructs the activity, so messages run on that thread's looper.
	 * Because dispatchMessage is overridden rather than handleMessage, every message sent to it,
	 * whatever its what value, runs this body. The bundle keys are ProgramId, need_check_auto_play
	 * and isCheckLock; a missing key falls back to null, true and true.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler playHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			DebugLog.debug(TAG, "playHandler.dispatchMessage()");
			Bundle data = msg.getData();
			if (DebugLog.logcatEnable(0)) {
				DebugLog.debug(TAG, MessageFormat.format("playHandler.bundle:{0}, current playState:{1}", data.toString(), playView.getPlayState()));
			}
			String programId = (String) data.get("ProgramId");
			needCheckAutoPlay = data.getBoolean("need_check_auto_play", true);
			boolean isCheckLock = data.getBoolean("isCheckLock", true);
			// The request is dropped when it names the program already held and the play view
			// reports state 100 or 0, so the same program is not restarted. A null programId never
			// matches and always goes on to a new selection.
			if (currentProgram != null && programId != null && programId.equals(currentProgram.getId()) && (playView.getPlayState() == 100 || playView.getPlayState() == 0)) {
				DebugLog.debug(TAG, "playHandler.Clicked program is the same with playing program, do nothing.");
				return;
			}
			// Program, position and expired flag are reset before selectCurrentProgram(). The block
			// below runs only if selectCurrentProgram() sets currentProgram again.
			currentProgram = null;
			playPosition = null;
			isExpiredTvod = false;
			// The referrer is written before selectCurrentProgram() because the selection reads it
			// back. selectPlayingProgram(), for example, uses MetadataCache.getReferrer(viewId) as
			// the program to look for.
			MetadataCache.setReferrer(viewId, programId);
			selectCurrentProgram();
			if (currentProgram != null) {
				// Cleared so that startTimeShift() refuses remote shifting until
				// callbackRightResult() reports a granted right again.
				rightsChecked = false;
				try {
					// For a time-shift request on an on-air program, the pull position becomes the
					// program start in seconds. For example, a start time of "3600000" ms gives
					// "3600". A parse failure leaves playPosition null, and preparePlayable() then
					// passes -1.
					if (isTstvPlay && PlaybillTimeUtil.isOnAir(currentProgram)) {
						try {
							playPosition = Long.parseLong(currentProgram.getStartTime()) / 1000 + "";
						} catch (Exception e) {
							playPosition = null;
						}
					}
				} catch (Exception e) {
					playPosition = null;
				}
				// isTstvPlay becomes the isCheckTSTV argument and is cleared straight away, so it
				// affects only this one request.
				playChannel(channelDetail, isCheckLock, isTstvPlay, MetadataCache.getReferrer(viewId), currentProgram, false, false);
				isTstvPlay = false;
				if (needRefresh && (BaseChannelDetailActivity.this instanceof ChannelDetailActivity)) {
					playView.onScreenChange(false);
				}
			}
		}
	};
	/**
	 * Target of the day-change timer set in scheduleRefreshTimers(). It reloads the playbill list
	 * through the subclass.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler refreshProgramListHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			DebugLog.debug(TAG, "refreshProgramListHandler.dispatchMessage()");
			refreshProgramList();
		}
	};
	/**
	 * Target of the randomized timer set in scheduleRefreshTimers(), which fires shortly before
	 * the day changes. It reloads the playbill data through the subclass.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler refreshProgramDataHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			DebugLog.debug(TAG, "refreshProgramListDataHandler.dispatchMessage()");
			refreshProgramListData();
		}
	};
	/**
	 * what 0 is sent by callbackRightResult() on pads to hide the full control layout. Any what
	 * other than 0 or 1 is ignored.
	 */
	protected Handler controlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			if (what == 0) {
				// Message 1, sent by refocusPlayingProgram(), selects the current program instead.
				playView.setControlFullLayoutVisibility(View.GONE);
			} else if (what == 1) {
				selectCurrentProgram();
			}
		}
	};
	/**
	 * Holds the request returned by the last ProgramRequests.playChannel() call. Its tasks are
	 * cancelled when the play status becomes 4 and when the activity pauses while finishing or no
	 * longer on top.
	 */
	private PlayChannelControl playChannelControl;

	public BaseChannelDetailActivity() {
		new AtomicInteger(0);
	}

	/**
	 * Called by playHandler and controlHandler. playHandler goes on to play only if currentProgram
	 * is non-null after this call.
	 */
	protected abstract void selectCurrentProgram();

	/**
	 * Read by playChannel() to fill the ChannelPlaybill, and by refreshFromIntent() to test
	 * whether a requested program is already listed.
	 */
	protected abstract List<PlaybillLite> getPlaybillList();

	protected abstract void refreshProgramList();

	protected abstract void refreshProgramListData();

	protected abstract void refreshPlaybillView();
	
	/**
	 * Driven only through updatePlayViewVisibility() here.
	 */
	protected abstract void setPlayViewVisible(boolean visible);

	/**
	 * Receives the button states that initRecordButton(), onChangeStatus() and
	 * updateCurrentProgram() decide on: 1 recording, 2 not recording, 3 disabled, 4 PVR mode NONE.
	 */
	protected abstract void setRecordState(int state);

	/**
	 * Records a recommendation action of type "4" (business type "7") when playback fails. It
	 * reads the MetadataCache slots filled by parseIntentExtras(): the image-url slot holds the
	 * recommend entrance, the category slot the recommend id, and the title slot the program id.
	 */
	private void reportChannelPlayComplete () {
		ActionOnRecommendation actionOnRecommendation = new ActionOnRecommendation();
		String recommendEntrance = MetadataCache
				.getImageUrl(viewId);
		String actionId = MetadataCache
				.getCategory(viewId);
		String productCode = MetadataCache
				.getTitle(viewId);
		// If any of the three values is empty, nothing is reported. This happens, for example,
		// after onSwitchChannel() or a reminder path has cleared the cache entries.
		if (TextUtils.isEmpty(recommendEntrance)
				|| TextUtils.isEmpty(actionId)
				|| TextUtils.isEmpty(productCode)) {
			return;
		}
		actionOnRecommendation.setBusinessType("7");
		actionOnRecommendation.setContentCode(productCode);
		actionOnRecommendation.setRecmActionId(actionId);
		actionOnRecommendation.setEntrance(recommendEntrance);
		actionOnRecommendation.setRecmActionType("4");
		DebugLog.debug(TAG, "[reportChannelPlayComplete]");
		MsaUBD.getInstance().recordBehavior(actionOnRecommendation);
	}
	
	@Override
	public PlaybillLite getPlaybillLite() {
		return currentProgram;
	}

	/**
	 * A channel id from the float view wins over the plain ChannelId extra. When both are empty,
	 * the ChannelId value is returned as it is, possibly null.
	 */
	protected String getChannelIdFromIntent() {
		String findChannelId = IntentMining.getStringExtra(getIntent(), "ChannelIdFromFloatView");
		String channelIdExtra = IntentMining.getStringExtra(getIntent(), "ChannelId");
		if(!TextUtils.isEmpty(findChannelId)) {
			return findChannelId;
		} 
		return channelIdExtra;
	}
	
	/**
	 * The channel's video codec is used as the channel code in onDownloadUrlListResult().
	 */
	protected String getChannelCode() {
		return ProgramRequests.getVideoCodec(channelDetail);
	}

	/**
	 * Rebuilds the per-request state from getIntent(), so callers must call setIntent() first, as
	 * onNewIntent() and refreshFromIntent() do. The inherited channelId gets the subjectId extra,
	 * while channelId2 holds the channel id used for timers and switching.
	 */
	protected void parseIntentExtras() {
		rightsChecked = false;
		channelId2 = getChannelIdFromIntent();
		channelId = IntentMining.getStringExtra(getIntent(), "subjectId");
		programDate = IntentMining.getStringExtra(getIntent(), "ProgramDate");
		isExpiredTvod = IntentMining.getBooleanExtra(getIntent(),
				"isExpiredTvod", false);
		playPosition = IntentMining.getStringExtra(getIntent(),
				"play_position");
		String bntextAction = IntentMining.getStringExtra(getIntent(), "ProgramId");
		String recommendEntrance = IntentMining.getStringExtra(getIntent(),
				"recommend_entrance");
		String recId = IntentMining.getStringExtra(getIntent(),
				"recommend_id");
		// MetadataCache slots are reused for other data: referrer and title both hold the program
		// id, the image url holds the recommend entrance, and the category holds the recommend id.
		// The reporting methods read the values back from these same slots.
		MetadataCache.setReferrer(viewId, bntextAction);
		MetadataCache.setTitle(viewId, bntextAction);
		MetadataCache.setImageUrl(viewId,
				recommendEntrance);
		MetadataCache.setCategory(viewId, recId);
		DebugLog.debug(TAG, "Input channelId: " + channelId2,
				"  Input programId: " + bntextAction + "  Input programId: "
						+ bntextAction + "  Input realSubjectId: " + channelId
						+ "  Input entrance: " + recommendEntrance
						+ "  Input recommendId: " + recId
						+ "  Input programDate: " + programDate
						+ "  Input isExpiredTvod: " + isExpiredTvod
						+ "  Input positionPlayFromBox: " + playPosition);

		// A reminder program arrives as JSON. If parsing yields null, the reminder is ignored and
		// the earlier extras stand.
		String remiderPlaybill = IntentMining.getStringExtra(getIntent(),
				"reminderProgram");
		if (!TextUtils.isEmpty(remiderPlaybill)) {
			PlaybillDetail playbill = JsonParse.toObject(PlaybillDetail.class,
					remiderPlaybill);
			if (playbill != null) {
				// For a reminder program that is upcoming, the referrer and title are cleared
				// and a toast names it. A past reminder outside catch-up is marked as expired
				// TVOD.
				if (PlaybillTimeUtil.isUpcoming(playbill)) {
					MetadataCache.setReferrer(viewId, null);
					MetadataCache.setTitle(viewId, null);
					ToastManager.showToast(ResourceHelper.StringResolver
							.getInstance().getString(OTTSDK.getApplicationContext()
									.getResources(),
									R.string.program_will_start, playbill.getName()));
				} else if (PlaybillTimeUtil.isPast(playbill)) {
					// The past reminder is checked against the channel's catch-up window from its
					// start time. Only when catch-up is unavailable does the screen fall back to
					// live, through the isExpiredTvod handling in selectPlayingProgram().
					boolean isFuture = PlaybackUtils.isCutvAvailableAfter(playbill
							.getChannelDetail(), OTTFormat.convertSimpleLong(playbill
							.getStartTime()), true);
					if (!isFuture) {
						isExpiredTvod = true;
						MetadataCache.setReferrer(viewId, null);
						MetadataCache.setTitle(viewId, null);
					}
				}
			}
		}
	}

	/**
	 * Records a recommendation action of type "1" carrying the purchased product id. It is called
	 * from onActivityResult() for result codes 9102 to 9104 and skipped when any cached
	 * recommendation value is empty.
	 */
	private void reportRecommendAction(String productId) {
		String recommendEntrance = MetadataCache
				.getImageUrl(viewId);
		String actionId = MetadataCache
				.getCategory(viewId);
		String productCode = MetadataCache
				.getTitle(viewId);
		if (TextUtils.isEmpty(recommendEntrance)
				|| TextUtils.isEmpty(actionId)
				|| TextUtils.isEmpty(productCode)) {
			return;
		}
		ActionOnRecommendation actionOnRecommendation = new ActionOnRecommendation();
		actionOnRecommendation.setBusinessType("7");
		actionOnRecommendation.setContentCode(productCode);
		actionOnRecommendation.setRecmActionId(actionId);
		actionOnRecommendation.setEntrance(recommendEntrance);
		actionOnRecommendation.setProductId(productId);
		actionOnRecommendation.setRecmActionType("1");
		MsaUBD.getInstance().recordBehavior(actionOnRecommendation);
	}

	@Override
	public void callbackRightResult(int sourceType, int rightResult) {
		DebugLog.debug(TAG, "callbackRightResult(): rightType: " + sourceType
				+ ", rightResult: " + rightResult);
		// Visibility is updated first, whatever the result, because channelDetail or
		// currentProgram may have changed since the request.
		updatePlayViewVisibility();
		// Only sourceType 1 can grant rights. A non-zero result for it, or any other sourceType,
		// clears rightsGranted.
		if (1 == sourceType) {
			rightsGranted = false;
			if (rightResult == 0) {
				// 音频直播节目通知显示
				if ("AUDIO_CHANNEL".equals(channelDetail.getContentType())) {
					NotificationHelper.createNotification(currentProgram);
				}
				rightsChecked = true;
				rightsGranted = true;
				// A switch sets isChannelSwitching in onSwitchChannel(). The first granted result
				// after it only clears the flag; later grants call startTimeShiftHandler(), which
				// records a recommendation play action of type "0".
				if (this.isChannelSwitching) {
					this.isChannelSwitching = false;
				} else {
					startTimeShiftHandler();
				}
				if (castContext != null) {
					DebugLog.debug(TAG, "castContext.getCastState() = "
							+ castContext.getCastState());
				}
				// 4 is CastState.CONNECTED in the Google Cast framework. On pads with a connected
				// receiver, a newly granted program is sent to the receiver at once.
				if (DeviceInfo.isPad()
						&& castContext != null
						&& castContext.getCastState() == 4) {
					castCurrentProgram();
				}
			}
			/**
			 * Hide control views on pads
			 */
			if(DeviceInfo.isPad()){
				controlHandler.sendEmptyMessage(0);
			}
		} else {
			rightsGranted = false;
		}
	}

	/**
	 * <p>
	 * Trigger create PVR process
	 * </p>
	 */
	@Override
	public void createPVR() {
		// Guests are sent to login instead of recording. Other users go to tryRecord(true), which
		// opens the add-record screen.
		if (SessionService.getInstance().getSession().isGuest()) {
			switchLoginPage();
			return;
		}
		tryRecord(true);
	}

	/**
	 * <p>
	 * Update the play view after Chromecast is disconnected
	 * </p>
	 */
	@Override
	public void disconnectCast() {
		// After the base class handles the disconnect, the play view re-checks its cast state so
		// local playback can take over.
		super.disconnectCast();
		if (playView != null) {
			playView.onCastCheck();
		}
	}

	@Override
	public void dismissProcessBar() {
		// Stopping and then resuming the play view restarts the current stream rather than only
		// hiding a progress indicator.
		DebugLog.debug(TAG, "dismissProcessBar()" + "|playStatus = "
				+ playStatus);
		if (playView != null) {
			playView.stopPlayback();
			playView.resumePlayback();
		}
	}

	/**
	 * <p>
	 * Report a play action on a recommended channel
	 * </p>
	 */
	protected void startTimeShiftHandler() {
		// Uses the same three MetadataCache values as the other report methods and skips the
		// report when any of them is empty.
		String recommendEntrance = MetadataCache
				.getImageUrl(viewId);
		String actionId = MetadataCache
				.getCategory(viewId);
		String productCode = MetadataCache
				.getTitle(viewId);
		if (TextUtils.isEmpty(recommendEntrance)
				|| TextUtils.isEmpty(actionId)
				|| TextUtils.isEmpty(productCode)) {
			return;
		}
		ActionOnRecommendation actionOnRecommendation = new ActionOnRecommendation();
		actionOnRecommendation.setBusinessType("7");
		actionOnRecommendation.setContentCode(productCode);
		actionOnRecommendation.setRecmActionId(actionId);

		actionOnRecommendation.setEntrance(recommendEntrance);
		actionOnRecommendation.setRecmActionType("0");
		MsaUBD.getInstance().recordBehavior(actionOnRecommendation);
	}

	public void updatePlayViewVisibility() {
		// The local player is hidden when there is no channel, or when an on-air program is being
		// controlled as a standard DLNA remote. In every other case it is shown.
		if ((currentProgram != null
				&& PlaybillTimeUtil.isOnAir(currentProgram)
				&& DlnaModule.getInstance().isStandardRemoter())
				|| channelDetail == null) {
			setPlayViewVisible(false);
		} else {
			setPlayViewVisible(true);
		}
	}

	@Override
	public boolean isAgreeUseNetWork() {
		return userAgreedNetwork;
	}

	protected void sendProgramMessage(String programId) {
		// Unlike sendPlayMessage(), it leaves out need_check_auto_play, so playHandler reads the
		// default true and the auto-play prompt may be shown.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("ProgramId", programId);
		data.putBoolean("isCheckLock", true);
		msg.setData(data);
		playHandler.sendMessage(msg);
	}

	protected void scheduleRefreshTimers() {
		// Posts two refreshes. The list refresh fires at the next day boundary (nextDay - now);
		// the data refresh fires a random offset from OTTRandom.getInt(300000) earlier. For
		// example, with 7,200,000 ms left and an offset of 120,000, the data refresh comes at
		// 7,080,000 ms. Each handler's earlier messages are removed first, so at most one of each
		// is pending.
		long now = NTPTime.queryNtpTime();
		long nextDay = PlaybackUtils.getNextDayMillis(DateCalendarUtils
				.formatDate(now, "yyyyMMdd"));
		long offset = 300000L;
		int randomOffset = OTTRandom.getInt(300000);
		long timerNewDay = nextDay - now;
		long timerNewPlaybill = timerNewDay - randomOffset;
		if (timerNewDay > 0) {
			DebugLog.debug(TAG, "will refresh for new day in millis: " + timerNewDay);
			refreshProgramListHandler.removeCallbacksAndMessages(null);
			refreshProgramListHandler.sendEmptyMessageDelayed(0, timerNewDay); 
		}
		// Within the last 300,000 ms, the data refresh is redrawn as
		// OTTRandom.getInt(timerNewDay). With 200,000 ms left, for example, it is a value below
		// 200,000 from that call, so it still comes no later than the day-change refresh.
		if (timerNewDay < offset) {
			DebugLog.debug(TAG, "will refresh for new playbill in 5 millis: " + timerNewDay);
			timerNewPlaybill = OTTRandom.getInt((int) timerNewDay);
		}
		if (timerNewPlaybill > 0) {
			DebugLog.debug(TAG, "will refresh for new playbill in millis: "
					+ timerNewPlaybill);
			refreshProgramDataHandler.removeCallbacksAndMessages(null);
			refreshProgramDataHandler.sendEmptyMessageDelayed(0, timerNewPlaybill);
		}
	}

	public void castCurrentProgram() {
		// Needs a chosen program, a channel and granted rights, so it does nothing until
		// callbackRightResult() or sendPlayCast() has set rightsGranted.
		if (currentProgram == null || channelDetail == null) {
			DebugLog.info(TAG, "currentProgram is null!");
			return;
		}
		if (!rightsGranted) {
			DebugLog.info(TAG, "check failed!");
			return;
		}
		CastInfo newCastInfo = SessionService.getInstance().getSession()
				.getCastInfo();
		if (newCastInfo == null) {
			newCastInfo = new CastInfo();
		}
		String mediaId = null;
		if (PlaybillTimeUtil.isOnAir(currentProgram)) {
			mediaId = "BTV";
		} else {
			mediaId = "CUTV";
		}
		// Compares the stored sendType plus mediaId with "BTV" or "CUTV" plus the program id. For
		// an on-air program "p1" the key is "BTVp1". On a match, the receiver already has this
		// program, so only the cast state is notified.
		if (TextUtils.equals(newCastInfo.getSendType() + newCastInfo.getMediaId(),
				mediaId + currentProgram.getId())) {

			DebugLog.info(
					TAG,
					" mediaId: "
							+ TextUtils.equals(newCastInfo.getMediaId(),
									currentProgram.getId())
							+ newCastInfo.getCastStatus());
			notifyPlayCasted(false);
			return;
		}
		DebugLog.info(TAG, "name: " + currentProgram.getName());
		newCastInfo.setFirstName(channelDetail.getName());
		newCastInfo.setSecondName(currentProgram.getName());
		newCastInfo.setStartTime(currentProgram.getStartTime());
		newCastInfo.setEndTime(currentProgram.getEndTime());
		newCastInfo.setChannelId(channelDetail.getId());
		if (currentProgram.getPicture() != null
				&& !CollectionUtil.isEmpty(currentProgram.getPicture().getPosterList())) {
			newCastInfo.setPosterUrl(currentProgram.getPicture().getPosterList()
					.get(0));
		}
		// Play type 2 is sent as PLTV, 1 as BTV, and any other value as CUTV. This is the same
		// mapping onCast() uses for the content type.
		int tp = PlaybackUtils.getPlaybillPlayType(channelDetail, currentProgram);
		if (tp == 2) {
			newCastInfo.setSendType("PLTV");
		} else if (tp == 1) {
			newCastInfo.setSendType("BTV");
		} else {
			newCastInfo.setSendType("CUTV");
		}
		newCastInfo.setMediaId(currentProgram.getId());
		GoogleCastHelper.getInstance().setCastInfo(newCastInfo);
		playView.startCasting();
	}

	protected void resumePlaybackView() {
		// Coming back from multi-channel play in full screen shows the loading indicator inline
		// and consumes the flag. Otherwise phones get a modal loading dialog and pads show none.
		if (playView != null && playView.isFullScreen() && isFromMultiplePlay) {
			isFromMultiplePlay = false;
			playView.showLoading();
		} else {
			if (!DeviceInfo.isPad()) {
			    LoadingDialog.showLoading(this);
			}
		}
		if (playView != null) {
			playView.resetPlayState();
		}
		refreshPlaybillView();
	}

	@Override
	protected void onActivityResult(int reqcode, int rscode, Intent data) {
		// Cleared before the result is handled so that onResume() does not replay again for the
		// same subscription.
		this.channelsChanged = false;
		String isLocked = IntentMining.getStringExtra(data, "product:isLocked");
		String isParentControl = IntentMining.getStringExtra(data, "product:isParentControlled");
		DebugLog.info(TAG, "onActivityResult, isLocked " + isLocked);
		DebugLog.info(TAG, "onActivityResult, isParentControl " + isParentControl);
		// 100 reloads from the returned intent. 101 runs the download result with controls hidden.
		// 9102 and 9103 report the purchase and replay without a lock check; 9103 also sets
		// isCheckTSTV. 9104 plays the returned content through playHandler with no lock and no
		// auto-play check. 9107 starts the CUTV download with false as its fourth argument, while
		// onDownload() passes true.
		switch (rscode) {
		case 100:
			refreshFromIntent(data, false);
			break;
		case 101:
			String programId = IntentMining.getStringExtra(data, "ProgramId");
			if (!TextUtils.isEmpty(programId)) {
				onDownloadResult(programId, true);
			}
			break;
		case 9102:
			 String productId = IntentMining.getStringExtra(data, "DATA_PRODUCTID");
			 this.reportRecommendAction(productId);
			 this.playChannel(this.channelDetail, false, false, null, this.currentProgram, false, false);
			 break;
		case 9103:
			String subProductId = IntentMining.getStringExtra(data, "DATA_PRODUCTID");
			reportRecommendAction(subProductId);
			playChannel(this.channelDetail, false, true, null, this.currentProgram, false, false);
			break;
		case 9104:
			String contentId = IntentMining.getStringExtra(data, "DATA_CONTENTID");
			String srcProductId = IntentMining.getStringExtra(data, "DATA_PRODUCTID");
			reportRecommendAction(srcProductId);
			sendPlayMessage(contentId, false, false);
			break;
		case 9107:
			PlayHelper.getInstance().downloadCutv(this, this,
					ProgramRequests.getMediaIdForPlay(channelDetail), false, channelId);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAgreeUseNetWork() {
		// Read back through isAgreeUseNetWork(). onSwitchChannel() resets it, so each channel asks
		// again.
		this.userAgreedNetwork = true;
	}

	@Override
	public void onCancelPVRByPlaybillIDFail(ErrorMessage errorMessage,
											 CancelPVRByPlaybillIdResponse response,
											 CancelPVRByPlaybillIdRequest request, String resultKey) {
		// A failed stop only shows the server message. The record button keeps its state.
		ToastManager.showToast(errorMessage.getMessage());
		LoadingDialog.releaseLoading();
	}

	@Override
	public void onCancelPVRByPlaybillIDSuccess(
                                                CancelPVRByPlaybillIdResponse cancelsubscribeRes,
                                                CancelPVRByPlaybillIdRequest request, String resultKey) {
		// The loading dialog is released before the toast, and the set-top box named in the
		// response is notified that its recordings changed.
		LoadingDialog.releaseLoading();
		ToastManager.showToast(ResourceHelper.StringResolver
				.getInstance().getString(OTTSDK.getApplicationContext()
						.getResources(), R.string.recording_stopped));
		RecordingDialogs.notifyStbCpvrChanged(cancelsubscribeRes
				.getMasterSTB());
	}

	@Override
	public boolean onCast(Playable playable) {
		// Returns true only when a startplay message was actually sent. It bails out if there is
		// no play view, a send is already in flight, a cast is active, there is no channel, rights
		// are not granted, or the cast session is missing or disconnected.
		DebugLog.debug(TAG, "onCast");
		if (playView == null) {
			DebugLog.debug(TAG, "onCast => playView == null");
			return false;
		}
		if (playView.isSendingCastState()) {
			DebugLog.debug(TAG, "isSendCasting.");
			return false;
		}
		if (playView.casted || channelDetail == null) {
			return false;
		}
		if (!rightsGranted) {
			DebugLog.debug(TAG, "check failed!");
			return false;
		}
		DebugLog.debug(TAG, "[sendMessage]");
		Session castSession = this.getCastSession();
		if (castSession == null || !castSession.isConnected()) {
			return false;
		}
		DebugLog.debug(TAG, "sendTVCast(),CastState: " + castContext.getCastState());
		TVCastInfo vcastInfo = new TVCastInfo();
		vcastInfo.setMessageId(NTPTime.queryNtpTime() + "");
		vcastInfo.setAction("playcontrol");
		vcastInfo.setType("startplay");
		int tp = PlaybackUtils.getPlaybillPlayType(channelDetail, currentProgram);
		if (tp == 2) {
			vcastInfo.setContentType("PLTV");
			int length = PlaybackUtils.getTimeshiftLength(channelDetail);
			GoogleCastHelper.getInstance().setShiftTime(length);
			vcastInfo.setPltvlength(length + "");
			// For PLTV the position is compared with NTP time, so it is treated as an absolute
			// time in ms. The first cast after isFirstPosition is set uses the wall clock minus
			// the program start instead. For example, a start of 1,000,000 and a clock of
			// 1,600,000 give "600". If the gap is 1000 ms or less, no position is set.
			if (NTPTime.queryNtpTime() - playView.getCurrentPostion() > 1000) {
				long position = playView.getCurrentPostion() / 1000;
				if (isFirstPosition) {
					isFirstPosition = false;
					position = (System.currentTimeMillis()
							- Long.parseLong(currentProgram.getStartTime())) / 1000;
					vcastInfo.setPosition(position + "");
				} else {
					vcastInfo.setPosition(position + "");
				}
			}
		} else if (tp == 1) {
			vcastInfo.setContentType("BTV");
		} else {
			vcastInfo.setContentType("CUTV");
			if (playView != null) {
				// For CUTV the bookmark, in seconds, is scaled to ms and compared with the program
				// length. For example, with start 0 and end 3,600,000, a bookmark of 3600 matches
				// the length and sends "0" to start over, while a bookmark of 1200 sends "1200".
				long position = playView.getPlayable().getBookmark() * 1000;
				long duration = OTTFormat
						.convertSimpleLong(currentProgram.getEndTime())
						- OTTFormat.convertSimpleLong(currentProgram
								.getStartTime());
				DebugLog.debug(TAG, "position = " + position + ", duration = "
						+ duration);
				int length = PlaybackUtils
						.getTimeshiftLength(channelDetail);
				GoogleCastHelper.getInstance().setShiftTime(length);
				vcastInfo.setPltvlength(length + "");
				if (Math.abs(position - duration) <= 1) {
					vcastInfo.setPosition(0 + "");
				} else {
					vcastInfo.setPosition(String.valueOf(position / 1000));
				}
			}
		}
		if (currentProgram.getPlaybillSeries() != null) {
			vcastInfo.setSeasonNO(currentProgram.getPlaybillSeries()
					.getSeasonNo());
			vcastInfo.setSitcomNO(currentProgram.getPlaybillSeries()
					.getSitcomNo());
		}
		vcastInfo.setPlaybillName(currentProgram.getName());
		vcastInfo.setStartTime(currentProgram.getStartTime());
		vcastInfo.setEndTime(currentProgram.getEndTime());
		vcastInfo.setChannelID(channelDetail.getId());
		vcastInfo.setChannelName(channelDetail.getName());
		vcastInfo.setChannelLogo(GoogleCastHelper.getInstance()
				.getChannelLogoUrl(channelDetail.getId()));
		vcastInfo.setMediaID(ProgramRequests.getMediaIdForPlay(channelDetail));
		vcastInfo.setPassword(SessionService.getInstance().getSession()
				.getCastPwd());
		vcastInfo.setPlaybillID(currentProgram.getId());
		vcastInfo.setEndTime(currentProgram.getEndTime());
		String imgString = PlaybillLiteMining.getPoster(currentProgram);
		vcastInfo.setPoster(imgString);
		vcastInfo.setSubtitleLanguages(playable.getPresentSubtitle());
		vcastInfo.setAudioLanguages(playable.getPresentAudio());
		// After sending, the float view shows loading and the play view is marked as sending.
		// While that mark holds, further onCast() calls return false at the isSendingCastState()
		// check.
		String msgText = JsonParse.toJsonString(vcastInfo);
		GoogleCastHelper.getInstance().sendMessage(getCastSession(), msgText);
		CastFloatView.getInStance().showFloatView("loading");
		playView.setSendCasting(true);
		return true;
	}

	@Override
	public void onCastSelected(MediaRouter route, MediaRouter.RouteInfo info) {
		super.onCastSelected(route, info);
		DebugLog.debug(TAG, "onCastSelected");
	}

	@Override
	public void onChangeStatus(int status, int playType) {
		// playPosition is cleared on every status change, so a later preparePlayable() passes -1
		// unless a new position is set.
		DebugLog.debug(TAG, "onChangeStatus(), status: " + status + ", playType: " + playType);
		playStatus = status;
		this.playType = playType;
		playPosition = null;
		// Status 1 disables the record button. Every other status recomputes it, and status 4 also
		// cancels the pending play request.
		if (1 == status) {
			DebugLog.debug(TAG, "onChangeStatus():onPause  DISABLERECORD");
			setRecordState(3);
		} else {
			initRecordButton(channelDetail);
		}
		if (status == 4) {
			if(playChannelControl != null){
				playChannelControl.cancelAllTask();
			}
		}
	}

	@Override
	public void onCheckPasswordFail(ErrorMessage errorMessage,
			CheckPasswordResponse response, CheckPasswordRequest request,
			String resultKey) {
		ToastManager.showToast(errorMessage.getMessage());
		// Reopens the password dialog of the same kind after the error toast, so the user can
		// retry.
		if (isRecordPassword) {
			showPasswordDialog2(PasswordDialog.Type.RECORD);
		} else {
			showPasswordDialog2(PasswordDialog.Type.TIPS_UNLOCK);
		}
		LoadingDialog.releaseLoading();
	}

	@Override
	public void onCheckPasswordSuccess(CheckPasswordResponse response,
			CheckPasswordRequest request, String resultKey) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rights start as not granted until the first callbackRightResult(). The three extras tune
		// the first auto-play decision in checkAutoPlay().
		rightsGranted = false;
		isChannelPlaying = IntentMining.getBooleanExtra(getIntent(), "isChannelPlaying", false);
		isFromFavorite = IntentMining.getBooleanExtra(getIntent(), "isFromFavorite", false);
		needCheckAutoPlay = IntentMining.getBooleanExtra(getIntent(), "need_check_auto_play", true);
	}

	@Override
	protected void onDestroy() {
		DebugLog.debug(TAG, "onDestroy()");
		super.onDestroy();
		// Clears the program timers, the cached password dialog, this view's MetadataCache entry,
		// the window callback and the rights listener, so that singletons no longer hold this
		// activity.
		ProgramTimerManager.getInstance().reset();
		PlayCache.setPasswordDialog((PasswordDialog) null);
		MetadataCache.remove(viewId);
		getWindow().setCallback(null);
		PlayRightManager.getInstance().setListener(null);
		removeOOMObject(this);
	}

	@Override
	public void onLogin() {
		switchLoginPage();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		DebugLog.debug(TAG, "onNewIntent()");
		// setIntent() must come first because parseIntentExtras() reads getIntent().
		setIntent(intent);
		this.isFromMultiplePlay = IntentMining.getBooleanExtra(intent,
				"isFromMultiplePlay", false);
		// Arriving from multi-channel play closes the chooser popup. On ChannelDetailActivity it
		// also forces full screen in the passed orientation and turns off 360 VR mode.
		if (this.isFromMultiplePlay) {
			if (multiplePlayController != null) {
				multiplePlayController.dismiss();
			}
			int orientation = IntentMining.getIntExtra(intent, "orientation", 0);
			if (this instanceof ChannelDetailActivity) {
				if (!playView.isFullScreen()) {
					playView.switchScreen(false, orientation);
				}
			}
			if (this instanceof ChannelDetailActivity) {
				playView.setIs360VR(false);
			}
		}
		super.onNewIntent(intent);
		// The old program's cache entry, timers and pending refreshes are dropped before
		// parseIntentExtras() fills the state again for the new intent.
		MetadataCache.remove(viewId);
		ProgramTimerManager.getInstance().stopTimer(channelId2);
		refreshProgramListHandler.removeCallbacksAndMessages(null);
		refreshProgramDataHandler.removeCallbacksAndMessages(null);
		parseIntentExtras();
		refreshData(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pause while not finishing and still on top keeps all requests. Otherwise pending play,
		// playbill and refresh work is cancelled.
		if (! isFinishing() && ApplicationUtil.isTopActivity(getComponentName()
				.getClassName())) {
			return;
		}
		DebugLog.debug(TAG, "isFinishing");
		if(playChannelControl != null){
			playChannelControl.cancelAllTask();
		}
		queryPlaybillListControl.cancelAllTask();
		playHandler.removeCallbacksAndMessages(null);
		refreshProgramDataHandler.removeCallbacksAndMessages(null);
		refreshProgramListHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPlayCasted(String type, boolean casted) {
		super.onPlayCasted(type, casted);
		if (playView != null) {
			playView.onCastStarted(type, casted);
		}
	}

	@Override
	public void onPlayError(int error, int more) {
		DebugLog.debug(TAG, "onPlayError()");
		// Status 500 marks the error, and the failure is reported as a recommendation action of
		// type "4".
		this.playStatus = 500;
		reportChannelPlayComplete();
	}

	@Override
	public void onReplay(boolean playDirectly) {
		DebugLog.debug(TAG, "onReplay()");
		// A replay re-runs playChannel() with a lock check and the replay flag for the cached
		// program. Without a channel or program, the playbill view is refreshed instead.
		if (channelDetail != null && currentProgram != null) {
			playChannel(channelDetail, true, false, MetadataCache.getReferrer(viewId), currentProgram, true, playDirectly);
			if (needRefresh && this instanceof ChannelDetailActivity) {
				playView.onScreenChange(false);
			}
		} else {
			resumePlaybackView();
		}
	}

	@Override
	protected void onResume() {
		DebugLog.debug(TAG, "onResume()");
		super.onResume();
		if (playView != null) {
			DebugLog.debug(TAG, "subscribed=" + channelsChanged + ", viewShowType=" + playView.getViewShowType());
			// A subscription made elsewhere sets channelsChanged. When the play view is showing
			// its subscribe state, the current program is replayed once, and the flag is cleared
			// on every resume.
			if (channelsChanged && "subscribe".equals(playView.getViewShowType())) {
				DebugLog.debug(TAG, "Some product was subscribed, need try to play.");
				onReplay(false);
			}
		}
		channelsChanged = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Timers are armed on each start. scheduleRefreshTimers() removes the earlier messages, so
		// repeated starts do not stack refreshes.
		scheduleRefreshTimers();
	}

	@Override
	public boolean onStartShift() {
		DebugLog.debug(TAG, "onStartShift:");
		// A time-bar click asks startTimeShift() to pass clickViewTimeBar as true.
		return startTimeShift(true);
	}

	@Override
	public void onSwitchChannel(String newChannelId) {
		DebugLog.debug(TAG, "onSwitchChannel(), current channelId: " + channelId2 + ", switch channelId: " + newChannelId);
		// Switching to the same channel is ignored. Otherwise the old channel's timers, position,
		// date and cache entry are cleared, and the subclass reloads through
		// refreshPlaybillView().
		if (channelId2.equals(newChannelId)) {
			DebugLog.debug(TAG, "channel not change, do nothing.");
			return;
		}
		showProcessBar();
		isExpiredTvod = false;
		ProgramTimerManager.getInstance().stopTimer(channelId2);
		refreshProgramListHandler.removeCallbacksAndMessages(null);
		refreshProgramDataHandler.removeCallbacksAndMessages(null);
		// This flag makes the next granted right skip one recommendation report in
		// callbackRightResult().
		isChannelSwitching = true;
		userAgreedNetwork = false;
		channelId2 = newChannelId;
		channelId = null;
		playPosition = null;
		programDate = null;
		MetadataCache.remove(viewId);
		rightsChecked = false;
		updatePlayViewVisibility();
		refreshPlaybillView();
	}

	@Override
	public void refocusPlayingProgram(String playbillId) {
		// The playbill id is not used. Message 1 makes controlHandler call selectCurrentProgram()
		// on its looper.
		controlHandler.sendEmptyMessage(1);
	}

	@Override
	public void refreshData(Intent intent) {
		DebugLog.debug(TAG, "refreshData");
		super.refreshData(intent);
		// The base refresh runs before playback is stopped and reset, then the loading UI appears
		// through resumePlaybackView().
		playView.stopPlayback();
		playView.resetPlayState();
		isExpiredTvod = false;
		resumePlaybackView();
	}

	@Override
	public void sendPlayCast() {
		super.sendPlayCast();
		// Rights are assumed granted once the play view has played successfully, because
		// castCurrentProgram() returns early without them.
		if (playView.hasPlaySucceeded()) {
			this.rightsGranted = true;
			castCurrentProgram();
		}
	}

	protected void showPasswordDialog2(PasswordDialog.Type type) {
		// The forgot-password URL comes from the session's terminal configuration and stays null
		// without a session.
		String passwordURL = null;
		if (SessionService.getInstance().getSession() != null) {
			passwordURL = SessionService.getInstance().getSession()
					.getTerminalConfigurationValue("forgot_password_url");
		}
		new PasswordDialog(this, type, new PasswordDialog.PasswordActionListener() {
			@Override
			public void onClickCancel() {
				playView.setSensorEnable(true);
				LoadingDialog.releaseLoading();
			}

			@Override
			public void onClickOk(String passwordStr, PasswordDialog.Type typeTmp) {
				LoadingDialog.showLoading(BaseChannelDetailActivity.this);
				// TIPS_UNLOCK goes to onUnlockChannel(), which does nothing here but can be
				// overridden by a subclass. Every other type goes to a server password check,
				// answered in onCheckPasswordFail() or onCheckPasswordSuccess().
				if (typeTmp == PasswordDialog.Type.TIPS_UNLOCK) {
					onUnlockChannel(passwordStr);
				} else {
					ProgramRequests.checkPassword(passwordStr, BaseChannelDetailActivity.this, TAG);
				}
				playView.setSensorEnable(true);
			}
		}, passwordURL).show();
		// Sensor handling is turned off while the dialog is open, and both buttons turn it back
		// on.
		playView.setSensorEnable(false);
	}

	@Override
	public void showProcessBar() {
		DebugLog.debug(TAG, "showProcessBar()");
		if (!isFinishing() && playView != null) {
			DebugLog.debug(TAG, "playView.getPlayStatus() = "
					+ playView.getPlayStatus());
			// Play statuses 5 and 6 leave the view untouched. Any other status is reset and shows
			// loading.
			if (playView.getPlayStatus() != 5
					&& playView.getPlayStatus() != 6) {
				playView.resetPlayState();
				playView.showLoading();
				playView.setPlayStatus();
			}
		}
	}

	@Override
	public void updatePVR() {
		// false leads handleRecord() to the stop-recording confirmation.
		tryRecord(false);
	}

	@Override
	public void onDownloadUrlReady(String downloadId, String message) {
		// An empty download id means the URL could not be prepared, so the generic failure toast
		// is shown.
		if (TextUtils.isEmpty(downloadId)) {
			ToastManager.showToast(ResourceHelper.StringResolver
					.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
							R.string.operation_failed));
		} else {
			ToastManager.showToast(getDownloadToastMessage());
		}
	}

	protected void tryRecord(boolean create) {
		// Without a chosen program, create and stop requests are both ignored.
		if (currentProgram == null) {
			return;
		}
		handleRecord(create);
	}

	/**
	 * <p>
	 * Create a recording, or ask before stopping the current one.
	 * </p>
	 */
	protected void handleRecord(boolean create) {
		// Stopping asks for confirmation first. Confirming cancels the PVR by channelId2 and the
		// current program id, and the result returns to onCancelPVRByPlaybillID*.
		if (!create) {
			DialogFactory.showYesNoResDialog(this, R.string.message_recording,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
					LoadingDialog.showLoading(BaseChannelDetailActivity.this);
					playView.setSensorEnable(true);
					ProgramRequests.cancelPvrByPlaybillId(channelId2, currentProgram.getId(),
							BaseChannelDetailActivity.this, TAG);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
					playView.setSensorEnable(true);
				}
			}).show();
			playView.setSensorEnable(false);
		} else {
			// Creating opens the add-record screen with the play view's full-screen flag and
			// index.
			ProgramRequests.startAddRecordActivity(this, channelDetail, currentProgram,
					playView.isFullScreen(), playView.getIndex());
		}
	}

	/**
	 * <p>
	 * Choose the program to play from the playbill list.
	 * </p>
	 */
	protected void selectPlayingProgram(List<PlaybillLite> list) {
		// The referrer is the program to look for. With no referrer, the loop stops at the first
		// on-air item. For example, with [A past, B on air, C upcoming] and no referrer, it stops
		// at B, program stays null, and updateCurrentProgram() picks B. With referrer "C", B is
		// remembered, C is selected and the loop breaks.
		String selectedId = MetadataCache.getReferrer(viewId);
		PlaybillLite program;
		PlaybillLite onAirProgram;
		if (!CollectionUtil.isEmpty(list)) {
			String skipId = focusPlaybill != null ? focusPlaybill.getId() : null;
			int size = list.size();
			onAirProgram = null;
			PlaybillLite selectedProgram = null;
			boolean isNoProgramPlay = false;
			for (int i = 0; i < size; i++) {
				PlaybillLite item = list.get(i);
				if (PlaybillTimeUtil.isOnAir(item)) {
					if (TextUtils.isEmpty(selectedId)) {
						onAirProgram = item;
						break;
					}
					onAirProgram = item;
				}
				// If the requested program is not upcoming and cannot be caught up, isNoProgramPlay
				// is set when no on-air item precedes it. A past requested program outside
				// catch-up only shows the live toast and selects nothing.
				if (!TextUtils.isEmpty(selectedId) && selectedId.equals(item.getId())) {
					if (!PlaybillTimeUtil.isUpcoming(item)
							&& (!PlaybackUtils.isCutvAvailableAfter(channelDetail,
									OTTFormat.convertSimpleLong(item.getStartTime()), true)
							|| !"1".equals(item.getIsCUTV()))) {
						isNoProgramPlay = onAirProgram == null;
						DebugLog.debug(TAG,
								">>>>>>>>>\u5f53\u524d\u8282\u76ee\u5355\u662f\u5426\u4e0d\u652f\u6301\u56de\u770b,isNoProgramPlay = "
								+ isNoProgramPlay);
					} else if (PlaybillTimeUtil.isPast(item)
							&& !PlaybackUtils.isCutvAvailableAfter(channelDetail,
									OTTFormat.convertSimpleLong(item.getStartTime()), true)) {
						DebugLog.debug(TAG, ">>>>>>>>>\u5f53\u524d\u8282\u76ee\u5355\u5931\u6548");
						ToastManager.showToast(ResourceHelper.StringResolver
								.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
										R.string.content_play_live));
					} else if (TextUtils.equals(skipId, item.getId()) && i < size - 1) {
						selectedProgram = list.get(i + 1);
						focusPlaybill = null;
					} else {
						selectedProgram = item;
					}
					// The loop stops at the referred item only if an on-air item came before it;
					// otherwise it keeps scanning for one.
					if (onAirProgram != null) {
						break;
					}
				}
			}
			// When skipNextPlay is set, the on-air item is dropped unless it is the referred
			// program itself.
			if (onAirProgram != null && skipNextPlay && !TextUtils.equals(onAirProgram.getId(), selectedId)) {
				onAirProgram = null;
			}
			// The first list item is the fallback only when nothing was selected and nothing is on
			// air. If only an on-air item exists, program stays null and updateCurrentProgram()
			// uses the on-air one.
			program = selectedProgram == null && onAirProgram == null ? list.get(0) : selectedProgram;
			if (isNoProgramPlay) {
				playView.setVodWhichNotSupported(true);
			}
			// When the referred program cannot be caught up and the current playable is not of
			// type 2, the expired toast is shown and currentProgram keeps its earlier value.
			if (isNoProgramPlay && playView.getPlayable() != null && playView.getPlayable().getPlayType() != 2) {
				DebugLog.debug(TAG,
						">>>>>>>>>\u5f53\u524d\u8282\u76ee\u5355\u4e0d\u652f\u6301\u56de\u770b,ShowToast......");
				ToastManager.showToast(ResourceHelper.StringResolver
						.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
								R.string.content_play_tvod_expired));
				return;
			}
			playView.setVodWhichNotSupported(false);
		} else {
			DebugLog.debug(TAG, "Playbill list is null or empty!");
			onAirProgram = null;
			program = null;
		}
		// For an expired TVOD, result 333 is returned to the caller and the referrer is cleared.
		// The live toast is shown unless the chosen program is the on-air one.
		if (isExpiredTvod) {
			DebugLog.debug(TAG, "Selected programId: " + MetadataCache.getReferrer(viewId) + " not exist in programList");
			setResult(333);
			MetadataCache.setReferrer(viewId, null);
			if (!(program != null && onAirProgram != null && program.getId().equals(onAirProgram.getId()))) {
				ToastManager.showToast(ResourceHelper.StringResolver
						.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
								R.string.content_play_live));
			}
		}
		// Unless an earlier return fired, the choice is applied even when both values are null,
		// which clears currentProgram.
		updateCurrentProgram(program, onAirProgram, channelDetail);
	}

	protected boolean startTimeShift(boolean clickViewTimeBar) {
		DebugLog.debug(TAG, "doShift play:"
				+ TextUtils.isEmpty(playView.getStanderURL()));
		boolean shift = false;
		if (channelDetail != null && currentProgram != null) {
			boolean multiscreen = DlnaModule.getInstance().isStandardRemoter();
			// As a standard DLNA remote, shifting is refused until rights are checked, while the
			// play status is 3, or while the program is on air.
			if (multiscreen
					&& (!rightsChecked || (playStatus == 3)
					|| PlaybillTimeUtil.isOnAir(currentProgram))) {
				ToastManager.showToast(ResourceHelper.StringResolver
						.getInstance().getString(OTTSDK.getApplicationContext()
								.getResources(), R.string.play_before_swipe));
			} else {
				// getPlayType() picks type 4 for a past program, 2 for a PLTV-capable channel with
				// a positive length, and 1 otherwise.
				int playType = getPlayType(channelDetail, currentProgram);
				shift = DlnaManager.getInstance().shiftLiveTv(this, playView, channelDetail, currentProgram,
						clickViewTimeBar, playType);
			}
		} else {
			ToastManager.showToast(ResourceHelper.StringResolver
					.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
							R.string.play_before_swipe));
		}
		return shift;
	}

	protected void refreshFromIntent(Intent intent, boolean isSubscribe) {
		String programIdForm = IntentMining.getStringExtra(intent, "ProgramId");
		String realId = IntentMining.getStringExtra(intent, "subjectId");
		channelId = realId;
		String channelIdForm = IntentMining.getStringExtra(intent, "ChannelId");
		// Outside ChannelDetailActivity, a different channel, a program missing from the list, or
		// needRefresh reloads the whole screen. In every other case, ChannelDetailActivity
		// included, the program is played through playHandler.
		if (!(this instanceof ChannelDetailActivity) && (!channelId2.equals(channelIdForm)
				|| !PlaybackUtils.containsPlaybill(getPlaybillList(), programIdForm)
				|| needRefresh)) {
			ProgramTimerManager.getInstance().stopTimer(channelId2);
			// A positive start_time sets ProgramDate to today's NTP date in yyyyMMdd before the
			// extras are parsed again.
			if (IntentMining.getLongExtra(intent, "start_time") > 0 && intent != null) {
				intent.putExtra("ProgramDate", DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "yyyyMMdd"));
			}
			setIntent(intent);
            parseIntentExtras();
            refreshData(intent);
		} else {
			sendPlayMessage(programIdForm, true, isSubscribe);
		}
	}

	@Override
	public void onChannelUpdate() {
		// Hides the play view's side menu when the channel list changes.
		if (playView != null) {
			playView.hideSideMenu();
		}
	}

	@Override
	public void onDownloadResult(String programId, boolean hideControls) {
		// Play state 300 with a chosen program triggers a new authentication after the download
		// subscription, with the program id passed as referrer.
		if (currentProgram != null && playView.getPlayState() == 300) {
			DebugLog.debug(TAG, "Download subscribe success and no program is playing, authenticate for playing.");
			DebugLog.debug(TAG, "Program name is " + currentProgram.getName());
			playChannel(channelDetail, false, false, currentProgram.getId(), currentProgram, false, false);
		}
		if (currentProgram != null && !TextUtils.isEmpty(programId) && programId.equals(currentProgram.getId())
				&& hideControls) {
			playView.setControlsVisible(false);
		}
	}

	/**
	 * Play type 4 means a past program. Type 2 needs PLTV support and a positive PLTV length.
	 * Anything else is 1.
	 */
	protected int getPlayType(ChannelDetail detail, PlaybillLite program) {
		// A null program never yields 4. It gets 2 or 1 from the channel's time-shift support and
		// length alone.
		return program != null && PlaybillTimeUtil.isPast(program) ? 4
				: PlaybackUtils.isTstvSupported(detail) && PlaybackUtils.getTimeshiftLength(detail) > 0 ? 2 : 1;
	}

	/**
	 * <p>
	 * Build the {@link Playable} of the channel and hand it to the play view.
	 * </p>
	 */
	protected void preparePlayable(int playType, ChannelDetail detail, String mediaId, PlaybillLite program) {
		Playable playable = new Playable();
		ChannelBean channelBean = new ChannelBean();
		// The channel bean carries the subject id from the inherited channelId, not channelId2,
		// together with the fast-forward and IR capabilities the player checks.
		channelBean.setChannelId(detail.getId());
		channelBean.setChannelName(detail.getName());
		channelBean.setChannelNo("" + detail.getChannelNo());
		channelBean.setContentType(detail.getContentType());
		channelBean.setMediaId(mediaId);
		channelBean.setSubjectId(channelId);
		channelBean.setFavorited(PlaybackUtils.isChannelFavorite(detail));
		playable.setVideoCodec(ProgramRequests.getVideoCodec(detail));
		String fileFormat = ProgramRequests.getFileFormat(detail);
		if (!TextUtils.isEmpty(fileFormat)) {
			playable.setFileFormat(Integer.parseInt(fileFormat));
		}
		channelBean.setPLTVLength(PlaybackUtils.getTimeshiftLength(detail));
		channelBean.setSupportIR(PlaybackUtils.isTstvSupported(detail) && PlaybackUtils.isIrSupported(detail));
		channelBean.setIrLength(PlaybackUtils.getIrLength(detail));
		channelBean.setSupportFFW4NPVR(PlaybackUtils.isFastForwardNpvrSupported(detail));
		channelBean.setSupportFFW4CUTV(PlaybackUtils.isFastForwardCutvSupported(detail));
		channelBean.setSupportFFW4TSTV(PlaybackUtils.isFastForwardTstvSupported(detail));
		channelBean.setSupportFFW4IR(PlaybackUtils.isFastForwardIrSupported(detail));
		channelBean.setSupportCUTVTimelengthOfFFFB(PlaybackUtils.getFastForwardLength(detail));
		playable.setPlayType(playType);
		if (program != null) {
			ProgramBean programBean = new ProgramBean();
			programBean.setProgramId(program.getId());
			// The focus id is taken from currentProgram while the other fields come from the
			// program argument; the two differ when playChannel() is handed another playbill.
			programBean.setFocusProgramId(currentProgram.getId());
			programBean.setPictureURL(PlaybillLiteMining.getPoster(program));
			if (PlaybillLiteMining.isFillProgram(program)) {
				programBean.setProgramName(ResourceHelper.StringResolver
						.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
								R.string.fill_program_name));
			} else {
				programBean.setProgramName(program.getName());
			}
			programBean.setStartTime(String.valueOf(program.getStartTime()));
			programBean.setEndTime(String.valueOf(program.getEndTime()));
			channelBean.setCurrentProgramBean(programBean);
		}
		playable.setChannel(channelBean);
		// An empty position sends -1. A non-numeric one is logged and left unset on the playable.
		if (!TextUtils.isEmpty(playPosition)) {
			try {
				playable.setPullFromSTBPlayPosition(Long.parseLong(playPosition));
			} catch (NumberFormatException e) {
				DebugLog.error(TAG, "error format positionPlayFromBox=" + playPosition);
				DebugLog.error(TAG, e);
			}
		} else {
			playable.setPullFromSTBPlayPosition(-1L);
		}
		playView.setCastClickListener(this);
		// While viewStatus is "playing", the view is not re-initialised. playChannel() clears
		// viewStatus after each call, so this applies to one request only.
		if (!"playing".equals(viewStatus)) {
			if (playView != null) {
				playView.initContent(playable);
			}
		}
	}

	protected void playChannel(final ChannelDetail detail, final boolean isCheckLock, final boolean isCheckTSTV,
			final String programId, final PlaybillLite playbillLite, boolean isReplaySaveParam,
			boolean playDirectly) {
		DebugLog.debug(TAG, "channelDetail=" + detail, "isCheckLock=" + isCheckLock, "isCheckTSTV=" + isCheckTSTV,
				"programId=" + programId, "playbillLite=" + playbillLite, "isReplaySaveParam=" + isReplaySaveParam);
		// skipNextPlay blocks this call and is then cleared at the bottom together with
		// needCheckAutoPlay, so it skips exactly one play. A null channel takes the same path.
		if (detail != null && !skipNextPlay) {
			final int type = getPlayType(detail, playbillLite);
			final String mediaId = ProgramRequests.getMediaIdForPlay(detail);
			preparePlayable(type, detail, mediaId, playbillLite);
			final ChannelPlaybill playbill = new ChannelPlaybill();
			playbill.setChannelDetail(detail);
			List<PlaybillLite> list = getPlaybillList();
			if (!CollectionUtil.isEmpty(list)) {
				playbill.setPlaybillLiteList(list);
				playbill.setPlaybillCount("" + list.size());
			}
			// Authentication is requested only for a program that is not upcoming, and only if the
			// channel supports BTV or the program is not on air. Otherwise the playbill is cached
			// under 999 and nothing plays.
			if (!PlaybillTimeUtil.isUpcoming(playbillLite)
					&& (PlaybackUtils.isBtvSupported(detail) || !PlaybillTimeUtil.isOnAir(playbillLite))) {
				// With playDirectly, authentication starts at once. Otherwise checkAutoPlay()
				// decides: true starts it now, and false leaves the click listener to start it
				// when the user taps the prompt.
				if (playDirectly) {
					playChannelControl = ProgramRequests.playChannel(type, isCheckLock, isCheckTSTV, playbill,
							mediaId, this, this, viewStatus, recommendId, programId, playPosition, channelId,
							playbillLite.getIsBlackout());
				} else {
					if (checkAutoPlay(type, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							playChannelControl = ProgramRequests.playChannel(type, isCheckLock, isCheckTSTV,
									playbill, mediaId, BaseChannelDetailActivity.this,
									BaseChannelDetailActivity.this, viewStatus, recommendId, programId,
									playPosition, channelId, playbillLite.getIsBlackout());
						}
					}, 999, PlaybillLiteMining.getPoster(playbillLite),
							PlaybillLiteMining.getHCSSlaveAddressList(playbillLite), playbillLite.getId(), playbill)) {
						playView.resetPlayState();
						playChannelControl = ProgramRequests.playChannel(type, isCheckLock, isCheckTSTV,
								playbill, mediaId, this, this, viewStatus, recommendId, programId, playPosition,
								channelId, playbillLite.getIsBlackout());
					}
					// Cleared after the first decision, so later plays of the screen go through
					// the auto-play prompt check.
					isChannelPlaying = false;
				}
			} else {
				DebugLog.debug(TAG, "playbillLite is future or channelDetail is not support BTV , not authPlay ");
				PlayCacheManager.setCurrentPlaybill(999, playbill);
			}
			// viewStatus and recommendId apply to a single request and are cleared once it is
			// issued.
			viewStatus = null;
			recommendId = null;
			return;
		}
		skipNextPlay = false;
		needCheckAutoPlay = true;
		DebugLog.info(TAG, "channelDetail is null");
	}

	/**
	 * <p>
	 * Returns true when playing may start right away; otherwise shows the
	 * play cover unless auto play is enabled.
	 * </p>
	 */
	protected boolean checkAutoPlay(int playType, View.OnClickListener playListener, int playViewIndex,
			String posterUrl, List<String> slaveAddressList, String programId, ChannelPlaybill playbill) {
		boolean isAutoPlay = PlayerPreference.getInstance().getBoolean("auto_play", false);
		CastInfo castInfo = SessionService.getInstance().getSession().getCastInfo();
		// The prompt path is taken only when auto-play checking is on, the caller did not say the
		// channel is already playing, the type is not 4 (past), and the cast info does not already
		// match this channel and program.
		if (needCheckAutoPlay && !isChannelPlaying && 4 != playType
				&& (castInfo == null || !TextUtils.equals(castInfo.getChannelId(), channelDetail.getId())
				|| !TextUtils.equals(castInfo.getMediaId(), programId))) {
			if (!isAutoPlay) {
				VideoPlayView view = VideoPlayViewManager.getInstance().getView(playViewIndex);
				PlayCacheManager.setCurrentPlaybill(playViewIndex, playbill);
				if (view != null) {
					view.showAutoPlayTypePrompt(playListener, posterUrl, slaveAddressList);
				}
			}
			// When auto play is off, the playbill is cached under the view index and the view at
			// that index shows the prompt. The preference value is returned, and needCheckAutoPlay
			// is left as it is.
			return isAutoPlay;
		}
		needCheckAutoPlay = true;
		return true;
	}

	private void updateCurrentProgram(PlaybillLite program, PlaybillLite onAirProgram, ChannelDetail channel) {
		// The IS_FUTURE_PROGRAM preference is cleared first and set again only for an upcoming
		// program, so it reflects the latest selection.
		PlayerPreference.getInstance().putBoolean("IS_FUTURE_PROGRAM", false);
		// A past program is kept as given. An on-air program is replaced by the on-air item
		// found in the list. Anything else is kept and shows the program_no_begin tip.
		if (program != null) {
			if (PlaybillTimeUtil.isPast(program)) {
				currentProgram = program;
			} else if (PlaybillTimeUtil.isOnAir(program)) {
				currentProgram = onAirProgram;
			} else {
				currentProgram = program;
				playView.showNotice(R.string.program_no_begin);
				PlayerPreference.getInstance().putBoolean("IS_FUTURE_PROGRAM", true);
			}
		} else {
			currentProgram = onAirProgram;
		}
		// An on-air program on a channel without BTV shows a notice with the channel name, or an
		// unknown-channel text when the channel is null.
		if (currentProgram != null && PlaybillTimeUtil.isOnAir(currentProgram)
				&& !PlaybackUtils.isBtvSupported(channel)) {
			if (channel != null) {
				playView.setChannelName(channel.getName());
			} else {
				playView.setChannelName(ResourceHelper.StringResolver
						.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
								R.string.tips_unknown));
			}
			playView.showNotice(R.string.channel_not_support_btv);
		}
		if (currentProgram != null) {
			// The referrer follows the chosen program so that later same-program checks and
			// replays use it.
			MetadataCache.setReferrer(viewId, currentProgram.getId());
			Content content = new Content(currentProgram.getId(), "PROGRAM");
			int queryPVRFlag = PVRCache.getInstance().queryPVRFlag(content);
			// PVR flags 1 and 2 both count as recording. Any other flag gets the button state from
			// initRecordButton().
			if (queryPVRFlag != 1 && queryPVRFlag != 2) {
				initRecordButton(channel);
			} else {
				setRecordState(1);
			}
		}
	}

	@Override
	public void onProgramStart(String channelId, PlaybillLite program,
			long serverTime) {
		// Only the current channel's timer events are used. Play types 1, 7 and 2 adopt the
		// started program as currentProgram; other types only update the referrer and the audio
		// notification.
		if (program == null) {
			DebugLog.debug(TAG, "onProgramStart(), program is null.");
			return;
		}
		DebugLog.debug(TAG, "onProgramStart(), programId: " + program.getId()
				+ ", currentPlayType: " + playType);
		if (!channelId2.equals(channelId)) {
			DebugLog.debug(TAG, "Channel has changed.");
			return;
		}
		MetadataCache.setReferrer(viewId, program.getId());
		if ("AUDIO_CHANNEL".equals(channelDetail.getContentType())) {
			NotificationHelper.updateNotification(program);
		}
		boolean programStart = 1 == playType;
		boolean programEnd = 7 == playType;
		boolean programClose = 2 == playType;
		if (programStart || programEnd || programClose) {
			DebugLog.debug(TAG, "Current program update, new current program name is: " + program.getName());
			currentProgram = program;
			// The button refresh is posted to the main looper so it runs on the UI thread,
			// whichever thread delivers this callback.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					initRecordButton(channelDetail);
				}
			});
		}
	}
	
	private void sendPlayMessage(String programId, boolean needCheckLock, boolean isAutoPlay) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("ProgramId", programId);
		// Unlike sendProgramMessage(), the caller sets both flags, so it can skip the lock check
		// and the auto-play prompt.
		data.putBoolean("need_check_auto_play", isAutoPlay);
		data.putBoolean("isCheckLock", needCheckLock);
		msg.setData(data);
		playHandler.sendMessage(msg);
	}

	/**
	 * <p>
	 * init record button status.
	 * </p>
	 *
	 * @param channelDetail channel of the current program
	 */
	protected void initRecordButton(ChannelDetail channelDetail) {
	    // Button states follow the log texts: 4 when the PVR mode is "NONE", 2 for guests, and 3
	    // when the play view disables recording. Recording needs NPVR on the channel and a
	    // recordable current program that is not past.
	    if ("NONE".equals(PvrTaskUtil.getPvrMode())) {
			setRecordState(4);
		} else {
			if (SessionService.getInstance().getSession().isGuest()) {
				DebugLog.debug(TAG, "initRecordButton(): no record");
				setRecordState(2);
				return;
			}
			if (playView.isTimeShift()) {
				DebugLog.debug(TAG, "initRecordButton():BLTV2PLTV  DISABLERECORD");
				setRecordState(3);
				return;
			}
			if (PlaybackUtils.isRecordingSupported(channelDetail)
					&& (currentProgram != null)
					&& (! PlaybillTimeUtil.isPast(currentProgram))
					&& (PlaybackUtils.isRecordable(currentProgram))) {
				// Only BTV channels look up the PVR cache. Flags 1 and 2 show recording, and any
				// other flag shows the not-recording state.
				if (PlaybackUtils
						.isBtvSupported(channelDetail)) {
					Content c = new Content(currentProgram.getId(), "PROGRAM");
					int recordState = PVRCache.getInstance().queryPVRFlag(c);
					if (recordState == 1
							|| (recordState == 2)) {
						DebugLog.debug(TAG, "initRecordButton(): recording");
						setRecordState(1);
						return;
					}
					DebugLog.debug(TAG, "initRecordButton(): no record");
					setRecordState(2);
					return;
				}
			}
			DebugLog.debug(TAG, "initRecordButton(): disable record");
			setRecordState(3);
		}
	}

	@Override
	public void onUnlockMultipleChannel(String contentId, String contentType,
                                         String channelIdg) {
	}

	@Override
	public void onDownload(String productId, Integer index) {
		if (SessionService.getInstance().getSession().isGuest()) {
			// Guests get the controls back and are sent to login. For other users the chosen index
			// is kept for onDownloadUrlListResult().
			playView.setControlsVisible(true);
			switchLoginPage();
			return;
		}
		this.selectedIndex = index;
		PlayHelper.getInstance().downloadCutv(this, this,
				ProgramRequests.getMediaIdForPlay(channelDetail), true, channelId);
	}

	@Override
	public void onDownloadUrlListResult(List<String> productList, String accountString) {
		// Only the first product is used to create the CUTV download for the current program, with
		// the index stored in onDownload().
		DownloadCreator.getInstance().createCUTVDownload(this,
				productList.get(0), currentProgram, selectedIndex,
				ProgramRequests.getMediaIdForPlay(channelDetail), getChannelCode(),
				System.currentTimeMillis(), accountString);
	}

	@Override
	public void closeFloat() {
	}

	@Override
	public void onScreenReset() {
	}

	protected void onUnlockChannel(String passwordStr) {
	}

	@Override
	public void onSwitchPVR(PVRBean pvrBean) {
	}

	@Override
	public void onChannelsChosen(List<ChannelPlaybill> chooseChannels) {
		DebugLog.debug(TAG, "chooseChannelList=" + chooseChannels);
		// An empty choice does nothing. Two, three or four channels open the matching multi-player
		// activity, and the choice is passed as JSON.
		if (CollectionUtil.isEmpty(chooseChannels)) {
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("extra_choose_channel_list", JsonParse.listToJson(chooseChannels));
		switch (chooseChannels.size()) {
			case 2:
				intent.setClassName(this, "com.huawei.ott.module.multiple.TwoPlayerActivity");
				break;
			case 3:
				intent.setClassName(this, "com.huawei.ott.module.multiple.ThreePlayerActivity");
				break;
			case 4:
				intent.setClassName(this, "com.huawei.ott.module.multiple.FourPlayerActivity");
				break;
			default:
				break;
		}
		startActivity(intent);
	}
}
