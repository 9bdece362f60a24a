package com.huawei.ott.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.login.activity.SignPrivacyStatementActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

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
        // The app's messages are an overlay window, which the user lets it draw.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void rightPasswordSignsThePrivacyStatementAndOpensTheMainScreen() {
        LoginActivity login = logIn("demo", "demo");
        signPrivacyStatement(login);
        Intent main = next(PhoneMainActivity.class);
        assertTrue(main.getBooleanExtra("MainActivityRefresh", false));
        Activity home = Robolectric.buildActivity(PhoneMainActivity.class, main).setup().get();
        settle(() -> false, 1000);
        // The tab frame: the first tab's page in the content area over the tab bar, My TV among
        // the tabs.
        assertTrue(home.findViewById(R.id.layout_main_bottom).isShown());
        assertTrue(texts(home.findViewById(R.id.layout_main_bottom)).contains("My TV"));
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.layout_main_context)).getChildCount() > 0);
    }

    @Test
    public void wrongPasswordShowsTheErrorOnTheSignInForm() {
        Activity activity = logIn("demo", "wrong");
        assertEquals("The account or password is incorrect.", shownMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.login_btn).isShown());
    }

    private LoginActivity logIn(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(() -> activity.findViewById(R.id.guide_enter).isShown(), 3000);
        activity.findViewById(R.id.guide_enter).performClick();
        settle(() -> activity.findViewById(R.id.login_btn).isShown(), 3000);
        ((EditText) activity.findViewById(R.id.login_id)).setText(account);
        ((EditText) activity.findViewById(R.id.login_pwd)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        settle(() -> shownMessage() != null || peek() != null, 6000);
        return activity;
    }

    /** The privacy statement page that the app opened: the terms, then the privacy statement. */
    static void signPrivacyStatement(Activity caller) {
        Intent privacy = next(SignPrivacyStatementActivity.class);
        Activity sign = Robolectric.buildActivity(SignPrivacyStatementActivity.class, privacy).setup().get();
        settle(() -> ((CheckBox) sign.findViewById(R.id.privacy_checkbox)).isShown(), 5000);
        ((CheckBox) sign.findViewById(R.id.privacy_checkbox)).setChecked(true);
        sign.findViewById(R.id.confirm_btn2).performClick();
        settle(() -> sign.findViewById(R.id.confirm_btn1).isShown(), 5000);
        sign.findViewById(R.id.confirm_btn1).performClick();
        settle(sign::isFinishing, 5000);
        shadowOf(caller).receiveResult(privacy, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
    }

    /** The activity the app started last, checked to be of the given class. */
    static Intent next(Class<? extends Activity> expected) {
        settle(() -> peek() != null, 6000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Intent peek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static List<String> texts(View view) {
        List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** The text of the app's message bar (ToastManager) while it shows, else null. */
    static String shownMessage() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View view : views) {
            TextView message = view.findViewById(R.id.message);
            if (message != null && view.findViewById(R.id.layout_stateBar) != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    /**
     * Lets the main thread run what the app posts while its requests come back on their threads,
     * until the condition holds or the time is up.
     */
    static void settle(BooleanSupplier until, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !until.getAsBoolean()) {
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
