/*
 * Shows the top-level settings list by adding a SettingListFragment to the profile container
 * layout when that container is empty.
 */
package com.huawei.ott.module.setting.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.sdk.log.DebugLog;

import nl.tmobiletv.vinson.R;

/**
 * User Setting
 * 
 */
public class SettingsActivity extends BaseActivity
{
    private static final String TAG = SettingsActivity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_layout);
        // A recreated activity keeps the fragment restored in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.profile_container_layout) != null)
        {
            return;
        }
        
        // No arguments are set, and unlike the other setting activities here, no page switch is
        // recorded.
        ProfileBaseFragment profileFragment = new SettingListFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.profile_container_layout,
                profileFragment);
        // The commit runs asynchronously, so the fragment attaches after onCreate returns.
        fragmentTransaction.commit();
    }

}
