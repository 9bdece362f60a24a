package com.huawei.ott.module.login;

import static com.huawei.ott.module.login.SignInTest.logIn;
import static com.huawei.ott.module.login.SignInTest.next;
import static com.huawei.ott.module.login.SignInTest.signPrivacyStatement;
import static com.huawei.ott.module.login.SignInTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.login.activity.SuspendActivity;

import java.util.List;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.vsp.Accounts;
import stubs.vsp.VspServer;

/**
 * The suspend notice, in a JVM of its own: the app's local broadcasts outlive a test, so the
 * activities of SignInTest's earlier tests would hear its session timeout and sign in again first.
 */
@RunWith(RobolectricTestRunner.class)
public class SuspendNoticeTest {
    private VspServer server;

    @Before
    public void pointAtStandIn() throws Exception {
        server = SignInTest.startStandIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anAccountSuspendedOnTheWayInShowsTheSuspendNotice() {
        LoginActivity login = logIn("demo", "demo");
        signPrivacyStatement(login);
        Intent main = next(PhoneMainActivity.class);
        // The operator suspends the account and ends its session before the main screen loads.
        Accounts.suspend(server, "demo");
        Robolectric.buildActivity(PhoneMainActivity.class, main).setup();
        // The app signs in again as the session is gone and is told of the suspension.
        Activity notice = Robolectric.buildActivity(SuspendActivity.class, next(SuspendActivity.class)).setup().get();
        List<String> shown = texts(notice.getWindow().getDecorView());
        assertEquals("Your account is suspended.", shown.get(0));
        assertEquals("To reset your password, go to " + server.edsUrl().replace("EDS/V3/LoginRoute", "web/forgot-password"),
                shown.get(1));
        assertEquals("Log in", shown.get(2));
        // Back stays on the notice: its login button is the way on.
        notice.onBackPressed();
        assertTrue(!notice.isFinishing());
        notice.findViewById(R.id.button_login).performClick();
        assertEquals("Logout", next(LoginActivity.class).getStringExtra("LoginType"));
        assertTrue(notice.isFinishing());
    }
}
