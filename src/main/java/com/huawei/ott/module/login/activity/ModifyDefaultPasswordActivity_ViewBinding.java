/*
 * Binds the activity's six view fields to views found under a given root view, and nulls them
 * again on unbind. Lookups fail fast through Utils.findRequiredViewAsType when a view is missing
 * or has another type.
 */
package com.huawei.ott.module.login.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;

import nl.tmobiletv.vinson.R;

public class ModifyDefaultPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ModifyDefaultPasswordActivity target;

  public ModifyDefaultPasswordActivity_ViewBinding(ModifyDefaultPasswordActivity target,
      View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the id is missing or the view
    // has the wrong type.
    target.pageNavigate = Utils.findRequiredViewAsType(source, R.id.modify_password_top_navigate, "field 'pageNavigate'", PageNavigate.class);
    target.newPasswordLayout = Utils.findRequiredViewAsType(source, R.id.new_password_layout, "field 'newPasswordLayout'", RelativeLayoutExt.class);
    target.confirmPasswordLayout = Utils.findRequiredViewAsType(source, R.id.confirm_password_layout, "field 'confirmPasswordLayout'", RelativeLayoutExt.class);
    target.newPasswordEdit = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordEdit'", ClearEditText.class);
    target.confirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPasswordEdit'", ClearEditText.class);
    target.inputErrorTxt = Utils.findRequiredViewAsType(source, R.id.password_input_error, "field 'inputErrorTxt'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    ModifyDefaultPasswordActivity target = this.target;
    // Bindings can be released only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageNavigate = null;
    target.newPasswordLayout = null;
    target.confirmPasswordLayout = null;
    target.newPasswordEdit = null;
    target.confirmPasswordEdit = null;
    target.inputErrorTxt = null;
  }
}
