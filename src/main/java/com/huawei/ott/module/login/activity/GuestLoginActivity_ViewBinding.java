/*
 * Fills the three view fields of GuestLoginActivity from its layout and clears them again through
 * ButterKnife's Unbinder.
 */
package com.huawei.ott.module.login.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huawei.ott.composite.accountlogin.AccountLogin;
import com.huawei.ott.gadget.extview.ButtonExt;

import nl.tmobiletv.vinson.R;

public class GuestLoginActivity_ViewBinding implements Unbinder {
    private GuestLoginActivity target;

    public GuestLoginActivity_ViewBinding(GuestLoginActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, so a layout
        // without these views fails at bind time.
        target.accountLogin = Utils.findRequiredViewAsType(source, R.id.account_login, "field 'accountLogin'", AccountLogin.class);
        target.account = Utils.findRequiredViewAsType(source, R.id.login_id, "field 'account'", EditText.class);
        target.loginHelp = Utils.findRequiredViewAsType(source, R.id.login_help, "field 'loginHelp'", ButtonExt.class);
    }

    @Override
    public void unbind() {
        GuestLoginActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountLogin = null;
        target.account = null;
        target.loginHelp = null;
    }
}
