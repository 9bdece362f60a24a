/*
 * Links the layout's scroll tab bar to the fragment's horizontalScrollTabBar field when the view
 * is bound, and sets that field back to null on unbind.
 */
package com.huawei.ott.module.vod.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.tabbar.VODHorizontalScrollTabBar;

import nl.tmobiletv.vinson.R;

public class VODHomeFragment_ViewBinding implements Unbinder {
    private VODHomeFragment target;

    public VODHomeFragment_ViewBinding(VODHomeFragment target, View source) {
        this.target = target;

        target.horizontalScrollTabBar = Utils.findRequiredViewAsType(source, R.id.vod_home_horizontal_scroll_bar, "field 'horizontalScrollTabBar'", VODHorizontalScrollTabBar.class);
    }

    @Override
    public void unbind() {
        VODHomeFragment target = this.target;
        // A second unbind finds the target already released and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.horizontalScrollTabBar = null;
    }
}
