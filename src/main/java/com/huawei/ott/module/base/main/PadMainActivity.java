/*
 * Builds the tablet main screen's bottom tabs from navigateList and supplies the tablet fragment
 * for each tab type. createTabs maps each navigation entry to a tab by its action URL, creating
 * the Live TV and VOD fragments right away through createTabFragment. It then makes sure a MyTV
 * tab exists and sits fourth when there are enough tabs. onDataCleared leaves for the tablet login
 * dialog activity.
 */
package com.huawei.ott.module.base.main;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ott.composite.tabbar.TabId;
import com.huawei.ott.composite.tabbar.TabItem;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.module.base.BaseFragment;
import com.huawei.ott.module.base.WebFragment;
import com.huawei.ott.module.login.activity.PadLoginDialogActivity;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.recommend.activity.PadRecommendedFragmentDynamic;
import com.huawei.ott.module.tv.activity.LiveTVHomeCategoryFragment;
import com.huawei.ott.module.vod.home.VODHomeFragment;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.convert.ElementUtil;
import com.huawei.ott.service.dynamic.node.Navigate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.tmobiletv.vinson.R;

public class PadMainActivity extends BaseMainActivity {
    private static final String TAG = PadMainActivity.class.getSimpleName();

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

            if (TextUtils.isEmpty(actionUrl) || "self://home".equals(actionUrl.toLowerCase(Locale.getDefault()))) {
                TabItem tabItem = new TabItem(TabId.RECOMMENDED, iconUrl, focusIcon, nameDialect.toUpperCase(Locale.getDefault()), R.drawable.ic_wl_home,
                        R.drawable.ic_wl_home_solid);
                tabItem.setNavigateIndex(indexName);
                tabItems.add(tabItem);
            } else if ("self://livetv".equals(actionUrl.toLowerCase(Locale.getDefault()))) {
                TabItem tabItem = new TabItem(TabId.LIVE_TV, iconUrl, focusIcon, nameDialect.toUpperCase(Locale.getDefault()),
                        R.drawable.ic_wl_device_television, R.drawable.ic_wl_device_television_solid);
                tabItems.add(tabItem);
                // Live TV and VOD fragments are created here and kept in the inherited
                // liveFragment and vodFragment fields. The other tab types get no fragment at this
                // point.
                liveFragment = createTabFragment(TabId.LIVE_TV);
                tabItem.setFragment(liveFragment);
            } else if ("self://ondemand".equals(actionUrl.toLowerCase(Locale.getDefault()))) {
                TabItem tabItem = new TabItem(TabId.VOD, iconUrl, focusIcon, nameDialect.toUpperCase(Locale.getDefault()),
                        R.drawable.ic_wl_on_demand, R.drawable.ic_wl_on_demand_solid);
                tabItems.add(tabItem);
                vodFragment = createTabFragment(TabId.VOD);
                tabItem.setFragment(vodFragment);
            } else if ("self://my".equals(actionUrl.toLowerCase(Locale.getDefault()))) {
                tabItems.add(new TabItem(TabId.MYTV, iconUrl, focusIcon, nameDialect.toUpperCase(Locale.getDefault()),
                        R.drawable.ic_wl_profile_default, R.drawable.ic_wl_profile_default_solid));
            } else {
                TabItem tabItem = new TabItem(TabId.WEBVIEW, iconUrl, focusIcon, nameDialect.toUpperCase(Locale.getDefault()), R.drawable.menu_56,
                        R.drawable.menu_on_56);
                tabItem.setActionUrl(actionUrl);
                tabItems.add(tabItem);
            }

        }
        // Worked cases for the MyTV placement. With 2 tabs and index -1, MyTV is appended as the
        // third tab. With 5 tabs and -1, it is inserted at index 3 (the fourth slot), moving the
        // old entries at 3 and 4 to 4 and 5. With 6 tabs and index 5, that tab moves to index 3.
        // With an index from 0 to 3, or fewer than 4 tabs and an index other than -1, the list is
        // unchanged.
        int index = TabFinder.findTabIndex(tabItems);
        DebugLog.debug(TAG, "index:" + index);
        if (tabItems.size() < 4 && index == -1) {
            tabItems.add(new TabItem(TabId.MYTV, R.drawable.my_56, R.drawable.myred_56, StringResolver.getInstance().resolve(getResources(), R.string.mytv)));
        } else if (4 <= tabItems.size()) {
            // mytv 插入到第4个位置
            if (index == -1) {
                tabItems.add(3, new TabItem(TabId.MYTV, R.drawable.my_56, R.drawable.myred_56,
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
     * Go to the PadLoginDialogActivity
     */
    @Override
    protected void onDataCleared() {
        Intent intent = new Intent();
        // The login dialog is named by a class-name string. recordPageSwitch receives the dialog's
        // simple name, and finish removes this screen so back does not return to it.
        intent.setClassName(this, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, "com.huawei.ott.module.login.activity.PadLoginDialogActivity");
        startActivity(intent);
        recordPageSwitch(PadLoginDialogActivity.class.getSimpleName());
        finish();
    }

    @Override
    protected BaseFragment createTabFragment(TabId tabId) {
        DebugLog.info(TAG, "tabId=" + tabId);
        BaseFragment baseFragment;

        // Tablet fragment choice. RECOMMENDED, and any id without its own case, gets
        // PadRecommendedFragmentDynamic.
        switch (tabId) {
            case LIVE_TV:
                baseFragment = new LiveTVHomeCategoryFragment();
                break;
            case VOD:
                baseFragment = new VODHomeFragment();
                break;
            case MYTV:
                baseFragment = new MyHomeFragment2();
                break;
            case WEBVIEW:
                baseFragment = new WebFragment();
                break;
            default:
                baseFragment = new PadRecommendedFragmentDynamic();
                break;
        }
        return baseFragment;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
