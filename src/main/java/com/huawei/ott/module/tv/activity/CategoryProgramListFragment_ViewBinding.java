/*
 * Binds pullToRefreshStickGridView of a CategoryProgramListFragment to the gridView_programList
 * view under source through ButterKnife's required lookup, which throws if that view is missing or
 * is not a PullToRefreshStickGridView. unbind nulls the field and the stored target, so calling it
 * twice throws IllegalStateException.
 */
package com.huawei.ott.module.tv.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshStickGridView;

import nl.tmobiletv.vinson.R;

public class CategoryProgramListFragment_ViewBinding implements Unbinder {
    private CategoryProgramListFragment target;

    public CategoryProgramListFragment_ViewBinding(CategoryProgramListFragment target, View source) {
        this.target = target;
        target.pullToRefreshStickGridView = Utils.findRequiredViewAsType(source, R.id.gridView_programList, "field 'pullToRefreshStickGridView'",
                PullToRefreshStickGridView.class);
    }

    @Override
    public void unbind() {
        final CategoryProgramListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pullToRefreshStickGridView = null;
    }
}
