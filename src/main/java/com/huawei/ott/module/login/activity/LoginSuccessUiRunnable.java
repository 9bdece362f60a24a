/*
 * On the UI thread, passes the stored trial and guest flags, in that order, to the activity's
 * login handler.
 */
package com.huawei.ott.module.login.activity;

class LoginSuccessUiRunnable implements Runnable {

    final LoginSuccessRunnable runnable;

    LoginSuccessUiRunnable(LoginSuccessRunnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.activity.loginHandler.onLoginSuccess(runnable.skipPage, runnable.refresh);
    }
}
