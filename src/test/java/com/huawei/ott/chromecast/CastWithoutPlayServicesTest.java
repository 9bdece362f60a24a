package com.huawei.ott.chromecast;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Casting on a device without Google Play services, as every machine here is: the app finds cast
 * unavailable, so it offers no cast button and starts no cast session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CastWithoutPlayServicesTest
{
    @Test
    public void castIsUnavailableWithoutPlayServices()
    {
        assertFalse(GoogleCastAvailability.isAvailable(RuntimeEnvironment.getApplication()));
    }
}
