/*
 * Background task that polls the activity's callbacksBlocked flag every 200 ms. Once the flag
 * reads false, it posts a LoginSuccessUiRunnable to the UI thread. An interrupt during the sleep
 * is logged, and polling continues.
 */
package com.huawei.ott.module.login.activity;

import com.huawei.ott.sdk.log.DebugLog;

class LoginSuccessRunnable implements Runnable {

    final LoginBaseActivity activity;

    /**
     * onLoginSucceeded fills skipPage with its isTrial argument and refresh with its isGuest
     * argument.
     */
    final boolean skipPage;

    final boolean refresh;

    LoginSuccessRunnable (LoginBaseActivity activity , boolean skipPage, boolean refresh)
    {
        this.activity = activity;
        this.skipPage = skipPage;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // wait until callbacks are no longer blocked
        while (activity.callbacksBlocked)
        {
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                DebugLog.error(LoginBaseActivity.TAG, e);
            }
        }
        // continue on the ui thread
        activity.runOnUiThread(new LoginSuccessUiRunnable(this));
    }


}
