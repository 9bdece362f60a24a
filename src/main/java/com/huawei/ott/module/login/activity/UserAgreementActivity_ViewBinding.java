/*
 * Fills the two annotated fields of UserAgreementActivity by view id from a source view, and
 * clears them on unbind. findRequiredViewAsType fails with the given field description if a view
 * is missing or has the wrong type.
 */
package com.huawei.ott.module.login.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.gadget.extview.TextViewExt;

import nl.tmobiletv.vinson.R;

public class UserAgreementActivity_ViewBinding implements Unbinder {
  private UserAgreementActivity target;

  public UserAgreementActivity_ViewBinding(UserAgreementActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", PageNavigate.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.textview_message, "field 'messageTextView'", TextViewExt.class);
  }

  @Override
  public void unbind() {
    UserAgreementActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target =null;
    target.titleBar = null;
    target.messageTextView = null;
  }

}
