/*
 * Lets the user type feedback and send it by email through the system chooser. The recipient is
 * the session's terminal configuration value "suggestion_email_dest". Sending is triggered by the
 * title bar's right text action, or on pads by a separate save button; each path first hides the
 * keyboard and copies the field's text. The text watcher enables the navigation action only while
 * the field is non-empty. onViewCreated fetches the session before initFeedbackViews, so
 * sendFeedbackEmail can read the destination.
 */
package com.huawei.ott.module.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.EditTextExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public class FeedbackFragment extends ProfileBaseFragment implements
		TextWatcher, PageNavigateListener,View.OnClickListener {

	private static final String TAG = FeedbackFragment.class
			.getSimpleName();
	PageNavigate pageNavigate;
	EditTextExt feedbackEdit;
	RelativeLayoutExt feedbackEditLayout;
	/**
	 * Snapshot of the edit field taken just before sending; sendFeedbackEmail reads it as the mail
	 * body.
	 */
	private String feedbackText;
	/**
	 * Set in onViewCreated; sendFeedbackEmail dereferences it.
	 */
	private Session session;

	@Override
	public void onFastDoubleClick() {

	}

	@Override
	public void onClickNavigationView(View v) {
		// Runs for every navigation tap, so the keyboard closes whether the page is left or the
		// mail is sent.
		hideSoftInput();
		if (v.getId() == PageNavigateIds.leftImageRes) {
			closeCurrentPage();
		} else if (v.getId() == PageNavigateIds.rightTextRes) {
			this.feedbackText = feedbackEdit.getText().toString();
			sendFeedbackEmail();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {


		// No trim here, so typing a single space enables the action, while the initial check in
		// initFeedbackViews trims and keeps a whitespace-only field disabled.
		if (TextUtils.isEmpty(s.toString())) {
			setNavigateEnabled(false, pageNavigate);
		} else {
			setNavigateEnabled(true, pageNavigate);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_settings_feedback;
	}


	/**
	 * Styles the title bar per device type, gives the input focus with the keyboard shown, and
	 * starts with the send action disabled when the field is blank.
	 */
	private void initFeedbackViews() {
		if (DeviceInfo.isPad()) {
			styleTitleBar(pageNavigate);
		} else {
			pageNavigate
					.getRightTextView()
					.setTextColor(
							ViewBackgrounds
									.getInstance()
									.createColorStateList(
											OTTSDK.getApplicationContext().getResources(),
											R.color.C41, R.color.C24));
		}
		applyBackgroundStyle(feedbackEditLayout);
		pageNavigate.setNavigationViewOnClickListener(this);
		feedbackEdit.addTextChangedListener(this);
		feedbackEdit.setFocusable(true);
		feedbackEdit.requestFocus();
		showSoftKeyboard();

		if (TextUtils.isEmpty(feedbackEdit.getText().toString().trim())) {
			setNavigateEnabled(false, pageNavigate);
		}
	}

	private void sendFeedbackEmail() {
		DebugLog.debug(TAG, "Prepare to send email.");
		String emailTitle = StringResolver
				.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
						R.string.feedback);
		// With ACTION_SENDTO and a mailto: URI, Android offers only apps that handle email.
		Uri emailUri = Uri.parse("mailto:");
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
		// The address comes from session configuration, not from the layout or the user.
		String emailAddr = this.session
				.getTerminalConfigurationValue("suggestion_email_dest");
		emailIntent
				.putExtra(Intent.EXTRA_EMAIL, new String[]{ emailAddr });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
		emailIntent.putExtra(Intent.EXTRA_TEXT, this.feedbackText);
		// The chooser uses the feedback title as its heading and as the mail subject.
		startActivity(Intent.createChooser(emailIntent, emailTitle));
		DebugLog
				.info(TAG,
						"[PAGE_SWITCH]", TAG, Intent.ACTION_SENDTO);
	}

	@Override
	protected void setupView(View view) {
		DebugLog.info(TAG, "onSetupView()");

		feedbackEdit = (EditTextExt) view.findViewById(R.id.edit_feedback);
		feedbackEditLayout = (RelativeLayoutExt) view.findViewById(R.id.feedback_edit_layout);
		pageNavigate = (PageNavigate) view.findViewById(R.id.setting_feedback_top);
		// The save button exists only in the pad layout, so it is looked up and wired only on
		// pads.
		if(DeviceInfo.isPad()){
			saveButton = (ButtonExt) view.findViewById(R.id.feedback_save_btn);
			saveButton.setOnClickListener(this);
		}
	}

	/**
	 * Handles the save button, which only exists on pads.
	 */
	@Override
	public void onClick(View v) {
		hideSoftInput();
		this.feedbackText = feedbackEdit.getText().toString();
		sendFeedbackEmail();
	}


	@Override

	public void onViewCreated(View view, Bundle savedInstanceState) {
		DebugLog.info(TAG, "onCreate()");
		super.onViewCreated(view, savedInstanceState);
		// Must come before initFeedbackViews and before any send, since sendFeedbackEmail reads
		// the session.
		session = SessionService.getInstance().getSession();
		initFeedbackViews();
	}

}
