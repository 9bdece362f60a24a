/*
 * Shows the detail of one TV programme (playbill), looked up by id, and offers up to three action
 * buttons for recording, playback and reminders, plus catch-up download. onCreate sets the layout
 * and creates the query control. The views must be found (initView) and the id read
 * (readIntentExtras) before queryPlaybillDetail runs. The success callback stores the detail,
 * builds a lighter PlaybillLite copy and calls bindPlaybillInfo, which sets each button's text,
 * visibility and string tag from the programme's time state. Clicks go through onClick and then
 * branch on those tags. A download runs through PlayHelper callbacks, a background bitrate lookup,
 * a Handler message and a bitrate dialog, and ends in DownloadCreator.
 */
package com.huawei.ott.module.tv.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.chromecast.GoogleCastActivity;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.player.callback.DownloadCUTVTarget;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.download.task.DownloadCreator;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.model.gw.control.CancelPVRByPlaybillIdControl;
import com.huawei.ott.model.gw.request.CancelPVRByPlaybillIdRequest;
import com.huawei.ott.model.gw.response.CancelPVRByPlaybillIdResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.control.CreateReminderControl;
import com.huawei.ott.model.vsp.control.DeleteReminderControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillControl;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.CreateReminderRequest;
import com.huawei.ott.model.vsp.request.DeleteReminderRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.CreateReminderResponse;
import com.huawei.ott.model.vsp.response.DeleteReminderResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillResponse;
import com.huawei.ott.module.mytv.recording.RecordingDialogs;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.vod.activity.BitrateChooseDialog;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.cache.Content;
import com.huawei.ott.sdk.access.cache.PVRCache;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.ActionOnRecommendation;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.service.mining.ChannelDetailMining;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.RatingUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

/**
 * program detail page contains 2 parts: first content, including program info
 * such as start time, end time and type, second buttons, including record,
 * play and reminder
 */
public class BaseProgramDetailActivity extends GoogleCastActivity implements
		QueryPlaybillControl.Callback, CreateReminderControl.Callback,
		DeleteReminderControl.Callback, CheckPasswordControl.Callback,
		DownloadCUTVTarget, View.OnClickListener, BitrateChooseDialog.BitrateSelectListener,
		CancelPVRByPlaybillIdControl.Callback {

	/**
	 * Used as the log tag and also passed to the requests as their page name or result tag.
	 */
	private static final String TAG = BaseProgramDetailActivity.class.getSimpleName();

	/**
	 * Shown only when updateVrLogo finds a 360 VR channel.
	 */
	protected ImageViewExt vrLogoImage;

	/**
	 * Used only on pads by showLoading and hideProgress, and by onException on any device, so it
	 * must be assigned before those run.
	 */
	protected ProgressBar progressBar;

	protected ImageViewExt blankImage;

	/**
	 * Pad loading overlay; its background is either a shading colour or transparent, chosen by the
	 * isShield flag of showLoading.
	 */
	protected RelativeLayout progressLayout;

	protected RelativeLayout overlayLayout;

	protected CustomDialog processDialog;
	
	/**
	 * First URL from the last onDownloadUrlListResult; read by DownloadBitrateTask and again by
	 * onBitrateSelected, so it must not change while the dialog is open.
	 */
	private String selectedUrl;

	/**
	 * Non-null only while a bitrate dialog exists; the dismiss listener clears it, and a showing
	 * dialog blocks a new download round.
	 */
	protected BitrateChooseDialog bitrateDialog;

	/**
	 * Only dismissed in onDestroy here.
	 */
	protected CustomDialog secondaryDialog;
	

	/**
	 * For catch-up, when this equals playbillId the play button is hidden (see
	 * updateSecondButton).
	 */
	protected String originalProgramId;

	/**
	 * Together with isCatchup, makes navigateToPlayback hand the programme back to the caller
	 * through setResult instead of opening the channel page.
	 */
	protected boolean fromOtherPage;

	/**
	 * Format reported with the URL list; passed unchanged to the CUTV download creation.
	 */
	private String selectedFormat;

	protected QueryPlaybillControl queryPlaybillControl;

	/**
	 * Fetched lazily from the PlayHelper singleton, by requestDownload or onActivityResult.
	 */
	protected PlayHelper playHelper;

	/**
	 * Overwritten from the channel in the detail response, but only when that response carries a
	 * channel.
	 */
	protected String channelId;

	protected String channelName;

	/**
	 * Starts as the intent extra, then is replaced by the id in the detail response.
	 */
	protected String playbillId;

	protected String subjectId;
	
	protected String recommendType;
	
	protected String recommendEntrance;
	
	protected String recommendId;
	
	protected boolean isCatchup;

	/**
	 * Start and end in the numeric form returned by OTTFormat.convertSimpleLong, refreshed on each
	 * detail success.
	 */
	protected long startTime;

	protected long endTime;

	protected PlaybillDetail playbillDetail;

	/**
	 * Result of PlaybillTimeUtil.getTimeStatus. bindPlaybillInfo handles -1, 0 and any other value
	 * in separate branches; the value 1 also sends the second button and the reminder callbacks to
	 * reminder handling.
	 */
	protected int playState;

	/**
	 * Chooses which password dialog type onCheckPasswordFail asks for.
	 */
	protected boolean needRecordPassword = false;

	/**
	 * Null until the first detail success; passed to the add-record screen, the recordability
	 * check, the download creator and getPlaybillLite.
	 */
	protected PlaybillLite playbillLite;

	/**
	 * The real action comes from the tag: "record", "add_program_record", "cancel_record" or
	 * "download".
	 */
	protected ButtonExt firstButton; // record

	/**
	 * The tag decides the action: "play", "reminder", "cancel_reminder" or "add_series_record".
	 */
	protected ButtonExt secondButton; // play

	protected ButtonExt thirdButton; // reminder

	protected ImageViewExt thirdLineImage;

	protected TextViewExt channelNameView;

	protected LinearLayoutExt typeListLayout;

	protected TextViewExt descView;

	protected TextViewExt programNameView;

	protected TextViewExt seasonView;

	protected TextViewExt timeView;
	
	/**
	 * Set once a result code of 9107 arrives; from then on notifySubscribeResult broadcasts even
	 * when a download fails.
	 */
	protected boolean isSubscribed = false;
	
	protected boolean isVrPlayback = false;

	private int selectedBitrate = 0;


	/**
	 * Replaced as a whole by DownloadBitrateTask; onBitrateSelected indexes into whatever list it
	 * last stored.
	 */
	protected List<String> bitrateList = new ArrayList<String>(3);

	/** 若果是预约该值为不为-1 **/
	private int reminderId = -1;
	
	/**
	 * When true, the channel page is opened with need_check_auto_play set to false.
	 */
	protected boolean needCheckAutoPlay = false;

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates the activity. That is the main thread, which lets DownloadBitrateTask touch
	 * views by posting here.
	 */
	protected Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DebugLog.info(TAG, "msg.what=" + msg.what);
			// 1001 is the only code handled; DownloadBitrateTask sends it after the bitrate
			// lookup.
			if (1001 == msg.what) {
				// No bitrates means nothing can be offered, so the spinner is hidden, a failure
				// toast shown and the page closed.
				if (CollectionUtil.isEmpty(bitrateList)) {
					hideProgress();
					ToastManager.showToast(StringResolver
							.getInstance()
							.getString(OTTSDK.getApplicationContext().getResources(),
									R.string.add_downloading_failed));
					finish();
				} else {
					Dialog dialog = bitrateDialog;
					// Skips the round when a dialog is already showing, so two bitrate dialogs
					// never stack.
					if ((null == dialog) || (!dialog.isShowing())) {
						// Subclass hook, run before the dialog is built.
						prepareBitrateDialog();
						bitrateDialog = new BitrateChooseDialog(
								BaseProgramDetailActivity.this, bitrateList,
								BaseProgramDetailActivity.this, 0);
						bitrateDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(
											DialogInterface dialog) {
										DebugLog.debug(TAG, "downloadBitrateDialog is dismiss");
										// Clearing the reference here is what lets the next
										// onDownloadUrlListResult start a new round.
										onBitrateDialogDismissed();
										bitrateDialog = null;
									}
								});
						bitrateDialog.show();
						hideProgress();
					}
				}
			}
		}

	};

	/**
	 * show program detail information
	 */
	protected void bindPlaybillInfo() {
		programNameView.setText(playbillDetail.getName());
		seasonView.setVisibility(View.GONE);
		String timeString = DateFormatter.getInstance().formatDate("D10", OTTFormat.convertSimpleLong(playbillDetail.getStartTime()))
				+ " - "
				+ DateFormatter.getInstance().formatDate("D10", OTTFormat.convertSimpleLong(playbillDetail.getEndTime()));
		String completeTime = DateFormatter.getInstance().formatDate("D11",
				OTTFormat.convertSimpleLong(playbillDetail.getStartTime())) + " | " + timeString;
		if ((PlaybackUtils.isSameOrNextDay(
				OTTFormat.convertSimpleLong(playbillDetail.getStartTime()),
		OTTFormat.convertSimpleLong(playbillDetail.getEndTime())))) {
			String today = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
					R.string.today);
			completeTime = today + " | " + timeString;
		}
		timeString = completeTime;
		// Phones get an extra leading " | " separator; pads show the string as is.
		if (!DeviceInfo.isPad()) {
			timeString = " | " + timeString;
		}
		timeView.setText(timeString);
		
		playState = PlaybillTimeUtil.getTimeStatus(OTTFormat.convertSimpleLong(playbillDetail.getStartTime()),
		OTTFormat.convertSimpleLong(playbillDetail.getEndTime()));

		// Hides the third button and its divider first. Only showPastState turns them back on, and
		// only when a reminder already exists.
		setButtonsVisibility(View.GONE);

		// -1 leads to catch-up play and download buttons, 0 to the play, record-stop and reminder
		// layout, and any other value to the reminder and cancel-record layout.
		if (playState == -1) {
			updateDownloadButton(playbillDetail);
		} else if (playState == 0) {
			showPastState(playbillDetail);
		} else {
			showRecordingState(playbillDetail);
		}

		descView.setText(playbillDetail.getIntroduce());
	}

	/**
	 * When playState is 0 this calls the startRecording hook, which is empty here. Otherwise it
	 * shows loading and sends the cancel request, whose result comes back in the
	 * onCancelPVRByPlaybillID callbacks.
	 */
	protected void cancelRecord() {
		if (playState == 0) {
			startRecording();
		} else {
			showLoading(false);
			ProgramRequests.cancelPvrByPlaybillId(channelId, playbillId, (CancelPVRByPlaybillIdControl.Callback) this, TAG);
		}
	}

	protected void createOrDeleteReminder(String tag) {
		DebugLog.debug(TAG, "createOrDeleteReminder");
		// Guests are sent to login and no request is made; this also covers the third button,
		// which onClick does not check.
		if (SessionService.getInstance().getSession().isGuest()) {
			startLoginActivity();
			return;
		}
		showLoading(false);

		// Only "cancel_reminder" deletes, using the reminderId stored by the last
		// updateReminderButton. Any other tag, null included, creates a reminder.
		if ("cancel_reminder".equals(tag)) {
			ProgramRequests.deleteReminder(channelId, playbillId, this, reminderId,
					playbillDetail.getPlaybillSeries(), TAG);
		} else {
			ProgramRequests.createReminder(channelId, playbillId, recommendEntrance,recommendId, this, TAG);
		}
	}

	/**
	 * Must run after initView, since it dereferences the button and image fields that initView
	 * assigns.
	 */
	protected void initListener() {
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
		blankImage.setOnClickListener(this);
	}

	protected void initView() {
		firstButton = (ButtonExt) findViewById(R.id.button_first);
		secondButton = (ButtonExt) findViewById(R.id.button_second);
		thirdButton = (ButtonExt) findViewById(R.id.button_third);

		thirdLineImage = (ImageViewExt) findViewById(R.id.image_view_third_line);

		channelNameView = (TextViewExt) findViewById(R.id.text_view_detail_channel_name);
		programNameView = (TextViewExt) findViewById(R.id.text_view_program_name);
		seasonView = (TextViewExt) findViewById(R.id.text_view_program_season);
		timeView = (TextViewExt) findViewById(R.id.text_view_program_time);
		descView = (TextViewExt) findViewById(R.id.text_view_program_desc);
		typeListLayout = (LinearLayoutExt) findViewById(R.id.linear_layout_type_list);

		blankImage = (ImageViewExt) findViewById(R.id.image_view_blank_image);
		
		vrLogoImage = (ImageViewExt) findViewById(R.id.vr_logo_image);
		// Lets a long introduction scroll inside its own TextView.
		descView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	protected void notifySubscribeResult(boolean isSucess) {
		// On phones nothing is broadcast for a VR programme.
		if (!DeviceInfo.isPad()) {
			if (isVrPlayback) {
				return;
			}
		}

		// Broadcasts when the download succeeded or the user has already subscribed. The callers
		// here always pass false, so they broadcast only after isSubscribed has been set.
		if (isSubscribed || isSucess) {
		Intent intent = new Intent(
				"com.huawei.ott.user.action.subscribe.tvod");
		intent.putExtra("user.action.program.id", playbillId);
		intent.putExtra("user.action.is.download.success", isSucess);
		// Local broadcast, so only receivers in this app process get it.
		LocalBroadcastManager.getInstance(BaseProgramDetailActivity.this)
				.sendBroadcast(intent);
		}
	}


	/**
	 * Empty hook, called each time the bitrate dialog is dismissed.
	 */
	protected void onBitrateDialogDismissed() {
	}

	/**
	 * Empty hook, called at the end of updateRecordButton unless the PVR mode is "NONE".
	 */
	protected void refreshRecordButtons() {
	}

	protected void onFirstButtonClick() {
		DebugLog.info(TAG, "btn_program_bottom_record");
		if ("record".equals(firstButton.getTag())
				|| "add_program_record".equals(firstButton.getTag())) {
			// 999 is passed as the request code. This page finishes straight away, so it never
			// receives that result.
			ProgramRequests.startAddRecordActivity(this,
					playbillDetail.getChannelDetail(), playbillLite,
							isCatchup, 999);
			finish();
		} else if ("cancel_record".equals(firstButton.getTag())) {
			cancelRecord();
		} else if ("download".equals(firstButton.getTag())) {
			// A download starts only while the button is in the selected state; otherwise the
			// click does nothing.
			if (firstButton.isSelected()) {
				requestDownload();
			}
		} else {
			DebugLog.info(TAG, "click first btn default");
		}
	}

	protected void onSecondButtonClick() {
		DebugLog.info(TAG, "btn_program_bottom_play");
		if ("add_series_record".equals(secondButton.getTag())) {
			LoadingDialog.showLoading(this);
			ProgramRequests.startAddRecordActivity(this,
					playbillDetail.getChannelDetail(), playbillLite, false, 999);
			finish();
		} else if (playState == 1) {
			createOrDeleteReminder((String) secondButton.getTag());
		} else {
			DebugLog.debug(TAG, "play");
			navigateToPlayback(playbillDetail.getId(), playbillDetail
					.getChannelDetail().getId(), playbillDetail.getStartTime(),
					playbillDetail.getEndTime());
		}
	}

	@Override
	public void callbackRightResult(int requestCode, int resultCode) {
		// Handles only request code 2. RESULT_OK (-1) closes the page on phones, RESULT_CANCELED
		// (0) is ignored, and any other code reports a failed subscription.
		if (requestCode == 2) {
			if (resultCode == -1) {
				DebugLog.debug(TAG, "rightResult" + resultCode);
				if (!DeviceInfo.isPad()) {
					finish();
				}
			} else if( resultCode == 0){
			}else {
				notifySubscribeResult(false);
			}
		}
	}

	/**
	 * DownloadCUTVTarget callback; it just hides whichever loading indicator this device uses.
	 */
	@Override
	public void dismissProcessBar() {
		hideProgress();
	}

	protected void hideProgress() {
		// Pads use the in-page overlay; phones use the shared LoadingDialog.
		if (DeviceInfo.isPad()) {
			progressBar.clearAnimation();
			progressLayout.setVisibility(View.GONE);
		} else {
			LoadingDialog.resetAndDismiss();
		}
	}

	protected void navigateToPlayback(String programId, String channelId,
			String startTime, String endTime) {
		Intent intent = new Intent();
		intent.putExtra("ProgramId", programId);
		
		intent.putExtra("recommend_entrance", recommendEntrance);
		intent.putExtra("recommend_id", recommendId);
		intent.putExtra("subjectId", subjectId);
		intent.putExtra("ChannelId", channelId);
		// Catch-up or external callers get the ids and times back through setResult(100) and this
		// page closes. Otherwise the channel detail screen for the device type is opened.
		if (fromOtherPage || isCatchup) {
			intent.putExtra("start_time", startTime);
			intent.putExtra("end_time", endTime);
			setResult(100, intent);
			finish();
		} else {
			String showPlayDetail = "com.huawei.ott.module.tv.activity.ChannelDetailActivity";
			if (DeviceInfo.isPad()) {
				showPlayDetail = "com.huawei.ott.module.tv.activity.PadChannelDetailActivity";
			}
			DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
					showPlayDetail);
			
			if(needCheckAutoPlay) {
				intent.putExtra("need_check_auto_play", false);
			}
			// Passes the start day as an eight-digit year-month-day string, derived from the start
			// time converted by OTTFormat.convertSimpleLong.
			intent.putExtra("ProgramDate", DateCalendarUtils.formatDate(OTTFormat.convertSimpleLong(startTime),
					"yyyyMMdd"));
			intent.putExtra("isPlayVR", isVrPlayback);
			intent.setClassName(this, showPlayDetail);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Sets playbillId, which queryPlaybillDetail needs, so it must run before that call.
	 */
	protected void readIntentExtras() {

		subjectId = IntentMining.getStringExtra(getIntent(), "subjectId");

		playbillId = IntentMining.getStringExtra(getIntent(), "play_bill_id");
		recommendEntrance = IntentMining.getStringExtra(getIntent(), "recommend_entrance");
		recommendId = IntentMining.getStringExtra(getIntent(), "recommend_id");
	}

	/**
	 * Needs onCreate to have built the control and playbillId to be set. The result arrives in
	 * onGetPlaybillDetailSuccess or onGetPlaybillDetailFail.
	 */
	protected void queryPlaybillDetail() {
		queryPlaybillControl.addUrlParam("SID", "queryPlaybill5");
		QueryPlaybillRequest request = new QueryPlaybillRequest(
				playbillId, "1");
		request.setPageName(TAG);
		queryPlaybillControl.getPlaybillDetail(request);
	}

	@Override
	public void refocusPlayingProgram(String programId) {

	}

	/**
	 * The third button and its divider line always change visibility together.
	 */
	protected void setButtonsVisibility(int visibility) {
		thirdButton.setVisibility(visibility);
		thirdLineImage.setVisibility(visibility);
	}

	/**
	 * isShield only changes the pad overlay's background; phones ignore it and show LoadingDialog.
	 */
	protected void showLoading(boolean isShield) {
		if (DeviceInfo.isPad()) {
			if (isShield) {
				progressLayout
						.setBackgroundColor(ColorResolver.getInstance().getColor(
								OTTSDK.getApplicationContext().getResources(),
								R.color.C201));
			} else {
				progressLayout
						.setBackgroundColor(Color.TRANSPARENT);
			}
			progressLayout.setVisibility(View.VISIBLE);
			Animation loadAnimation = AnimationUtils.loadAnimation(this,
					R.anim.load_anim);
			progressBar.startAnimation(loadAnimation);
		} else {
			LoadingDialog.showLoading(this);
		}
	}

	/**
	 * Most request callbacks end here. Pads keep the page open after the toast; phones close it.
	 */
	protected void showMessageAndExit(String message) {
		DebugLog.info(TAG, message);
		ToastManager.showToast(message);
		hideProgress();
		if (!DeviceInfo.isPad()) {
			finish();
		}
	}

	protected void showPastState(PlaybillDetail playbillDetail) {
		// Play is offered only when PlaybackUtils.isBtvSupported accepts the channel;
		// updateSecondButton may still hide it for a catch-up that is the original programme.
		if (PlaybackUtils.isBtvSupported(playbillDetail
				.getChannelDetail())) {

			updateSecondButton();
			secondButton.setText(StringResolver
					.getInstance()
					.getString(OTTSDK.getApplicationContext().getResources(),
							R.string.play));
			secondButton.setTag("play");
		} else {
			secondButton.setVisibility(View.GONE);
		}

		String recording_stop = StringResolver
				.getInstance()
				.getString(OTTSDK.getApplicationContext().getResources(),
						R.string.recording_stop);
		updateRecordButton(playbillDetail, recording_stop);

		// The third button and its divider are shown only when a reminder already exists.
		if (updateReminderButton(playbillDetail, thirdButton)) {
			setButtonsVisibility(View.VISIBLE);
		}
	}

	/**
	 * The URL list or final URL comes back through onDownloadUrlListResult or onDownloadUrlReady.
	 */
	private void requestDownload() {
		playHelper = PlayHelper.getInstance();
		playHelper.downloadCutv(this, this,
				ProgramRequests.getMediaIdForPlaybill(playbillDetail), true, subjectId);
	}

	private boolean updateReminderButton(PlaybillDetail playbillDetail,
			ButtonExt thirdbutton) {
		// Stores the id from PlaybackUtils.getReminderStatus for later deletes. Returns true and
		// sets the cancel label and tag when an existing reminder is found, and false with the add
		// label otherwise.
		this.reminderId = PlaybackUtils.getReminderStatus(playbillDetail);
		if (this.reminderId != -1) {
			thirdbutton.setText(StringResolver
					.getInstance()
					.getString(OTTSDK.getApplicationContext().getResources(),
							R.string.cancel_reminder));
			thirdbutton.setTag("cancel_reminder");
			return true;
		}

		thirdbutton.setText(StringResolver
				.getInstance()
				.getString(OTTSDK.getApplicationContext().getResources(),
						R.string.reminder_title));
		thirdbutton.setTag("reminder");
		return false;
	}

	/**
	 * Empty hook; onCheckPasswordFail calls it with RECORD or TIPS_UNLOCK.
	 */
	protected void showPasswordDialog3(PasswordDialog.Type type) {
	}

	@Override
	public void onCancelPVRByPlaybillIDFail(ErrorMessage error,
			CancelPVRByPlaybillIdResponse response,
			CancelPVRByPlaybillIdRequest request, String resultTag) {
		String failedMessage = StringResolver
				.getInstance()
				.getString(OTTSDK.getApplicationContext().getResources(),
						R.string.recording_failed_cancel);
		showMessageAndExit(failedMessage);
	}

	@Override
	public void onCancelPVRByPlaybillIDSuccess(
			CancelPVRByPlaybillIdResponse response,
			CancelPVRByPlaybillIdRequest request, String resultTag) {
		// Reports the recording change for the master set-top box named in the response.
		RecordingDialogs.notifyStbCpvrChanged(response.getMasterSTB());
		// Only pads stay open after showMessageAndExit, so only they need the button reset to
		// "record".
		if (DeviceInfo.isPad()) {
			firstButton.setText(StringResolver
					.getInstance()
					.getString(OTTSDK.getApplicationContext().getResources(),
							R.string.record));
			firstButton.setTag("record");
		}
		String cancelString;
		// playState 0 shows the "recording stopped" text; any other state shows the cancelled
		// text.
		if (playState == 0) {
			cancelString = StringResolver
					.getInstance()
					.getString(OTTSDK.getApplicationContext().getResources(),
							R.string.recording_stopped);
		} else {
			cancelString = StringResolver
					.getInstance()
					.getString(OTTSDK.getApplicationContext().getResources(),
							R.string.programme_is_cancel);
		}
		showMessageAndExit(cancelString);
	}

	@Override
	public void onCastConnected() {
		notifyPlayCasted(true);
	}

	@Override
	public void onCheckPasswordFail(ErrorMessage error, CheckPasswordResponse response,
			CheckPasswordRequest request, String string) {
		// Asks the hook again with the dialog type for the current flow. Because the hook is empty
		// here, in this class only the toast and the hidden spinner are visible.
		if (needRecordPassword) {
			showPasswordDialog3(PasswordDialog.Type.RECORD);
		} else {
			showPasswordDialog3(PasswordDialog.Type.TIPS_UNLOCK);
		}
		ToastManager.showToast(error.getMessage());
		hideProgress();
	}

	@Override
	public void onCheckPasswordSuccess(CheckPasswordResponse response,
			CheckPasswordRequest request, String string) {
	}

	@Override
	public void onClick(View v) {
		DebugLog.info(TAG, "[Behavior]", "view.getId()="
				+ v.toString());
		// Repeated taps within the interval set by DealSecondClickUtil are dropped before any
		// branch runs.
		if (DealSecondClickUtil.isFastDoubleClick()) {
			DebugLog.info(TAG, "isFastDoubleClick");
			return;
		}
		switch (v.getId()) {
		case R.id.button_first:
			if (SessionService.getInstance().getSession().isGuest()) {
				startLoginActivity();
				return;
			}
			onFirstButtonClick();
			break;
		case R.id.button_second:
			// Guests may press the second button only while it is tagged "play"; record and
			// reminder actions need a login.
			if (SessionService.getInstance().getSession().isGuest() && !"play".equals(secondButton.getTag())) {
				startLoginActivity();
				return;
			}
			onSecondButtonClick();
			break;
		case R.id.button_third:
			createOrDeleteReminder((String) thirdButton.getTag());
			break;
		case R.id.image_view_blank_image:
			finish();
			break;
		case R.id.btn_program_bottom_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView can find its views, and the control must exist
		// before queryPlaybillDetail.
		setContentView(R.layout.activity_dialog_program_detail);
		queryPlaybillControl = new QueryPlaybillControl(this);
	}

	@Override
	public void onCreateReminderFail(ErrorMessage error, CreateReminderResponse response,
			CreateReminderRequest request, String string) {
		showMessageAndExit(error.getMessage());
	}

	@Override
	public void onCreateReminderSuccess(CreateReminderResponse response,
			CreateReminderRequest request, String string) {


		// The recommendation behaviour is recorded only when the page was opened with both a
		// recommendation id and an entrance.
		if (!TextUtils.isEmpty(recommendId)
				&& !TextUtils.isEmpty(recommendEntrance)) {
			// 记录 ubd 字段
			ActionOnRecommendation actionOnRecommendation = new ActionOnRecommendation();
			actionOnRecommendation.setBusinessType("7");
			actionOnRecommendation.setContentCode(playbillId);
			actionOnRecommendation.setRecmActionId(recommendId);
			actionOnRecommendation.setEntrance(recommendEntrance);
			actionOnRecommendation.setRecmActionType("3");
			MsaUBD.getInstance().recordBehavior(actionOnRecommendation);
		}

		// Pads stay open, so the button holding the reminder changes to cancel: the second button
		// when playState is 1 (see showRecordingState), otherwise the third.
		if (DeviceInfo.isPad()) {
			if (playState == 1) {
				secondButton
						.setText(StringResolver
								.getInstance()
								.getString(OTTSDK.getApplicationContext()
										.getResources(),
										R.string.cancel_reminder));
				secondButton.setTag("cancel_reminder");
			} else {
				thirdButton
						.setText(StringResolver
								.getInstance()
								.getString(OTTSDK.getApplicationContext()
										.getResources(),
										R.string.cancel_reminder));
				thirdButton.setTag("cancel_reminder");
			}
		}
		
		String reminderSuccessTips = StringResolver
				.getInstance()
				.getString(OTTSDK.getApplicationContext().getResources(),
						R.string.add_reminder_successful);
		showMessageAndExit(reminderSuccessTips);
	}

	@Override
	public void onDeleteReminderFail(ErrorMessage error, DeleteReminderResponse response,
			DeleteReminderRequest request, String string) {
		String removeReminderFailed = StringResolver
				.getInstance()
				.getString(OTTSDK.getApplicationContext().getResources(),
						R.string.remove_reminder_failed);
		showMessageAndExit(removeReminderFailed);
	}

	@Override
	public void onDeleteReminderSuccess(DeleteReminderResponse response,
			DeleteReminderRequest request, String string) {
		String cancelString = StringResolver
				.getInstance()
				.getString(OTTSDK.getApplicationContext().getResources(),
						R.string.remove_reminder_successful);
		// The pad update below runs after the toast; on phones the page is already finishing, so
		// only pads show the change.
		showMessageAndExit(cancelString);
		if (DeviceInfo.isPad()) {
			if (playState == 1) {
				secondButton.setText(StringResolver
						.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								R.string.reminder_title));
				secondButton.setTag("reminder");
			} else {
				thirdButton.setText(StringResolver
						.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								R.string.reminder_title));
				thirdButton.setTag("reminder");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the rating and advisory icons and dismisses open dialogs, so no dialog window
		// outlives the activity.
		if (typeListLayout != null) {
			typeListLayout.removeAllViews();
		}

		if ((bitrateDialog != null) && (bitrateDialog.isShowing())) {
			bitrateDialog.dismiss();
		}

		if ((secondaryDialog != null) && (secondaryDialog.isShowing())) {
			secondaryDialog.dismiss();
		}
	}

	@Override
	public void onException(String message, Exception exception, BaseRequest request,
			String resultTag) {
		// Clears the pad overlay views directly for any request exception.
		progressBar.clearAnimation();
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onGetPlaybillDetailFail(ErrorMessage error,
			QueryPlaybillResponse response, QueryPlaybillRequest request,
			String string) {
		DebugLog.info(TAG, error.getMessage());
		// Shows a toast only when the failed response still carries a detail; otherwise the error
		// is only logged. Phones then close the page.
		if (response.getPlaybillDetail() != null) {
			ToastManager.showToast(error.getMessage());
		}
		hideProgress();
		if (!DeviceInfo.isPad()) {
			finish();
		}
	}

	@Override
	public void onGetPlaybillDetailSuccess(QueryPlaybillResponse response,
			QueryPlaybillRequest request, String string) {
		if (response.getPlaybillDetail() != null) {
			// These use the response argument because playbillDetail has not been assigned yet.
			showTypeIcons(response.getPlaybillDetail());
			updateVrLogo(response.getPlaybillDetail());
			onDetailReady(true);
			playbillDetail = response.getPlaybillDetail();
			// Without a channel in the response, channelId and channelName keep their earlier
			// values.
			if (playbillDetail.getChannelDetail() != null) {
				channelId = playbillDetail.getChannelDetail().getId();
				channelName = playbillDetail.getChannelDetail().getName();
			}
			playbillId = playbillDetail.getId();

			startTime = OTTFormat.convertSimpleLong(playbillDetail.getStartTime());
			endTime = OTTFormat.convertSimpleLong(playbillDetail.getEndTime());

			// Builds the lighter copy before bindPlaybillInfo, since updateRecordButton checks it
			// with PlaybackUtils.isRecordable.
			playbillLite = new PlaybillLite();
			playbillLite.setId(playbillId);
			playbillLite.setChannelId(channelId);
			playbillLite.setPlaybillSeries(playbillDetail.getPlaybillSeries());
			playbillLite.setName(playbillDetail.getName());
			playbillLite.setPicture(playbillDetail.getPicture());
			playbillLite.setStartTime(playbillDetail.getStartTime());
			playbillLite.setEndTime(playbillDetail.getEndTime());
			playbillLite.setIsNPVR(playbillDetail.getIsNPVR());
			playbillLite.setIsCPVR(playbillDetail.getIsCPVR());
			bindPlaybillInfo();
		}

		// Runs even when the response has no detail, as does hiding the spinner.
		blankImage.setBackgroundColor(ColorResolver.getInstance().getColor(
				OTTSDK.getApplicationContext().getResources(), R.color.C14));
		hideProgress();
	}

	protected void onDetailReady(boolean isReady) {

	}

	@Override
	public void onSQMReport(
			MsaAccessRequest<? extends BaseRequest> requestInfo,
			MsaAccessResponse<? extends BaseResponse> responseInfo) {
		SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(
				requestInfo, responseInfo);
	}

	@Override
	public void onChannelChange(String channelId, Integer channelNo) {

	}

	/**
	 * Here the second button carries the reminder action, and the record button offers
	 * cancel-record when a recording exists.
	 */
	protected void showRecordingState(PlaybillDetail playbillDetail) {
		secondButton.setVisibility(View.VISIBLE);
		updateReminderButton(playbillDetail, secondButton);

		updateRecordButton(playbillDetail, StringResolver
				.getInstance()
				.getString(OTTSDK.getApplicationContext().getResources(),
						R.string.cancel_record));
	}

	/**
	 * show rating and advisory icons of the program
	 */
	private void showTypeIcons(PlaybillDetail playbillDetail) {
		if (playbillDetail != null) {
			typeListLayout.removeAllViews();

			// The value is used as both the width and the height of each square icon, and every
			// icon shares one LayoutParams.
			int imageViewWidth = RatingUtils.getRatingMarginTop(this);
			ImageViewExt image;
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					imageViewWidth, imageViewWidth);
			layout.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.styleone_vod_name_margin);
			List<ImageViewExt> views = new ArrayList<ImageViewExt>();

			List<Integer> types = null;

			if (playbillDetail.getCustomFieldList() != null && playbillDetail.getCustomFieldList().size() > 0) {
				types = RatingUtils.getAdvisoryIcons(playbillDetail.getCustomFieldList());
			}

			if (!CollectionUtil.isEmpty(types)) {
				for (int type : types) {
					image = new ImageViewExt(this);
					image.setLayoutParams(layout);
					image.setImageResource(type);
					views.add(image);
				}
			}

			// The rating icon goes in at index 0, so it comes before the advisory icons added
			// next. For example, two advisory icons and a rating give [rating, advisory1,
			// advisory2]. A rating that maps to -1 adds no icon.
			if (playbillDetail.getRating() != null) {
				int level = RatingUtils.getRatingIconRes(playbillDetail.getRating());
				if (level != -1) {
					image = new ImageViewExt(this);
					image.setLayoutParams(layout);
					image.setImageResource(level);
					typeListLayout.addView(image, 0);
				}
			}

			for (ImageViewExt view : views) {
				typeListLayout.addView(view);
			}

		}

	}


	private void updateRecordButton(PlaybillDetail playbillDetail, String string) {
		// With PVR mode "NONE" the button is hidden and the refreshRecordButtons hook is skipped.
		if ("NONE".equals(PvrTaskUtil.getPvrMode())) {
			firstButton.setVisibility(View.GONE);
			return;
		}

		Content content = new Content(playbillDetail.getId(), "PROGRAM");
		int flag = PVRCache.getInstance().queryPVRFlag(content);

		// PVR cache flags 1 and 2 give the cancel label passed in, with the "cancel_record" tag.
		// Otherwise "record" is offered only when the channel supports recording and playbillLite
		// is recordable; in every other case the button is hidden.
		if (flag == 1 || flag == 2) {
			if (firstButton.getVisibility() != View.VISIBLE) {
				firstButton.setVisibility(View.VISIBLE);
			}

			firstButton.setText(string);
			firstButton.setTag("cancel_record");
		} else if (PlaybackUtils.isRecordingSupported(playbillDetail
				.getChannelDetail())
				&& PlaybackUtils.isRecordable(playbillLite)) {
			if (firstButton.getVisibility() != View.VISIBLE) {
				firstButton.setVisibility(View.VISIBLE);
			}
			firstButton.setText(StringResolver.getInstance().getString(
					OTTSDK.getApplicationContext().getResources(),
					R.string.record));
			firstButton.setTag("record");
		} else {
			firstButton.setVisibility(View.GONE);
		}

		refreshRecordButtons();
	}
	

	/**
	 * A null detail clears the VR flag; otherwise ChannelDetailMining.is360VR decides from the
	 * channel.
	 */
	private void updateVrLogo(PlaybillDetail playbillDetail) {
			if (playbillDetail == null) {
				isVrPlayback = false;
			} else {
				isVrPlayback = ChannelDetailMining.is360VR(playbillDetail
						.getChannelDetail());
			}
			vrLogoImage.setVisibility(isVrPlayback ? View.VISIBLE : View.GONE);
	}

	private void updateSecondButton() {
		// For catch-up, play is hidden when the shown programme is the original one. For example,
		// "A" and "A" give GONE and "A" and "B" give VISIBLE. TextUtils.equals also treats two
		// nulls as equal.
		if (isCatchup) {
			secondButton.setVisibility(TextUtils.equals(originalProgramId,
					playbillId) ? View.GONE : View.VISIBLE);
		} else {
			secondButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empty hook, reached from cancelRecord when playState is 0.
	 */
	protected void startRecording() {

	}

	protected void prepareBitrateDialog() {
		// 保留供继承覆写使用 不要删除
	}

	protected void updateDownloadButton(PlaybillDetail playbillDetail){
		// Only programmes whose CUTV field is "1" can get download or play; all others hide both
		// buttons.
		if("1".equals(playbillDetail.getIsCUTV())){
			if (PlaybackUtils.isCutvAvailable(playbillDetail.getChannelDetail(), true)) {
				// Sets the text, "download" tag and device colour used by onFirstButtonClick's
				// download branch, yet leaves the button GONE in this method.
				firstButton.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.download));
				firstButton.setVisibility(View.GONE);
				firstButton.setTag("download");
				
				if (DeviceInfo.isPad()) {
					firstButton.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),R.color.C61));
				}else {
					firstButton.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(),R.color.C21));
				}
			}else{
				firstButton.setVisibility(View.GONE);
			}
			// Play depends on catch-up being available after the start time, and
			// updateSecondButton can still hide it.
			if (PlaybackUtils.isCutvAvailableAfter(playbillDetail.getChannelDetail(),OTTFormat.convertSimpleLong(playbillDetail.getStartTime()), true)) {
				updateSecondButton();
				secondButton.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),R.string.play));
				secondButton.setTag("play");
			}else{
				secondButton.setVisibility(View.GONE);
			}
		} else {
			firstButton.setVisibility(View.GONE);
			secondButton.setVisibility(View.GONE);
		}
	}

	@Override
	public PlaybillLite getPlaybillLite() {
		// Null until the first successful detail query.
		return playbillLite;
	}
	
    /**
     * Runs on its own executor thread because the bitrate lookup for selectedUrl may block. It
     * posts 1001 so the dialog is built on the handler's thread, and sends nothing once the
     * activity is finishing.
     */
    class DownloadBitrateTask implements Runnable {
		@Override
		public void run() {
			DebugLog.debug(TAG, "Thread name " + Thread.currentThread().getName());
			bitrateList = DownloadController.getInstance()
					.getDownloadBitrateList(selectedUrl);

			if (isFinishing()) {
				return;
			}

				Message msg = messageHandler.obtainMessage();
				msg.what = 1001;
				messageHandler.sendMessage(msg);
			}
		}

	@Override
	public void onDownloadUrlReady(String url, String name) {
		DebugLog.info(TAG, "onDownloadCUTVResult===" + url);
		// A non-empty URL shows the download toast and closes on phones. An empty one reports a
		// failed subscription, which broadcasts only when isSubscribed is set.
		if (!TextUtils.isEmpty(url)) {
			String mediaTask = getDownloadToastMessage();
			showMessageAndExit(mediaTask);
		} else {
			notifySubscribeResult(false);
		}
	}
	
	@Override
	public void showProcessBar() {
		showLoading(false);
	}

	public void startLoginActivity() {
		DebugLog.info(TAG, "Begin to start LoginActivity");
		Intent intent = new Intent();
		// The pad login opens as a separate activity over this page, which stays open; on phones
		// this page finishes after starting login.
		if (DeviceInfo.isPad()) {
			intent.setClassName(this, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
			intent.putExtra("LoginType", "DetailActivity");
			startActivity(intent);
			DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
					"com.huawei.ott.module.login.activity.PadLoginDialogActivity");
		} else {
			intent.setClassName(this, "com.huawei.ott.module.login.activity.LoginActivity");
			intent.putExtra("LoginType", "DetailActivity");
			startActivity(intent);
			DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
					"com.huawei.ott.module.login.activity.LoginActivity");
			finish();
		}
	}

	@Override
	public boolean isAgreeUseNetWork() {
		// Always answers false here; onAgreeUseNetWork does nothing.
		return false;
	}

	@Override
	public void onAgreeUseNetWork() {
		
	}

	@Override
	protected void playNextVod(CastInfo csatInfo) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On result code 9107 the user is marked subscribed and the download is requested again,
		// this time with false as the fourth argument. playHelper is fetched first because
		// requestDownload may never have run.
		if (9107 == resultCode) {
			if (null == playHelper) {
				playHelper = PlayHelper.getInstance();
			}
			isSubscribed = true;
			playHelper.downloadCutv(this, this,	ProgramRequests.getMediaIdForPlaybill(playbillDetail), false, subjectId);
		}
	}
	
	@Override
	public void onBitrateSelected(int bitrate) {
		// The argument is an index into bitrateList, and the string there becomes the bitrate. For
		// example, a list of "800", "1500", "3000" with index 1 gives 1500. The current time is
		// passed as the creation timestamp.
		selectedBitrate = OTTFormat.convertInt(this.bitrateList.get(bitrate));
		
		DownloadCreator.getInstance().createCUTVDownload(this, this.selectedUrl,
				this.playbillLite, selectedBitrate, 
				ProgramRequests.getMediaIdForPlaybill(playbillDetail),getChannelVideoCodec(), System.currentTimeMillis(), this.selectedFormat);
		
	}
	
	private String getChannelVideoCodec() {
		// Without a loaded detail the codec passed to the download is null.
		if (null != playbillDetail) {
			return ProgramRequests.getVideoCodec(playbillDetail.getChannelDetail());
		}
		return null;
	}

	@Override
	public void onDownloadUrlListResult(List<String> urlList, String format) {
		// The format is stored even when a dialog is already showing and the request is skipped.
		selectedFormat = format;
		Dialog dialog = bitrateDialog;
		if ((null == dialog) || (!dialog.isShowing())) {
			showProcessBar();
			// Only the first URL is used, so urlList must hold at least one entry or get(0)
			// throws. Each request starts a new single-thread executor, shut down once its task ends.
			selectedUrl = urlList.get(0);
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(new DownloadBitrateTask());
			executor.shutdown();
		}
	}
}
