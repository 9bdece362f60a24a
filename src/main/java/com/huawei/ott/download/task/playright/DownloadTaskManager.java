/*
 * Turns the outcome of channel, VOD and PVR play-authorization requests into playback or a user
 * prompt. Each success callback starts or resumes playback on a VideoPlayView: it builds the URL,
 * picks a start position, and starts heartbeat and program-switch tasks. Each failure callback
 * picks a subscribe, unlock, login, geo-block or error prompt from the response's return code.
 * Prompts carry inner binder objects whose clicks open a PasswordDialog or call
 * startPlayWithLock/handleAuthorizeResponse, which sends a new request whose result comes back
 * into these callbacks. When bizCallback is set, no view is touched: successes hand URLs to it and
 * failures go through handleAuthorizeError. Per-player state (click listeners, current and next
 * playbill, unlocked playbills, pause flag) lives in PlayCacheManager, keyed by playerIndex.
 */
package com.huawei.ott.download.task.playright;

import com.huawei.ott.download.task.PlayRightManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.bean.ChannelBean;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.bean.ProgramBean;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.download.task.PlayAuthorizer;
import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.player.callback.PlaybackListener;
import com.huawei.ott.player.heartbeat.HeartbeatTaskManager;
import com.huawei.ott.playbill.PlaybillCallback;
import com.huawei.ott.playbill.PlaybillQuery;
import com.huawei.ott.subscribe.PurchaseCallback;
import com.huawei.ott.subscribe.PurchaseManager;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.PlayChannelControl;
import com.huawei.ott.model.vsp.control.PlayPVRControl;
import com.huawei.ott.model.vsp.control.PlayVODControl;
import com.huawei.ott.model.vsp.node.AuthorizeResult;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.CheckLock;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.PlayChannelRequest;
import com.huawei.ott.model.vsp.request.PlayPVRRequest;
import com.huawei.ott.model.vsp.request.PlayVODRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.response.AuthorizeResponse;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.PlayChannelResponse;
import com.huawei.ott.model.vsp.response.PlayPVRResponse;
import com.huawei.ott.model.vsp.response.PlayVODResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.module.player.cache.PlayerSetupHelper;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.NameSpaceCheckService;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.PlaybillLiteMining;
import com.huawei.ott.toast.ToastManager;

import java.util.List;
import java.util.TimerTask;

import nl.tmobiletv.vinson.R;

/**
 * The int play types used throughout follow the routing in startPlayWithLock. Types 1, 2, 7 and 4
 * replay a channel request. Type 0 replays a VOD request. Type 3 replays a PVR task.
 * handleAuthFailure and PlayChannelBinder assign 1 to BTV, 2 to PLTV, 7 to PREVIEW and 4 to any
 * other channel business type.
 */
public class DownloadTaskManager extends PlayAuthorizer  implements PlayChannelControl.Callback, PlayVODControl.Callback, PlayPVRControl.Callback {

	/**
	 * Builds a handler with no PlaybackListener, so VOD successes go straight to startVodPlayback.
	 * playerIndex is copied from the view; with a null view it keeps its inherited initial value.
	 */
	public DownloadTaskManager(Context context, DownloadTarget callback,
			VideoPlayView videoPlay, String subjectId) {
		this.context = context;
		this.callback = callback;
		this.playView = videoPlay;
		this.subjectId = subjectId;
		if (videoPlay != null) {
			playerIndex = videoPlay.getIndex();
		}
	}

	/**
	 * Reports result 501 before touching the view. keepLockState is true from the VOD path, which
	 * leaves the view's locked-need-play-channel flag as it is. The channel path passes false,
	 * which clears that flag.
	 */
	private void handleGeoBlocked(boolean keepLockState) {
		DebugLog.debug("PlayRightCallbackImp", "dealForGEOBlocked");
		onPlayResult(1, 501);
		if (playView != null) {
			if (!keepLockState) {
				playView.setLockedNeedPlayChannel(false);
			}
			playView.onGeoBlocked();
		}
	}

	/**
	 * The bizCallback check comes first, so a biz flow never touches playView or PlayCacheManager.
	 * Otherwise the two business-type checks run before the guest split, so last-playbill
	 * bookkeeping happens for guests and subscribers alike.
	 */
	@Override
	public void onPlayChannelFail(ErrorMessage errorMessage,
			PlayChannelResponse response, PlayChannelRequest request,
			String resultType) {
		if (bizCallback != null) {
			handleAuthorizeError(errorMessage, response, request);
			return;
		}
		String returnCode = response.getReturnCode();
		String businessType = request.getBusinessType();
		DebugLog.debug("PlayRightCallbackImp", "retCode=" + returnCode + ", businessType=" + businessType);
		// callbackEnabled is reset on every failure and switched off again only for a PLTV request
		// that has no playerToken.
		callbackEnabled = true;
		if ("PLTV".equals(businessType) && TextUtils.isEmpty(playerToken)) {
			callbackEnabled = false;
			updateLastPlaybill(true);
		}
		if ("BTV".equals(businessType) && PlayCacheManager.isPaused(playerIndex)) {
			updateLastPlaybill(false);
		}
		if (SessionService.getInstance().getSession().isGuest()) {
			handleGuestChannelError(request, returnCode);
		} else {
			handlePlayChannelError(errorMessage, response, request, returnCode);
		}
	}


	/**
	 * The lock and subscribe flags are cleared before the bizCallback shortcut, so both flows
	 * leave the view unlocked. For bizCallback the primary URL and the attached URL are handed
	 * over unchanged, with no CA preparation.
	 */
	@Override
	public void onPlayChannelSuccess(PlayChannelResponse response,
			PlayChannelRequest request, String businessType) {

		if (playView != null) {
			playView.setLockedNeedPlayChannel(false);
			playView.setNeedSubscribeProduct(false);
		}
		if (bizCallback != null) {
			String playUrl = response.getPlayURL();
			String backupUrl= response.getAttachedPlayURL();
			bizCallback.onPlayUrlReady(playUrl,backupUrl);
			return;
		}


		prepareCa(response.getAuthorizeResult(), 1);
		// The businessType argument is replaced by the request's own type. Routing below always
		// follows what was requested, not what the control layer reported.
		businessType = request.getBusinessType();
		DebugLog.debug("PlayRightCallbackImp", "businessType=" + businessType);
		// Drops any unlock listener left from an earlier locked attempt, so a later primary click
		// cannot reopen a stale password dialog.
		PlayCacheManager.setPrimaryClickListener(playerIndex, null);
		callbackEnabled = true;
		PlayConfirmBinder iBinder = new PlayConfirmBinder(businessType, request, response);
		// PLTV without a playerToken goes through the rating check in checkPlayRight, which
		// resumes the existing stream. PLTV with a token plays the returned URLs at once and
		// reports result 0 here.
		if ("PLTV".equals(businessType)) {
			if (TextUtils.isEmpty(playerToken)) {
				DebugLog.debug("PlayRightCallbackImp", "isCallbackRightResult=false");
				callbackEnabled = false;
				checkPlayRight(request,iBinder);
			} else {
				startChannelPlayback(response, request);
				onPlayResult(1, 0);
			}
		} else if ("CUTV".equals(businessType)) {
			playByBusinessType(response, request, businessType);
		} else {
			// When checkPlayAllowed returns true, this method stops. The PlayConfirmBinder passed
			// to it can later resume the same route: its onClick calls playChannelAfterAuth for
			// PLTV and playByBusinessType otherwise.
			if (!checkPlayAllowed(iBinder)) {
				// A paused player is resumed through the rating check instead of being restarted
				// from a new URL.
				if (PlayCacheManager.isPaused(playerIndex)) {
					checkPlayRight(request,iBinder);
				} else {
					playByBusinessType(response, request, businessType);
				}
			}
		}
	}

	/**
	 * Dispatch by return code. 146021006 shows a subscribe prompt backed by PvrRetryBinder (result
	 * 502). 146021007 and 146021008 show a password prompt backed by PvrPasswordBinder (result
	 * 503). 157021009 goes to showError. Any other code reports -1 and the error message.
	 */
	@Override
	public void onPlayPVRFail(ErrorMessage errorMessage,
			PlayPVRResponse response, PlayPVRRequest request, String resultType) {
		if (bizCallback != null) {
			handleAuthorizeError(errorMessage, response, request);
			return;
		}
		String returnCode = response.getReturnCode();
		DebugLog.debug("PlayRightCallbackImp", "retCode=" + returnCode);
		if ("146021006".equals(returnCode)) {
			PvrRetryBinder iBinder = new PvrRetryBinder(response,request);
			onPlayResult(1, 502);
			if (playView != null) {
				PlayCacheManager.setTertiaryClickListener(playerIndex, iBinder);
				playView.showSubscribePrompt(iBinder, new Object[] { false });
			}
		} else if ("146021007".equals(returnCode)
				|| "146021008".equals(returnCode)) {
			PvrPasswordBinder iBinder = new PvrPasswordBinder(request);
			onPlayResult(1, 503);
			if (playView != null) {
				ChannelDetail channelDetail = ChannelDetailTool
						.fillChannelDetail(request.getChannelId());
				String channelName = channelDetail != null ? channelDetail
						.getName() : "";
				PlayCacheManager.setPrimaryClickListener(playerIndex, iBinder);
				AuthorizeResult au=response.getAuthorizeResult();
				// A missing AuthorizeResult counts as no parental control.
				boolean isParentControl=(au!=null?TextUtils.equals(au.getIsParentControl(), "1"):false);
				// Worked example: code 146021007 with isParentControl "1" gives prompt type 2; the
				// same code with "0" gives 1; 146021008 gives 2 in both cases.
				if("146021007".equals(returnCode)&&isParentControl){
					playView.showPrompt(iBinder, false,
							2,
							channelName);
				}
				else{
					playView.showPrompt(iBinder, false,
							"146021007".equals(returnCode) ? 1
									: 2,
									channelName);
				}
			}
		} else if ("157021009".equals(returnCode)) {
			showError(1, errorMessage);
		} else {
			onPlayResult(1, -1);
			VideoPlayView videoPlayView = playView;
			if (videoPlayView != null) {
				videoPlayView.onCheckRightFail(1,
						errorMessage.getMessage());
			}
		}
	}


	/**
	 * Only the primary URL goes to bizCallback; the backup slot is null for PVR. Otherwise CA is
	 * prepared with type 3 and both click listeners are cleared before playback, so prompts from a
	 * failed attempt stop reacting.
	 */
	@Override
	public void onPlayPVRSuccess(PlayPVRResponse response,
			PlayPVRRequest request, String resultType) {
		if (bizCallback != null) {
			String pvrUrl=response.getPlayURL();
			bizCallback.onPlayUrlReady(pvrUrl,null);
			return;
		}
		prepareCa(response.getAuthorizeResult(), 3);
		PlayCacheManager.setPrimaryClickListener(playerIndex, null);
		PlayCacheManager.setTertiaryClickListener(playerIndex, null);
		startPvrPlayback(request, response);
	}

	/**
	 * playbackListener learns of the failure before any prompt is chosen, whether the session is a
	 * guest or a subscriber.
	 */
	@Override
	public void onPlayVODFail(ErrorMessage errorMessage, PlayVODResponse response,
			PlayVODRequest request, String resultType) {
		DebugLog.debug("PlayRightCallbackImp", "onPlayVODFail");
		if (bizCallback != null) {
			handleAuthorizeError(errorMessage, response, request);
			return;
		}
		if (playbackListener != null) {
			playbackListener.onCheckFailed();
		}
		if (SessionService.getInstance().getSession().isGuest()) {
			handleGuestVodFailure(response);
		} else {
			handleVodPlayError(errorMessage, response, request);
		}
	}

	/**
	 * With a PlaybackListener, the listener owns playback and receives the pending flag; this
	 * class only reports result 0. An empty URL fails the check instead and skips onPlayResult.
	 * Without a listener, startVodPlayback plays the URL on the view.
	 */
	@Override
	public void onPlayVODSuccess(PlayVODResponse response, PlayVODRequest request,
			String resultType) {
		if (bizCallback != null) {
			String vodUrl=response.getPlayURL();
			bizCallback.onPlayUrlReady(vodUrl,null);
			return;
		}
		prepareCa(response.getAuthorizeResult(), 0);
		PlayCacheManager.setPrimaryClickListener(playerIndex, null);
		PlayCacheManager.setTertiaryClickListener(playerIndex, null);
		if (playbackListener != null) {
			if (TextUtils.isEmpty(response.getPlayURL())) {
				playbackListener.onCheckFailed();
				DebugLog.error("PlayRightCallbackImp", "Url of VOD is null");
				if (SessionService.getInstance().getSession().isGuest()) {
					showLoginPrompt();
				} else if (playView != null) {
					playView.showErrorPrompt((String) null);
				}
				return;
			}
			playbackListener.onPlayVodSuccess(request, response,pending);
			onPlayResult(1, 0);
		} else {
			startVodPlayback(request, response);
		}

	}

	/**
	 * Forwards every request/response pair from the three controls to SQM reporting, whether the
	 * call succeeded or failed.
	 */
	@Override
	public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
			MsaAccessResponse<? extends BaseResponse> response) {
		SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(
				request, response);
	}


	/**
	 * BTV plays PlayURL with the attached URL as backup; every other type swaps the two. After
	 * starting playback it promotes the cached next playbill to current and saves the channel
	 * unless it is 360VR. It then finds the playbill at the play time, schedules program-list and
	 * program-switch tasks, and starts the heartbeat.
	 */
	private void startChannelPlayback(PlayChannelResponse response,
			PlayChannelRequest request) {
		if (playView != null) {
			boolean isAuthBTV = "BTV"
					.equals(request.getBusinessType());
			DebugLog.debug("PlayRightCallbackImp", "isAuthBTV->" + isAuthBTV);
			String playURL = isAuthBTV ? response.getPlayURL() : response
					.getAttachedPlayURL();
			if (TextUtils.isEmpty(playURL)) {
				DebugLog.error("PlayRightCallbackImp",
						"Url of play channel is null");
				playView.showErrorPrompt((String) null);
				return;
			}

			// 组合主备播放地址
			String supplementURL = isAuthBTV ? response.getAttachedPlayURL()
					: response.getPlayURL();
			if (!TextUtils.isEmpty(supplementURL)) {
				// Worked example: PlayURL "a" and attached "b" give "a|b" for BTV and "b|a" for
				// PLTV. An empty backup leaves just the single primary URL.
				playURL += "|" + supplementURL;
			}

			String fileId = request.getMediaId();
			playView.setProductId(getProductId(response.getAuthorizeResult()));
			playView.startPlay(playURL, 0, fileId);

			// The playbill cached as next becomes current, because playback of it has now started.
			ChannelPlaybill nextChannelPlaybill = PlayCacheManager
					.getNextPlaybill(playerIndex);
			PlayCacheManager
			.setCurrentPlaybill(playerIndex, nextChannelPlaybill);
			String playChannelId = request.getChannelId();
			if (nextChannelPlaybill != null
					&& ChannelDetailMining.is360VR(nextChannelPlaybill
							.getChannelDetail())) {
				DebugLog.debug("PlayRightCallbackImp",
						"Play 360VR, do not record last play channelId.");
			} else {
				saveProfileValue(playChannelId);
			}

			// 设置一个ntp时间
			long ntpTime;
			// BTV uses the current NTP time. Other types treat playerToken as the play time; a
			// null or non-numeric token makes Long.parseLong throw, and the lookup then uses 0.
			if (isAuthBTV) {
				ntpTime = NTPTime.queryNtpTime();
			} else {
				try {
					ntpTime = Long.parseLong(playerToken);
				} catch (NumberFormatException e) {
					DebugLog.error("PlayRightCallbackImp", e);
					ntpTime = 0;
				}
			}
			String playbillId = getPlaybillIdAt(ntpTime);
			// The flag is set by checkPlayRight or PlayChannelBinder before a password is asked.
			// Here the playbill is recorded through unlockPlaybill, which the isPlaybillUnlocked
			// checks in checkPlayRight and handleAuthFailure consult.
			if (hasBooleanParam(request,
					"save_unlocked_playbills")) {
				PlayCacheManager.unlockPlaybill(playbillId);
			}
			// The program-list query is scheduled even when no playbill was found at the play
			// time. Program switching starts only when one was found.
			PlayRightManager.getInstance().scheduleQueryProgramList(
					playerIndex, 0, playChannelId);
			DebugLog.debug("PlayRightCallbackImp", "startSwitchProgramTask="
					+ playbillId);
			if (playbillId != null) {
				if (TextUtils.isEmpty(playerToken)) {
					PlayCacheManager.setProgramId(playerIndex, playerToken);
				} else {
					PlayCacheManager.setProgramId(playerIndex, null);
				}
				PlayRightManager.getInstance().startProgramSwitch(playbillId,
						playerIndex);
			}
			HeartbeatTaskManager.getInstance().startPlayHeartbeatTask(
					playChannelId, null, null, request.getMediaId(), null,
					null, playerIndex);
		}
		// Secondary and tertiary listeners are cleared even when there is no view, so no old retry
		// or subscribe prompt stays active.
		PlayCacheManager.setSecondaryClickListener(playerIndex, null);
		PlayCacheManager.setTertiaryClickListener(playerIndex, null);
	}

	/**
	 * The prompt's click stops program switching and opens the login page.
	 */
	private void showLoginPrompt() {
		LoginPromptBinder iBinder = new LoginPromptBinder();
		if (playView != null) {
			playView.showLoginPrompt(iBinder, false);
		}
	}




	/**
	 * For a previewable BTV channel shown alone, it requests the channel again as PREVIEW, passing
	 * the priced products. That result returns to onPlayChannelSuccess or onPlayChannelFail. In
	 * every other case, including a missing view, it reports 502 and shows a subscribe prompt
	 * whose PlayChannelBinder is also stored as the tertiary listener.
	 */
	private void showSubscribeChannelPrompt(PlayChannelResponse response,
			PlayChannelRequest request) {
		DebugLog.debug("PlayRightCallbackImp", "showSubscribeChannelPrompt");
		if (playView != null) {
			playView.setLockedNeedPlayChannel(false);
			playView.setNeedSubscribeProduct(true);
		}
		String businessType = request.getBusinessType();
		if (businessType.equals("BTV")
				&& PlayerSetupHelper.canPreviewChannel(playerIndex)) {
			if (playView == null || playView.isMultipleWatched()) {// 多屏不播预览
				onPlayResult(1, 502);
				if (playView != null) {
					PlayerBinder iBinder = createPlayBinder(request, response);
					playView.showSubscribePrompt(iBinder, new Object[] { false });
					PlayCacheManager.setTertiaryClickListener(playerIndex,
							iBinder);
					if (businessType.equals("PLTV")
							&& playView instanceof PlayView) {
						((PlayView) playView).resumeAfterNetworkChange();
					}
				}
				return;
			}
			// The preview request carries no password check and forwards the priced products from
			// this response's AuthorizeResult.
			PlayRightManager.getInstance().playChannel(this,
					request.getChannelId(), null, request.getMediaId(),
					"PREVIEW", request.getCheckLock(),
					false, getPricedProducts(response.getAuthorizeResult()),
					playerIndex);
		} else {
			onPlayResult(1, 502);
			if (playView != null) {
				PlayerBinder iBinder = createPlayBinder(request, response);
				playView.showSubscribePrompt(iBinder, new Object[] { false });
				PlayCacheManager.setTertiaryClickListener(playerIndex, iBinder);
				// A PLTV subscribe prompt on a PlayView also calls resumeAfterNetworkChange after
				// the prompt is shown.
				if (businessType.equals("PLTV")
						&& playView instanceof PlayView) {
					((PlayView) playView).resumeAfterNetworkChange();
				}
			}
		}
	}

	/**
	 * Same as the other constructor, but also keeps a PlaybackListener. It then receives VOD
	 * failures through onCheckFailed and takes over VOD playback on success.
	 */
	public DownloadTaskManager(Context context, DownloadTarget callback,
			PlaybackListener playbackListener, VideoPlayView videoPlay,
			String subjectId) {
		this.context = context;
		this.callback = callback;
		this.playbackListener = playbackListener;
		this.playView = videoPlay;
		this.subjectId = subjectId;
		if (videoPlay != null) {
			playerIndex = videoPlay.getIndex();
		}
	}

	/**
	 * Finds the playbill at the current position: NTP time for BTV, the view's playback position
	 * otherwise. If its rating is restricted and it has not been unlocked, it flags the request
	 * and asks for a password. Otherwise it passes checkPlayAllowed and resumes playback. With no
	 * playbill found, ratingId is null and isRatingRestricted(null) decides.
	 */
	private void checkPlayRight(PlayChannelRequest request,PlayerBinder iBinder) {
		// 判断当前时移时间是否有分级
		boolean isAuthBTV = "BTV".equals(request
				.getBusinessType());
		DebugLog.debug("PlayRightCallbackImp", "isAuthBTV->" + isAuthBTV);
		long localPositionMillis = isAuthBTV ? NTPTime.queryNtpTime()
				: playView.getCurrentPostion();
		PlaybillLite currentPlaybillLite = PlayCacheManager
				.getCurrentPlaybillLiteAt(playerIndex, localPositionMillis);
		String playbillId = null;
		Rating rating = null;
		if (currentPlaybillLite != null) {
			rating = currentPlaybillLite.getRating();
			playbillId = currentPlaybillLite.getId();
		}

		String ratingId = rating != null ? rating.getId() : null;
		boolean showRatingPrompt = PlayerSetupHelper
				.isRatingRestricted(ratingId)
				&& !PlayCacheManager.isPlaybillUnlocked(playbillId);
		if (showRatingPrompt) {// 有分级
			// The flag makes playChannelAfterAuth record this playbill as unlocked once the
			// password is accepted, so the rating prompt is not shown again for it.
			request.putExtendsParam(
					"save_unlocked_playbills", true);// 设置播放节目解锁标志

			showUnlockPromptForChannel(request,iBinder);
		} else {
			if (!checkPlayAllowed(iBinder)) {
				playChannelAfterAuth(request);
			}
		}
	}


	/**
	 * PREVIEW and BTV go to their own players and CUTV plays inline; any other type only reports
	 * the result. Result 0 is reported after every branch except an empty CUTV URL, which returns
	 * early.
	 */
	private void playByBusinessType(PlayChannelResponse response,
			PlayChannelRequest request, String businessType) {
		DebugLog.debug("PlayRightCallbackImp", "businessType=" + businessType);
		if ("PREVIEW".equals(businessType)) {
			playPreviewChannel(response, request);
		} else if ("BTV".equals(businessType)) {
			startChannelPlayback(response, request);
		} else if ("CUTV".equals(businessType)) {
			if (playView != null) {
				// For CUTV the inherited needShowDialog flag is used as the blackout flag.
				playView.setBlackout(needShowDialog);
				// 播放url，并发送心跳
				String playURL = response.getPlayURL();
				if (TextUtils.isEmpty(playURL)) {
					DebugLog.error("PlayRightCallbackImp",
							"Url of play CUTV is null");
					playView.showErrorPrompt((String) null);
					return;
				}
				// A catch-up program is a single playbill, so live program switching, the
				// order-change receiver and the unlocked-playbill set are all cleared before it
				// starts.
				PlayCacheManager.stopSwitchProgramTask(playerIndex);
				PlayCacheManager.unregisterOrderChangeReceiver(playerIndex);
				PlayCacheManager.clearUnlockedPlaybills();// 清空已解锁节目

				playView.setProductId(getProductId(response
						.getAuthorizeResult()));
				// The bookmark string is converted to an int and used as the start position.
				// Playback starts at that point, not at 0.
				playView.startPlay(playURL, OTTFormat.convertInt(response
						.getBookmark()), request.getMediaId());

				HeartbeatTaskManager.getInstance().startPlayHeartbeatTask(
						request.getChannelId(), request.getPlaybillId(), null,
						request.getMediaId(), null, null, playerIndex);
			}
			PlayCacheManager.setTertiaryClickListener(playerIndex, null);
		}
		onPlayResult(1, 0);
		PlayCacheManager.setSecondaryClickListener(playerIndex, null);
	}

	/**
	 * Plays the PVR URL. It starts from the bookmark only when the view asks for it, else from 0.
	 * Every caller has already checked that playView is non-null.
	 */
	private void playPvrUrl(PlayPVRRequest request, PlayPVRResponse response){
		// 播放url，并发送心跳
		String playURL = response.getPlayURL();
		if (TextUtils.isEmpty(playURL)) {
			DebugLog.error("PlayRightCallbackImp", "Url of play vod is null");
			playView.showErrorPrompt((String) null);
			return;
		}

		playView.setProductId(getProductId(response.getAuthorizeResult()));
		playView.startPlay(playURL,
				playView.isPlayFromBookmark() ? OTTFormat.convertInt(response.getBookmark())
						: 0, request.getFileId());

		// The PVR heartbeat is keyed by plan id and file id; the channel, playbill and VOD slots
		// are null.
		HeartbeatTaskManager.getInstance().startPlayHeartbeatTask(null, null,
				null, null, request.getPlanId(), request.getFileId(),
				playerIndex);

		PlayCacheManager.setSecondaryClickListener(playerIndex, null);
	}
	/**
	 * 显示解锁提示
	 */
	private void showUnlockPromptForChannel(PlayChannelRequest request, PlayerBinder iBinder) {
		// Wraps the original binder so that, after the password is checked, checkPlayAllowed can
		// be asked again with the same confirm action.
		ChannelPasswordBinder iBinder2 = new ChannelPasswordBinder(iBinder, request);
		onPlayResult(1, 503);
		if (playView != null) {
			ChannelDetail channelDetail = ChannelDetailTool
					.fillChannelDetail(request.getChannelId());
			String channelName = channelDetail != null ? channelDetail
					.getName() : "";
					PlayCacheManager.setPrimaryClickListener(playerIndex,
							iBinder2);// 解锁的回调
					playView.showPrompt(iBinder2, false,
							2,
							channelName);// 显示解锁提示
					// Runs after the prompt is shown and only when a view exists.
					updateLastPlaybill(true);
		}
	}

	/**
	 * Resumes the stream already loaded in the view instead of starting a new URL. It sets
	 * blackout from the next playbill at the current position, records the unlock if flagged, and
	 * clears the pause flag for BTV or the blackout flag otherwise. It then restarts program
	 * switching and the heartbeat and reports 0. Without a view, only the tertiary listener is
	 * cleared.
	 */
	private void playChannelAfterAuth(PlayChannelRequest request) {
		PlayCacheManager.setTertiaryClickListener(playerIndex, null);
		if (playView != null) {
			boolean isAuthBTV = "BTV".equals(request
					.getBusinessType());
			DebugLog.debug("PlayRightCallbackImp", "isAuthBTV->" + isAuthBTV);
			long localPositionMillis = isAuthBTV ? NTPTime.queryNtpTime()
					: playView.getCurrentPostion();
			PlaybillLite nextPlaybillLite = PlayCacheManager
					.getNextPlaybillLiteAt(playerIndex, localPositionMillis);
			String playbillId = null;
			if (nextPlaybillLite != null) {
				playbillId = nextPlaybillLite.getId();
				// 设置blackout标记
				if ("1".equals(nextPlaybillLite.getIsBlackout())) {
					playView.setBlackout(true);
				} else {
					playView.setBlackout(false);
				}
			}
			playView.resumePlay();
			if (hasBooleanParam(request,
					"save_unlocked_playbills")) {
				PlayCacheManager.unlockPlaybill(playbillId);
			}

			if (isAuthBTV) {
				PlayCacheManager.setPaused(playerIndex, false);
			} else {
				PlayCacheManager.setBlackoutEnabled(playerIndex, false);
			}

			DebugLog.debug("PlayRightCallbackImp", "playbillId=" + playbillId);
			if (playbillId != null) {
				PlayRightManager.getInstance().startProgramSwitch(playbillId,
						playerIndex);
			}
			HeartbeatTaskManager.getInstance().startPlayHeartbeatTask(
					request.getChannelId(), null, null, request.getMediaId(),
					null, null, playerIndex);
			onPlayResult(1, 0);
		}
	}


	/**
	 * Used only on the bizCallback path. 146021007 gives prompt type 1 and 146021008 gives 2; both
	 * replay as type 4. Any other code, which is 144020011 from handleAuthorizeError, gives prompt
	 * 3 and replays as VOD type 0. A PVR request with type 4 is turned into 3 by
	 * startPlayWithLock.
	 */
	private void showPasswordDialog(BaseRequest request, String retCode) {
		int promptType;
		int tmpType;
		DebugLog.debug("PlayRightCallbackImp", "retCode=" + retCode);
		if ("146021007".equals(retCode)) {
			promptType = 1;
			tmpType = 4;
		} else if ("146021008".equals(retCode)) {
			promptType = 2;
			tmpType = 4;
		} else {
			promptType = 3;
			tmpType = 0;
		}
		BaseRequestPasswordBinder iBinder = new BaseRequestPasswordBinder(request,tmpType);
		bizCallback.showPasswordPrompt(iBinder, promptType);
	}


	/**
	 * 获得播放的节目id
	 */
	private String getPlaybillIdAt(long ntpTime) {
		// Returns null when no playbill covers the time. A blackout playbill sets the view's
		// blackout flag, but a non-blackout one leaves it unchanged. Example: a playerToken of
		// "abc" makes the caller pass 0, so the lookup runs at time 0.
		String playbillId = null;
		if (PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex, ntpTime) != null) {
			PlaybillLite playbillLite = PlayCacheManager
					.getCurrentPlaybillLiteAt(playerIndex, ntpTime);
			if (playbillLite != null) {
				playbillId = playbillLite.getId();
				// 设置blackout标记
				if ("1".equals(playbillLite.getIsBlackout())) {
					playView.setBlackout(true);
				}
			}
		}
		return playbillId;

	}


	/**
	 * Builds a Playable of play type 7 from the cached next playbill's channel and the next
	 * playbill at the current NTP time. It then starts a timed preview on the view. With no next
	 * playbill it shows an error and records nothing.
	 */
	private void playPreviewChannel(PlayChannelResponse response,
			PlayChannelRequest request) {
		PlayerBinder iBinder = null;
		String playbillId = null;
		// A subscribe binder is built only when the request carries products. Otherwise the
		// preview gets a null subscribe action.
		boolean hasProducts = hasProducts(request);
		if (hasProducts) {
			iBinder = createPlayBinder(request, response);
		}
		ChannelPlaybill channelPlaybill = PlayCacheManager
				.getNextPlaybill(playerIndex);
		if (channelPlaybill == null) {
			DebugLog.debug("PlayRightCallbackImp", "channelPlaybill is null.");
			if (playView != null) {
				playView.showErrorPrompt((String) null);
			}
			return;
		}
		Playable playable = new Playable();
		ChannelBean currentChannel = new ChannelBean();
		currentChannel.setChannelId(channelPlaybill.getChannelDetail().getId());
		currentChannel.setChannelNo(channelPlaybill.getChannelDetail()
				.getChannelNo());
		currentChannel
		.setChannelName(channelPlaybill.getChannelDetail().getName());
		currentChannel.setContentType(channelPlaybill.getChannelDetail()
				.getContentType());
		currentChannel.setChannelLogo(ChannelDetailMining
				.getChannelPictureURL(channelPlaybill.getChannelDetail()));
		currentChannel
		.setHCSSlaveAddressList(ChannelDetailMining
				.getHCSSlaveAddressList(channelPlaybill.getChannelDetail()));

		boolean isBlackout = false;
		PlaybillLite playbillLite = PlayCacheManager.getNextPlaybillLiteAt(
				playerIndex, NTPTime.queryNtpTime());
		ProgramBean currentProgram = new ProgramBean();
		if (playbillLite != null) {
			currentProgram.setProgramId(playbillLite.getId());
			currentProgram.setPictureURL(PlaybillLiteMining
					.getPoster(playbillLite));
			currentProgram.setProgramName(playbillLite.getName());
			currentProgram.setStartTime(playbillLite.getStartTime());
			currentProgram.setEndTime(playbillLite.getEndTime());
			isBlackout = "1".equals(playbillLite.getIsBlackout());

		}
		currentChannel.setCurrentProgramBean(currentProgram);

		playable.setChannel(currentChannel);
		playable.setPlayType(7);
		if (playView != null) {
			playView.setBlackout(isBlackout);
			playable.setVideoCodec(playView.getVideoCodec());
			playable.setFileFormat(playView.getFileFormat());

			playView.setPlayable(playable);
			String playURL = response.getPlayURL();
			if (TextUtils.isEmpty(playURL)) {
				DebugLog.error("PlayRightCallbackImp",
						"Url of playPreviewChannel is null");
				playView.showErrorPrompt((String) null);
				return;
			}

			PreviewLoginBinder iBinder2 = null;
			// Guests also get a login action attached to the preview.
			if (SessionService.getInstance().getSession().isGuest()) {
				iBinder2 = new PreviewLoginBinder();
			}
			playView.setProductId(getProductId(response.getAuthorizeResult()));
			PhysicalChannel physicalChannel = NameSpaceCheckService
					.getOTTPhysicalChannel(channelPlaybill.getChannelDetail()
							.getPhysicalChannelList());
			// Worked example: a preview length of "300" on the OTT physical channel gives 300.
			// With no matching physical channel the length is 0.
			int previewLength = physicalChannel != null ? OTTFormat
					.convertInt(physicalChannel.getPreviewLength()) : 0;
					playView.setPreviewPlay(playURL, previewLength, iBinder, iBinder2);
					PlayCacheManager.setTertiaryClickListener(playerIndex, iBinder);
		}

		// The preview is recorded for this subscriber and channel even when there is no view to
		// play it.
		PlayCacheManager.recordPreview(SessionService.getInstance()
				.getSession().getSubscriberId(), request.getChannelId());// 记录已播放预览的channelId
		PlayCacheManager.setCurrentPlaybill(playerIndex,PlayCacheManager.getNextPlaybill(playerIndex));

		String playChannelId = request.getChannelId();

		if (ChannelDetailMining.is360VR(channelPlaybill.getChannelDetail())) {
			DebugLog.debug("PlayRightCallbackImp",
					"Play 360VR, do not record last play channelId.");
		} else {
			saveProfileValue(playChannelId);
		}

		if (PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex,
				NTPTime.queryNtpTime()) != null) {
			playbillId = PlayCacheManager.getCurrentPlaybillLiteAt(playerIndex,
					NTPTime.queryNtpTime()).getId();
		}
		if (hasBooleanParam(request,
				"save_unlocked_playbills")) {
			PlayCacheManager.unlockPlaybill(playbillId);
		}

		DebugLog.debug("PlayRightCallbackImp", "startSwitchProgramTask="
				+ playbillId);
		// Unlike startChannelPlayback, the program-list query here is scheduled only when a
		// current playbill was found.
		if (playbillId != null) {
			PlayRightManager.getInstance().startProgramSwitch(playbillId,
					playerIndex);
			PlayRightManager.getInstance().scheduleQueryProgramList(
					playerIndex, 0, playChannelId);
		}
	}

	/**
	 * Subscriber failure dispatch. "Unused" is treated as geo-blocking. 146021006 and 146021017
	 * lead to subscribe or preview. 146021000 leads to preview or a toast. 146021007 and 146021008
	 * lead to the unlock flow, reading isLocked and isParentControl from the response's
	 * AuthorizeResult. 157021009 goes to showError. Everything else goes to handlePreviewError.
	 */
	private void handlePlayChannelError(ErrorMessage errorMessage,
			PlayChannelResponse response,PlayChannelRequest request,String retCode) {
		if (playView != null) {
			playView.setNeedSubscribeProduct(false);
		}
		if ("Unused".equals(retCode)) {
			handleGeoBlocked(false);
		} else if ("146021006".equals(retCode)
				|| "146021017".equals(retCode)) {
			showSubscribeChannelPrompt(response, request);
		} else if ("146021000".equals(retCode)) {
			handleChannelError(errorMessage,request);
		} else if ("146021007".equals(retCode)
				|| "146021008".equals(retCode)) {
			handleAuthFailure(request, retCode, response.getAuthorizeResult().getIsLocked(),response.getAuthorizeResult().getIsParentControl());
		} else if ("157021009".equals(retCode)) {
			showError(1, errorMessage);
		} else {
			handlePreviewError(errorMessage, response, request);
		}
	}


	/**
	 * A previewable BTV channel is requested again as PREVIEW with no product list. Otherwise it
	 * reports -1 and shows only a toast, with no prompt on the view.
	 */
	private void handleChannelError(ErrorMessage errorMessage, PlayChannelRequest request) {
		DebugLog.debug("PlayRightCallbackImp", "errorMessage="+errorMessage);

		if (playView != null) {
			playView.setLockedNeedPlayChannel(false);
		}
		if (request.getBusinessType().equals("BTV") && PlayerSetupHelper.canPreviewChannel(playerIndex)) {// 优先播预览
			PlayRightManager.getInstance().playChannel(this,
					request.getChannelId(), null, request.getMediaId(),
					"PREVIEW", request.getCheckLock(),
					false, null, playerIndex);


		}
		else{
			onPlayResult(1, -1);
			ToastManager.showToast(errorMessage.getMessage());//直接给出提示
		}
	}

	/**
	 * PREVIEW requests with products get a subscribe prompt (result 502) as the fallback. Any
	 * other request reports -1 and hands the error message to the view.
	 */
	private void handlePreviewError(ErrorMessage errorMessage,PlayChannelResponse response, PlayChannelRequest request) {
		DebugLog.debug("PlayRightCallbackImp", "errorMessage="+errorMessage);
		if (playView != null) {
			playView.setLockedNeedPlayChannel(false);
		}
		if (request.getBusinessType().equals("PREVIEW")) {
			if(hasProducts(request)){
				PlayerBinder iBinder2 = createPlayBinder(request, response);
				onPlayResult(1, 502);
				if (playView != null) {
					PlayCacheManager.setTertiaryClickListener(playerIndex, iBinder2);
					playView.showSubscribePrompt(iBinder2, new Object[] { false });
				}
			}
			else{
				onPlayResult(1, -1);
				if (playView != null) {
					playView.onCheckRightFail(1,
							errorMessage.getMessage());
				}
			}
		} else {
			onPlayResult(1, -1);
			if (playView != null) {
				playView.onCheckRightFail(1,
						errorMessage.getMessage());
			}
		}
	}

	/**
	 * Guests never see a password prompt. Only a previewable BTV channel gets a second request as
	 * PREVIEW; every other case reports 501 or -1 and shows the login prompt.
	 */
	private void handleGuestChannelError(PlayChannelRequest request,
			String retCode) {
		if ("Unused".equals(retCode)) {
			onPlayResult(1, 501);
			showLoginPrompt();
		} else if (request.getBusinessType().equals("BTV")) {
			if (PlayerSetupHelper.canPreviewChannel(playerIndex)) {
				PlayRightManager.getInstance().playChannel(this,
						request.getChannelId(), null, request.getMediaId(),
						"PREVIEW", request.getCheckLock(),
						false, null, playerIndex);
			} else {
				onPlayResult(1, -1);
				showLoginPrompt();
			}
		} else {
			onPlayResult(1, -1);
			showLoginPrompt();
		}
	}

	/**
	 * BTV takes type 1 and the next playbill at the current NTP time. Other types start at 4, then
	 * PREVIEW (7) and PLTV (2) replace that with the request's playbill id. Type 4 always prompts.
	 * Other types replay without a password when their playbill is already unlocked. Example: PLTV
	 * for an unlocked playbill calls startPlayWithLock(null, request, 2).
	 */
	private void handleAuthFailure(PlayChannelRequest request,
			String retCode,String isLocked,String isParentControl) {
		DebugLog.debug("PlayRightCallbackImp", "retCode=" + retCode);
		String businessType = request.getBusinessType();
		String playbillId = null;
		int tmpType;
		if ("BTV".equals(businessType)) {
			playbillId = PlayCacheManager.getNextPlaybillLiteAt(playerIndex,
					NTPTime.queryNtpTime()) != null ? PlayCacheManager
							.getNextPlaybillLiteAt(playerIndex, NTPTime.queryNtpTime())
							.getId() : null;
							tmpType = 1;
		} else {
			tmpType = 4;
		}
		if ("PREVIEW".equals(businessType)) {
			playbillId = request.getPlaybillId();
			tmpType = 7;
		}
		if ("PLTV".equals(businessType)) {
			playbillId = request.getPlaybillId();
			tmpType = 2;
		}
		boolean isPlaybillUnlocked = PlayCacheManager
				.isPlaybillUnlocked(playbillId);
		DebugLog.debug("PlayRightCallbackImp", "playbillId=" + playbillId
				+ ", playType=" + tmpType + ", isUnlocked="
				+ isPlaybillUnlocked);
		// A null playbillId still goes through isPlaybillUnlocked, so PlayCacheManager decides how
		// an unknown playbill is treated.
		if (tmpType == 4 || !isPlaybillUnlocked) {
			showChannelUnlockPrompt(request, retCode,isLocked,isParentControl, tmpType);
		} else {
			startPlayWithLock(null, request, tmpType);
		}
	}


	/**
	 * The cast password is cleared before prompting, so a replay never reuses an earlier password.
	 * handleAuthFailure reaches this method only with 146021007 or 146021008, so the prompt type
	 * rests on the two flags. isLocked not "1" with isParentControl "1" gives type 2; every other
	 * combination gives 1.
	 */
	private void showChannelUnlockPrompt(PlayChannelRequest request,
			String retCode, String isLocked,String isParentControl, int tmpType) {

		DebugLog.debug("PlayRightCallbackImp", "retCode=" + retCode,"tmpType="+tmpType);

		SessionService.getInstance().getSession().setCastPwd(null);// 解锁前先清除口令
		ChannelUnlockBinder iBinder = new ChannelUnlockBinder(request,tmpType);
		onPlayResult(1, 503);
		if (playView != null) {
			playView.setLockedNeedPlayChannel(true);
			PlayCacheManager.setPrimaryClickListener(playerIndex, iBinder);
			ChannelDetail channelDetail = ChannelDetailTool
					.fillChannelDetail(request.getChannelId());
			String channelName = channelDetail != null ? channelDetail
					.getName() : "";
					int type=0;
					if(("146021007".equals( retCode)||"146021008".equals( retCode))
							&&(!"1".equals(isLocked))&&"1".equals(isParentControl)
							){
						type=2;
					}else{
						type=1;
					}
					// Type 4 also hides the program information while the unlock prompt is shown.
					if(tmpType==4){
						playView.hideProgramInfo();//需要解锁时不显示节目信息
					}
					playView.showPrompt(iBinder, false, type,
							channelName);
		}
	}

	/**
	 * Every channel subscribe prompt gets its binder from here, so a click always replays through
	 * PlayChannelBinder.
	 */
	private PlayerBinder createPlayBinder(PlayChannelRequest request,
			PlayChannelResponse response) {
		return new PlayChannelBinder(request, response);
	}

	/**
	 * For 114020006 the guest plays with a login action attached and result 0. Every other code
	 * reports 501, 502 or -1 and shows the login prompt.
	 */
	private void handleGuestVodFailure(PlayVODResponse response) {
		String retCode = response.getReturnCode();
		DebugLog.debug("PlayRightCallbackImp", "retCode=" + retCode);
		if ("Unused".equals(retCode)) {
			onPlayResult(1, 501);
			showLoginPrompt();
		} else if ("144020008".equals(retCode)) {
			onPlayResult(1, 502);
			showLoginPrompt();
		} else if ("114020006"
				.equals(retCode)) {
			LoginRetryBinder iBinder = new LoginRetryBinder();
			playVodWithListener(response, iBinder);
		} else {
			onPlayResult(1, -1);
			showLoginPrompt();
		}
	}

	/**
	 * Subscriber VOD dispatch. For 114020006, a title close to expiry shows a notice. Otherwise it
	 * plays with a retry binder through playVodWithListener. The geo-block path keeps the view's
	 * lock flag.
	 */
	private void handleVodPlayError(ErrorMessage errorMessage, PlayVODResponse response, PlayVODRequest request) {
		String retCode = response.getReturnCode();
		DebugLog.debug("PlayRightCallbackImp", "retCode=" + retCode);
		if ("Unused".equals(retCode)) {
			handleGeoBlocked(true);
		} else if ("144020008".equals(retCode)) {
			showVodSubscribePrompt(response, request);
		} else if ("114020006"
				.equals(retCode)) {
			// An expire time of -1 is excluded. Example: expire 1,000,000,000 and now 900,000,000
			// differ by 100,000,000, which is below 172800000, so only the notice is shown. A time
			// already past gives a negative difference, which also counts.
			boolean isExpiringSoon = playView != null
					&& playView.getVODExpireTime() != -1
					&& playView.getVODExpireTime()
					- NTPTime.queryNtpTime() < 172800000;
					if (isExpiringSoon) {
						
						if (playView != null) {
							DebugLog.debug(
									"PlayRightCallbackImp",
									"VODPreView ExpireTime>>>time:"
											+ playView.getVODExpireTime()
													+ ">>>>ntpTime:"
													+ NTPTime.queryNtpTime());
							playView.showNotice(R.string.vod_expires_time_tips);
						} else {
							DebugLog.debug(
									"PlayRightCallbackImp",
									"*****>>>>>>>null==videoPlayView!!!!!!!");
						}
					} else {
						// The retry binder is stored as the tertiary listener only when a view
						// exists, but it is always passed on for playback.
						VodRetryBinder iBinder = new VodRetryBinder(response,request);
						if (playView != null) {
							PlayCacheManager.setTertiaryClickListener(playerIndex,iBinder);
						}
						playVodWithListener(response, iBinder);
					}
		} else if ("144020011"
				.equals(retCode)) {
			showVodUnlockPrompt(request);
		} else if ("157021009".equals(retCode)) {
			showError(1,errorMessage);
		} else {
			onPlayResult(1, -1);
			if (playView != null) {
				playView.onCheckRightFail(1,
						errorMessage.getMessage());
			}
		}
	}

	/**
	 * Reports success before the view check, then prepares CA with type 7 and gives the view the
	 * URL with the click action to attach to playback.
	 */
	private void playVodWithListener(PlayVODResponse response,
			View.OnClickListener listener) {
		onPlayResult(1, 0);
		if (playView != null) {
			prepareCa(response.getAuthorizeResult(), 7);
			playView.setSubscribeOrLoginPlay(response.getPlayURL(), listener);
		}
	}

	/**
	 * Reports 502 even when the expiry notice replaces the subscribe prompt. The rental price from
	 * the AuthorizeResult is set only when the prompt is shown.
	 */
	private void showVodSubscribePrompt(PlayVODResponse response,
			PlayVODRequest request) {
		DebugLog.debug("PlayRightCallbackImp", "showSubscribeVODPrompt");
		VodSubscribeBinder iBinder = new VodSubscribeBinder(response,request);
		onPlayResult(1, 502);
		if (playView != null) {
			boolean isExpiringSoon = playView.getVODExpireTime() != -1
					&& playView.getVODExpireTime()
					- NTPTime.queryNtpTime() < 172800000;
					if (isExpiringSoon) {
						DebugLog.debug(
								"PlayRightCallbackImp",
								"VOD ExpireTime>>>time:"
										+ playView.getVODExpireTime()
										+ ">>>>ntpTime:"
										+ NTPTime.queryNtpTime());
						playView.showNotice(R.string.vod_expires_time_tips);
					} else {
						PlayCacheManager.setTertiaryClickListener(playerIndex, iBinder);
						playView.setCurrentPerRental(getRentPrice(response.getAuthorizeResult()));
						playView.showSubscribePrompt(iBinder, new Object[] { false });
					}
		}
	}

	/**
	 * Prompt type 3 is the VOD unlock prompt and carries an empty channel name.
	 */
	private void showVodUnlockPrompt(PlayVODRequest request) {
		DebugLog.debug("PlayRightCallbackImp", "showUnlockPromptForVOD");
		VodUnlockBinder iBinder = new VodUnlockBinder(request);
		onPlayResult(1, 503);
		if (playView != null) {
			PlayCacheManager.setPrimaryClickListener(playerIndex, iBinder);
			playView.showPrompt(iBinder, false, 3,
					"");
		}
	}

	/**
	 * Result 0 is reported before the URL is checked, so an empty URL still counts as success. The
	 * bookmark is used as the start position only when pending is set. The heartbeat starts only
	 * when controlsHidden is false.
	 */
	private void startVodPlayback(PlayVODRequest request, PlayVODResponse response) {
		int position = 0;
		DebugLog.info("PlayRightCallbackImp", "playVOD ");
		onPlayResult(1, 0);
		if (playView != null) {
			if (pending) {
				position = OTTFormat.convertInt(response.getBookmark());
			}

			String playURL = response.getPlayURL();
			String fileId = request.getMediaId();
			if (TextUtils.isEmpty(playURL)) {
				DebugLog.error("PlayRightCallbackImp", "Url of play vod is null");
				if (SessionService.getInstance().getSession().isGuest()) {
					showLoginPrompt();
				} else
					playView.showErrorPrompt((String) null);
				return;
			}


			playView.setProductId(getProductId(response.getAuthorizeResult()));
			playView.startPlay(playURL, position, fileId);

			if (!controlsHidden) {
				HeartbeatTaskManager.getInstance().startPlayHeartbeatTask(null, null, request.getVODId(), request.getMediaId(), null, null, playerIndex);
			}
			PlayCacheManager.setSecondaryClickListener(playerIndex, null);
		}
	}

	/**
	 * When the request carries an encrypted PVR task, playback is deferred until its playbills are
	 * queried, so blackout can be scheduled first. A missing, empty or unparsable task falls back
	 * to playing at once.
	 */
	private void startPvrPlayback(PlayPVRRequest request, PlayPVRResponse response) {
		onPlayResult(1, 0);
		if (playView != null) {
			if (request.getExtendsParam("pvr:content") != null) {
				String pvrConent = OTTMemorySecurity.decrypt((String) request
						.getExtendsParam("pvr:content"));
				if (!TextUtils.isEmpty(pvrConent)) {
					PVRTask pvrTask = JsonParse.toObject(PVRTask.class,
							pvrConent);
					if (pvrTask != null) {
						queryPvrPlaybills(pvrTask,request,response);
						return;
					}
				}
			}
			playPvrUrl(request, response);
		} else {
			PlayCacheManager.setSecondaryClickListener(playerIndex, null);
		}
	}

	/**
	 * A null password sends no CheckLock and a false check flag. A password builds CheckLock("1")
	 * of type "3" and is also stored as the session cast password. Types 1, 2, 7 and 4 expect a
	 * PlayChannelRequest and type 0 a PlayVODRequest. Type 3 needs the encrypted "pvr:content"
	 * parameter; any other type, or type 3 without it, sends nothing.
	 */
	private void startPlayWithLock(String clearPassword, BaseRequest request, int playType) {
		SessionService.getInstance().getSession().setCastPwd(null);
		CheckLock checkLock = null;
		if (clearPassword != null) {
			checkLock = new CheckLock("1");
			checkLock.setPassword(clearPassword);
			SessionService.getInstance().getSession().setCastPwd(clearPassword);
			checkLock.setType("3");
		}
		// Type 4 with a PlayPVRRequest is replayed as type 3.
		if (playType == 4 && request instanceof PlayPVRRequest) {
			playType = 3;
		}
		if (playType == 1 || playType == 2 || playType == 7 || playType == 4) {
			PlayChannelRequest playChannelRequest = (PlayChannelRequest) request;
			// Products stored on the request under "PRODUCTS" are passed through; otherwise null.
			List products = playChannelRequest
					.getExtendsParam("PRODUCTS")!=null?(List) playChannelRequest.getExtendsParam("PRODUCTS"):null;
			PlayRightManager.getInstance().playChannel(this,
					playChannelRequest.getChannelId(),
					playChannelRequest.getPlaybillId(),
					playChannelRequest.getMediaId(),
					playChannelRequest.getBusinessType(), checkLock,
					checkLock != null, products, playerIndex);
		} else if (playType == 0) {
			PlayVODRequest playVODRequest = (PlayVODRequest) request;
			PlayRightManager.getInstance().playVod(this,
					playVODRequest.getVODId(), playVODRequest.getSeriesId(),
					playVODRequest.getMediaId(), checkLock);
		} else if (playType == 3
				&& request.getExtendsParam("pvr:content") != null) {

			PVRTask pvrTask = JsonParse.toObject(
					PVRTask.class,
					OTTMemorySecurity.decrypt((String) request
							.getExtendsParam("pvr:content")));
			PlayRightManager.getInstance().playPvr(this, pvrTask, checkLock);
		}
	}

	
	/**
	 * bizCallback counterpart of the view prompts. Subscribe codes give an AuthRetryBinder, and
	 * lock or password codes go to showPasswordDialog. 157021009 shows a toast, and the last
	 * password dialog is shown again when one exists. Any other code only shows a toast.
	 */
	private void handleAuthorizeError(ErrorMessage errorMessage,
			AuthorizeResponse response, BaseRequest request) {
		String retCode = response.getReturnCode();
		DebugLog.debug("PlayRightCallbackImp", "retCode=" + retCode);
		if ("Unused".equals(retCode)) {
			bizCallback.onGeoBlocked();
		} else if ("144020008".equals(retCode)
				|| "146021006".equals(retCode)) {
			AuthRetryBinder iBinder = new AuthRetryBinder(retCode,response,request);
			bizCallback.showSubscribePrompt(iBinder);
		} else if ("144020011"
				.equals(retCode) || "146021007".equals(retCode) || "146021008".equals(retCode)) {
			showPasswordDialog(request,retCode);
		}else if ("157021009".equals(retCode)) {
			ToastManager.showToast(errorMessage.getMessage());
			if(passwordDialog!=null){//锁定后，显示输入密码框
				passwordDialog.show();
			}
		} else {
			ToastManager.showToast(errorMessage.getMessage());// 直接给出提示
		}
	}

	/**
	 * The anonymous callback shows an error prompt on any failure. On success it schedules
	 * blackout from the first channel's playbills when there are any. It then always plays the PVR
	 * URL, so an empty result still plays without blackout tracking.
	 */
	private void queryPvrPlaybills(final PVRTask pvrTask,final PlayPVRRequest pvrRequest,final PlayPVRResponse pvrResponse) {
		DebugLog.debug("PlayRightCallbackImp", "pvrTask=" + pvrTask);
		PlaybillCallback callback = new PlaybillCallback(playerIndex) {
			@Override
			public void onException(String exceptionFrom, Exception e, BaseRequest request, String resultType) {
				DebugLog.error("PlayRightCallbackImp","onQueryPlaybillListFail");
				playView.showErrorPrompt((String) null);
			}

			@Override
			public void onQueryPlaybillListFail(ErrorMessage errorMessage, QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String arg3) {
				DebugLog.error("PlayRightCallbackImp","onQueryPlaybillListFail");
				ToastManager.showToast(errorMessage.getMessage());
				playView.showErrorPrompt((String) null);
			}

			@Override
			public void onQueryPlaybillListSuccess(QueryPlaybillListStcPropsResponse response, QueryPlaybillListStcPropsRequest request, String arg2) {
				DebugLog.debug("PlayRightCallbackImp", "onQueryPlaybillListSuccess");
				if (!CollectionUtil.isEmpty(response.getChannelPlaybills())) {
					ChannelPlaybill playbills = response.getChannelPlaybills().get(0);
					if (playbills != null) {
						// For PlaybillBased tasks the begin offset is taken as seconds and
						// subtracted. Example: start 1000000 and offset 60 give "940000". Other
						// policies use the start time as given.
						if ("PlaybillBased".equals(pvrTask.getPolicyType())) {
							scheduleBlackout(String.valueOf(OTTFormat.convertLong(pvrTask.getStartTime()) - OTTFormat.convertLong(pvrTask.getBeginOffset()) * 1000), playbills.getPlaybillLiteList());
						} else {
							scheduleBlackout(pvrTask.getStartTime(), playbills.getPlaybillLiteList());
						}
					}
				}
				playPvrUrl(pvrRequest,pvrResponse);
			}

		};

		PlaybillQuery.getInstance().queryPvrTaskPlaybills(pvrTask, callback); 

	}

	/**
	 * Each run of the timer task finds the first playbill whose end, measured from startTime, lies
	 * past the playback position, and applies its blackout flag. Example: start 1000 with ends
	 * 5000 and 9000 gives offsets 4000 and 8000; at position 6000 the second playbill decides. A
	 * null or empty list schedules nothing.
	 */
	public void scheduleBlackout(final String startTime,
			final List<PlaybillLite> playbillLiteList) {
		DebugLog.debug("PlayRightCallbackImp", "playbillLiteList="
				+ playbillLiteList);
		if (!CollectionUtil.isEmpty(playbillLiteList)) {
			TimerTask timerTask = new TimerTask() {

				@Override
				public void run() {
					DebugLog.info("PlayRightCallbackImp", "[Timer]");
					for (PlaybillLite playbillLite : playbillLiteList) {
						long elapsed = OTTFormat
								.convertSimpleLong(playbillLite.getEndTime())
								- OTTFormat.convertSimpleLong(startTime);
						if (playView.getCurrentPostion() < elapsed) {
							playView.setBlackout("1".equals(playbillLite
									.getIsBlackout()));
							break;
						}
					}
				}
			};
			PlayCacheManager.startPvrBlackoutTask(playerIndex, timerTask);
		}
	}

	/**
	 * The subscribe click replays the stored PVR response and request as type 3.
	 */
	private class PvrRetryBinder extends PlayAuthorizer.PlayerBinder {
		private final PlayPVRResponse response;
		private final PlayPVRRequest request;

		PvrRetryBinder(PlayPVRResponse response, PlayPVRRequest request) {
			this.response=response;
			this.request=request;
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			handleAuthorizeResponse(response, request,3);
		}
	}

	/**
	 * A fast second click is ignored. Any open dialog is dismissed, so only the newest one is
	 * tracked in passwordDialog. The sensor stays off until the dialog's callback turns it back
	 * on.
	 */
	private class PvrPasswordBinder extends PlayAuthorizer.PlayerBinder {
		private final PlayPVRRequest request;

		PvrPasswordBinder(PlayPVRRequest request) {
			this.request=request;
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			if (DealSecondClickUtil.isFastDoubleClick()) {
				return;
			}
			PvrPasswordCallback listener = new PvrPasswordCallback(this);
			String forgetpwUrl = null;
			if (SessionService.getInstance().getSession() != null) {
				forgetpwUrl = SessionService.getInstance().getSession()
						.getTerminalConfigurationValue(
								"forgot_password_url");
			}
			if (passwordDialog != null) {
				passwordDialog.dismiss();
			}
			passwordDialog = new PasswordDialog(context,
					PasswordDialog.Type.TIPS_VIDEO_LOCKED, listener,
					forgetpwUrl);
			passwordDialog.show();
			playView.setSensorEnable(false);
		}
	}

	/**
	 * OK replays the PVR request as type 3 with the typed password. Both buttons turn the sensor
	 * back on.
	 */
	private class PvrPasswordCallback implements PasswordDialog.PasswordActionListener {
		private final PvrPasswordBinder owner;

		PvrPasswordCallback(PvrPasswordBinder owner) {
			this.owner=owner;
		}

		@Override
		public void onClickOk(String clearPassword, PasswordDialog.Type type) {
			startPlayWithLock(clearPassword, owner.request, 3);
			playView.setSensorEnable(true);
		}

		@Override
		public void onClickCancel() {
			playView.setSensorEnable(true);
		}
	}

	/**
	 * Holds the original confirm binder and request, so the password success path can reach them
	 * through owner.owner.
	 */
	private class ChannelPasswordBinder extends PlayAuthorizer.PlayerBinder {

		private final PlayerBinder playerBinder;
		private final PlayChannelRequest request;
		ChannelPasswordBinder(PlayerBinder iBinder2,PlayChannelRequest request) {
			this.playerBinder=iBinder2;
			this.request=request;
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			if (DealSecondClickUtil.isFastDoubleClick()) {
				return;
			}
			ChannelPasswordCallback listener = new ChannelPasswordCallback(this);
			String forgetpwUrl = null;
			if (SessionService.getInstance().getSession() != null) {
				forgetpwUrl = SessionService.getInstance().getSession()
						.getTerminalConfigurationValue(
								"forgot_password_url");
			}
			if (passwordDialog != null) {
				passwordDialog.dismiss();
			}
			passwordDialog = new PasswordDialog(context,
					PasswordDialog.Type.TIPS_VIDEO_LOCKED, listener,
					forgetpwUrl);
			passwordDialog.show();
			playView.setSensorEnable(false);// 关闭重力感应
		}
	}

	/**
	 * Instead of replaying authorization, the password is checked through checkPassword2 with type
	 * "3"; ChannelPurchaseCallback handles success. The sensor is turned back on before that check
	 * returns.
	 */
	private class ChannelPasswordCallback implements PasswordDialog.PasswordActionListener {
		private final ChannelPasswordBinder owner;

		ChannelPasswordCallback(ChannelPasswordBinder owner) {
			this.owner=owner;
		}

		@Override
		public void onClickOk(String clearPassword, PasswordDialog.Type type) {
			ChannelPurchaseCallback purchaseCallback = new ChannelPurchaseCallback(this,
					context, null);
			PurchaseManager.getInstance().checkPassword2(purchaseCallback,
					clearPassword, "3",
					"ChannelDetailActivity");
			playView.setSensorEnable(true);
		}

		@Override
		public void onClickCancel() {
			playView.setSensorEnable(true);
		}
	}

	/**
	 * Only the success case is overridden. It asks checkPlayAllowed again with the original binder
	 * and, when allowed, resumes playback and updates the last playbill.
	 */
	protected class ChannelPurchaseCallback extends PurchaseCallback {

		private final ChannelPasswordCallback owner;

		public ChannelPurchaseCallback(ChannelPasswordCallback owner, Context context,
				DownloadTarget callback2) {
			super(context, callback2);
			this.owner=owner;
		}

		@Override
		public void onCheckPasswordSuccess(
				CheckPasswordResponse checkPasswordResponse,
				CheckPasswordRequest checkPasswordRequest, String resultType) {
			// 播放
			if (!checkPlayAllowed(owner.owner.playerBinder)) {
				playChannelAfterAuth(owner.owner.request);
				updateLastPlaybill(false);
			}
		}


	}

	/**
	 * Built by handleAuthorizeError for bizCallback subscribe prompts. It keeps the return code so
	 * the replay type can be chosen on click.
	 */
	private class AuthRetryBinder extends PlayAuthorizer.PlayerBinder {
		private final String retCode;
		private final AuthorizeResponse response;
		private final BaseRequest request;

		AuthRetryBinder(String retCode,AuthorizeResponse response,BaseRequest request) {
			this.retCode=retCode;
			this.response=response;
			this.request=request;
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			int sendType = 0;

			// Only return code 146021006 sends type 4, or 3 for a PVR; the VOD subscribe code keeps 0.
			if ("146021006".equals(retCode)) {
				sendType = request instanceof PlayPVRRequest ? 3 : 4;
			}
			handleAuthorizeResponse(response, request, sendType);
		}
	}

	/**
	 * bizCallback flow: the password dialog here never touches playView or the sensor, and the
	 * replay type is fixed when the binder is built.
	 */
	protected class BaseRequestPasswordBinder extends PlayAuthorizer.PlayerBinder {
		private final BaseRequest request;
		private final int playType;
		BaseRequestPasswordBinder(BaseRequest request, int tmpType) {
			this.request=request;
			this.playType=tmpType;
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			if (DealSecondClickUtil.isFastDoubleClick()) {
				return;
			}
			BaseRequestPasswordCallback listener = new BaseRequestPasswordCallback(this);
			String forgetpwUrl = null;
			if (SessionService.getInstance().getSession() != null) {
				forgetpwUrl = SessionService.getInstance().getSession()
						.getTerminalConfigurationValue(
								"forgot_password_url");
			}
			if (passwordDialog != null) {
				passwordDialog.dismiss();
			}
			passwordDialog = new PasswordDialog(context,
					PasswordDialog.Type.TIPS_VIDEO_LOCKED, listener,
					forgetpwUrl);
			passwordDialog.show();
		}
	}

	/**
	 * OK replays with the stored play type; cancel does nothing.
	 */
	private class BaseRequestPasswordCallback implements PasswordDialog.PasswordActionListener {
		private final BaseRequestPasswordBinder owner;

		BaseRequestPasswordCallback(BaseRequestPasswordBinder owner) {
			this.owner=owner;
		}

		@Override
		public void onClickOk(String clearPassword, PasswordDialog.Type pmCodeChangeFrom) {
			startPlayWithLock(clearPassword, owner.request, owner.playType);
		}

		@Override
		public void onClickCancel() {
		}
	}

	/**
	 * The click first calls onAgreeUseNetWork on the callback. PLTV then resumes the loaded stream
	 * and other types play the stored response. A null view is allowed; only the logging is
	 * skipped.
	 */
	private class PlayConfirmBinder extends PlayAuthorizer.PlayerBinder {
		private final PlayChannelRequest request;
		private final PlayChannelResponse response;
		private final String businessType;
		PlayConfirmBinder(String businessType,PlayChannelRequest request,
		 PlayChannelResponse response) {
			this.businessType=businessType;
			this.request=request;
			this.response=response;
		}

		@Override
		public void onClick(View view) {
			callback.onAgreeUseNetWork();
			if(view!=null){
				DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			}
			if ("PLTV".equals(businessType)) {
				playChannelAfterAuth(request);
			} else {
				playByBusinessType(response, request,businessType);
			}
		}
	}

	/**
	 * BTV gives type 1 and PREVIEW 7; PLTV gives 2. For these three, save_unlocked_playbills is
	 * reset to false and set true when the AuthorizeResult is locked or under parental control.
	 * Example: BTV with isLocked "1" gives type 1 and the flag true. Any other type replays as 4
	 * with the flag untouched.
	 */
	private class PlayChannelBinder extends PlayAuthorizer.PlayerBinder {
		private final PlayChannelRequest request;
		private final PlayChannelResponse response;

		PlayChannelBinder(PlayChannelRequest request, PlayChannelResponse response) {
			this.request=request;
			this.response=response;
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			int tmpType = 4;
			String businessType = request.getBusinessType();
			if ("BTV".equals(businessType)
					|| "PREVIEW".equals(businessType)) {
				tmpType = 1;
				if ("PREVIEW".equals(businessType)) {
					tmpType = 7;
				}
				request.putExtendsParam(
						"save_unlocked_playbills", false);
				if(response.getAuthorizeResult()!=null&&("1".equals(response.getAuthorizeResult().getIsLocked())||"1".equals(response.getAuthorizeResult().getIsParentControl()))){
					request.putExtendsParam(
							"save_unlocked_playbills", true);
				}
			}
			// 回看需要playbillId
			if ("PLTV".equals(businessType)) {
				tmpType = 2;
				request.putExtendsParam(
						"save_unlocked_playbills", false);
				if(response.getAuthorizeResult()!=null&&("1".equals(response.getAuthorizeResult().getIsLocked())||"1".equals(response.getAuthorizeResult().getIsParentControl()))){
					request.putExtendsParam(
							"save_unlocked_playbills", true);
				}
			}
			handleAuthorizeResponse(response,request,tmpType);
		}
	}

	/**
	 * Opens the login page without stopping program switching.
	 */
	private class PreviewLoginBinder extends PlayAuthorizer.PlayerBinder {

		PreviewLoginBinder() {
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			PlayerSetupHelper.startLoginPage(context);
		}
	}

	/**
	 * Stops program switching before opening login, so a playbill change cannot replace the page.
	 */
	private class LoginRetryBinder extends PlayAuthorizer.PlayerBinder {

		LoginRetryBinder() {
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			PlayCacheManager.stopSwitchProgramTask(playerIndex);// 停止切节目任务
			PlayerSetupHelper.startLoginPage(context);
		}
	}

	/**
	 * Same behavior as LoginRetryBinder, used by showLoginPrompt.
	 */
	private class LoginPromptBinder extends PlayAuthorizer.PlayerBinder {

		LoginPromptBinder() {
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			PlayCacheManager.stopSwitchProgramTask(playerIndex);// 停止切节目任务
			PlayerSetupHelper.startLoginPage(context);
		}
	}

	/**
	 * Also registers the dialog with PlayCacheManager for this flow; the cancel callback clears
	 * that entry again.
	 */
	private class ChannelUnlockBinder extends PlayAuthorizer.PlayerBinder {
		private final PlayChannelRequest request;
		private final int playType;

		ChannelUnlockBinder(PlayChannelRequest request,int tmpType) {
			this.request=request;
			this.playType=tmpType;
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view.getId()="+view.toString());
			if (DealSecondClickUtil.isFastDoubleClick()) {
				return;
			}
			ChannelUnlockCallback listener = new ChannelUnlockCallback(this);
			String forgetpwUrl = null;
			if (SessionService.getInstance().getSession() != null) {
				forgetpwUrl = SessionService.getInstance().getSession()
						.getTerminalConfigurationValue(
								"forgot_password_url");
			}
			if (passwordDialog != null) {
				passwordDialog.dismiss();
			}
			passwordDialog = new PasswordDialog(context,
					PasswordDialog.Type.TIPS_VIDEO_LOCKED, listener,
					forgetpwUrl);
			passwordDialog.show();
			PlayCacheManager.setPasswordDialog(passwordDialog);
			playView.setSensorEnable(false);
		}
	}

	/**
	 * With several players on screen, the encrypted password is broadcast locally under two
	 * actions and this player does not replay; the sensor is also left as it is. Otherwise the
	 * channel request is replayed with its play type.
	 */
	private class ChannelUnlockCallback implements PasswordDialog.PasswordActionListener {
		private final ChannelUnlockBinder owner;

		ChannelUnlockCallback(ChannelUnlockBinder owner) {
			this.owner=owner;
		}

		@Override
		public void onClickOk(String clearPassword, PasswordDialog.Type pmCodeChangeFrom) {
			if(playView.isMultipleWatched()){
				Intent intent1 = new Intent("com.huawei.ott.multiple.unlock.playchannel");
				intent1.putExtra("UNLOCK_PASSWORD",OTTMemorySecurity.encrypt(clearPassword));
				androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
						.sendBroadcast(intent1);
				Intent intent = new Intent("com.huawei.ott.multiple.unlock.checkpassword");
				intent.putExtra("UNLOCK_PASSWORD",OTTMemorySecurity.encrypt(clearPassword));
				androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
						.sendBroadcast(intent);
			}
			else{
				startPlayWithLock(clearPassword, owner.request, owner.playType);
				playView.setSensorEnable(true);
			}
		}

		@Override
		public void onClickCancel() {
			playView.setSensorEnable(true);
			PlayCacheManager.setPasswordDialog((PasswordDialog) null);
		}
	}

	/**
	 * Besides the button callback, a cancel listener makes cancelling the dialog any other way
	 * hide the unlock prompt too.
	 */
	private class VodUnlockBinder extends PlayAuthorizer.PlayerBinder
	{
		private final PlayVODRequest request;

		VodUnlockBinder(PlayVODRequest request){
			this.request=request;
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view="+view);
			if (DealSecondClickUtil.isFastDoubleClick()) {
				return;
			}
			VodUnlockCallback listener = new VodUnlockCallback(this);
			String forgetpwUrl = null;
			if (SessionService.getInstance().getSession() != null) {
				forgetpwUrl = SessionService.getInstance().getSession()
						.getTerminalConfigurationValue(
								"forgot_password_url");
			}
			if (passwordDialog != null) {
				passwordDialog.dismiss();
			}
			passwordDialog = new PasswordDialog(context,
					PasswordDialog.Type.TIPS_VIDEO_LOCKED, listener,
					forgetpwUrl);
			passwordDialog.setOnCancelListener(new VodUnlockCancelListener(this));
			passwordDialog.show();
			playView.setSensorEnable(false);
		}
	}

	/**
	 * OK replays the VOD request as type 0 with the password. Cancel hides the unlock prompt and
	 * turns the sensor back on.
	 */
	private class VodUnlockCallback implements PasswordDialog.PasswordActionListener {
		private final VodUnlockBinder owner;

		VodUnlockCallback(VodUnlockBinder owner) {
			this.owner = owner;
		}

		@Override
		public void onClickOk(String clearPassword, PasswordDialog.Type pmCodeChangeFrom) {
			startPlayWithLock(clearPassword, owner.request, 0);
			playView.setSensorEnable(true);
		}

		@Override
		public void onClickCancel() {
			playView.hideUnlockPrompt();
			playView.setSensorEnable(true);
		}
	}

	/**
	 * Performs the same cleanup as the cancel button when the dialog is cancelled without it.
	 */
	private class VodUnlockCancelListener implements DialogInterface.OnCancelListener{
		private final VodUnlockBinder owner;

		VodUnlockCancelListener(VodUnlockBinder owner) {
			this.owner = owner;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			playView.hideUnlockPrompt();
			playView.setSensorEnable(true);
		}
	}

	/**
	 * The subscribe click replays the stored VOD response and request as type 0.
	 */
	private class VodSubscribeBinder extends PlayAuthorizer.PlayerBinder {
		private final PlayVODResponse response;
		private final PlayVODRequest request;

		VodSubscribeBinder(PlayVODResponse response,PlayVODRequest request) {
			this.response=response;
			this.request=request;
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view="+view);
			handleAuthorizeResponse(response, request,0);
		}
	}

	/**
	 * The retry click replays the stored VOD response and request as type 0, the same as the
	 * subscribe binder.
	 */
	private class VodRetryBinder extends PlayAuthorizer.PlayerBinder {
		private final PlayVODResponse response;
		private final PlayVODRequest request;

		VodRetryBinder(PlayVODResponse response, PlayVODRequest request) {
			this.response=response;
			this.request=request;
		}

		@Override
		public void onClick(View view) {
			DebugLog.info("PlayRightCallbackImp", "[Behavior]", "view="+view);
			handleAuthorizeResponse(response,request,0);
		}
	}

}
