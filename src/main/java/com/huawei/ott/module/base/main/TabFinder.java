package com.huawei.ott.module.base.main;

import com.huawei.ott.composite.tabbar.TabId;
import com.huawei.ott.composite.tabbar.TabItem;

import java.util.List;

/**
 * Finds a tab of the main tab bar by its id.
 */
final class TabFinder {

    private TabFinder() {
    }

    /**
     * Position of the first tab with this id, or -1 when there is none.
     */
    static int findIndex(TabId tabId, List<TabItem> tabs) {
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getTabId() == tabId) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The first tab with this id, or null.
     */
    static TabItem findTab(TabId tabId, List<TabItem> tabs) {
        int index = findIndex(tabId, tabs);
        return index == -1 ? null : tabs.get(index);
    }

    /**
     * Position of the My TV tab, or -1.
     */
    static int findTabIndex(List<TabItem> tabs) {
        return findIndex(TabId.MYTV, tabs);
    }
}
