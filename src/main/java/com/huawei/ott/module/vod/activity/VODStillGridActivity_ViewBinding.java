/*
 * Assigns VODStillGridActivity's titleBar and allStillGridView from the layout by id, and clears
 * them again on unbind. Both lookups are required and must match the declared types.
 */
package com.huawei.ott.module.vod.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;

import nl.tmobiletv.vinson.R;

public class VODStillGridActivity_ViewBinding implements Unbinder {
  private VODStillGridActivity target;

  public VODStillGridActivity_ViewBinding(VODStillGridActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_allstill, "field 'titleBar'", PageNavigate.class);
    target.allStillGridView = Utils.findRequiredViewAsType(source, R.id.gridview_still, "field 'allStillGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    VODStillGridActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.allStillGridView = null;
  }
}
