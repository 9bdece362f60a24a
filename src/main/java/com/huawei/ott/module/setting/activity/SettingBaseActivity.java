/*
 * Opens one settings page chosen by the "transmit_id" integer in the intent's "bundle" extra.
 * SettingUtils.createSettingPage builds the fragment for that id, which is added to the profile
 * container and recorded as a page switch timed from onCreate.
 */
package com.huawei.ott.module.setting.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.mytv.profile.ProfileBaseFragment;
import com.huawei.ott.module.setting.constant.SettingUtils;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

public class SettingBaseActivity extends BaseActivity
{
    private static final String TAG = SettingBaseActivity.class.getSimpleName();
    private long startTime;
    
    private int tagId;
    
    private void loadProfileFragment()
    {
        Intent intent = getIntent();
        Bundle bundle = IntentMining.getBundleExtra(intent, "bundle");
        if(null != bundle){
            // A missing extra or a missing key both leave tagId at 0.
            tagId = bundle.getInt("transmit_id", 0);
        }
        // The id is read and logged even when a restored fragment is reused below.
        DebugLog.info(TAG, "tagID == " + tagId);
        // A recreated activity keeps the fragment restored in the container.
        if(null != getSupportFragmentManager().findFragmentById(R.id.profile_container_layout)){
            return;
        }
        ProfileBaseFragment profileFragment = SettingUtils.createSettingPage(tagId);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // When createSettingPage returns null, the container stays empty and no switch is
        // recorded; the transaction that was begun is not committed.
        if(null != profileFragment){
            fragmentTransaction.add(R.id.profile_container_layout,
                    profileFragment);
            fragmentTransaction.commit();
            VodDetailUtil.recordPageSwitch(TAG, profileFragment.getClass().getSimpleName(), startTime);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_layout);
        // Set before loadProfileFragment, which uses it for the page-switch record.
        startTime = System.currentTimeMillis();
        loadProfileFragment();
    }
    
    
}
