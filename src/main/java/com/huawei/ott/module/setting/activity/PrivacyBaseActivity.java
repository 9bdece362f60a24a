/*
 * Hosts the privacy settings page. The activity shows the shared profile container layout and,
 * unless a fragment was restored into the container, adds a new PrivacySettingsFragment whose
 * arguments are the intent's "bundle" extra. It records the switch to that page with the time
 * taken since onCreate started.
 */
package com.huawei.ott.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

/**
 * Privacy Setting
 * 
 */
public class PrivacyBaseActivity extends BaseActivity
{
    private static final String TAG = PrivacyBaseActivity.class
            .getSimpleName();
    
    ProfileBaseFragment profileFragment;

    private long startTime;
    
    private void loadProfileFragment()
    {
        // A recreated activity keeps the fragment restored in the container.
        profileFragment = (ProfileBaseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.profile_container_layout);
        if (profileFragment != null)
        {
            return;
        }
        Intent intent = getIntent();
        // A missing extra gives the fragment null arguments.
        Bundle bundle = IntentMining.getBundleExtra(intent, "bundle");
        profileFragment = new PrivacySettingsFragment();
        profileFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.profile_container_layout,
                profileFragment);
        fragmentTransaction.commit();
        // A page switch is recorded only when a new fragment is added; a restored fragment returns
        // earlier and is not recorded.
        VodDetailUtil.recordPageSwitch(TAG, profileFragment.getClass().getSimpleName(), startTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_layout);
        
        // Taken before loadProfileFragment, which passes it to recordPageSwitch.
        startTime = System.currentTimeMillis();
                
        loadProfileFragment();
    }

    

}
