/*
 * Binds the program list grid onto PadProgramListActivity: the base binding runs first, then the
 * grid is looked up by id and must exist. unbind clears the field before the base unbind, and a
 * second unbind throws.
 */
package com.huawei.ott.module.tv.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshStickGridView;

import nl.tmobiletv.vinson.R;

public class PadProgramListActivity_ViewBinding extends BaseProgramListActivity_ViewBinding {
  private PadProgramListActivity target;

  public PadProgramListActivity_ViewBinding(PadProgramListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.pullToRefreshStickGridView = Utils.findRequiredViewAsType(source, R.id.gridView_programList, "field 'pullToRefreshStickGridView'", PullToRefreshStickGridView.class);
  }

  @Override
  public void unbind() {
    PadProgramListActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshStickGridView = null;

    super.unbind();
  }
}
