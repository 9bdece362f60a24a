/*
 * Shows a swipeable full-screen gallery of stills; the URLs, an extra address list and the
 * starting index come from the launching intent. There are two sets of chrome: a title bar with a
 * back area for portrait, and a back image plus bottom text for landscape. Both show the page
 * indicator, and tapping an image toggles whichever set matches the current orientation.
 * initLayout picks the chrome at creation, while onConfigurationChanged passes a rotation to the
 * adapter and to applyConfiguration, which carries the shown or hidden state across. The
 * orientation field is shared by these paths and decides what onImageClicked toggles.
 */
package com.huawei.ott.module.vod.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.vod.adapter.AlbumPagerAdapter;
import com.huawei.ott.module.vod.view.AlbumViewPager;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.mining.IntentMining;

import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * VODStillBrowseActivity
 *
 */
public class VODStillBrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
    AlbumPagerAdapter.AlbumImageClickListener, View.OnClickListener
{
    /**
     * log tag
     */
    private static final String logTag = VODStillBrowseActivity.class.getSimpleName();
    
    private List<String> stills;
    
    private List<String> slaveAddressList;
    
    private int currentIndex;
    
    /**
     * 0/5
     */
    private String pageIndicator;
    
    /**
     * 竖屏标题布局
     */
    RelativeLayoutExt titleBar;
    
    /**
     * 竖屏返回按钮布局
     */
    RelativeLayout leftLayout;
    
    /**
     * 剧照页数，居中显示
     */
    TextViewExt centerText;
    
    /**
     * 横屏剧照页数
     */
    TextViewExt bottomTitle;
    
    /**
     * 横屏返回按钮布局
     */
    RelativeLayout backImageLayout;
    
    /**
     * 剧照滑动容器
     */
    AlbumViewPager viewPager;
    
    /**
     * 加载剧照的适配器
     */
    private AlbumPagerAdapter stillAdapter;
    
    /**
     * 当前的屏幕方向 1：竖屏 2：横屏
     */
    private int orientation;
    
    /**
     * 页面内视图初始化逻辑
     */
    private void initLayout()
    {
        // Records the starting orientation so onImageClicked toggles the right chrome even before
        // any rotation happens.
        orientation = getResources().getConfiguration().orientation;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            DebugLog.debug(logTag, "initLayout--->ORIENTATION_PORTRAIT");
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Assigning flags replaces every window flag with this one rather than adding it to
            // the existing set.
            attrs.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            
            // At creation the portrait title bar is shown and the landscape chrome is hidden, but
            // kept in the layout as INVISIBLE.
            titleBar.setVisibility(View.VISIBLE);
            bottomTitle.setVisibility(View.INVISIBLE);
            backImageLayout.setVisibility(View.INVISIBLE);
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            DebugLog.debug(logTag, "initLayout--->ORIENTATION_LANDSCAPE");
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setImmersiveStatusBar(true);
            
            bottomTitle.setVisibility(View.VISIBLE);
            backImageLayout.setVisibility(View.VISIBLE);
            // Using GONE rather than INVISIBLE also frees the bar's layout space.
            titleBar.setVisibility(View.GONE);
        }
    }
    
    private void applyConfiguration(Configuration newConfig)
    {
        DebugLog.debug(logTag, "setConfigurationData");
        orientation = newConfig.orientation;
        
        // Neither branch runs for an undefined orientation, which leaves the chrome as it was; the
        // adapter is still refreshed.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            DebugLog.debug(logTag, "setConfigurationData ORIENTATION_PORTRAIT");
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            
            // Keeps the chrome's shown or hidden state across rotation: portrait shows its title
            // bar only if the landscape back image was visible.
            if (backImageLayout.getVisibility() == View.VISIBLE)
            {
                titleBar.setVisibility(View.VISIBLE);
            }
            else
            {
                titleBar.setVisibility(View.INVISIBLE);
            }
            
            bottomTitle.setVisibility(View.INVISIBLE);
            backImageLayout.setVisibility(View.INVISIBLE);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            DebugLog.debug(logTag, "setConfigurationData ORIENTATION_LANDSCAPE");
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // Mirrors the portrait state: landscape chrome is shown only if the title bar was
            // VISIBLE and hidden if it was INVISIBLE; if the bar was already GONE, the landscape
            // chrome is left as it is.
            if (titleBar.getVisibility() == View.VISIBLE)
            {
                bottomTitle.setVisibility(View.VISIBLE);
                backImageLayout.setVisibility(View.VISIBLE);
            }
            else if (titleBar.getVisibility() == View.INVISIBLE)
            {
                bottomTitle.setVisibility(View.INVISIBLE);
                backImageLayout.setVisibility(View.INVISIBLE);
            }
            titleBar.setVisibility(View.GONE);
            
        }
        // Asks the pager to refresh its pages after the adapter has received the new
        // configuration.
        stillAdapter.notifyDataSetChanged();
    }
    
    /**
     * 页面资源组件初始化
     */
    private void initView()
    {
        // These views are looked up by hand rather than bound with ButterKnife, and they must be
        // found before onCreate uses them.
        titleBar = (RelativeLayoutExt)findViewById(R.id.vod_still_title_bar);
        leftLayout = (RelativeLayout)findViewById(R.id.still_left_layout);
        centerText = (TextViewExt)findViewById(R.id.still_center_txt);
        backImageLayout = (RelativeLayout)findViewById(R.id.back_image_layout);
        viewPager = (AlbumViewPager)findViewById(R.id.vod_stills_viewpager);
        bottomTitle = (TextViewExt)findViewById(R.id.textview_bottom_title);
    }
    
    @Override
    public void onClick(View v)
    {
        // Serves both the portrait back area and the landscape back image, so either one closes
        // the gallery.
        finish();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        DebugLog.info(logTag, "[Device_Config_Changed]", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles the change itself, without recreation; the adapter
        // gets the new configuration before applyConfiguration switches the chrome and refreshes
        // the pager.
        stillAdapter.setConfiguration(newConfig);
        applyConfiguration(newConfig);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        DebugLog.info(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        // Lets the screen follow the user's rotation preference, which drives the orientation
        // handling below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        setImmersiveStatusBar(true);
        setContentView(R.layout.activity_still_viewpage);
        initView();
        // Stills may be null; the indicator is then left unset, while the adapter still receives
        // the null list.
        stills = IntentMining.getStringArrayListExtra(getIntent(), "VODStills");
        
        slaveAddressList = IntentMining.getStringArrayListExtra(getIntent(), "hcsSlaveAddressList");
        currentIndex = IntentMining.getIntExtra(getIntent(), "VODStillIndex", 0);
        
        leftLayout.setOnClickListener(this);
        backImageLayout.setOnClickListener(this);
        if (stills != null)
        {
            // Converts the zero-based index to a one-based count, e.g. index 2 of 5 stills shows
            // "3/5".
            pageIndicator = new StringBuffer().append(currentIndex + 1).append("/").append(stills.size()).toString();
            centerText.setText(pageIndicator);
            bottomTitle.setText(pageIndicator);
        }
        stillAdapter = new AlbumPagerAdapter(this, stills, slaveAddressList, this);
        viewPager.setAdapter(stillAdapter);
        stillAdapter.setAlbumViewPager(viewPager);
        viewPager.setBackgroundColor(ColorResolver.getInstance().getColor(getResources(), R.color.C02));
        // The listener is added before the jump to the start index, so onPageSelected can refresh
        // the indicator for that jump too.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentIndex);
        // The chrome is chosen last, once the views, adapter and starting page are in place.
        initLayout();
    }
    
    @Override
    public void onPageScrollStateChanged(int state)
    {
        DebugLog.debug(logTag, "arg0=" + state);
        // Refreshes the pages once a swipe has settled rather than on every scroll step.
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            stillAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        
    }
    
    @Override
    public void onPageSelected(int position)
    {
        currentIndex = position;
        // stills is dereferenced here, so page changes assume a non-null list.
        pageIndicator = new StringBuffer().append(currentIndex + 1).append("/").append(stills.size()).toString();
        centerText.setText(pageIndicator);
        bottomTitle.setText(pageIndicator);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Pages are refreshed again when the window regains focus, e.g. on return from another
        // screen.
        if (hasFocus)
        {
            stillAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onImageClicked()
    {
        DebugLog.debug(logTag, "onclick==");
        // In landscape the back image and bottom text toggle together; in portrait only the title
        // bar toggles, between VISIBLE and INVISIBLE.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (backImageLayout.getVisibility() == View.VISIBLE)
            {
                backImageLayout.setVisibility(View.INVISIBLE);
                bottomTitle.setVisibility(View.INVISIBLE);
            }
            else
            {
                backImageLayout.setVisibility(View.VISIBLE);
                bottomTitle.setVisibility(View.VISIBLE);
            }
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (titleBar.getVisibility() == View.VISIBLE)
            {
                titleBar.setVisibility(View.INVISIBLE);
            }
            else
            {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
