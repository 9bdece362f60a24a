package com.huawei.ott.module.login.activity;

import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.sdk.log.DebugLog;

/**
 * Holds a privacy statement request until callbacksBlocked clears, then hands it to the UI thread.
 */
class AuthenticateRunnable implements Runnable
{
    final LoginBaseActivity activity;

    final AuthenticateResponse response;

    AuthenticateRunnable(LoginBaseActivity activity, AuthenticateResponse response)
    {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run()
    {
        // wait until callbacks are no longer blocked
        boolean interrupted = false;
        while (activity.callbacksBlocked)
        {
            try
            {
                // Polls every 500 ms.
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                DebugLog.error(LoginBaseActivity.TAG, e);
                // The interrupt flag is set again once the wait ends, and the loop still waits for the flag to clear.
                interrupted = true;
            }
        }
        if (interrupted)
        {
            Thread.currentThread().interrupt();
        }
        // continue on the ui thread
        activity.runOnUiThread(new AuthenticateUiRunnable(this));
    }

}
