/*
 * Binds and clears the multiplePlayView field of a MultipleBaseActivity. The constructor finds the
 * view with id playview_multiple in source and casts it to MultipleView. unbind clears the field
 * and its own target, so a second unbind throws.
 */
package com.huawei.ott.module.multiple;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.player.view.MultipleView;

import nl.tmobiletv.vinson.R;

public class MultipleBaseActivity_ViewBinding implements Unbinder {
    private MultipleBaseActivity target;

    public MultipleBaseActivity_ViewBinding(MultipleBaseActivity target, View source) {
        this.target = target;

        target.multiplePlayView = Utils.findRequiredViewAsType(source, R.id.playview_multiple, "field 'multiplePlayView'", MultipleView.class);
    }

    @Override
    public void unbind() {
        MultipleBaseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.multiplePlayView = null;
    }
}
