/*
 * Runs on the UI thread once AuthenticateRunnable's wait ends, and opens the privacy statement
 * screen with the activity's tracking flag and the stored authenticate response.
 */
package com.huawei.ott.module.login.activity;

import com.huawei.ott.login.flow.AccountNavigator;

class AuthenticateUiRunnable implements Runnable
{

    private final AuthenticateRunnable runnable;

    AuthenticateUiRunnable(AuthenticateRunnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public void run()
    {
        // the callbacksBlocked is false here
        AccountNavigator.startSignPrivacyStatement(runnable.activity, runnable.activity.trackingEnabled, runnable.response);
    }

}
