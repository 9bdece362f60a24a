/*
 * Hosts a single VodRecommendFragment that lists recommended VOD items. The screen is titled from
 * an intent label, and the fragment is fed the recommendation type, subject id and child-subject
 * flag copied from the launching intent. onCreate sets and binds the layout, then initView wires
 * the top bar's back action to finish. It then either reuses a fragment already in the container
 * or adds a new one.
 */
package com.huawei.ott.module.vod.activity;

import butterknife.ButterKnife;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

public class VODMoreRecommendedActivity extends BaseActivity
{
    /**
     * log tag
     */
    public static String logTag = VODMoreRecommendedActivity.class.getSimpleName();
    @BindView(R.id.page_navigate_vod_more_recommended)
    public PageNavigate mNavigater;
    
    /**
     * Obtained when the instance is created, before onCreate; initView uses it both to look up an
     * existing fragment and to add a new one.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    
    /**
     * Points at the fragment in fragment_container, whether it was reused or newly added.
     */
    private VodRecommendFragment recommendFragment;
    
    /**
     * view initial
     */
    private void initView()
    {
        adaptiveOrientation(true);
        String recommendType = IntentMining.getStringExtra(this.getIntent(), "RECOMMEND_TYPE_LABEL_KEY");
        // Shows the label extra passed by the caller as the top bar text.
        mNavigater.setText(2, recommendType);
        mNavigater.setSupportFastDoubleClick(true);
        mNavigater.setNavigationViewOnClickListener(new PageNavigateListener()
        {
            @Override
            public void onFastDoubleClick()
            {
                DebugLog.info(VODMoreRecommendedActivity.logTag, "Top bar onFastDoubleClick");
            }
            
            @Override
            public void onClickNavigationView(View v)
            {
                if (v.getId() == PageNavigateIds.leftImageRes)
                {
                    finish(); // 直接销毁该页面
                }
            }
        });
        
        // After a recreation the fragment manager has already restored the fragment into the
        // container, so it is reused here instead of adding a second copy on top of it.
        if (fragmentManager.findFragmentById(R.id.fragment_container) instanceof VodRecommendFragment)
        {
            recommendFragment = (VodRecommendFragment) fragmentManager.findFragmentById(R.id.fragment_container);
            return;
        }
        
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        recommendFragment = new VodRecommendFragment();
        
        // Forwards three intent extras unchanged to the fragment; the child-subject flag defaults
        // to false when the extra is absent.
        Bundle bundle = new Bundle();
        bundle.putString("RECOMMEND_TYPE_PARAMETER_KEY",
                IntentMining.getStringExtra(this.getIntent(), "RECOMMEND_TYPE_PARAMETER_KEY"));
        bundle.putString("SUBJECT_ID_OF_RECOMMEND_DATA",
                IntentMining.getStringExtra(this.getIntent(), "SUBJECT_ID_OF_RECOMMEND_DATA"));
        bundle.putBoolean("IS_FILM1_CHILD_SUBJECT",
                IntentMining.getBooleanExtra(this.getIntent(), "IS_FILM1_CHILD_SUBJECT", false));
        
        recommendFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fragment_container, recommendFragment);
        fragmentTransaction.commit();
    }
    /**
     * activity 方法
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set and bound before super.onCreate, so mNavigater is already populated
        // when initView runs.
        setContentView(R.layout.activity_more_recommend);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        
        initView();
    }
}
