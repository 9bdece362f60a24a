/*
 * ButterKnife binding that looks up the required pageNavigate view for a BaseChannelListActivity
 * when constructed and clears it on unbind.
 */
package com.huawei.ott.module.tv.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;

import nl.tmobiletv.vinson.R;

public class BaseChannelListActivity_ViewBinding implements Unbinder {
    private BaseChannelListActivity target;

    public BaseChannelListActivity_ViewBinding(BaseChannelListActivity t, View view) {
        this.target = t;
        t.pageNavigate = Utils.findRequiredViewAsType(view, R.id.pageNavigate, "field 'pageNavigate'", PageNavigate.class);
    }

    @Override
    public void unbind() {
        BaseChannelListActivity t = this.target;
        // Unbinding works once; after the target is cleared, a second call throws
        // IllegalStateException.
        if (t != null) {
            t.pageNavigate = null;
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
