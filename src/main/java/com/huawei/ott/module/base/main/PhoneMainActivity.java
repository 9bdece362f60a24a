/*
 * Phone variant of the main screen: it builds the bottom tabs from navigateList, chooses phone
 * fragments per tab, and adjusts back, volume-key, rotation and network-error handling around the
 * Live TV home. Unlike the tablet variant, createTabs creates no fragments itself.
 * onConfigurationChanged hides the tab bar in landscape, and onBackPressed relies on that hidden
 * state to keep back presses inside the Live TV home. onCreate sends a local broadcast for the
 * login screen and caches the AudioManager that onKeyDown uses for volume keys.
 */
package com.huawei.ott.module.base.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.tabbar.TabId;
import com.huawei.ott.composite.tabbar.TabItem;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.base.WebFragment;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.mytv.base.MyTvFragment;
import com.huawei.ott.module.recommend.activity.RecommendFragment;
import com.huawei.ott.module.tv.activity.NewTVHomeFragment;
import com.huawei.ott.module.tv.activity.TvHomeWhatOnFragment;
import com.huawei.ott.module.vod.home.VODHomeFragment;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.convert.ElementUtil;
import com.huawei.ott.service.dynamic.node.Navigate;
import com.huawei.ott.service.mining.IntentMining;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

public class PhoneMainActivity extends BaseMainActivity {
    private static final String TAG = PhoneMainActivity.class.getSimpleName();
    private AudioManager audioManager;

    @Override
    protected List<TabItem> createTabs() {
        List<TabItem> tabItems = new ArrayList<>();
        DebugLog.debug(TAG, "navigateList." + "size() === " + navigateList.size());
        for (int i = 0; i < navigateList.size(); i++) {
            Navigate navigate = navigateList.get(i);

            String actionUrl = navigate.getActionURL();
            String nameDialect = ElementUtil.getName(navigate.getNameDialect());
            String iconUrl = ElementUtil.getIconUrl(navigate);
            String focusIcon = ElementUtil.getFocusIconUrl(navigate);
            String indexName = navigate.getIndex();

            // Null or empty action URLs also map to the home tab, which keeps the navigate index.
            // Because of the short-circuit, toLowerCase below never sees an empty URL.
            if (TextUtils.isEmpty(actionUrl) || "self://home".equals(actionUrl.toLowerCase(Locale.getDefault()))) {
                TabItem tabItem = new TabItem(TabId.RECOMMENDED, iconUrl, focusIcon, nameDialect.toUpperCase(Locale.getDefault()), R.drawable.ic_wl_home,
                        R.drawable.ic_wl_home_solid);
                tabItem.setNavigateIndex(indexName);
                tabItems.add(tabItem);
            } else if ("self://livetv".equals(actionUrl.toLowerCase(Locale.getDefault()))) {
                tabItems.add(new TabItem(TabId.LIVE_TV, iconUrl, focusIcon, nameDialect.toUpperCase(Locale.getDefault()),
                        R.drawable.ic_wl_device_television, R.drawable.ic_wl_device_television_solid));
            } else if ("self://ondemand".equals(actionUrl.toLowerCase(Locale.getDefault()))) {
                tabItems.add(new TabItem(TabId.VOD, iconUrl, focusIcon, nameDialect.toUpperCase(Locale.getDefault()),
                        R.drawable.ic_wl_on_demand, R.drawable.ic_wl_on_demand_solid));
            } else if ("self://my".equals(actionUrl.toLowerCase(Locale.getDefault()))) {
                tabItems.add(new TabItem(TabId.MYTV, iconUrl, focusIcon, nameDialect.toUpperCase(Locale.getDefault()),
                        R.drawable.ic_wl_profile_default, R.drawable.ic_wl_profile_default_solid));
            } else {
                // Unrecognised URLs become web view tabs that carry the URL; the phone uses the
                // 48-size menu icons.
                TabItem tabItem = new TabItem(TabId.WEBVIEW, iconUrl, focusIcon, nameDialect.toUpperCase(Locale.getDefault()), R.drawable.menu_48,
                        R.drawable.menu_on_48);
                tabItem.setActionUrl(actionUrl);
                tabItems.add(tabItem);
            }

        }
        // MyTV placement: with fewer than 4 tabs and index -1, MyTV is appended. With 4 or more
        // tabs, -1 inserts it at index 3, and an index above 3 moves that tab to index 3. Example:
        // 7 tabs with index 6 puts that tab at 3 and shifts the entries at 3 to 5 up by one.
        int index = TabFinder.findTabIndex(tabItems);
        DebugLog.debug(TAG, "index:" + index);
        if (tabItems.size() < 4 && index == -1) {
            tabItems.add(new TabItem(TabId.MYTV, R.drawable.mytv_48, R.drawable.mytvon_48, StringResolver.getInstance().resolve(getResources(), R.string.mytv)));
        } else if (4 <= tabItems.size()) {
            // mytv 插入到第4个位置
            if (index == -1) {
                tabItems.add(3, new TabItem(TabId.MYTV, R.drawable.mytv_48, R.drawable.mytvon_48,
                        StringResolver.getInstance().resolve(getResources(), R.string.mytv)));
            } else if (3 < index) {
                // mytv 在第4位后面,就把mytv插到第4个位置
                TabItem tabitem = tabItems.get(index);
                tabItems.remove(index);
                tabItems.add(3, tabitem);
            }
        }
        return tabItems;
    }

    /**
     * Go to the LoginActivity
     */
    @Override
    protected void onDataCleared() {
        Intent intent = new Intent();
        // Navigates by a class-name string and records the switch, then finishes so this screen
        // leaves the back stack.
        intent.setClassName(this, "com.huawei.ott.module.login.activity.LoginActivity");
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.LoginActivity");
        startActivity(intent);
        recordPageSwitch(LoginActivity.class.getSimpleName());
        finish();
    }

    @Override
    protected BaseFragment createTabFragment(TabId tabId) {
        DebugLog.info(TAG, "tabId=" + tabId);
        BaseFragment baseFragment;

        // Phone fragment choice. RECOMMENDED, and any id without its own case, gets
        // RecommendFragment.
        switch (tabId) {
            case LIVE_TV:
                baseFragment = new NewTVHomeFragment();
                break;
            case VOD:
                baseFragment = new VODHomeFragment();
                break;
            case MYTV:
                baseFragment = new MyTvFragment();
                break;
            case WEBVIEW:
                baseFragment = new WebFragment();
                break;
            default:
                baseFragment = new RecommendFragment();
                break;
        }
        return baseFragment;
    }

    @Override
    public void onBackPressed() {
        // When the Live TV home is showing and the tab bar is not shown, as in landscape, back is
        // consumed and the activity stays open. The press calls onDataReady if the inner page is
        // TvHomeWhatOnFragment and otherwise does nothing. isShown is also false when the bar or
        // an ancestor is hidden or the bar is not attached.
        if (null != currentFragment && currentFragment instanceof NewTVHomeFragment && !mainTabView.isShown()) {
            Fragment fragment = ((NewTVHomeFragment) currentFragment).getCurrentPageFragment();
            if (fragment != null && fragment instanceof TvHomeWhatOnFragment) {
                ((TvHomeWhatOnFragment) fragment).onDataReady();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.debug(TAG, "onConfigurationChanged");
        if (mainTabView != null) {
            // Portrait shows the tab bar and landscape hides it; any other orientation value
            // leaves it as it is.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mainTabView.setVisibility(View.VISIBLE);
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mainTabView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        DebugLog.info(TAG, "[NOTIFICATION]_SEND", "action=com.huawei.ott.login.activity.finish");
        // Sent after super.onCreate through LocalBroadcastManager, so only receivers registered in
        // this process for that action get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.huawei.ott.login.activity.finish"));
        // Taken from the application context; onKeyDown is its only user.
        audioManager = (AudioManager) OTTApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only while the Live TV home is the current fragment do the volume keys change the music
        // stream, with the system volume UI and a sound. Returning true stops further handling,
        // and every other key or fragment goes to super.
        if (null != currentFragment && currentFragment instanceof NewTVHomeFragment) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkException(Intent intent) {
        String requestUrl = IntentMining.getStringExtra(intent, "requestUrl");
        String errorCode = IntentMining.getStringExtra(intent, "exceptionCode");
        // && binds tighter than ||, so the toast is suppressed only for URLs ending in
        // QueryOTTLiveTVHomeData whose exceptionCode is 0 or H901. Example: H901 on that URL just
        // logs, while 500 on it, or H901 on another URL, goes to super.
        if (!TextUtils.isEmpty(requestUrl) && requestUrl.endsWith("QueryOTTLiveTVHomeData") &&
                (!TextUtils.isEmpty(errorCode) && "0".equals(errorCode) || "H901".equals(errorCode))){
            DebugLog.debug(TAG, "QueryOTTLiveTVHomeData do not show toast");

        } else {
            super.onNetworkException(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
