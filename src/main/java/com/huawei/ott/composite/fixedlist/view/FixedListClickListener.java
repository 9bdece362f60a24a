/*
 * Callbacks for a fixed list's header control and item taps.
 */
package com.huawei.ott.composite.fixedlist.view;

import android.view.View;

public interface FixedListClickListener {
    void onRightLayoutClick(View v);

    void onItemClick(View v, int index, String id);
}
