/*
 * Butter Knife view binding for the category list fragment: the constructor looks up the
 * pull-to-refresh scroll list in the source view and stores it in the fragment. unbind clears that
 * field and throws IllegalStateException if it is called a second time.
 */
package com.huawei.ott.module.tv.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshScrollListView;

import nl.tmobiletv.vinson.R;

public class WhatOnCategoryListFragment_ViewBinding implements Unbinder {
    private WhatOnCategoryListFragment fragment;

    public WhatOnCategoryListFragment_ViewBinding(WhatOnCategoryListFragment target, View source) {
        this.fragment = target;
        // Throws if the layout lacks this view id or the view has another type.
        target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pad_pull_to_refresh_scrollview_tv_home, "field 'pullToRefreshScrollView'", PullToRefreshScrollListView.class);
    }

    @Override
    public void unbind() {
        WhatOnCategoryListFragment target = fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The fragment is cleared before the view field, so a repeat unbind fails at the check
        // above.
        fragment = null;

        target.pullToRefreshScrollView = null;
    }
}
