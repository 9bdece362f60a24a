/*
 * Shows a static software-notice page whose title-bar back image closes the page. Once the view is
 * created it styles the title bar on pads and registers itself for title-bar clicks. On phones it
 * also caps the centre title's width after the bar has been laid out.
 */
package com.huawei.ott.module.setting.activity;

import android.os.Bundle;
import android.view.View;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

public class SoftwareNoticeFragment extends ProfileBaseFragment implements PageNavigateListener {
    PageNavigate pageNavigate;

    @Override
    protected void setupView(View view) {
        DebugLog.info(ProfileBaseFragment.TAG, "onSetupView()");
        pageNavigate = view.findViewById(R.id.software_top);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_softwarenotice;
    }

    @Override
    public void onFastDoubleClick() {

    }

    @Override
    public void onClickNavigationView(View view) {
        final int id = view.getId();
        if (id == PageNavigateIds.leftImageRes) {
            closeCurrentPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (DeviceInfo.isPad()) {
            styleTitleBar(pageNavigate);
        }
        pageNavigate.setNavigationViewOnClickListener(this);
        if (!DeviceInfo.isPad()) {
            // Posting defers the width calculation until after the current layout pass. Max width
            // is the screen width minus twice s64_width, leaving that space free on each side; for
            // example, a 1080 px screen and a 160 px dimension give the title 760 px.
            pageNavigate.post(new Runnable() {
                @Override
                public void run() {
                    pageNavigate.getCenterText().setMaxWidth(
                            DensityUtil.getScreenWidth(OTTSDK.getApplicationContext()) - getResources().getDimensionPixelSize(R.dimen.s64_width) * 2);
                }
            });
        }
    }
}
