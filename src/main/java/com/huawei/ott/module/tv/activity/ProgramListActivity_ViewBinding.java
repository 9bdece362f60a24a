/*
 * Butter Knife view binding that extends the base activity's binding: it finds the pinned
 * pull-to-refresh list and stores it in the activity. unbind clears that reference before the base
 * unbind runs. A second unbind call throws IllegalStateException.
 */
package com.huawei.ott.module.tv.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;

import nl.tmobiletv.vinson.R;

public class ProgramListActivity_ViewBinding extends BaseProgramListActivity_ViewBinding {
    private ProgramListActivity activity;

    public ProgramListActivity_ViewBinding(ProgramListActivity target, View source) {
        super(target, source);

        this.activity = target;
        // Throws if the layout has no view with this id of the expected type.
        target.programPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listView_programList, "field 'programPullToRefreshListView'", PullToRefreshPinnedListView.class);
    }

    @Override
    public void unbind() {
        ProgramListActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The activity is cleared first, so a repeat unbind hits the check above.
        activity = null;

        target.programPullToRefreshListView = null;

        super.unbind();
    }
}
