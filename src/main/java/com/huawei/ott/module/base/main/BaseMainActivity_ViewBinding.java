/*
 * ButterKnife binding that looks up the required layout_main_bottom view in source as a TabBar and
 * stores it in the activity's mainTabView. unbind clears that field and the stored target, and a
 * second unbind throws IllegalStateException.
 */
package com.huawei.ott.module.base.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.tabbar.TabBar;

import nl.tmobiletv.vinson.R;

public class BaseMainActivity_ViewBinding implements Unbinder {
  private BaseMainActivity target;

  public BaseMainActivity_ViewBinding(BaseMainActivity target, View source) {
    this.target = target;

    target.mainTabView = Utils.findRequiredViewAsType(source, R.id.layout_main_bottom, "field 'mainTabView'", TabBar.class);
  }

  @Override
  public void unbind() {
    BaseMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTabView = null;
  }
}
