package com.huawei.ott.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.module.base.main.PadMainActivity;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.module.login.activity.DeviceReplaceActivity;
import com.huawei.ott.module.login.activity.GuestLoginActivity;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.login.activity.ModifyDefaultPasswordActivity;
import com.huawei.ott.module.login.activity.OfflineLoginActivity;
import com.huawei.ott.module.login.activity.PadLoginDialogActivity;
import com.huawei.ott.module.login.activity.SignPrivacyStatementActivity;
import com.huawei.ott.module.mytv.profile.ProfileEditActivity;
import com.huawei.ott.module.vod.VodJobsTest;
import com.huawei.ott.module.vod.activity.PhoneVODDetailActivity;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.remoteplayer.RemoteService;
import com.huawei.ott.sdk.xmpp.XMPPManager;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import stubs.vsp.Devices;
import stubs.vsp.Plays;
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
        // The message bar outlives the test's application: it goes with the test.
        ReflectionHelpers.callStaticMethod(com.huawei.ott.toast.ToastManager.class, "dismissToast");
    }

    @Test
    public void rightPasswordSignsThePrivacyStatementAndOpensTheMainScreen() {
        LoginActivity login = logIn("demo", "demo");
        signPrivacyStatement(login);
        Intent main = next(PhoneMainActivity.class);
        assertTrue(main.getBooleanExtra("MainActivityRefresh", false));
        // Once the launcher is fetched, no second main screen follows the first.
        java.io.File launcher = new java.io.File(com.huawei.ott.service.dynamic.LauncherService.getInstance().getSavedFilePath());
        settle(launcher::exists, 15000);
        settle(() -> false, 1000);
        assertNull(peek());
        Activity home = Robolectric.buildActivity(PhoneMainActivity.class, main).setup().get();
        settle(() -> false, 1000);
        // The tab frame: the first tab's page in the content area over the tab bar, My TV among
        // the tabs.
        assertTrue(home.findViewById(R.id.layout_main_bottom).isShown());
        assertTrue(texts(home.findViewById(R.id.layout_main_bottom)).contains("My TV"));
        // Every tab's label is whole inside the tab bar, whatever the size of its icon.
        android.view.ViewGroup tabs = home.findViewById(R.id.gridview_main_bottom);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView label = tabs.getChildAt(i).findViewById(R.id.textview_menubar_name);
            assertTrue(label.getText() + " whole", label.getBottom() <= tabs.getChildAt(i).getHeight()
                    && tabs.getChildAt(i).getBottom() <= tabs.getHeight() && label.getLayout().getEllipsisCount(label.getLineCount() - 1) == 0);
        }
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.layout_main_context)).getChildCount() > 0);
    }

    /** Push (XMPP) starts after sign-in with the platform's push server and the user token, up to the SDK licence. */
    @Test
    public void afterSignInThePushSignInStopsAtTheRefusedSdkLicence() {
        LoginActivity login = logIn("demo", "demo");
        signPrivacyStatement(login);
        next(PhoneMainActivity.class);
        XMPPManager push = XMPPManager.getInstance();
        settle(() -> "AuthenticateFail".equals(ReflectionHelpers.getField(push, "licenseAuthenticateState")), 15000);
        assertEquals("AuthenticateFail", ReflectionHelpers.getField(push, "licenseAuthenticateState"));
    }

    /** Consenting to quality reporting on the privacy page: a film's play report reaches the quality probe. */
    @Test
    public void aConsentingSubscribersPlayReportReachesTheQualityProbe() throws Exception {
        LoginActivity login = logIn("demo", "demo");
        signPrivacyStatement(login);
        next(PhoneMainActivity.class);
        Activity detail = Robolectric.buildActivity(PhoneVODDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneVODDetailActivity.class).putExtra("VODId", "v-harbour"))
                .setup().get();
        // The detail, asked for after the recommendations, with its player.
        VodJobsTest.waitForTexts(detail, "Blue Harbour");
        Plays.untilRefused(VodJobsTest.find(detail.getWindow().getDecorView(), PlayView.class));
        Map<String, String> probe = ReflectionHelpers.getField(RemoteService.getHost(RuntimeEnvironment.getApplication()),
                "sqmValues");
        settle(() -> String.valueOf(probe.get("report:1")).contains("\"contentID\":\"v-harbour\""), 15000);
        String playReport = String.valueOf(probe.get("report:1"));
        assertTrue(playReport, playReport.contains("\"contentID\":\"v-harbour\""));
    }

    /** On a phone the privacy page's OK, dark while its boxes wait, shows its word on its bar once they are ticked. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhonesPrivacyOkShowsItsWordOnceTheBoxesAreTicked() {
        logIn("demo", "demo");
        Activity sign = Robolectric.buildActivity(SignPrivacyStatementActivity.class, next(SignPrivacyStatementActivity.class)).setup().get();
        settle(() -> sign.findViewById(R.id.privacy_checkbox).isShown(), 15000);
        TextView ok = sign.findViewById(R.id.confirm_btn2);
        int waiting = ok.getCurrentTextColor();
        ((CheckBox) sign.findViewById(R.id.privacy_checkbox)).setChecked(true);
        ((CheckBox) sign.findViewById(R.id.privacy_checkbox2)).setChecked(true);
        Bitmap drawn = Bitmap.createBitmap(ok.getWidth(), ok.getHeight(), Bitmap.Config.ARGB_8888);
        ok.draw(new Canvas(drawn));
        int word = ok.getCurrentTextColor();
        float ground = Color.luminance(drawn.getPixel(ok.getWidth() / 2, ok.getHeight() / 8));
        assertTrue(ok.isEnabled() && word != waiting);
        // The word stands off its bar as large text must (a contrast of 3 to 1).
        assertTrue((Math.max(Color.luminance(word), ground) + 0.05f) / (Math.min(Color.luminance(word), ground) + 0.05f) >= 3);
    }

    @Test
    public void wrongPasswordShowsTheErrorOnTheSignInForm() {
        Activity activity = logIn("demo", "wrong");
        assertEquals("The account or password is incorrect.", shownMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.login_btn).isShown());
    }

    @Test
    public void defaultPasswordIsChangedBeforeSigningIn() {
        // A new install: no settings kept from an earlier sign-in.
        ReflectionHelpers.setField(SessionService.getInstance(), "session", null);
        // Sign-in passwords are four characters, as the form takes them.
        LoginActivity login = logIn("newuser", "0000");
        Intent change = changeDefaultPassword(login);
        // Asked on the sign-in page, which stays under the change page.
        assertTrue(!login.isFinishing());
        ModifyDefaultPasswordActivity page = Robolectric.buildActivity(ModifyDefaultPasswordActivity.class, change)
                .setup().get();
        typeNewPassword(page);
        ((PageNavigate) page.findViewById(R.id.modify_password_top_navigate)).getRightTextView().performClick();
        settle(page::isFinishing, 15000);
        shadowOf(login).receiveResult(change, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Back on the form, the new password signs in.
        assertTrue(login.findViewById(R.id.login_btn).isShown());
        settle(() -> false, 1000);
        enter(login, "newuser", "4321");
        next(SignPrivacyStatementActivity.class);
    }

    /** On a tablet the page's own Save button, under the fields, changes it. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void aTabletChangesTheDefaultPasswordWithThePagesSaveButton() {
        ModifyDefaultPasswordActivity page = Robolectric.buildActivity(ModifyDefaultPasswordActivity.class,
                changeDefaultPassword(logIn("newuser", "0000"))).setup().get();
        typeNewPassword(page);
        assertTrue(page.findViewById(R.id.password_save).isShown());
        page.findViewById(R.id.password_save).performClick();
        settle(page::isFinishing, 15000);
        assertTrue(page.isFinishing());
    }

    /** Rules without a minimum length: the change page states the first rule with no comma before it. */
    @Test
    public void rulesWithoutAMinimumLengthAreStatedAsAList() {
        stubs.vsp.Configuration.dropPasswordRule(server, "userPasswordMinLength");
        ReflectionHelpers.setField(SessionService.getInstance(), "session", null);
        ModifyDefaultPasswordActivity page = Robolectric.buildActivity(ModifyDefaultPasswordActivity.class,
                changeDefaultPassword(logIn("newuser", "0000"))).setup().get();
        assertEquals("Password requirements. It must contain a digit.",
                ((TextView) page.findViewById(R.id.password_input_error)).getText().toString());
    }

    /** Signed in once, a later start from the launcher signs in by itself: the splash stays over the form. */
    @Test
    public void aLaterLaunchSignsInByItself() {
        LoginActivity first = logIn("demo", "demo");
        signPrivacyStatement(first);
        next(PhoneMainActivity.class);
        // A new process reads the session back from where the app keeps it.
        ReflectionHelpers.setField(SessionService.getInstance(), "session", null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent privacy = next(SignPrivacyStatementActivity.class);
        assertTrue(again.findViewById(R.id.splash).isShown());
        Activity check = Robolectric.buildActivity(SignPrivacyStatementActivity.class, privacy).setup().get();
        settle(check::isFinishing, 15000);
        shadowOf(again).receiveResult(privacy, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        next(PhoneMainActivity.class);
    }

    @Test
    public void aDeviceOverTheLimitReplacesAnother() {
        int limit = Devices.fill(server, "demo");
        LoginActivity login = logIn("demo", "demo");
        confirm();
        Intent replace = next(DeviceReplaceActivity.class);
        DeviceReplaceActivity page = Robolectric.buildActivity(DeviceReplaceActivity.class, replace).setup().get();
        ListView devices = page.findViewById(R.id.device_list);
        settle(() -> devices.getCount() > 0, 15000);
        // The page's title bar on top, its word, then the devices, with nothing of the sign-in form after them.
        List<String> shown = texts(page.getWindow().getDecorView());
        assertEquals(List.of("Replace a device", page.getString(R.string.device_replace_notice)), shown.subList(0, 2));
        assertEquals("Offline", shown.get(shown.size() - 1));
        // A user's taps are further apart than the app's double-tap guard.
        settle(() -> false, 1000);
        shadowOf(devices).performItemClick(0);
        confirm();
        // The old device goes, this one signs in in its place.
        next(SignPrivacyStatementActivity.class);
        assertEquals(limit, Devices.count(server, "demo"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void aTabletReplacesADeviceFromTheBoxThatHoldsTheList() {
        Devices.fill(server, "demo");
        logIn("demo", "demo");
        confirm();
        DeviceReplaceActivity page = Robolectric.buildActivity(DeviceReplaceActivity.class, next(DeviceReplaceActivity.class)).setup().get();
        ListView devices = page.findViewById(R.id.device_list);
        settle(() -> devices.getCount() > 0, 15000);
        // All the page shows lies in the box that it sizes to the list: its title, the devices and a worded cancel.
        List<String> shown = texts(page.findViewById(R.id.device_replace_layout));
        assertTrue(shown.toString(), shown.containsAll(List.of("Replace a device", "Phone 0", "Cancel")));
        assertEquals(texts(page.getWindow().getDecorView()), shown);
        settle(() -> false, 1000);
        shadowOf(devices).performItemClick(0);
        confirm();
        signPrivacyStatement(page);
        next(PadMainActivity.class);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void aTabletSignsInFromTheLoginDialogsBox() {
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(() -> launcher.findViewById(R.id.guide_enter).isShown(), 15000);
        launcher.findViewById(R.id.guide_enter).performClick();
        Activity dialog = Robolectric.buildActivity(PadLoginDialogActivity.class, next(PadLoginDialogActivity.class)).setup().get();
        settle(() -> dialog.findViewById(R.id.login_btn).isShown(), 15000);
        // The box that the dialog sizes holds its title and the form.
        assertTrue(texts(dialog.findViewById(R.id.dialog_login_layout)).containsAll(List.of("Log in", "Forgot password?")));
        settle(() -> false, 1000);
        enter(dialog, "demo", "demo");
        signPrivacyStatement(dialog);
        next(PadMainActivity.class);
    }

    @Test
    public void aSubscriberWhoSignedInBeforeStartsOfflineWithoutANetwork() {
        LoginActivity first = logIn("demo", "demo");
        signPrivacyStatement(first);
        next(PhoneMainActivity.class);
        // No network: the device has none and the platform can't be reached.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        server.stop();
        settle(() -> false, 1000);
        LoginActivity again = logIn("demo", "demo");
        Activity offline = Robolectric.buildActivity(OfflineLoginActivity.class, next(OfflineLoginActivity.class))
                .setup().get();
        // The offer to go on offline, taken: the main screen opens on My TV's offline content.
        confirm();
        assertTrue(next(PhoneMainActivity.class).getBooleanExtra("TabBarItemOfMyTVOffLine", false));
        assertTrue(offline.isFinishing());
    }

    @Test
    public void aSubscriberWhoLogsOutSignsInAgainOnTheGuestLoginPage() {
        LoginActivity login = logIn("demo", "demo");
        signPrivacyStatement(login);
        next(PhoneMainActivity.class);
        logOut();
        Intent guest = next(GuestLoginActivity.class);
        assertEquals("Logout", guest.getStringExtra("LoginType"));
        Activity page = Robolectric.buildActivity(GuestLoginActivity.class, guest).setup().get();
        settle(() -> page.findViewById(R.id.login_btn).isShown(), 15000);
        // The button that opens the server settings says so; the agreement's box hides with its row.
        assertEquals("Server settings", ((TextView) page.findViewById(R.id.login_help)).getText().toString());
        assertTrue(!page.findViewById(R.id.agreement_checkbox).isShown());
        settle(() -> false, 1000);
        enter(page, "demo", "demo");
        // Signed before: the privacy statement page finds nothing new and goes on at once.
        Intent privacy = next(SignPrivacyStatementActivity.class);
        Activity check = Robolectric.buildActivity(SignPrivacyStatementActivity.class, privacy).setup().get();
        settle(check::isFinishing, 15000);
        shadowOf(page).receiveResult(privacy, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        next(PhoneMainActivity.class);
        assertTrue(page.isFinishing());
    }

    /** Logged out after a launch that cached the splash ad: the next launch's form, which takes the ad's place, signs in. */
    @Test
    public void aSubscriberWhoLoggedOutSignsInAgainAfterARestart() {
        LoginActivity first = logIn("demo", "demo");
        signPrivacyStatement(first);
        next(PhoneMainActivity.class);
        // Started again, it signs in by itself and caches the splash ad.
        Robolectric.buildActivity(LoginActivity.class).setup();
        next(SignPrivacyStatementActivity.class);
        settle(() -> !android.text.TextUtils.isEmpty(com.huawei.ott.sdk.encrypt.MsaSecurityStorage.read("ADS_CACHE")), 15000);
        logOut();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(() -> again.findViewById(R.id.login_btn).isShown(), 15000);
        settle(() -> false, 1000);
        enter(again, "demo", "demo");
        next(SignPrivacyStatementActivity.class);
    }

    /** My TV's profile page: log out; the question's one button goes on with it. */
    private static void logOut() {
        Activity profile = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        settle(() -> false, 1000);
        profile.findViewById(R.id.profile_logout_btn).performClick();
        settle(() -> question() != null, 15000);
        settle(() -> false, 900);
        question().findViewById(R.id.negativeButton).performClick();
    }

    private LoginActivity logIn(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(() -> activity.findViewById(R.id.guide_enter).isShown(), 15000);
        activity.findViewById(R.id.guide_enter).performClick();
        settle(() -> activity.findViewById(R.id.login_btn).isShown(), 15000);
        // A user's taps are further apart than the app's double-tap guard.
        settle(() -> false, 1000);
        enter(activity, account, password);
        return activity;
    }

    private static void enter(Activity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.login_id)).setText(account);
        ((EditText) activity.findViewById(R.id.login_pwd)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        settle(() -> shownMessage() != null || peek() != null || question() != null, 15000);
    }

    /**
     * The privacy statement page that the app opened: the terms and the quality reporting consent, then the
     * privacy statement.
     */
    static void signPrivacyStatement(Activity caller) {
        Intent privacy = next(SignPrivacyStatementActivity.class);
        Activity sign = Robolectric.buildActivity(SignPrivacyStatementActivity.class, privacy).setup().get();
        settle(() -> ((CheckBox) sign.findViewById(R.id.privacy_checkbox)).isShown(), 15000);
        // A terms row on the page has room on the screen, where a user ticks it.
        assertTrue(!sign.findViewById(R.id.privacy_checkbox).isShown() || sign.findViewById(R.id.layout_checkbox).getHeight() > 0);
        ((CheckBox) sign.findViewById(R.id.privacy_checkbox)).setChecked(true);
        ((CheckBox) sign.findViewById(R.id.privacy_checkbox2)).setChecked(true);
        sign.findViewById(R.id.confirm_btn2).performClick();
        settle(() -> sign.findViewById(R.id.confirm_btn1).isShown(), 15000);
        sign.findViewById(R.id.confirm_btn1).performClick();
        settle(sign::isFinishing, 15000);
        shadowOf(caller).receiveResult(privacy, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
    }

    /** The default password's question answered: the page that the app opens to change it. */
    private static Intent changeDefaultPassword(LoginActivity login) {
        signPrivacyStatement(login);
        confirm();
        return next(ModifyDefaultPasswordActivity.class);
    }

    /** The page's title, its fields' labels and the rules it states; then the new password, twice. */
    private static void typeNewPassword(ModifyDefaultPasswordActivity page) {
        assertTrue(texts(page.findViewById(R.id.modify_password_top_navigate)).contains("Change password"));
        EditText fresh = page.findViewById(R.id.new_password);
        EditText again = page.findViewById(R.id.confirm_password);
        assertEquals("New password / Confirm new password", fresh.getHint() + " / " + again.getHint());
        assertEquals("Password requirements. It must contain at least 4 characters, a digit.",
                ((TextView) page.findViewById(R.id.password_input_error)).getText().toString());
        fresh.setText("4321");
        again.setText("4321");
    }

    /** The app's question on screen (a yes/no dialog), else null. */
    private static CustomDialog question() {
        CustomDialog question = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomDialog && dialog.isShowing()) {
                question = (CustomDialog) dialog;
            }
        }
        return question;
    }

    private static void confirm() {
        settle(() -> question() != null, 15000);
        settle(() -> false, 900);
        question().findViewById(R.id.positiveButton).performClick();
    }

    /** The next activity of the given class that the app started (others before it pass). */
    static Intent next(Class<? extends Activity> expected) {
        settle(() -> peek() != null, 15000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            settle(() -> peek() != null, 15000);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(expected.getSimpleName() + " started", next != null);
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

    /**
     * The text of the app's message bar while it shows, else null: the one window ToastManager keeps (its window
     * manager is the one of the first test's application in this JVM).
     */
    public static String shownMessage() {
        View view = ReflectionHelpers.getStaticField(ToastManager.class, "toastView");
        return view == null ? null : ((TextView) view.findViewById(R.id.message)).getText().toString();
    }

    /**
     * Lets the main thread run what the app posts while its requests come back on their threads,
     * until the condition holds or the time is up.
     */
    public static void settle(BooleanSupplier until, long millis) {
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
