/*
 * Hosts one profile fragment chosen by a tab id from the launching intent, creating it through
 * ProfileFragmentFactory only when the container is empty. The tab id also decides whether the
 * back key goes to the fragment. The parent_fragment extra decides whether profile refreshes reach
 * the fragment. onCreate sets the layout and startTime before initFragment, because initFragment
 * needs both.
 */
package com.huawei.ott.module.mytv.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.ott.chromecast.GoogleCastActivity;
import com.huawei.ott.model.google.CastInfo;
import com.huawei.ott.module.vod.helper.VodDetailUtil;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

/**
 * base activity for curve style profile ui
 * 
 */
public class ProfileBaseActivity extends GoogleCastActivity
{
    /**
     * LOG_TAG
     */
    private static final String TAG = ProfileBaseActivity.class.getSimpleName();
    
    private ProfileBaseFragment fragment;
    
    private int tabId;
    
    private String parentFragment;
    
    private long startTime;
    
    /**
     * initialize fragment
     */
    private void initFragment()
    {
        Intent intent = getIntent();
        Bundle bundleExtras = IntentMining.getExtras(intent);
        if (bundleExtras != null)
        {
            // Without extras, tabId stays 0 and parentFragment stays null.
            tabId = bundleExtras.getInt("transmit_id", 0);
            parentFragment = bundleExtras.getString("parent_fragment");
        }
        
        DebugLog.info(TAG, "tagID == " + tabId);
        // A recreated activity keeps the fragment restored in the container.
        fragment = (ProfileBaseFragment) getSupportFragmentManager()
            .findFragmentById(R.id.profile_container_layout);
        // Returning here also skips recordPageSwitch, so a restored fragment is not recorded a
        // second time.
        if (fragment != null)
        {
            return;
        }
        // When the factory returns null, nothing is added and the container stays empty.
        fragment = ProfileFragmentFactory.createProfileFragment(tabId);
        if (fragment != null)
        {
            androidx.fragment.app.FragmentTransaction ft =
                getSupportFragmentManager().beginTransaction();
            ft.add(R.id.profile_container_layout, fragment);
            ft.commit();
            // startTime is set in onCreate before initFragment, so it already holds the creation
            // time here.
            VodDetailUtil.recordPageSwitch(TAG, fragment.getClass().getSimpleName(), startTime);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // for tab ids 8 and 2 the back key is handled by the fragment
        if (tabId == 8 || tabId == 2)
        {
            // Calls onLoadComplete on the hosted fragment instead of finishing the activity; for
            // these tabs the fragment must be non-null.
            fragment.onLoadComplete();
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_profile_layout);
        startTime=System.currentTimeMillis();
        initFragment();
        
    }
    
    @Override
    public void refreshProfileData()
    {
        super.refreshProfileData();
        // A non-empty parent_fragment extra keeps the refresh from reaching the fragment.
        if (fragment != null && TextUtils.isEmpty(parentFragment))
        {
            fragment.refreshProfile();
        }
    }
    
    @Override
    protected void playNextVod(CastInfo castInfo)
    {
        // no next video to play
    }
}
