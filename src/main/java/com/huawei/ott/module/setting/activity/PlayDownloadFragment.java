/*
 * Shows the play settings page as a list of string-resource options rendered by
 * NetworkSettingsAdapter. setupView finds the views, then onViewCreated builds the options array
 * and wires the adapter, list and navigation bar. The adapter is refreshed whenever the page
 * resumes or is unhidden, and when an opened settings page returns result code 100. Only the back
 * icon of the navigation bar is handled.
 */
package com.huawei.ott.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.settings.adapter.NetworkSettingsAdapter;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public class PlayDownloadFragment extends SettingPageFragment implements AdapterView.OnItemClickListener,
                               PageNavigateListener {
    private static final String TAG = PlayDownloadFragment.class.getSimpleName();

    ListView listView;

    PageNavigate topNavigation;

    RelativeLayout listContainer;

    ImageViewExt divider;

    NetworkSettingsAdapter adapter;

    /**
     * String resource ids, one per list row in display order; row positions index into this array.
     */
    private int[] options;


    @Override
    public void onFastDoubleClick() {}


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_paly_download;
    }


    private void initOptions()
    {
        // Must run before setupViews, which passes this array to the adapter.
        options = new int[]{R.string.play_mobile_network };
    }


    private void setupViews()
    {
        // On a pad the title bar is styled and the divider's left margin is set from a dimension;
        // phones only set the title text.
        if (DeviceInfo.isPad())
        {
            styleTitleBar(topNavigation);
            topNavigation.setText(1, StringResolver.getInstance().getString(getContext().getResources(), R.string.account_setting_play));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)divider.getLayoutParams();
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.profile_listview_item_image_margin_right);
            divider.setLayoutParams(params);
        }
        else
        {
            topNavigation.setText(2, StringResolver.getInstance().getString(getContext().getResources(), R.string.account_setting_play));
        }

        adapter = new NetworkSettingsAdapter(getActivity(), options);
        listView.setAdapter(adapter);

        listView.setDivider(ViewBackgrounds.getInstance().getDrawable(OTTSDK.getApplicationContext().getResources(), R.color.wl_C4));
        // The divider height here is a raw 1 pixel, not a density-converted value.
        listView.setDividerHeight(1);
        // Makes the container consume touches that land on it outside the list rows.
        listContainer.setClickable(true);

        listView.setOnItemClickListener(this);

        topNavigation.setNavigationViewOnClickListener(this);
    }


    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");

        this.topNavigation = ((PageNavigate)view.findViewById(R.id.play_download_top));
        this.listView = ((ListView)view.findViewById(R.id.lvItems));
        this.listContainer = ((RelativeLayout)view.findViewById(R.id.play_download_layout));
        this.divider = ((ImageViewExt)view.findViewById(R.id.play_and_download_line));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        DebugLog.info(TAG, "onActivityResult:requestCode = " + requestCode + "resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 triggers a refresh; other results leave the rows as they are.
        if (100 == resultCode) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickNavigationView(View view)
    {
        if (view.getId() == PageNavigateIds.leftImageRes) {
            closeCurrentPage();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        DebugLog.debug(TAG, "hidden ==" + hidden);
        if ((!hidden) &&
                (adapter != null)) {
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        int optionName = 0;
        // Out-of-range positions leave optionName at 0, which equals no string resource, so
        // nothing opens.
        if ((position >= 0) && (position < options.length)) {
            optionName = options[position];
        }

        // A download location row opens SettingBaseActivity through the shared settings helper
        // with request code 7.
        if (optionName == R.string.download_location) {
            openSettingPage(this, new Intent(getActivity(), SettingBaseActivity.class), 7);
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();

        DebugLog.debug(TAG, "onResume");
        // The adapter is null until onViewCreated has run, so refreshes before that are skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");
        super.onViewCreated(view, savedInstanceState);

        initOptions();
        setupViews();
    }
}
