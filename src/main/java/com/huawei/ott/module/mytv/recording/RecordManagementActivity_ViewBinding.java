/*
 * Binds the activity's titleBar field to the required PageNavigate view with id
 * my_sub_activity_titlebar in the given source view. unbind clears that field and throws if it is
 * called a second time.
 */
package com.huawei.ott.module.mytv.recording;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;

import nl.tmobiletv.vinson.R;

public class RecordManagementActivity_ViewBinding implements Unbinder {
  private RecordManagementActivity activity;

  public RecordManagementActivity_ViewBinding(RecordManagementActivity activity, View source) {
    this.activity = activity;
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.my_sub_activity_titlebar, "field 'titleBar'", PageNavigate.class);
  }

  @Override
  public void unbind() {
    RecordManagementActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.titleBar = null;
  }
}
