/*
 * Fills the activity's four annotated view fields from a root view by id and type, failing if any
 * view is missing or has the wrong type. unbind clears those fields and detaches the target, so a
 * second call throws.
 */
package com.huawei.ott.module.vod.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.gridview.DraggableGridView;

import nl.tmobiletv.vinson.R;

public class CategoryManageActivity_ViewBinding implements Unbinder {
  private CategoryManageActivity target;

  public CategoryManageActivity_ViewBinding(CategoryManageActivity target, View source) {
    this.target = target;

    target.dragableGridView = Utils.findRequiredViewAsType(source, R.id.dragablegridview_category_manage, "field 'dragableGridView'", DraggableGridView.class);
    target.pageNavigate = Utils.findRequiredViewAsType(source, R.id.pagenavigate_category_manage, "field 'pageNavigate'", PageNavigate.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip_drag, "field 'tip'", TextViewExt.class);
    target.divideline = Utils.findRequiredViewAsType(source, R.id.divideline_tip, "field 'divideline'", ImageViewExt.class);
  }

  @Override
  public void unbind() {
    CategoryManageActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragableGridView = null;
    target.pageNavigate = null;
    target.tip = null;
    target.divideline = null;
  }
}
