/*
 * Hosts the download list. It reads a title from the launching intent, places a DownloadFragment
 * that carries that title, and builds a title bar with an edit toggle, which the fragment reaches
 * through the getters. Both back presses and the bar's back button leave edit mode before they
 * close the screen.
 */
package com.huawei.ott.module.mytv.download;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

/**
 * 下载列表界面
 */
public class DownloadListActivity extends BaseActivity implements
		PageNavigateListener {
	private static final String logTag = DownloadListActivity.class
			.getSimpleName();

	private DownloadFragment subFragment;

	private PageNavigate pageNavigate;

	private String fragmentTitle;

	private ToggleButton editToggle;

	/**
	 * Must run before initView, because initView reads the fragmentTitle set here.
	 */
	private void initFragment() {
		final Intent intent = getIntent();
		fragmentTitle = IntentMining.getStringExtra(intent,
				"fragment_title");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		subFragment = new DownloadFragment();
		final Bundle args = new Bundle();
		args.putString("fragment_title", fragmentTitle);
		subFragment.setArguments(args);
		fragmentTransaction.replace(R.id.my_sub_fragment, subFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Adds the edit button layout to the title bar and starts it unchecked; clicks on the bar come
	 * back to onClickNavigationView.
	 */
	private void initEditButton() {
		pageNavigate.addContentView(3,
				R.layout.view_my_editbutton, R.id.my_editbutton_layout);
		editToggle = (ToggleButton) pageNavigate
				.findViewById(R.id.mytv_text_edit);
		pageNavigate.setNavigationViewOnClickListener(this);
		// 强制初始化状态
		editToggle.setChecked(false);
	}

	private void initView() {
		pageNavigate = (PageNavigate) findViewById(R.id.my_sub_activity_titlebar);
		pageNavigate.setText(2, fragmentTitle);
		initEditButton();
		// Pads restyle the bar's background and padding, while phones lock the screen to portrait.
		if (DeviceInfo.isPad()) {
			final ViewGroup rootView = pageNavigate.getChildView();
			rootView.setBackgroundColor(ColorResolver.getInstance()
					.resolveColor(getResources(), R.color.wl_C1));
			rootView.setPadding(0, 0, 0, 0);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public ToggleButton getEditToggle() {
		return editToggle;
	}

	/**
	 * The edit bar (delete and select all) at the bottom of the page, which the list fragment
	 * drives on pads.
	 */
	public View getBottomEditView() {
		return findViewById(R.id.mytv_layout_bottom_edit_bar);
	}

	/**
	 * 标题栏
	 */
	public PageNavigate getPageNavigate() {
		return pageNavigate;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 9107 reopens the detail view of the fragment's current task.
		if (resultCode == 9107) {
			subFragment.openTaskDetail(subFragment.currentTask);
		}
	}

	@Override
	public void onBackPressed() {
		// While editing, back clicks the toggle to leave edit mode instead of finishing.
		if (editToggle != null && editToggle.isChecked()) {
			editToggle.performClick();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClickNavigationView(View view) {
		DebugLog.info(logTag, "[Behavior]", "view.getId()=" + view.toString());
		// 防重复点击
		if (DealSecondClickUtil.isFastDoubleClick()) {
			return;
		}
		// Only the left back image is handled here, and it follows the same leave-edit-mode rule
		// as onBackPressed.
		switch (view.getId()) {
		// 返回按钮
		case R.id.page_navigate_left_img:
			if (editToggle != null && editToggle.isChecked()) {
				editToggle.performClick();
			} else {
				finish();
			}
			break;
		default:
			DebugLog.debug(logTag, "Default action");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.info(logTag, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_subpage);
		initFragment();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		subFragment = null;
	}

	@Override
	public void onFastDoubleClick() {
		// When the bar reports a fast double click, the list is reloaded through the fragment.
		subFragment.loadReminderData();
	}
}
