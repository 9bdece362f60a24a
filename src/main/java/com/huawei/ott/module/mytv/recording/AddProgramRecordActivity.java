/*
 * Screen for adding a program recording, built on the shared recording form of its base activity.
 * onCreate sets the layout, lets the base initialise its views, then styles the title bar. Closing
 * comes from the title bar's left icon or, on pads, from the blank area around the form. The title
 * bar's right item submits the recording.
 */
package com.huawei.ott.module.mytv.recording;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public class AddProgramRecordActivity extends BaseAddProgramRecordActivity implements PageNavigateListener {

	@BindView(R.id.pageNavigate_add_record_titlebar)
	PageNavigate titleBar;

	private void initTitleBar() {
		titleBar.setHeightForTitleBar(getResources().getDimensionPixelSize(R.dimen.manual_title_height));
		String tabTitle = StringResolver.getInstance().getString(getResources(), R.string.record);
		// The right text view is set invisible here, although onClickNavigationView still maps it
		// to submitRecord.
		titleBar.setText(2, tabTitle);
		titleBar.getRightTextView().setVisibility(View.INVISIBLE);
		titleBar.setBackGroundColor(R.color.C15);
		titleBar.setSeparateLineVisibility(View.GONE);
		titleBar.setNavigationViewOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_program_record);
		// Must follow setContentView, since onCreate needs the inflated layout before looking up
		// views.
		this.hasTitleBar = true;

		initViews();

		initTitleBar();
		// The blank area that closes the screen exists as a click target only on pads.
		if (DeviceInfo.isPad()) {
			findViewById(R.id.image_view_blank_image).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Passes the click to the base first, so its own handling still runs before this check.
		super.onClick(v);
		if (v.getId() == R.id.image_view_blank_image) {
			finish();
		}
	}

	@Override
	public void onClickNavigationView(View navigationView) {
		if (navigationView.getId() == PageNavigateIds.leftImageRes) {
			finish();
		} else if (navigationView.getId() == PageNavigateIds.rightTextRes) {
			submitRecord();
		}
	}

  @Override public void onFastDoubleClick() {

  }
}
