package com.huawei.ott.module.setting.activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.ApplicationUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

import nl.tmobiletv.vinson.R;

/**
 * About Setting
 * 
 */
public class AboutSettingFragment extends ProfileBaseFragment implements PageNavigateListener,
        View.OnClickListener
{
    private static final String TAG = AboutSettingFragment.class
            .getSimpleName();
    
    PageNavigate pageNavigate;

    ButtonExt upgradeButton;
    
    TextViewExt copyrightText;
    
    TextViewExt versionText;
    
    /**
     * Read once in loadAboutInfo and never refreshed, so a change in the application's upgrade
     * state while this page is open does not change what the button does.
     */
    private boolean upgradeAvailable;
    

    /**
     * Order matters here: the upgrade badge flag is cleared, the upgrade intent is sent and the
     * pending-update flag is set before upgradeAvailable is read.
     */
    private void loadAboutInfo()
    {
        if(DeviceInfo.isPad()){
            styleTitleBar(pageNavigate);
        }
        
        OTTApplication.getInstance().setUpgradeBadgeShown(false);
        LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(
                new Intent("com.huawei.ott.setting.show.upgrade"));
        OTTApplication.getInstance().setPendingUpdate(true);
        this.upgradeAvailable = OTTApplication.getInstance().isUpgradeAvailable();
        
        DebugLog.info(TAG, "isUpdatedVersionExisted:" + this.upgradeAvailable);

        // With an upgrade, the button is enabled and asks to upgrade now; without one, it is
        // disabled and shows the latest-version text, so button clicks normally arrive only in the
        // upgrade case.
        if (this.upgradeAvailable == true)
        {
            upgradeButton.setEnabled(true);
            String upgradeStr = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.upgrade_immediately);
            upgradeButton.setText(upgradeStr);
        }
        else
        {
            upgradeButton.setEnabled(false);
            String versionStr = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.latest_version);
            upgradeButton.setText(versionStr);
        }
        
        String copyrightStr = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.copy_right);
        copyrightText.setText(copyrightStr);
        versionText.setText(ApplicationUtil.getCurrentAppVersionName());
        
        pageNavigate.setNavigationViewOnClickListener(this); 
        
        upgradeButton.setOnClickListener(this); 
        
    }

    @Override
    protected void setupView(View view)
    {
        DebugLog.info(TAG, "onSetupView()");

        
        pageNavigate = (PageNavigate)view.findViewById(R.id.edit_setting_about_top);
        upgradeButton = (ButtonExt) view.findViewById(R.id.upgrade_button);
        copyrightText = (TextViewExt)view.findViewById(R.id.text_copyright);
        versionText = (TextViewExt)view.findViewById(R.id.text_version);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");        
        super.onViewCreated(view, savedInstanceState);        
        // loadAboutInfo dereferences the view fields without null checks, so they must already
        // have been set by setupView.
        loadAboutInfo();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_settings_about;
    }

    @Override
    public void onClick(View view)
    {
        DebugLog.info(TAG, "[Behavior]", "view.getId()="+view.toString());
        // Checks the flag stored at load time rather than asking the application again; without an
        // upgrade the click is only logged.
        if(upgradeAvailable){
            LocalBroadcastManager.getInstance(this.getActivity())
                    .sendBroadcast(new Intent("com.huawei.ott.upgrade.callback"));
        }
    }

    @Override
    public void onClickNavigationView(View v)
    {
        // Only the left navigation image is handled; any other navigation view click is ignored.
        if (v.getId() == PageNavigateIds.leftImageRes)
        {
            closeCurrentPage();
        }
    }

    @Override
    public void onFastDoubleClick() {
        DebugLog.info("TAG", "onFastDoubleClick");
    }
}
