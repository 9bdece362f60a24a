/*
 * Screen with three history tabs, VOD, catch-up ("PROGRAM") and recordings ("NPVR"), each backed
 * by one HistoryListFragment that gets its bookmark type as an argument. A tab click swaps that
 * fragment into the content container and records it in bookmarkType and currentFragment.
 * updateTabStyles then restyles the tabs from bookmarkType. The edit toggle in the top bar
 * forwards its checked state to currentFragment, and the back arrow first leaves edit mode before
 * it closes the screen. onCreate must create the fragments before initView, because initView
 * commits the catch-up fragment and registers the listeners last.
 */
package com.huawei.ott.module.mytv.history;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.font.FontManager;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.IntentMining;

import nl.tmobiletv.vinson.R;

/**
 * 
 * @description HistoryActivity shows the
 *              Vod/CatchUp/record history.
 */
public class HistoryActivity extends BaseActivity
{
    private static final String TAG = HistoryActivity.class.getSimpleName();
    
    private TextViewExt vodTab;
    
    private TextViewExt catchUpTab;
    
    private TextViewExt recordTab;
    
    private PageNavigate pageNavigate;

    private ToggleButton editToggle;
    
    private HistoryListFragment currentFragment;
    
    private HistoryListFragment vodFragment;
    
    private HistoryListFragment programFragment;
    
    private HistoryListFragment recordFragment;
    
    private String bookmarkType;
    
    /**
     * Pads are locked to landscape and all other devices to portrait.
     */
    private void updateScreenOrientation()
    {
        
        if (DeviceInfo.isPad())
        {
            DebugLog.info(TAG, "SCREEN_ORIENTATION_LANDSCAPE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            DebugLog.info(TAG, "SCREEN_ORIENTATION_PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        
        updateScreenOrientation();
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // The intent value only decides the title in initView, since initView then resets
        // bookmarkType to "PROGRAM" before the first tab is shown.
        bookmarkType = IntentMining.getStringExtra(i, "bookMarkType");
        setContentView(R.layout.activity_history2);
        // Must precede initView, which commits programFragment; with the order swapped, the
        // replace call and currentFragment would get null.
        initFragments();
        initView();
    }
    
    /**
     * Builds each fragment once per activity creation and reuses it on every tab switch. The type
     * strings "VOD", "PROGRAM" and "NPVR" must match the values the click handler assigns and that
     * updateTabStyles compares.
     */
    private void initFragments()
    {
        // VOD
        vodFragment = new HistoryListFragment();
        Bundle vodBundle = new Bundle();
        vodBundle.putString("PARAMETER_KEY_HISTORY_FRAGMENT_BOOKMARK_TYPE", "VOD");
        vodFragment.setArguments(vodBundle);
        
        // CATCH_UP
        programFragment = new HistoryListFragment();
        Bundle programBundle = new Bundle();
        programBundle.putString("PARAMETER_KEY_HISTORY_FRAGMENT_BOOKMARK_TYPE", "PROGRAM");
        programFragment.setArguments(programBundle);
        
        // RECORD
        recordFragment = new HistoryListFragment();
        Bundle recordBundle = new Bundle();
        recordBundle.putString("PARAMETER_KEY_HISTORY_FRAGMENT_BOOKMARK_TYPE", "NPVR");
        recordFragment.setArguments(recordBundle);
    }
    
    private void setupListeners()
    {
        pageNavigate.setNavigationViewOnClickListener(new PageNavigateListener()
        {
            @Override
            public void onClickNavigationView(View v)
            {
                
                // While editing, performClick toggles the ToggleButton off, which fires
                // onCheckedChanged so the fragment leaves edit mode. Only a second back press,
                // with the toggle unchecked, finishes the activity.
                if (v.getId() == PageNavigateIds.leftImageRes)
                {
                    if (editToggle != null && editToggle.isChecked())
                    {
                        editToggle.performClick();
                    }
                    else
                    {
                        finish();
                    }
                }
            }
            
            @Override
            public void onFastDoubleClick()
            {
                
            }
        });
        
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                // In each branch, bookmarkType is set before updateTabStyles because the styling
                // is chosen solely from it, and currentFragment is set so later edit-toggle
                // changes reach the visible list.
                switch (v.getId())
                {
                    case R.id.history_type_tab_vod:
                        FragmentTransaction transactionVod = getSupportFragmentManager().beginTransaction();
                        transactionVod.replace(R.id.history_content_viewer, vodFragment);
                        transactionVod.commit();
                        
                        bookmarkType = "VOD";
                        currentFragment = vodFragment;
                        updateTabStyles();
                        break;
                    case R.id.history_type_tab_catch_up:
                        FragmentTransaction transactionCatchUp = getSupportFragmentManager().beginTransaction();
                        transactionCatchUp.replace(R.id.history_content_viewer, programFragment);
                        transactionCatchUp.commit();
                        
                        bookmarkType = "PROGRAM";
                        currentFragment = programFragment;
                        updateTabStyles();
                        break;
                    case R.id.history_type_tab_record:
                        FragmentTransaction transactionRecord = getSupportFragmentManager().beginTransaction();
                        transactionRecord.replace(R.id.history_content_viewer, recordFragment);
                        transactionRecord.commit();
                        
                        bookmarkType = "NPVR";
                        currentFragment = recordFragment;
                        updateTabStyles();
                        break;
                    default:
                        break;
                }
            }
        };
        vodTab.setOnClickListener(listener);
        catchUpTab.setOnClickListener(listener);
        recordTab.setOnClickListener(listener);
        
        editToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                
                DebugLog.info(TAG, "[Behavior]", "Has this view been checked ? " + isChecked);
                // currentFragment is assigned in initView before this listener is registered, so
                // it is set by the time any check change arrives.
                currentFragment.onCheckedChanged(buttonView, isChecked);
            }
        });
    }

    /**
     * Returns null until initView has run inside onCreate.
     */
    public ToggleButton getEditToggle() {
        return editToggle;
    }

    /**
     * Update tab styles based on selected tab.
     */
    private void updateTabStyles()
    {
        vodTab.getPaint().setFlags(0);
        recordTab.getPaint().setFlags(0);
        catchUpTab.getPaint().setFlags(0);
        
        vodTab.getPaint().setAntiAlias(true);
        recordTab.getPaint().setAntiAlias(true);
        catchUpTab.getPaint().setAntiAlias(true);
        FontManager.getInstance().applyHeadline2(vodTab, this);
        FontManager.getInstance().applyHeadline2(catchUpTab, this);
        FontManager.getInstance().applyHeadline2(recordTab, this);
        if (TextUtils.equals(bookmarkType, "VOD"))
        {
            vodTab.setTextColor(getResources().getColor(R.color.wl_C2));
            vodTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // apply font
            vodTab.getPaint().setAntiAlias(true);
            FontManager.getInstance().applyHeadline1(vodTab, this);
            recordTab.setTextColor(getResources().getColor(R.color.wl_C5));
            catchUpTab.setTextColor(getResources().getColor(R.color.wl_C5));
        }
        else if (TextUtils.equals(bookmarkType, "PROGRAM"))
        {
            vodTab.setTextColor(getResources().getColor(R.color.wl_C5));
            recordTab.setTextColor(getResources().getColor(R.color.wl_C5));
            catchUpTab.setTextColor(getResources().getColor(R.color.wl_C2));
            catchUpTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // apply font
            catchUpTab.getPaint().setAntiAlias(true);
            FontManager.getInstance().applyHeadline1(catchUpTab, this);
        }
        else if (TextUtils.equals(bookmarkType, "NPVR"))
        {
            vodTab.setTextColor(getResources().getColor(R.color.wl_C5));
            catchUpTab.setTextColor(getResources().getColor(R.color.wl_C5));
            recordTab.setTextColor(getResources().getColor(R.color.wl_C2));
            recordTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // apply font
            recordTab.getPaint().setAntiAlias(true);
            FontManager.getInstance().applyHeadline1(recordTab, this);
        }
    }
    
    private void initView()
    {
        pageNavigate = findViewById(R.id.history_top_navi);
        pageNavigate.setText(2, StringResolver.getInstance().getString(getResources(), R.string.history));
        
        // The edit toggle lives in this added layout, so it must be added before findViewById on
        // pageNavigate can return the toggle.
        pageNavigate.addContentView(3, R.layout.view_my_editbutton, R.id.my_editbutton_layout);
        
        editToggle = pageNavigate.findViewById(R.id.mytv_text_edit);
        // Runs before setupListeners, so this uncheck fires no callback into currentFragment,
        // which is still null at this point.
        editToggle.setChecked(false);
        if (!TextUtils.isEmpty(bookmarkType))
        {
            // A non-empty bookmark type from the intent replaces the "history" title just set with
            // the "recently watched" one.
            pageNavigate.setText(2, getString(R.string.recently_watched));
        }
        vodTab = findViewById(R.id.history_type_tab_vod);
        vodTab.setTextAppearance(this, R.style.T232);
        catchUpTab = findViewById(R.id.history_type_tab_catch_up);
        catchUpTab.setTextAppearance(this, R.style.T232);
        
        recordTab = findViewById(R.id.history_type_tab_record);
        recordTab.setTextAppearance(this, R.style.T232);
        
        FontManager.getInstance().applyHeadline2(vodTab, this);
        FontManager.getInstance().applyHeadline2(catchUpTab, this);
        FontManager.getInstance().applyHeadline2(recordTab, this);
        
        // default show catch up bookmark.
        bookmarkType = "PROGRAM";
        updateTabStyles();
        currentFragment = programFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.history_content_viewer, programFragment);
        transaction.commit();
        
        // Called last because the listeners dereference the tab views, the toggle and pageNavigate
        // assigned above.
        setupListeners();
    }
}
