/*
 * Shows a grid of VOD still images whose addresses arrive in the intent as "VODStills" and
 * "hcsSlaveAddressList". Tapping a still opens VODStillBrowseActivity with both lists and the
 * tapped position. onCreate binds the views with ButterKnife before initData and initListener,
 * which use them. When the intent's cpId equals the session's "film1_cpID" terminal value, the
 * grid gets a gradient background.
 */
package com.huawei.ott.module.vod.activity;

import butterknife.ButterKnife;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import butterknife.BindView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.vod.adapter.StillAdapter;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.StringUtils;

import java.util.ArrayList;

import nl.tmobiletv.vinson.R;

public class VODStillGridActivity extends BaseActivity implements
        PageNavigateListener, OnItemClickListener {

    private static final String logTag = VODStillGridActivity.class
            .getSimpleName();
    private ArrayList<String> stills;
    private ArrayList<String> slaveAddresses;

    private StillAdapter stillAdapter;

    @BindView(R.id.titlebar_allstill)
    PageNavigate titleBar;
    @BindView(R.id.gridview_still)
    GridView allStillGridView;

    /**
     * Set in onCreate and handed to recordPageSwitch when a still is opened.
     */
    private long startTime = 0L;

    /**
     * The lists start empty; initData replaces them with the lists read from the intent.
     */
    public VODStillGridActivity() {
        stills = new ArrayList<String>();
        slaveAddresses = new ArrayList<String>();
    }

    private void initData() {
        String cpId = IntentMining.getStringExtra(getIntent(), "cpId");
        // An empty or missing cpId skips the comparison; a match paints a top-left to bottom-right
        // gradient from two colour resources.
        if (!TextUtils.isEmpty(cpId) && cpId.equals(SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("film1_cpID"))){
            int[] colors = {getResources().getColor(R.color.TL_COLOR_BACKGROUND_SPECIAL_SUBJECT),
                    getResources().getColor(R.color.BR_COLOR_BACKGROUND_SPECIAL_SUBJECT)};
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,colors);
            allStillGridView.setBackground(drawable);
        }
        // The localized "stills" string is capitalized for the title bar.
        String stringStill = StringUtils.capitalize(StringResolver.getInstance().getString(
                getResources(), R.string.stills));
        titleBar.setText(2, stringStill);
        stills = IntentMining.getStringArrayListExtra(getIntent(), "VODStills");
        slaveAddresses = IntentMining.getStringArrayListExtra(getIntent(),
                "hcsSlaveAddressList");
        stillAdapter = new StillAdapter(this);
        // The adapter gets both the still list and the slave address list; the same two lists are
        // forwarded when a still is tapped.
        stillAdapter.setStills(stills, slaveAddresses);
        allStillGridView.setAdapter(stillAdapter);

    }

    private void initListener() {
        titleBar.setNavigationViewOnClickListener(this);
        allStillGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClickNavigationView(View view) {
        // Only the left navigation image reacts; it runs the default back handling and then
        // finishes the activity.
        if (view.getId() == R.id.page_navigate_left_img) {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Fast double clicks are deliberately ignored.
     */
    @Override
    public void onFastDoubleClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_all_still);
        // Binding must come before initData and initListener, which use titleBar and
        // allStillGridView.
        ButterKnife.bind(this);
        startTime = System.currentTimeMillis();
        initData();
        initListener();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The browse screen gets the full list, with the tapped grid position as the starting
        // index.
        Intent intent = new Intent(this, VODStillBrowseActivity.class);
        intent.putStringArrayListExtra("VODStills", stills);
        intent.putExtra("VODStillIndex", position);
        intent.putExtra("hcsSlaveAddressList", slaveAddresses);
        startActivity(intent);
        VodDetailUtil.recordPageSwitch(logTag, VODStillBrowseActivity.class.getSimpleName(), startTime);
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, VODStillBrowseActivity.class.getName());
    }

}
