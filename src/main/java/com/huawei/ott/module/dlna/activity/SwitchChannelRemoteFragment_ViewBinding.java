/*
 * Binds SwitchChannelRemoteFragment.numericLayout to the view with id layout_numericLayout and
 * fails if that view is missing or is not a NumericLayout. unbind clears that field and the target
 * once, and a second unbind throws IllegalStateException.
 */
package com.huawei.ott.module.dlna.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.module.dlna.view.NumericLayout;

import nl.tmobiletv.vinson.R;

public class SwitchChannelRemoteFragment_ViewBinding implements Unbinder {
  private SwitchChannelRemoteFragment target;

  public SwitchChannelRemoteFragment_ViewBinding(SwitchChannelRemoteFragment target, View source) {
    this.target = target;

    target.numericLayout = Utils.findRequiredViewAsType(source, R.id.layout_numericLayout, "field 'numericLayout'", NumericLayout.class);
  }

  @Override
  public void unbind() {
    SwitchChannelRemoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numericLayout = null;
  }
}
