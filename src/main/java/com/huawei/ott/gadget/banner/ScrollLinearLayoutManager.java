/*
 * Linear layout manager whose horizontal scrolling can be switched off. It starts off, and on a
 * pad setScrollEnabled always turns it on whatever value is passed.
 */
package com.huawei.ott.gadget.banner;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.ott.sdk.ottutil.android.DeviceInfo;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = DeviceInfo.isPad() ? true : enabled;
    }

}
