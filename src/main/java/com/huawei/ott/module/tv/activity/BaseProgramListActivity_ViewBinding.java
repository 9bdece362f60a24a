/*
 * Binds the pageNavigate field of a BaseProgramListActivity to the pageNavigate view under source
 * through ButterKnife's required lookup, which throws if that view is missing or has another type.
 * unbind nulls the field and the stored target, so a second call throws IllegalStateException.
 */
package com.huawei.ott.module.tv.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;

import nl.tmobiletv.vinson.R;

public class BaseProgramListActivity_ViewBinding implements Unbinder {
    private BaseProgramListActivity target;

    public BaseProgramListActivity_ViewBinding(BaseProgramListActivity target, View source) {
        this.target = target;
        target.pageNavigate = Utils.findRequiredViewAsType(source, R.id.pageNavigate, "field 'pageNavigate'",
                PageNavigate.class);
    }

    @Override
    public void unbind() {
        final BaseProgramListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pageNavigate = null;
    }
}
