/*
 * Callbacks for a narrow list: taps on its view-all control and on an item.
 */
package com.huawei.ott.composite.narrowlistview.view;

import android.view.View;

public interface NarrowListListener {

    void onViewAllClick();

    void onItemClick(View view, int position, String id);
}
