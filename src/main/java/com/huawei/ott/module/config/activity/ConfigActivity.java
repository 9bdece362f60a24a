/*
 * Shows a settings screen for the app's stored configuration and writes the edited values back.
 * onCreate inflates the layout, loadConfig copies each value from AppConfig into its view, and
 * initListener wires the buttons and the two pick-from-a-list dialogs. Nothing is stored while the
 * user edits. Only the right-hand action of the top navigation bar runs saveConfig, which checks
 * the address and id fields, writes every value back through AppConfig, and reapplies the log
 * level. The screen closes only when that check passes.
 */
package com.huawei.ott.module.config.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.huawei.dmpbase.DmpBase;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.EditTextExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.slipbutton.SlipButton;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.dlna.DlnaModule;
import com.huawei.ott.module.tv.reminder.OTTFirebaseMessagingService;
import com.huawei.ott.sdk.access.MsaAccess;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.service.presenter.LoginPresenterSharePreference;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.util.UnityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import nl.tmobiletv.vinson.R;

/**
 * Serves as its own click listener for the details button and as the navigation bar's listener, so
 * all clicks are handled in onClick and onClickNavigationView.
 */
public class ConfigActivity extends BaseActivity implements View.OnClickListener, PageNavigateListener {
	private static final String TAG = ConfigActivity.class.getSimpleName();

	@BindView(R.id.config_top_navigate)
	PageNavigate pageNavigate;

	@BindView(R.id.cfg_first_eds)
	EditTextExt firstEdsEditText;

	@BindView(R.id.cfg_space_eds)
	EditTextExt spaceEdsEditText;

	@BindView(R.id.cfg_edge_eds)
	EditTextExt edgeEdsEditText;

	@BindView(R.id.category_id)
	EditTextExt categoryId;

	@BindView(R.id.fps)
	SlipButton fpsButton;

	@BindView(R.id.use_https)
	SlipButton useHttpsButton;

	@BindView(R.id.http_cache)
	SlipButton httpCache;

	@BindView(R.id.cfg_resource_package_version)
	TextViewExt resourcePackageVersion;

	@BindView(R.id.cfg_build_version)
	TextViewExt buildVersion;

	@BindView(R.id.cfg_log_level)
	EditTextExt logLevel;

	@BindView(R.id.cfg_log_level_text)
	TextViewExt logLevelView;

	@BindView(R.id.cfg_gcm_token)
	TextViewExt gcmToken;

	@BindView(R.id.subnet_edit_text)
	EditTextExt subnetText;

	@BindView(R.id.cfg_home_optimization)
	EditTextExt homeOptimization;

	@BindView(R.id.app_info_btn)
	ButtonExt detailButton;

	@BindView(R.id.app_info_text)
	TextViewExt appInfo;

	@BindView(R.id.cfg_cookie_file)
	EditTextExt cookieFile;

	@BindView(R.id.slip_open_vr)
	SlipButton openVRSlipButton;

	@BindView(R.id.dlna_logstate_image)
	ImageViewExt dlnaLogImage;

	@BindView(R.id.dlna_logstate_layout)
	RelativeLayout dlnaLoglayout;

	@BindView(R.id.slip_dlna_isdebug)
	SlipButton dlnaLogIsDebugSlipButton;

	/**
	 * Set by loadConfig and used only to fill the views; saveConfig fetches a fresh object from
	 * AppConfig rather than reusing this field.
	 */
	private CaTypeConstants config;

	@BindView(R.id.catype_name)
	TextViewExt caTypeView;

	@BindView(R.id.cpvr_slipbutton)
	SlipButton cpvrSlipBtn;

	@BindView(R.id.slip_button_tv_home)
	SlipButton tvHomeTypeSlipButton;

	@BindView(R.id.cast_edit_text)
	EditTextExt castEditText;

	/**
	 * Display names offered by the log level picker, built in initListener in the order none,
	 * debug, info, error.
	 */
	private List<String> logLevelNames;

	// Returns 10 when the shown name matches no known level
	private int getLogLevelIndex() {
		// The loop probes keys 0 to size-1, so the map must use consecutive integer keys from 0.
		// For example, a shown name equal to the one under key 2 gives 2. If several keys hold the
		// same name, the last one wins.
		HashMap<Integer, String> logLevels = AppConfig.getLogLevelNames();
		String value = logLevelView.getText().toString();
		int logLevel = 10;

		for (int i = 0; i < logLevels.size(); i++) {
			if (value.equals(logLevels.get(i))) {
				logLevel = i;
			}
		}

		return logLevel;
	}

	/**
	 * Formats the version info string for the hidden details panel; when it is null the panel
	 * keeps its current text.
	 */
	private void showAppInfo() {
		String deviceInfo = OTTApplication.getVersionInfo();
		if (null != deviceInfo) {
			String[] deviceInfoFormat = deviceInfo.split(";");


			StringBuilder stringBuilder = new StringBuilder();

			// Each part is trimmed, with a blank line between parts and one newline after the
			// last, so "a; b" becomes "a\n\nb\n".
			for(int i=0;i<deviceInfoFormat.length;i++){
				if(i!=deviceInfoFormat.length-1){
					stringBuilder.append(deviceInfoFormat[i].trim() + "\n\n");
				}else {
					stringBuilder.append(deviceInfoFormat[i].trim() + "\n");
				}
			}
			if (!TextUtils.isEmpty(stringBuilder)) {
				appInfo.setText(stringBuilder.toString());
			}
		}
	}

	/**
	 * Fills every view from the current configuration and session; it reads the bound views, so
	 * the layout must already be set.
	 */
	private void loadConfig() {
		config = AppConfig.getConfig();

		// The DLNA log row is hidden while the DLNA module is enabled and shown otherwise.
		setDlnaLogVisibility(DlnaModule.getInstance().isEnabled() ? View.GONE : View.VISIBLE);

		firstEdsEditText.prepareInput();
		spaceEdsEditText.prepareInput();
		edgeEdsEditText.prepareInput();
		castEditText.prepareInput();

		firstEdsEditText.setText(config.getEdsAddress());
		spaceEdsEditText.setText(config.getSpareEdsAddress());
		edgeEdsEditText.setText(config.getEdgeEdsAddress());
		castEditText.setText(config.getCastAddress());

		fpsButton.setChecked(config.isFpsEnabled());
		useHttpsButton.setChecked(config.isUseHttps());
		httpCache.setChecked(config.isHttpCacheEnabled());

		resourcePackageVersion.setText(String.valueOf(config.getResourcePackageVersion()));
		logLevel.setText(config.getLogLevel() + "");

		// The stored numeric level is shown by name; getLogLevelIndex turns that name back into a
		// number on save.
		logLevelView.setText(AppConfig.getLogLevelNames().get(config.getLogLevel()));
		homeOptimization.setText(config.getHomeOptimization() + "");
		caTypeView.setText(config.getCaType());

		dlnaLogIsDebugSlipButton.setChecked(config.isDlnaLogDebug());

		openVRSlipButton.setChecked(config.isOpenVr());

		cpvrSlipBtn.setChecked(config.isCpvrEnabled());
		tvHomeTypeSlipButton.setChecked(config.isTvHomeType());

		subnetText.setText(config.getSubnetId());

		showBuildVersion();

		categoryId.prepareInput();
		// Without a stored category id, the value held by UnityUtils is shown instead.
		if (config.getCategoryId() != null) {
			categoryId.setText(config.getCategoryId());
		} else {
			categoryId.setText(UnityUtils.getCategoryId());
		}

		// The token view keeps its layout default when no device token is available yet.
		if (!TextUtils.isEmpty(OTTFirebaseMessagingService.getDeviceToken())) {
			gcmToken.setText(OTTFirebaseMessagingService.getDeviceToken());
		}

		cookieFile.setText(SessionService.getInstance().getSession().getJSessionId());

		showAppInfo();
	}

	private void showBuildVersion() {
		buildVersion.setText(ApplicationUtil.getCurrentAppVersionName());
	}

	/**
	 * Returns false and shows a toast at the first invalid field, before anything is written. When
	 * it returns true, all values have been persisted and the log level applied, so the caller may
	 * close the screen.
	 */
	private boolean saveConfig() {
		CaTypeConstants editor = AppConfig.getConfig();
		String eds = firstEdsEditText.getText().toString().trim();
		String spareEds = spaceEdsEditText.getText().toString().trim();
		String edgeEds = edgeEdsEditText.getText().toString().trim();
		String category = categoryId.getText().toString().trim();
		String subnetId = subnetText.getText().toString().trim();
		String castEds = castEditText.getText().toString().trim();
		String pattern = "^(https|http)://[a-zA-Z0-9.:/-]*";

		// The primary address is required: an empty string cannot match the scheme prefix, so it
		// is rejected.
		if (!matchesPattern(pattern, eds)) {
			showInvalidMessage(R.string.eds_address);
			return false;
		}

		// The spare and edge addresses may be left empty and are checked only when something was
		// typed.
		if (!TextUtils.isEmpty(spareEds) && !matchesPattern(pattern, spareEds)) {
			showInvalidMessage(R.string.spare_eds_address);
			return false;
		}

		if (!TextUtils.isEmpty(edgeEds) && !matchesPattern(pattern, edgeEds)) {
			showInvalidMessage(R.string.edge_eds_address);
			return false;
		}

		// The category and subnet ids may be empty; otherwise only letters and digits are
		// accepted.
		if (!TextUtils.isEmpty(category) && !matchesPattern("^[a-zA-Z0-9]*", category)) {
			showInvalidMessage(R.string.categoryID);
			return false;
		}

		if (!TextUtils.isEmpty(subnetId) && !matchesPattern("^[a-zA-Z0-9]*", subnetId)) {
			showInvalidMessage(R.string.subnet_id);
			return false;
		}

		editor.setEdsAddress(eds);
		editor.setSpareEdsAddress(spareEds);
		editor.setEdgeEdsAddress(edgeEds);
		editor.setFpsEnabled(fpsButton.isChecked());
		editor.setHttpCacheEnabled(httpCache.isChecked());
		editor.setUseHttps(useHttpsButton.isChecked());
		editor.setSubnetId(subnetId);
		editor.setCastAddress(castEds);
		editor.setCaType(caTypeView.getText().toString().trim());

		// An empty or non-numeric entry leaves this at 0 and logs the parse error rather than
		// failing the save.
		int homeOpt = 0;
		try {
			if (!TextUtils.isEmpty(homeOptimization.getText().toString())) {
				homeOpt = Integer.valueOf(homeOptimization.getText().toString());
			}
		} catch (NumberFormatException e) {
			DebugLog.error(TAG, e.getMessage());
		}

		editor.setLogLevel(getLogLevelIndex());
		editor.setHomeOptimization(homeOpt);

		editor.setCpvrEnabled(cpvrSlipBtn.isChecked());
		editor.setTvHomeType(tvHomeTypeSlipButton.isChecked());
		// The log level is pushed to logcat, the access layer and the DMP log; every call reads
		// the picker text again and gets the same index.
		DebugLog.initLogcatLevel(getLogLevelIndex());
		MsaAccess.getInstance().setLogLevel(getLogLevelIndex());
		// Indices above 3, including the no-match value 10, all switch the DMP log with 10.
		if (getLogLevelIndex() > 3) {
			DmpBase.switchDmpLog(10, PathManager.getLogPath());
		} else {
			DmpBase.switchDmpLog(getLogLevelIndex(), PathManager.getLogPath());
		}

		UnityUtils.setCategoryId(category);
		editor.setCategoryId(category);
		editor.setOpenVr(openVRSlipButton.isChecked());
		editor.setDlnaLogDebug(dlnaLogIsDebugSlipButton.isChecked());
		editor.setCpvrSwitchState(cpvrSlipBtn.isChecked());
		// After the values are persisted, the access layer is cleared and closed, using the
		// inverted cache switch, and the stored login preferences are cleared.
		AppConfig.saveConfig(editor);
		MsaAccess.getInstance().clear("");
		MsaAccess.getInstance().close(!httpCache.isChecked());

		LoginPresenterSharePreference.getInstance().clear();
		return true;
	}

	/**
	 * Compiles the pattern on each call; it is true only when the whole target matches.
	 */
	private boolean matchesPattern(String pattern, String target) {
		return Pattern.compile(pattern).matcher(target).matches();
	}

	/**
	 * Must run after loadConfig, because each picker dialog writes its choice straight into the
	 * text view that loadConfig filled and that saveConfig later reads.
	 */
	private void initListener() {
		pageNavigate.setNavigationViewOnClickListener(this);
		detailButton.setOnClickListener(this);
		logLevelNames = new ArrayList<String>();
		logLevelNames.add(StringResolver.getInstance().getString(getResources(), R.string.none));
		logLevelNames.add(StringResolver.getInstance().getString(getResources(), R.string.debug));
		logLevelNames.add(StringResolver.getInstance().getString(getResources(), R.string.info));
		logLevelNames.add(StringResolver.getInstance().getString(getResources(), R.string.error));

		// The chosen name is matched against AppConfig.getLogLevelNames() on save, so these
		// resource strings must equal those names for the index to resolve.
		final LevelPickerDialog levelPickerDialog = new LevelPickerDialog(this, logLevelView, logLevelNames);
		logLevelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				levelPickerDialog.show();
			}
		});

		// CA types come from a string array resource; saveConfig stores the chosen text as is.
		String[] cats = getResources().getStringArray(R.array.ca_types);
		List<String> catsList = Arrays.asList(cats);
		final LevelPickerDialog caTypePickerDialog = new LevelPickerDialog(this, caTypeView, catsList);
		caTypeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				caTypePickerDialog.show();
			}
		});
	}

	/**
	 * Applies the same visibility to both the DLNA log icon and its row.
	 */
	private void setDlnaLogVisibility(int visible) {
		dlnaLogImage.setVisibility(visible);
		dlnaLoglayout.setVisibility(visible);
	}

	/**
	 * Wraps the field's label in the config_invalid format string and shows it as a toast.
	 */
	private void showInvalidMessage(int msgId) {
		String message = StringResolver.getInstance().getString(getResources(), msgId);
		ToastManager.showToast(StringResolver.getInstance().getFormattedString(getResources(), R.string.config_invalid, message));
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before the double-click check, so even an ignored second tap
		// still closes it.
		DebugLog.info(TAG, "[Behavior]", "view.getId()=" + v.toString());
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		if (DealSecondClickUtil.isFastDoubleClick()) {
			return;
		}

		// Toggles the details panel and switches the button label between hide and detail to
		// match.
		if (v.getId() == R.id.app_info_btn) {
			if (appInfo.getVisibility() == View.GONE) {
				appInfo.setVisibility(View.VISIBLE);
				detailButton.setText(StringResolver.getInstance().getString(getResources(), R.string.hide));
			} else {
				appInfo.setVisibility(View.GONE);
				detailButton.setText(StringResolver.getInstance().getString(getResources(), R.string.detail));
			}
		}
	}

	/**
	 * Intentionally left empty: this screen needs no action on a fast double click.
	 */
	@Override
	public void onFastDoubleClick() {
	}
	@Override
	public void onClickNavigationView(View v) {
		DebugLog.info(TAG, "onClickNavigationView()", "view=" + v.toString());
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		// The left image closes without saving; the right text closes only when saveConfig
		// succeeds, so after a failed check the edits stay on screen next to the toast.
		if (PageNavigateIds.leftImageRes == v.getId()) {
			finish();
		} else if (PageNavigateIds.rightTextRes == v.getId()) {
			if (saveConfig()) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DebugLog.info(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		// The layout is inflated before loadConfig, which reads and fills its views.
		setContentView(R.layout.activity_config);
		loadConfig();
		initListener();
	}
}
