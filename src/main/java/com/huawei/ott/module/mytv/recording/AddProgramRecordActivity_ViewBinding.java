/*
 * Adds the title bar binding to the shared recording-form bindings for AddProgramRecordActivity.
 * The super constructor binds the base fields first, then this one binds titleBar. Unbinding
 * clears titleBar and then calls the base to clear its own fields.
 */
package com.huawei.ott.module.mytv.recording;

import android.view.View;

import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;

import nl.tmobiletv.vinson.R;

public class AddProgramRecordActivity_ViewBinding extends BaseAddProgramRecordActivity_ViewBinding {
  private AddProgramRecordActivity target;

  public AddProgramRecordActivity_ViewBinding(AddProgramRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.pageNavigate_add_record_titlebar, "field 'titleBar'", PageNavigate.class);
  }

  @Override
  public void unbind() {
    AddProgramRecordActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;

    super.unbind();
  }
}
