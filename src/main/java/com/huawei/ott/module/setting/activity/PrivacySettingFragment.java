/*
 * Shows a privacy page with one switch controlling UBD collection and SQM reporting. The switch
 * starts from the flag stored in SqmReportUtil, and each change updates MsaUBD, the stored flag
 * and the SqmMiddle report switch together.
 */
package com.huawei.ott.module.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.login.flow.SqmReportUtil;
import com.huawei.ott.gadget.slipbutton.SlipButton;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ubd.MsaUBD;

import nl.tmobiletv.vinson.R;

public class PrivacySettingFragment extends ProfileBaseFragment implements PageNavigateListener {
    SlipButton ubdSwitch;

    PageNavigate topNavigation;


    @Override
    protected int getLayoutId()
    {
        return R.layout.privacy_layout;
    }


    private void setupUbdSwitch()
    {
        if (DeviceInfo.isPad())
        {
            styleTitleBar(topNavigation);
        }

        // The back icon is wired before the profile check, so the page can still be closed when
        // the method returns early.
        topNavigation.setNavigationViewOnClickListener(this);

        SessionService sessionService = SessionService.getInstance();

        Session session = sessionService.getSession();
        String profileId = session.getProfileId();
        // Without a profile id the method returns before the switch is initialized, so no change
        // listener is attached.
        if (TextUtils.isEmpty(profileId)) {
            DebugLog.info(TAG, "profileID is null");
            return;
        }


        boolean isUBDSwitch = SqmReportUtil.isUbdEnabled();
        // MsaUBD is brought in line with the stored flag before the switch shows it.
        MsaUBD.getInstance().setUBDSwitch(isUBDSwitch);
        ubdSwitch.initialize(true, isUBDSwitch, new SlipButton.OnChangeListener()
        {
            @Override
            public void onChanged(boolean isChecked)
            {
                // All three settings are updated in the same listener call so they stay in
                // agreement.
                MsaUBD.getInstance().setUBDSwitch(isChecked);
                SqmReportUtil.setUbdEnabled(isChecked);


                SqmMiddle.getInstance(OTTApplication.getInstance()).setReportSwitch(isChecked);
            }
        });
    }


    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");

        this.topNavigation = ((PageNavigate)view.findViewById(R.id.privacy_top));

        this.ubdSwitch = ((SlipButton)view.findViewById(R.id.experience_btn));
    }

    @Override
    public void onClickNavigationView(View view)
    {
        if (view.getId() == PageNavigateIds.leftImageRes) {
            closeCurrentPage();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setupUbdSwitch();
    }



    @Override
    public void onFastDoubleClick() {}
}
