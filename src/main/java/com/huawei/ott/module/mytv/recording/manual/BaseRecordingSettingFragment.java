/*
 * Backs the manual recording settings form: it builds the start and end date choices, the start
 * and end time pickers, the quality choice and the repeat-day popup, and sends single or periodic
 * recording requests through two controls. Each date label shown in a spinner is a key into
 * startDateTimes or endDateTimes, and later steps read the spinner text back through these maps to
 * get milliseconds. buildStartDateOptions must run before initDatePopups, because it allocates the
 * lists the popups receive. Request results come back through the controls' callbacks to
 * handleAddPvrError or the onNpvrSpaceChecked hook.
 */
package com.huawei.ott.module.mytv.recording.manual;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.control.AddPVRControl;
import com.huawei.ott.model.gw.control.AddPeriodicPVRControl;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.AddPVRRequest;
import com.huawei.ott.model.gw.request.AddPeriodicPVRRequest;
import com.huawei.ott.model.gw.response.AddPVRResponse;
import com.huawei.ott.model.gw.response.AddPeriodicPVRResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.ContentRight;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ResultResponse;
import com.huawei.ott.module.mytv.base.ReminderBaseFragment;
import com.huawei.ott.module.mytv.recording.ConflictCancelListener;
import com.huawei.ott.module.mytv.recording.RecordingDialogs;
import com.huawei.ott.module.mytv.recording.pvrutil.PlaybillUtil;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.mytv.recording.view.RecordPopTitleEndView;
import com.huawei.ott.module.mytv.recording.view.RecordSpinnerPopup;
import com.huawei.ott.module.mytv.recording.view.RecordSpinnerTitlePopup;
import com.huawei.ott.module.mytv.recording.view.RepeatDatePopup;
import com.huawei.ott.module.mytv.recording.view.SpinnerTextView;
import com.huawei.ott.module.mytv.recording.view.TimeSelectPopup;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Acts as its own listener for spinner selection, edit-field focus, text edits and conflict
 * cancellation; most of these forward to empty hooks that overriding code can fill in.
 */
public class BaseRecordingSettingFragment extends ReminderBaseFragment
	implements RecordSpinnerPopup.SpinnerSelectListener,
	ClearEditText.FocusChangeCallback, TextWatcher, ConflictCancelListener {
	private static String TAG = BaseRecordingSettingFragment.class.getSimpleName();
	/**
	 * The six spinner fields are assigned by the view binding class and set back to null when it
	 * unbinds.
	 */
	@BindView(R.id.start_date_spinner)
	protected SpinnerTextView startDateSpinner;

	@BindView(R.id.end_date_spinner)
	protected SpinnerTextView endDateSpinner;

	@BindView(R.id.start_time_spinner)
	protected SpinnerTextView startTimeSpinner;

	@BindView(R.id.end_time_spinner)
	protected SpinnerTextView endTimeSpinner;

	@BindView(R.id.repeating_date_spinner)
	protected SpinnerTextView repeatingDateSpinner;

	@BindView(R.id.quality_spinner)
	protected SpinnerTextView qualitySpinner;

	/**
	 * Date and time popups are made by initDatePopups and initTimePopups; the quality popup is
	 * made only once there is at least one quality option.
	 */
	protected RecordSpinnerPopup startDatePopup;
	protected RecordSpinnerPopup endDatePopup;
	protected TimeSelectPopup startTimePopup;
	protected TimeSelectPopup endTimePopup;
	protected RecordSpinnerPopup qualityPopup;

	/**
	 * Both controls are created in createPvrControls, which must run before a request is sent
	 * through them.
	 */
	protected AddPVRControl addPvrControl;
	protected AddPeriodicPVRControl addPeriodicPvrControl;

	/**
	 * Set only when a request fails with the conflict return code, just before the conflict dialog
	 * is shown.
	 */
	protected BaseRequest pendingRequest;
	protected RepeatDatePopup repeatDatePopup;
	/**
	 * Holds the four fixed end-date labels in order (unlimited, 30, 14, 7 days); its size of 4 is
	 * the index of the first computed date in endDateOptions, and formatEndDate relies on each
	 * label's index here.
	 */
	protected List<String> presetEndDateLabels = new ArrayList<String>();

	protected List<String> startDateOptions;
	protected List<String> endDateOptions;

	/**
	 * Label-to-millisecond maps; any label absent from a map reads back as zero through
	 * PvrTaskUtil.getLongOrZero.
	 */
	protected HashMap<String,Long> startDateTimes;
	protected HashMap<String,Long> endDateTimes;

	protected String selectedQuality;
	protected String selectedChannelId;
	protected String defaultDefinition;
	protected long createTime;
	protected String defaultPvrType;

	/**
	 * Defaults to 7 and is replaced by loadRecordingConfig; the start-date list holds
	 * playbillLength + 1 days.
	 */
	protected int playbillLength = 7;
	/**
	 * Filled together by loadChannels: one channel id and one quality name per usable physical
	 * channel, plus a name-to-id map.
	 */
	protected ArrayList<String> channelIds = new ArrayList<String>();
	protected ArrayList<String> qualityOptions = new ArrayList<String>();
	protected HashMap<String, String> qualityDefinitions = new HashMap<String, String>();
	protected boolean formChanged=true;

	protected ChannelListPopupWindow repeatPopupBase;

	private void hideLoading() {
		DebugLog.info(TAG, "");
		LoadingDialog.releaseLoading();
	}

	/**
	 * Rebuilds the end-date choices as the four presets followed by 30 dates, one to thirty days
	 * after startDate. Example: a startDate at day D gives labels for D+1 through D+30, with the
	 * first of them at index 4.
	 */
	private void buildEndDateOptions(long startDate) {
		String selectedDateLabel = endDateSpinner.getText().toString().trim();
		// Read before the lists are cleared, so an earlier choice can be restored below; zero
		// means there was no earlier value.
		long selectedDateValue = PvrTaskUtil.getLongOrZero(endDateTimes, selectedDateLabel);

		endDateOptions.clear();
		endDateTimes.clear();
		presetEndDateLabels.clear();

		endDateOptions.add(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unlimited));
		endDateOptions.add(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.day_later, 30));
		endDateOptions.add(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.day_later, 14));
		endDateOptions.add(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.day_later, 7));
		presetEndDateLabels.addAll(endDateOptions);


		// Unlimited maps to -1, and the day presets count from the current NTP time, not from
		// startDate.
		endDateTimes.put(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unlimited), -1L);
		endDateTimes.put(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.day_later, 30),
			NTPTime.queryNtpTime() + 30L * 24 * 60 * 60 * 1000);
		endDateTimes.put(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.day_later, 14),
			NTPTime.queryNtpTime() + 14L * 24 * 60 * 60 * 1000);
		endDateTimes.put(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.day_later, 7),
			NTPTime.queryNtpTime() + 7L * 24 * 60 * 60 * 1000);

		for (int i = 0; i < 30; i++) {
			long candidate = startDate + (i + 1) * 24L * 60 * 60 * 1000;
			String label = DateFormatter.getInstance().formatDate("D01", candidate);
			endDateOptions.add(label);
			endDateTimes.put(label, candidate);
		}

		// A chosen date that falls outside the new 30-day window stays resolvable by its old
		// label, although it is not added back to endDateOptions.
		if (selectedDateValue != 0 && !endDateTimes.containsKey(endDateSpinner.getText().toString().trim())) {
			endDateTimes.put(endDateSpinner.getText().toString().trim(), selectedDateValue);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		onTextEdited(s);
	}

	protected void onTextEdited(CharSequence s) {
	}

	/**
	 * Runs when the start date changes: it rebuilds the end choices and resets the end spinner to
	 * the first computed date, one day after start, when the current end is earlier than the start
	 * or its label is no longer offered.
	 */
	protected void refreshEndDate(long startDate) {

		String selectedLabel = endDateSpinner.getText().toString().trim();
		buildEndDateOptions(startDate);
		endDatePopup.setItems(endDateOptions);

		if (!selectedLabel.equals(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unlimited))) {
			long startValue = PvrTaskUtil.getLongOrZero(startDateTimes, startDateSpinner.getText().toString().trim());
			long endValue = PvrTaskUtil.getLongOrZero(endDateTimes, endDateSpinner.getText().toString().trim());
			// Example: moving the start to day 10 while the end is day 8 shows the toast and sets
			// the end to day 11.
			if (startValue > endValue) {
				ToastManager.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.end_later_start_date));
				endDateSpinner.setText(endDateOptions.get(presetEndDateLabels.size()));
			}
		}


		// A label that survives only in the map, and not in the rebuilt list, is reset the same
		// way, without the toast.
		if (!endDateOptions.contains(selectedLabel)) {
			endDateSpinner.setText(endDateOptions.get(presetEndDateLabels.size()));
		}
	}

	protected void onTextChangedHook(CharSequence s) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Kept for the storage-limit dialog that handleAddPvrError may show.
		createTime = System.currentTimeMillis();
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	/**
	 * Parses a yyyyMMddHHmmss string and reports whether NTP time has reached it.
	 */
	protected boolean isTimeReached(String start){
		long startTime = DateCalendarUtils.parseDate(start, "yyyyMMddHHmmss");
		return NTPTime.queryNtpTime() >= startTime;
	}

	@Override
	public void loadReminderData() {
	}

	@Override
	public void onToggleChanged(CompoundButton cb, boolean isChecked) {
	}

	@Override
	public void refreshReminderList() {
	}

	@Override
	public void onFocusChanged(View view, boolean hasFocus) {
		// Hides the soft keyboard whenever a field loses focus; needs an attached activity.
		if (!hasFocus) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		onTextChangedHook(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onItemSelected(int position, SpinnerTextView spinnerTextView) {
	}

	@Override
	public void onCancel() {
	}


	/**
	 * Reads the default definition and PVR type from the terminal configuration, and the playbill
	 * length from configuration "2".
	 */
	protected void loadRecordingConfig() {
		defaultDefinition = SessionService.getInstance().getSession().getTerminalConfigurationValue(
			"default_reccfg_definition");
		defaultPvrType = SessionService.getInstance().getSession().getTerminalConfigurationValue(
			"default_reccfg_pvr_type");
		Configuration configuration = SessionService.getInstance().getSession().getConfiguration("2");
		if (configuration != null) {
			// Falls back to 7 when the value can't be converted or is not positive: "14" gives 14,
			// "0" gives 7.
			playbillLength = (OTTFormat.convertIntDefault(configuration.getPlaybillLen(), 7) > 0)
							 ? OTTFormat.convertIntDefault(configuration.getPlaybillLen(), 7) : 7;
		}
	}


	/**
	 * Builds the single and periodic request controls with matching callbacks: failure goes to
	 * handleAddPvrError, success passes the space flag to onNpvrSpaceChecked and then reports the
	 * set-top box change, and an exception only releases the loading dialog.
	 */
	protected void createPvrControls() {
		addPvrControl = new AddPVRControl(new AddPVRControl.Callback() {
			@Override
			public void onAddPVRFail(ErrorMessage message, AddPVRResponse response, AddPVRRequest request, String traceID) {
				handleAddPvrError(message, response, request);
			}

			@Override
			public void onAddPVRSuccess(AddPVRResponse response, AddPVRRequest request, String traceID) {

				onNpvrSpaceChecked(response.getIsNPVRSpaceEnough());
				RecordingDialogs.notifyStbCpvrChanged(response.getMasterSTB());
			}

			@Override
			public void onException(String traceID, Exception exception, BaseRequest request, String url) {
				hideLoading();
			}

			@Override
			public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest, MsaAccessResponse<? extends
				BaseResponse> msaAccessResponse) {
				// Forwards each request and response pair to the service-quality reporter.
				SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaAccessRequest, msaAccessResponse);
			}
		});

		addPeriodicPvrControl = new AddPeriodicPVRControl(new AddPeriodicPVRControl.Callback() {
			@Override
			public void onAddPeriodicPVRFail(ErrorMessage message, AddPeriodicPVRResponse response, AddPeriodicPVRRequest
				request, String traceID) {
				handleAddPvrError(message, response, request);
			}

			@Override
			public void onAddPeriodicPVRSuccess(AddPeriodicPVRResponse response, AddPeriodicPVRRequest request, String traceID) {
				onNpvrSpaceChecked(response.getIsNPVRSpaceEnough());
				RecordingDialogs.notifyStbCpvrChanged(response.getMasterSTB());
			}

			@Override
			public void onException(String traceID, Exception exception, BaseRequest request, String url) {
				hideLoading();
			}

			@Override
			public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaAccessRequest, MsaAccessResponse<? extends
				BaseResponse> msaAccessResponse) {
				SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaAccessRequest, msaAccessResponse);
			}
		});
	}

	protected void onNpvrSpaceChecked(String spaceFlag) {
	}

	/**
	 * Needs the option lists from buildStartDateOptions; each popup is attached to its spinner
	 * after it gets its items.
	 */
	protected void initDatePopups() {
		startDatePopup = new RecordSpinnerTitlePopup(getActivity(), this, startDateSpinner);
		startDatePopup.setItems(startDateOptions);
		startDateSpinner.setPopupWindow(startDatePopup);

		endDatePopup = new RecordPopTitleEndView(getActivity(), this, endDateSpinner);
		endDatePopup.setItems(endDateOptions);
		endDateSpinner.setPopupWindow(endDatePopup);
	}

	protected void initQualityPopup() {
		// Cleared first, so it stays null when there are no options or the chosen name has no
		// channel.
		selectedChannelId = null;
		if (CollectionUtil.isEmpty(qualityOptions)) {
			return;
		}

		// The popup is made once and then only gets new items on later calls.
		if (qualityPopup == null) {
			qualityPopup = new RecordSpinnerPopup(getActivity(), this, qualitySpinner);
			qualitySpinner.setPopupWindow(qualityPopup);
		}
		qualityPopup.setItems(qualityOptions);
		// The spinner opens only when there is a choice to make, that is, more than one option.
		qualitySpinner.setExtendable(qualityOptions.size() > 1);
		selectedQuality = PlaybillUtil.selectDefinition(qualityOptions, selectedQuality, defaultDefinition);
		if (qualityDefinitions.get(selectedQuality) != null) {
			selectedChannelId = qualityDefinitions.get(selectedQuality);
		}
	}

	/**
	 * Wires the two time pickers so that an end time equal to or before the start time is shown
	 * with a " + 1" next-day suffix, and so that every change ends with onTimeChanged.
	 */
	protected void initTimePopups() {
		startTimePopup = new TimeSelectPopup(getActivity(), startTimeSpinner);
		startTimeSpinner.setPopupWindow(startTimePopup);
		startTimePopup.setTimeChangeListener(new TimeSelectPopup.TimeChangeListener() {

			@Override
			public void onTimeSelected(String hour, String minute) {
				int endHour = OTTFormat.convertInt(endTimePopup.getHour());
				int endMinute = OTTFormat.convertInt(endTimePopup.getMinute());
				int startHour = OTTFormat.convertInt(hour);
				int startMinute = OTTFormat.convertInt(minute);

				// " + 1" marks an end time on the following day
				if (startHour > endHour || (startHour == endHour && startMinute >= endMinute)) {
					String endTime = endTimePopup.getHour() + ":" + endTimePopup.getMinute() + " + 1";
					endTimeSpinner.setText(endTime);
				} else {
					String endTime = endTimePopup.getHour() + ":" + endTimePopup.getMinute();
					endTimeSpinner.setText(endTime);
				}

				onTimeChanged();
			}
		});

		endTimePopup = new TimeSelectPopup(getActivity(), endTimeSpinner);
		endTimePopup.setTimeChangeListener(new TimeSelectPopup.TimeChangeListener() {

			@Override
			public void onTimeSelected(String hour, String minute) {
				int endHour = OTTFormat.convertInt(endTimePopup.getHour());
				int endMinute = OTTFormat.convertInt(endTimePopup.getMinute());
				int startHour = OTTFormat.convertInt(startTimePopup.getHour());
				int startMinute = OTTFormat.convertInt(startTimePopup.getMinute());

				// This listener writes spinner text only in the next-day case.
				if (startHour > endHour || (startHour == endHour && startMinute >= endMinute)) {
					String endTime = hour + ":" + minute + " + 1";
					endTimeSpinner.setText(endTime);
				}

				onTimeChanged();
			}
		});

		endTimeSpinner.setPopupWindow(endTimePopup);
	}

	protected void onTimeChanged() {
	}

	/**
	 * Allocates fresh option lists and maps, which drops any earlier labels, then lists
	 * playbillLength + 1 days starting at currentDate. Example: a playbillLength of 7 gives 8
	 * start dates, day 0 through day 7.
	 */
	protected void buildStartDateOptions(long currentDate) {
		startDateOptions = new ArrayList<String>();
		endDateOptions = new ArrayList<String>();
		startDateTimes = new HashMap<String,Long>();
		endDateTimes = new HashMap<String,Long>();
		for (int i = 0; i < playbillLength + 1; i++) {
			long candidate = i * (24L * 60 * 60 * 1000) + currentDate;
			String label = DateFormatter.getInstance().formatDate("D01", candidate);
			startDateOptions.add(label);
			startDateTimes.put(label, candidate);
		}
		// Reads the end spinner's text, so the spinners must already be bound.
		buildEndDateOptions(currentDate);
		DebugLog.info(TAG, "startDate=" + currentDate);
	}


	protected void applyTaskDefinition(PVRTask pvrTask) {
		// Only for CPVR as the default type with a non-empty definition list; the first definition
		// becomes the chosen quality.
		if ("CPVR".equals(defaultPvrType) && !CollectionUtil.isEmpty(pvrTask.getDefinition())) {
			selectedQuality = PlaybillUtil.getDefinitionName(pvrTask.getDefinition().get(0));
		}
	}

	/**
	 * Turns the chosen end label into a yyyyMMdd string. Unlimited gives a fixed end date; the day
	 * presets are found by their index in presetEndDateLabels and count from startDate. Example:
	 * day D with the 14-day label (index 2) gives D+14.
	 */
	protected String formatEndDate(long startDate, String endTime) {
		if (StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unlimited).equals(endTime)) {
			return "20991231";
		} else if (presetEndDateLabels.indexOf(endTime) == 1) {
			return DateCalendarUtils.formatDate(startDate + 30L * 24 * 60 * 60 * 1000, "yyyyMMdd");
		} else if (presetEndDateLabels.indexOf(endTime) == 2) {
			return DateCalendarUtils.formatDate(startDate + 14L * 24 * 60 * 60 * 1000, "yyyyMMdd");
		} else if (presetEndDateLabels.indexOf(endTime) == 3) {
			return DateCalendarUtils.formatDate(startDate + 7L * 24 * 60 * 60 * 1000, "yyyyMMdd");
		} else {
			// This branch reads the end spinner's current label rather than endTime.
			return DateCalendarUtils.formatDate(PvrTaskUtil.getLongOrZero(endDateTimes,
					endDateSpinner.getText().toString().trim()), "yyyyMMdd");
		}
	}

	/**
	 * Re-anchors each popup that exists to the given edit field; popups not yet created are
	 * skipped.
	 */
	protected void filterPopups(ClearEditText editText) {
		if (startDatePopup != null) {
			startDatePopup.setAnchorView(editText);
		}
		if (endDatePopup != null) {
			endDatePopup.setAnchorView(editText);
		}
		if (repeatDatePopup != null) {
			repeatDatePopup.setAnchorView(editText);
		}
	}

	/**
	 * Releases the loading dialog first and stops if the fragment is detached, then chooses a
	 * reaction by return code: a storage-limit dialog, the conflict flow, a limit message, or the
	 * plain server message.
	 */
	protected void handleAddPvrError(ErrorMessage message, ResultResponse response, BaseRequest request) {
		DebugLog.info(TAG, "");
		LoadingDialog.releaseLoading();
		if (getActivity() == null) {
			DebugLog.debug(TAG, "getActivity=null");
			return;
		}

		if ("147020005".equals(response.getReturnCode())) {
			RecordingDialogs.showStorageLimitDialog(getActivity(), createTime);
		} else if ("147020016".equals(response.getReturnCode())) {
			pendingRequest = request;
			// This fragment is passed in as the cancel listener, so cancelling the conflict
			// reaches onCancel.
			RecordingDialogs.handleConflictResponse(getActivity(), response, message, false, this, null);
		} else if ("147020030".equals(response.getReturnCode())) {
			String pvrlimitMsg = message.getMessage();
			String pvrlimit = SessionService.getInstance().getSession().getConfiguration("2").getSinglePVRTaskLimit();
			if (pvrlimit != null) {
				// Every "%" in the server message becomes the configured limit: "max % tasks" with
				// a limit of "50" gives "max 50 tasks". The text stays unchanged when no limit is
				// set.
				pvrlimitMsg = pvrlimitMsg.replace("%", pvrlimit);
			}
			ToastManager.showToast(pvrlimitMsg);
		} else if ("147020031".equals(response.getReturnCode())) {
			String pvrPeriodicMsg = message.getMessage();
			String pvrPeriodicLimit =
				SessionService.getInstance().getSession().getConfiguration("2").getPeriodicPVRTaskLimit();
			if (pvrPeriodicLimit != null) {
				pvrPeriodicMsg = pvrPeriodicMsg.replace("%", pvrPeriodicLimit);
			}
			ToastManager.showToast(pvrPeriodicMsg);
		} else {
			ToastManager.showToast(message.getMessage());
		}
	}

	/**
	 * The spinner text is set to the all-dates string whatever days are passed in.
	 */
	protected void initRepeatDatePopup(List<String> selectedWeekdays) {
		repeatDatePopup = new RepeatDatePopup(getActivity(), repeatingDateSpinner);
		repeatDatePopup.setSelectedDays(selectedWeekdays);
		repeatingDateSpinner.setPopupWindow(repeatDatePopup);
		repeatingDateSpinner.setText(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.all_date));
	}


	protected void adjustEndTime(String startTime, String endTime) {
		// Compares both times as plain numbers, so they need the same digit layout: "2300" against
		// "0130" compares 2300 with 130 and adds the suffix.
		if (OTTFormat.convertSimpleLong(startTime) >= OTTFormat.convertSimpleLong(endTime)) {
			String adjustedEndTime = endTimeSpinner.getText().toString() + " + 1";
			endTimeSpinner.setText(adjustedEndTime);
		}
	}

	/**
	 * Compares yyyyMMdd values as numbers against today's NTP date; true when start ≤ today < end,
	 * so the end day itself is excluded.
	 */
	protected boolean isDateInRange(String startDate, String endDate) {
		long startValue = OTTFormat.convertSimpleLong(startDate);
		long todayValue = OTTFormat.convertSimpleLong(DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "yyyyMMdd"));

		if (startValue > todayValue) {
			return false;
		}

		long endValue = OTTFormat.convertSimpleLong(endDate);
		return todayValue >= startValue && todayValue < endValue;
	}


	protected void loadChannels(ChannelDetail channelDetail) {
		// Cleared first, so a null detail leaves all three collections empty.
		channelIds.clear();
		qualityOptions.clear();
		qualityDefinitions.clear();
		if (channelDetail == null) {
			DebugLog.info(TAG, "channelDetail is null");
			return;
		}
		if (!CollectionUtil.isEmpty(channelDetail.getPhysicalChannelList())) {
			for (PhysicalChannel physicalChannel : channelDetail.getPhysicalChannelList()) {
				ContentRight cpvrRight = physicalChannel.getCpvrRecordContentRight();
				ContentRight btvRight = physicalChannel.getBtvContentRight();
				// Keeps only physical channels whose recording right and live TV right are both
				// present and allowed.
				if (cpvrRight != null && btvRight != null &&
					PlaybackUtils.isRightAllowed(cpvrRight, false) &&
					PlaybackUtils.isRightAllowed(btvRight, false)) {
					channelIds.add(physicalChannel.getId());
					String definition = PlaybillUtil.getDefinitionName(physicalChannel.getDefinition());
					qualityOptions.add(definition);
					// If two channels share a definition name, the list holds the name twice and
					// the map keeps the later id.
					qualityDefinitions.put(definition, physicalChannel.getId());
				}
			}
		}
	}

	/**
	 * Reports whether the date range holds at least one selected weekday. It returns true without
	 * looping when endDate is empty, when seven or more days are selected, or when the range spans
	 * seven or more days.
	 */
	protected boolean hasMatchingWeekday(String startDate, String endDate, List<String> selectedDays) {
		long startValue = DateCalendarUtils.parseDate(startDate, "yyyyMMdd");
		// Inclusive day count taken from the parsed calendar dates.
		int days = TextUtils.isEmpty(endDate) ? 0 : (int) Math.round((DateCalendarUtils.parseDate(endDate, "yyyyMMdd")
			- startValue) / (24.0 * 60 * 60 * 1000)) + 1;
		if (!TextUtils.isEmpty(endDate) && selectedDays.size() < 7 && days < 7) {
			DebugLog.info(TAG, "days==" + days);
			for (int i = 0; i < days; i++) {
				Calendar calendar = new GregorianCalendar();
				calendar.setTimeInMillis(startValue + i * (24L * 60 * 60 * 1000));
				calendar.setTimeZone(DateCalendarUtils.getTimeZone());
				// Calendar numbers Sunday as 1; this maps Monday to "1" through Saturday to "6",
				// and Sunday to "7".
				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
				String dayValue = (dayOfWeek == 0) ? "7" : String.valueOf(dayOfWeek);
				// Example: Friday to Sunday (three days) with only "1" selected returns false.
				if (!CollectionUtil.isEmpty(selectedDays) && selectedDays.contains(dayValue)) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void applySecondaryBackgroundStyle(View view) {
		// The background must be a GradientDrawable, or the cast throws; stroke, corner radius and
		// fill come from resources.
		GradientDrawable backgroundShape = (GradientDrawable) view.getBackground();
		backgroundShape.setStroke(OTTSDK.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.phone_program_detail_desc_line_space),
			ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C4));
		backgroundShape.setCornerRadius(getResources().getDimension(R.dimen.corners_width));
		backgroundShape.setColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C1));
	}


}
