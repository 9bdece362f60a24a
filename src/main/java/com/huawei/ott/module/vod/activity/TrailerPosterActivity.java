/*
 * Shows a two-column grid of trailers read from the launching intent and returns the chosen
 * position to the caller. onCreate binds the views and may paint a diagonal gradient background.
 * setupContent must run before initListener, because the click listener is attached to the adapter
 * created there. A tapped item finishes the screen with result code 1017 and the position in
 * "trailers_index", the same extra that supplies the starting index.
 */
package com.huawei.ott.module.vod.activity;

import butterknife.ButterKnife;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.vod.adapter.TrailerAdapter2;
import com.huawei.ott.module.vod.listener.ItemMoveListener;
import com.huawei.ott.module.vod.view.PosterItemDecoration;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.StringUtils;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class TrailerPosterActivity extends BaseActivity implements PageNavigateListener, ItemMoveListener {
	private TrailerAdapter2 adapter;

	@BindView(R.id.titlebar_trailer)
	PageNavigate pageNavigate;

	@BindView(R.id.recycler_view_trailer)
	RecyclerView recyclerView;

	/**
	 * Stays -1 until setupContent reads the index from the intent.
	 */
	private int currentIndex = -1;

	private List<VODMediaFile> mediaFiles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_all_trailer);
		ButterKnife.bind(this);
		String cpId = IntentMining.getStringExtra(getIntent(), "cpId");
		// The gradient is used only when the intent's cpId matches the film1_cpID terminal
		// setting, and an empty or missing cpId keeps the default background.
		if (!TextUtils.isEmpty(cpId) && cpId.equals(SessionService.getInstance().getSession().getTerminalConfigurationValue(
			"film1_cpID"))) {
			int[] colors = {
					getResources().getColor(R.color.TL_COLOR_BACKGROUND_SPECIAL_SUBJECT),
					getResources().getColor(R.color.BR_COLOR_BACKGROUND_SPECIAL_SUBJECT) };
			recyclerView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors));
		}
		setupContent();
		initListener();
	}

	private void setupContent() {
		String title = StringResolver.getInstance().resolve(getResources(), R.string.trailers);
		title = StringUtils.capitalize(title);
		pageNavigate.setText(2, title);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new PosterItemDecoration(6, "trailer"));
		String medias = IntentMining.getStringExtra(getIntent(), "TrailerList");
		// TrailerList holds a JSON array of media files, and the highlighted index comes from
		// trailers_index, defaulting to 0.
		mediaFiles = JsonParse.jsonToList(medias, new TypeReference<List<VODMediaFile>>() {
		});
		currentIndex = IntentMining.getIntExtra(getIntent(), "trailers_index", 0);
		adapter = new TrailerAdapter2(this);
		adapter.setCurrentIndex(currentIndex);
		adapter.setMediaFiles(mediaFiles);
		recyclerView.setAdapter(adapter);
	}

	private void initListener() {
		pageNavigate.setNavigationViewOnClickListener(this);
		adapter.setOnItemClickListener(this);
	}

	@Override
	public void onItemMoved(View v, int from, int to) {
		Intent result = new Intent();
		result.putExtra("trailers_index", to);
		setResult(1017, result);
		finish();
	}

	@Override
	public void onClickNavigationView(View v) {
		if (v.getId() == R.id.page_navigate_left_img) {
			super.onBackPressed();
			finish();
		}
	}

	@Override
	public void onFastDoubleClick() {

	}
}
