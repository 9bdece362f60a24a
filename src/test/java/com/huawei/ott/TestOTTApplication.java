package com.huawei.ott;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.huawei.ott.sdk.xmpp.MsaXMPPSDK;
import com.huawei.remoteplayer.RemoteService;

/**
 * Robolectric starts this in place of OTTApplication (its Test&lt;name&gt; rule): the same
 * application, with the host's one missing piece wired first. Robolectric creates no bound
 * services by itself, so binding the player service is answered with the service's own binder.
 */
public class TestOTTApplication extends OTTApplication {
    @Override
    public void onCreate() {
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, RemoteService.class),
                RemoteService.getHost(this));
        super.onCreate();
    }

    /**
     * The host ends this application after each test but keeps the statics, so the push (XMPP) SDK
     * would still hold a receiver of this application when the next test signs in: it goes with it.
     */
    @Override
    public void onTerminate() {
        MsaXMPPSDK.destroyXMPP();
        super.onTerminate();
    }
}
