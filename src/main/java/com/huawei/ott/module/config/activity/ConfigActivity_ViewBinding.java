/*
 * Connects ConfigActivity's view fields to the views of its inflated layout. The constructor looks
 * up each view by id under the source view, casts it to the field's type and assigns it, so the
 * fields must be package-visible. unbind later nulls the same fields so the activity no longer
 * holds its views.
 */
package com.huawei.ott.module.config.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.EditTextExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.slipbutton.SlipButton;

import nl.tmobiletv.vinson.R;

public class ConfigActivity_ViewBinding implements Unbinder {
	/**
	 * The activity whose fields were filled; null after unbind, which marks the bindings as
	 * released.
	 */
	private ConfigActivity target;

	/**
	 * findRequiredViewAsType throws when an id is missing from the layout or the view has another
	 * type. The quoted field name is used in that error message, so a layout change that drops or
	 * retypes a view fails here, at bind time, rather than later.
	 */
	public ConfigActivity_ViewBinding(ConfigActivity target, View source) {
		this.target = target;

		// Each line must keep the id that the matching @BindView annotation in ConfigActivity
		// declares, or the field gets a different view.
		target.pageNavigate = Utils.findRequiredViewAsType(source, R.id.config_top_navigate, "field 'pageNavigate'", PageNavigate.class);
		target.firstEdsEditText = Utils.findRequiredViewAsType(source, R.id.cfg_first_eds, "field 'firstEdsEditText'", EditTextExt.class);
		target.spaceEdsEditText = Utils.findRequiredViewAsType(source, R.id.cfg_space_eds, "field 'spaceEdsEditText'", EditTextExt.class);
		target.edgeEdsEditText = Utils.findRequiredViewAsType(source, R.id.cfg_edge_eds, "field 'edgeEdsEditText'", EditTextExt.class);
		target.fpsButton = Utils.findRequiredViewAsType(source, R.id.fps, "field 'fpsButton'", SlipButton.class);
		target.useHttpsButton = Utils.findRequiredViewAsType(source, R.id.use_https, "field 'useHttpsButton'", SlipButton.class);
		target.httpCache = Utils.findRequiredViewAsType(source, R.id.http_cache, "field 'httpCache'", SlipButton.class);
		target.resourcePackageVersion = Utils.findRequiredViewAsType(source, R.id.cfg_resource_package_version, "field 'resourcePackageVersion'", TextViewExt.class);
		target.buildVersion = Utils.findRequiredViewAsType(source, R.id.cfg_build_version, "field 'buildVersion'", TextViewExt.class);
		target.logLevel = Utils.findRequiredViewAsType(source, R.id.cfg_log_level, "field 'logLevel'", EditTextExt.class);
		target.subnetText = Utils.findRequiredViewAsType(source, R.id.subnet_edit_text, "field 'subnetText'", EditTextExt.class);
		target.homeOptimization = Utils.findRequiredViewAsType(source, R.id.cfg_home_optimization, "field 'homeOptimization'", EditTextExt.class);
		target.detailButton = Utils.findRequiredViewAsType(source, R.id.app_info_btn, "field 'detailButton'", ButtonExt.class);
		target.appInfo = Utils.findRequiredViewAsType(source, R.id.app_info_text, "field 'appInfo'", TextViewExt.class);
		target.cookieFile = Utils.findRequiredViewAsType(source, R.id.cfg_cookie_file, "field 'cookieFile'", EditTextExt.class);
		target.categoryId = Utils.findRequiredViewAsType(source, R.id.category_id, "field 'categoryId'", EditTextExt.class);
		target.openVRSlipButton = Utils.findRequiredViewAsType(source, R.id.slip_open_vr, "field 'openVRSlipButton'", SlipButton.class);
		target.dlnaLogImage = Utils.findRequiredViewAsType(source, R.id.dlna_logstate_image, "field 'dlnaLogImage'", ImageViewExt.class);
		target.dlnaLoglayout = Utils.findRequiredViewAsType(source, R.id.dlna_logstate_layout, "field 'dlnaLoglayout'", RelativeLayout.class);
		target.dlnaLogIsDebugSlipButton = Utils.findRequiredViewAsType(source, R.id.slip_dlna_isdebug, "field 'dlnaLogIsDebugSlipButton'", SlipButton.class);
		target.logLevelView = Utils.findRequiredViewAsType(source, R.id.cfg_log_level_text, "field 'logLevelView'", TextViewExt.class);
		target.caTypeView = Utils.findRequiredViewAsType(source, R.id.catype_name, "field 'caTypeView'", TextViewExt.class);
		target.cpvrSlipBtn = Utils.findRequiredViewAsType(source, R.id.cpvr_slipbutton, "field 'cpvrSlipBtn'", SlipButton.class);
		target.gcmToken = Utils.findRequiredViewAsType(source, R.id.cfg_gcm_token, "field 'gcmToken'", TextViewExt.class);
		target.tvHomeTypeSlipButton = Utils.findRequiredViewAsType(source, R.id.slip_button_tv_home, "field 'tvHomeTypeSlipButton'", SlipButton.class);
		target.castEditText = Utils.findRequiredViewAsType(source, R.id.cast_edit_text, "field 'castEditText'", EditTextExt.class);
	}

	@Override
	public void unbind() {
		ConfigActivity target = this.target;
		// A second unbind call fails fast instead of silently nulling the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The reference is cleared before the fields, so the binding drops the activity even if a
		// later step fails.
		this.target = null;

		// Every field assigned in the constructor is reset here; a new bound view needs a line in
		// both places.
		target.pageNavigate = null;
		target.firstEdsEditText = null;
		target.spaceEdsEditText = null;
		target.edgeEdsEditText = null;
		target.fpsButton = null;
		target.useHttpsButton = null;
		target.httpCache = null;
		target.resourcePackageVersion = null;
		target.buildVersion = null;
		target.logLevel = null;
		target.subnetText = null;
		target.homeOptimization = null;
		target.detailButton = null;
		target.appInfo = null;
		target.cookieFile = null;
		target.categoryId = null;
		target.openVRSlipButton = null;
		target.dlnaLogImage = null;
		target.dlnaLoglayout = null;
		target.dlnaLogIsDebugSlipButton = null;
		target.logLevelView = null;
		target.caTypeView = null;
		target.cpvrSlipBtn = null;
		target.gcmToken = null;
		target.tvHomeTypeSlipButton = null;
		target.castEditText = null;
	}
}
