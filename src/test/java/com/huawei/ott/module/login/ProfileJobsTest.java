package com.huawei.ott.module.login;

import static com.huawei.ott.module.login.SignInTest.next;
import static com.huawei.ott.module.login.SignInTest.settle;
import static com.huawei.ott.module.login.SignInTest.shownMessage;
import static com.huawei.ott.module.login.SignInTest.signPrivacyStatement;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.login.activity.InputProfilePwdActivity;
import com.huawei.ott.module.login.activity.SwitchProfileActivity;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.mytv.profile.ProfileEditActivity;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import stubs.vsp.VspServer;

/**
 * Profiles of the demo account on the VSP stand-in, from the profile page of My TV.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private VspServer server;

    @Before
    public void logIn() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        server = DemoLogin.logIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void switchingToTheAdministratorAsksItsPassword() {
        // The administrator moves to Kids without a password.
        switchTo("Kids");
        InputProfilePwdActivity toKids = open(next(InputProfilePwdActivity.class));
        signPrivacyStatement(toKids);
        // The main screen opens again for the profile.
        next(PhoneMainActivity.class);
        assertEquals("demo-kids", SessionService.getInstance().getSession().getProfileId());

        // Back to the administrator: its password is asked, a wrong one refused.
        switchTo("Demo");
        InputProfilePwdActivity toDemo = open(next(InputProfilePwdActivity.class));
        ((EditText) toDemo.findViewById(R.id.login_pwd)).setText("9999");
        toDemo.findViewById(R.id.login_btn).performClick();
        settle(() -> shownMessage() != null, 5000);
        assertEquals(toDemo.getString(R.string.input_profile_pwd_failed), shownMessage());
        assertFalse(toDemo.isFinishing());
        assertEquals("demo-kids", SessionService.getInstance().getSession().getProfileId());

        ((EditText) toDemo.findViewById(R.id.login_pwd)).setText("1234");
        toDemo.findViewById(R.id.login_btn).performClick();
        signPrivacyStatement(toDemo);
        next(PhoneMainActivity.class);
        assertEquals("demo-admin", SessionService.getInstance().getSession().getProfileId());
    }

    /** My TV's profile page, its switch button, then the named profile and the switch. */
    private static void switchTo(String name) {
        Activity profilePage = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        settle(() -> profilePage.findViewById(R.id.switch_profile_btn) != null, 3000);
        profilePage.findViewById(R.id.switch_profile_btn).performClick();
        SwitchProfileActivity switchPage = open(next(SwitchProfileActivity.class));
        GridView grid = switchPage.findViewById(R.id.profile_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((com.huawei.ott.model.vsp.node.Profile) grid.getItemAtPosition(i)).getName())) {
                shadowOf(grid).performItemClick(i);
            }
        }
        switchPage.findViewById(R.id.switch_profile_btn).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
