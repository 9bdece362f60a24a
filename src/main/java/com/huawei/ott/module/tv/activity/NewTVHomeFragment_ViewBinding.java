/*
 * Binds the subject tab bar for NewTVHomeFragment with ButterKnife: the constructor finds the
 * required tab bar by id in the given view and stores it in the fragment field. unbind clears that
 * field once and throws IllegalStateException on a second call.
 */
package com.huawei.ott.module.tv.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.gadget.tabbar.VODHorizontalScrollTabBar;

import nl.tmobiletv.vinson.R;

public class NewTVHomeFragment_ViewBinding implements Unbinder {
    private NewTVHomeFragment target;

    public NewTVHomeFragment_ViewBinding(NewTVHomeFragment target, View source) {
        this.target = target;

        target.subjectSelectTabBar = Utils.findRequiredViewAsType(source, R.id.tv_home_subject_select, "field 'subjectSelectTabBar'", VODHorizontalScrollTabBar.class);
    }

    @Override
    public void unbind() {
        NewTVHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subjectSelectTabBar = null;
    }
}
