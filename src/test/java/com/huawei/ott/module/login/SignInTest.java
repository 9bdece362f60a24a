package com.huawei.ott.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;

import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.login.activity.SignPrivacyStatementActivity;

import java.time.Duration;
import java.util.Collections;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.vsp.VspServer;

/**
 * Sign-in from the launcher against the VSP stand-in: the subscriber leaves the guide, enters an
 * account and a password and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private VspServer server;

    @Before
    public void pointAtStandIn() throws Exception {
        server = new VspServer(0).start();
        CaTypeConstants config = AppConfig.getConfig();
        config.setEdsAddress(server.edsUrl());
        AppConfig.saveConfig(config);
        // The user is looking at the app, so it is in the foreground.
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void rightPasswordGoesOnToThePrivacyStatement() {
        logIn("demo", "demo");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignPrivacyStatementActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordStaysOnTheSignInForm() {
        Activity activity = logIn("demo", "wrong");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.login_btn).isShown());
    }

    private static Activity logIn(String account, String password) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(3000);
        activity.findViewById(R.id.guide_enter).performClick();
        settle(2000);
        ((EditText) activity.findViewById(R.id.login_id)).setText(account);
        ((EditText) activity.findViewById(R.id.login_pwd)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        settle(6000);
        return activity;
    }

    /**
     * Lets the main thread run what the app posts while its requests come back on their threads.
     */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
