/*
 * Callbacks for the view-all area and for an item click with its data.
 */
package com.huawei.ott.composite.widelistview.view;

import android.view.View;

public interface WideListListener
{
    void onViewAllClick();

    void onItemClick(View view, int index, String dataJson);
}
