/*
 * Base for settings fragments that open a child settings page. On a tablet the page is handed to
 * the parent home fragment. On a phone the given intent is started for a result, with the id and
 * the bundle packed into its "bundle" extra, the form SettingBaseActivity reads.
 */
package com.huawei.ott.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.module.setting.constant.SettingUtils;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.security.OTTMemorySecurity;

public class SettingPageFragment extends ProfileBaseFragment
{
    protected void openSettingPage(BaseFragment target, Intent intent, int tagID)
    {
        openSettingPageWithBundle(target, intent, tagID, new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void openSettingPageWithBundle(BaseFragment target, Intent intent, int tagID,
            Bundle bundle)
    {
        // Id 0 adds the current device name, encrypted, under "deviceName", the key
        // DeviceNameFragment decrypts.
        if (tagID == 0)
        {
            bundle.putString("deviceName", OTTMemorySecurity.encrypt(SettingUtils.getDeviceName()));
        }
        if (DeviceInfo.isPad())
        {
            MyHomeFragment2 homeFragment = (MyHomeFragment2)getParentFragment();
            // Without a parent home fragment, nothing is opened.
            if (homeFragment != null)
            {
                homeFragment.openSettingChildFragment(target, bundle, tagID);
            }
        }
        else
        {
            bundle.putInt("transmit_id", tagID);
            intent.putExtra("bundle", bundle);
            // Request code 223 identifies this launch when its result comes back.
            startActivityForResult(intent,
                    223);
        }
    }
}
