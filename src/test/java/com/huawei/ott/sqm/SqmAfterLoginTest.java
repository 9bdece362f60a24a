package com.huawei.ott.sqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.sqm2.SqmMiddle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.vsp.VspServer;

/**
 * Quality reporting after sign-in: the Login answer names the SQM server, and the step
 * that follows a successful login registers with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SqmAfterLoginTest {
    @Test
    public void loginRegistersWithTheSqmServerTheVspNames() throws Exception {
        VspServer server = DemoLogin.logIn();
        try {
            assertFalse(SQMUtils.isSqmRegisteSuccess());
            // As LoginHandler does once the login has succeeded.
            SqmMiddle.getInstance(OTTApplication.getInstance()).initDmpClient(true);
            for (int i = 0; i < 100 && !SQMUtils.isSqmRegisteSuccess(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(server.edsUrl().replace("/EDS/V3/LoginRoute", "/sqm"),
                    SessionService.getInstance().getSession().getSQMURL());
            assertTrue(SQMUtils.isSqmRegisteSuccess());
        } finally {
            server.stop();
        }
    }
}
