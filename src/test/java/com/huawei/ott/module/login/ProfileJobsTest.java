package com.huawei.ott.module.login;

import static com.huawei.ott.module.login.SignInTest.next;
import static com.huawei.ott.module.login.SignInTest.settle;
import static com.huawei.ott.module.login.SignInTest.shownMessage;
import static com.huawei.ott.module.login.SignInTest.signPrivacyStatement;
import static com.huawei.ott.module.login.SignInTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.dimen4.ResourceIds2;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.access.cache.ProfileCache;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.login.activity.InputProfilePwdActivity;
import com.huawei.ott.module.login.activity.SwitchProfileActivity;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.vod.VodJobsTest;
import com.huawei.ott.module.mytv.profile.ProfileBaseActivity;
import com.huawei.ott.module.mytv.profile.ProfileEditActivity;
import com.huawei.ott.module.mytv.profile.scancode.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import nl.tmobiletv.vinson.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.vsp.Profiles;

/**
 * Profiles of the demo account on the VSP stand-in, from the profile page of My TV.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @Rule
    public final DemoLogin.LoggedIn demo = new DemoLogin.LoggedIn(true);

    @Test
    public void switchingToTheAdministratorAsksItsPassword() throws Exception {
        // As after the app's login: the caches and heartbeat run.
        DemoLogin.startCaches();
        // The administrator moves to Kids without a password.
        switchTo("Kids");
        InputProfilePwdActivity toKids = open(next(InputProfilePwdActivity.class));
        signPrivacyStatement(toKids);
        // The main screen opens again for the profile, and its caches keep it: the heartbeat's
        // profile version changed, so the app reads the current profile again.
        next(PhoneMainActivity.class);
        assertEquals("demo-kids", SessionService.getInstance().getSession().getProfileId());
        settle(() -> String.valueOf(ProfileCache.getInstance().queryCurrentProfile()).contains("demo-kids"), 15000);
        settle(() -> false, 1000);
        assertEquals("Kids", SessionService.getInstance().getSession().getProfile().getName());

        // Back to the administrator: its password is asked, a wrong one refused.
        switchTo("Demo");
        InputProfilePwdActivity toDemo = open(next(InputProfilePwdActivity.class));
        ((EditText) toDemo.findViewById(R.id.login_pwd)).setText("9999");
        toDemo.findViewById(R.id.login_btn).performClick();
        settle(() -> shownMessage() != null, 15000);
        assertEquals(toDemo.getString(R.string.input_profile_pwd_failed), shownMessage());
        assertFalse(toDemo.isFinishing());
        assertEquals("demo-kids", SessionService.getInstance().getSession().getProfileId());

        ((EditText) toDemo.findViewById(R.id.login_pwd)).setText("1234");
        toDemo.findViewById(R.id.login_btn).performClick();
        signPrivacyStatement(toDemo);
        next(PhoneMainActivity.class);
        assertEquals("demo-admin", SessionService.getInstance().getSession().getProfileId());
    }

    @Test
    public void theAdministratorAddsAProfile() {
        Activity list = subProfiles();
        tap(list.findViewById(R.id.add_subprofile_layout));
        enterPassword("1234");
        // The PIN field's fill is its own: a multi-screen player's frame, met later, stays an outline.
        assertEquals(null, ((android.graphics.drawable.GradientDrawable) android.view.LayoutInflater.from(list).inflate(R.layout.multiple_play_view,
                new android.widget.FrameLayout(list)).findViewById(R.id.multiple_play_view_frame_thin).getBackground()).getColor());
        Activity form = page();
        // The form's rows are on the screen, below its title bar.
        assertTrue(form.findViewById(R.id.name_layout).getHeight() > 0);
        tap(form.findViewById(R.id.name_layout));
        Activity name = page();
        ((EditText) name.findViewById(R.id.edit_profilename)).setText("Teen");
        save(name, R.id.profile_name_top, form);
        tap(form.findViewById(R.id.pwd_layout));
        Activity password = page();
        ((EditText) password.findViewById(R.id.profile_new_password)).setText("5678");
        ((EditText) password.findViewById(R.id.profile_config_password)).setText("5678");
        save(password, R.id.modify_password_top, form);
        save(form, R.id.profile_info_top, list);

        settle(() -> listed(list).contains("Teen"), 15000);
        assertTrue(listed(list).contains("Teen"));
        assertEquals("5678", Profiles.named(demo.server, "demo", "Teen").path("password").asText());
    }

    /** On a tablet My TV's pane stacks the profile pages: once a profile is added, its list stands alone, the profile page hidden. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void onATabletTheAddedProfileIsListedWithoutTheProfilePage() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.huawei.ott.module.mytv.base.MyHomeFragment2()).commitNow();
        android.view.ViewGroup pane = screen.findViewById(R.id.my_home_sub_fragment);
        tap(onTop(pane, R.id.subprofile_layout));
        tap(onTop(pane, R.id.add_subprofile_layout));
        enterPassword("1234");
        tap(onTop(pane, R.id.name_layout));
        ((EditText) onTop(pane, R.id.edit_profilename)).setText("Teen");
        android.widget.TextView save = onTop(pane, R.id.profile_name_save_btn);
        assertEquals("Save", save.getText().toString());
        tap(save);
        tap(onTop(pane, R.id.pwd_layout));
        ((EditText) onTop(pane, R.id.profile_new_password)).setText("5678");
        ((EditText) onTop(pane, R.id.profile_config_password)).setText("5678");
        tap(onTop(pane, R.id.profile_password_save_btn));
        tap(((PageNavigate) onTop(pane, R.id.profile_info_top)).getRightTextView());
        settle(() -> Profiles.named(demo.server, "demo", "Teen") != null && texts(pane).contains("Teen"), 15000);
        assertEquals("5678", Profiles.named(demo.server, "demo", "Teen").path("password").asText());
        assertTrue(texts(pane).contains("Teen"));
        assertFalse(texts(pane).contains("Log out"));
    }

    /** Out of edit mode a row of the sub-profile list covers its swipe Delete with its ground. */
    @Test
    public void aListedProfileHidesItsSwipeDelete() {
        android.widget.ListView rows = rows(subProfiles());
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        View front = row.findViewById(R.id.front_layout);
        assertTrue(front.getBackground() != null && front.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        assertTrue(front.getRight() >= row.findViewById(R.id.mytv_text_item_delete).getRight());
    }

    /** A row of the sub-profile list reads the profile's spending limit: Kids' 3600 cents at rate 100. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void aListedProfileReadsItsLimit() {
        Activity list = subProfiles();
        android.widget.ListView rows = rows(list);
        View kids = rows.getChildAt(rows.getHeaderViewsCount() + listed(list).indexOf("Kids"));
        android.widget.TextView limit = kids.findViewById(R.id.sub_limit_textview);
        assertEquals("EUR36", limit.getText().toString());
        assertTrue(limit.getHeight() >= limit.getLineHeight());
    }

    @Test
    public void theAdministratorEditsAProfile() throws Exception {
        // As after the app's login: the caches and heartbeat run (a profile change passes them).
        DemoLogin.startCaches();
        Activity list = subProfiles();
        tap(row(list, 0).findViewById(R.id.front_layout));
        Activity form = page();
        tap(form.findViewById(R.id.name_layout));
        Activity name = page();
        ((EditText) name.findViewById(R.id.edit_profilename)).setText("Junior");
        save(name, R.id.profile_name_top, form);
        tap(form.findViewById(R.id.avatar_layout));
        Activity avatar = page();
        GridView avatars = avatar.findViewById(R.id.avatar_gridview);
        assertTrue(avatars.getHeight() > 0);
        avatars.performItemClick(avatars.getAdapter().getView(3, null, avatars), 3, 3);
        save(avatar, R.id.profile_avatar_top, form);
        tap(form.findViewById(R.id.pwd_layout));
        Activity password = page();
        // The administrator's own password allows the change.
        ((EditText) password.findViewById(R.id.profile_old_password)).setText("1234");
        ((EditText) password.findViewById(R.id.profile_new_password)).setText("4321");
        ((EditText) password.findViewById(R.id.profile_config_password)).setText("4321");
        save(password, R.id.modify_password_top, form);
        assertTrue(texts(form.getWindow().getDecorView()).contains("Junior"));
        leave(form, form::onBackPressed, list);
        settle(() -> listed(list).contains("Junior"), 15000);
        assertTrue(listed(list).contains("Junior"));

        com.fasterxml.jackson.databind.JsonNode kept = Profiles.named(demo.server, "demo", "Junior");
        assertEquals("avatar3", kept.path("logoURL").asText());
        assertEquals("4321", kept.path("password").asText());
    }

    @Test
    public void inDutchAWrongOldPasswordIsRefusedInDutch() throws Exception {
        // As after the app's login: the caches and heartbeat run. The language page: Dutch, saved.
        DemoLogin.startCaches();
        android.os.Bundle language = new android.os.Bundle();
        language.putInt("transmit_id", 1);
        Activity languages = Robolectric.buildActivity(com.huawei.ott.module.setting.activity.SettingBaseActivity.class,
                new Intent().putExtra("bundle", language)).setup().get();
        android.widget.ListView list = languages.findViewById(R.id.rating_list);
        settle(() -> list.getCount() > 1, 15000);
        for (int i = 0; i < list.getCount(); i++) {
            if ("nl".equals(((com.huawei.ott.model.vsp.node.Language) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        tap(((PageNavigate) languages.findViewById(R.id.profile_level_top)).getRightTextView());
        settle(() -> "nl".equals(com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils.getLanguage()), 15000);
        // The profile page's password row, a wrong old password.
        Activity profilePage = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        tap(profilePage.findViewById(R.id.pwd_layout));
        Activity password = page();
        ((EditText) password.findViewById(R.id.profile_old_password)).setText("9999");
        ((EditText) password.findViewById(R.id.profile_new_password)).setText("4321");
        ((EditText) password.findViewById(R.id.profile_config_password)).setText("4321");
        tap(((PageNavigate) password.findViewById(R.id.modify_password_top)).getRightTextView());
        settle(() -> shownMessage() != null, 15000);
        assertEquals("Het oude wachtwoord is onjuist.", shownMessage());
    }

    @Test
    public void theAdministratorDeletesAProfile() {
        Activity list = subProfiles();
        tap(list.findViewById(R.id.profile_list_titlebar).findViewById(R.id.mytv_text_edit));
        enterPassword("1234");
        tap(row(list, 0).findViewById(R.id.front_layout));
        tap(list.findViewById(R.id.mytv_text_delete));
        settle(() -> false, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        settle(() -> !listed(list).contains("Kids"), 15000);
        assertFalse(listed(list).contains("Kids"));
        assertEquals(null, Profiles.named(demo.server, "demo", "Kids"));
    }

    @Test
    public void aScannedBindingCodeGoesToTheOperator() {
        // My TV on the main screen (its data in place, as the login page leaves it), its scan
        // button, then a code that the scanner reads.
        com.huawei.ott.util.PreferenceStore.getInstance().putBoolean("dataCleared", false);
        Intent main = new Intent().putExtra("MainActivityRefresh", true).putExtra("TabBarItemPosition", "TabBarItemOfMyTV");
        Activity home = Robolectric.buildActivity(PhoneMainActivity.class, main).setup().get();
        settle(() -> home.findViewById(R.id.my_btn_scan_code) != null, 15000);
        tap(home.findViewById(R.id.my_btn_scan_code));
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // No sound on this machine: the scanner's beep, which the library lets a caller turn off, is off.
        CaptureActivity scan = open(next(CaptureActivity.class).putExtra("BEEP_ENABLED", false));
        DecoratedBarcodeView scanner = scan.findViewById(R.id.zxing_barcode_scanner);
        com.journeyapps.barcodescanner.BarcodeCallback decoded = ReflectionHelpers.getField(scanner.getBarcodeView(), "callback");
        String code = "{\"subscriberId\":\"newuser\",\"loginName\":\"newuser\"}";
        decoded.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        // The code goes to the operator (BindSubscriber, as the terminal configuration is
        // "oversea"), which offers no binding: its refusal is shown, the page closes, the
        // subscriber stays signed in.
        settle(() -> shownMessage() != null && scan.isFinishing(), 15000);
        assertEquals("The phone number could not be linked. Try again later.", shownMessage());
        assertTrue(scan.isFinishing());
        assertTrue(SessionService.getInstance().getSession().getInSession());
    }

    /** Preferences, from the profile page: a chosen film is veiled with its mark, the others are not. */
    @Test
    public void aChosenPreferenceIsMarked() {
        Activity profilePage = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        tap(profilePage.findViewById(R.id.preference_layout));
        Activity preferences = open(next(com.huawei.ott.module.setting.activity.UserPreferenceActivity.class));
        GridView films = preferences.findViewById(R.id.grid_view_preference_post);
        settle(() -> films.getChildCount() > 1, 15000);
        films.performItemClick(films.getChildAt(0), 0, 0);
        settle(() -> false, 300);
        View mark = films.getChildAt(0).findViewById(R.id.image_view_select);
        View veil = films.getChildAt(0).findViewById(R.id.linear_layout_select_background);
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
        assertEquals(films.getChildAt(0).findViewById(R.id.image_view_post).getHeight(), veil.getHeight());
        assertFalse(films.getChildAt(1).findViewById(R.id.image_view_select).isShown());
    }

    /** My TV's profile page, then its sub-profile list with Kids on it. */
    private static Activity subProfiles() {
        Activity profilePage = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        tap(profilePage.findViewById(R.id.subprofile_layout));
        Activity list = page();
        settle(() -> listed(list).contains("Kids"), 15000);
        assertTrue(listed(list).contains("Kids"));
        // The add row and the list are on the screen, the list in the room that is left.
        assertTrue(list.findViewById(R.id.add_subprofile_layout).getHeight() > 0);
        int[] at = new int[2];
        rows(list).getLocationInWindow(at);
        assertEquals(list.getWindow().getDecorView().getHeight(), at[1] + rows(list).getHeight());
        return list;
    }

    /** The names on the rows of the sub-profile list, as its adapter draws them. */
    private static java.util.List<String> listed(Activity list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            names.add(((android.widget.TextView) row(list, i).findViewById(R.id.sub_name_textview)).getText().toString());
        }
        return names;
    }

    private static View row(Activity list, int position) {
        return adapter(list).getView(position, null, rows(list));
    }

    /** The app's own adapter (the list wraps it with its pull-to-refresh header). */
    private static android.widget.ListAdapter adapter(Activity list) {
        return ((android.widget.HeaderViewListAdapter) rows(list).getAdapter()).getWrappedAdapter();
    }

    private static android.widget.ListView rows(Activity list) {
        return ((com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView) list.findViewById(R.id.profile_listview))
                .getRefreshableView();
    }

    /** The profile page the app opened last. */
    private static Activity page() {
        return open(next(ProfileBaseActivity.class));
    }

    /** A tap after the app's double-tap window. */
    private static void tap(View view) {
        settle(() -> false, 850);
        view.performClick();
    }

    /** The password the app asks for before a change of the profile list. */
    private static void enterPassword(String password) {
        settle(() -> passwordDialog() != null, 15000);
        android.app.Dialog dialog = passwordDialog();
        ((EditText) dialog.findViewById(ResourceIds2.edit_text)).setText(password);
        dialog.findViewById(ResourceIds2.ok_button).performClick();
        settle(() -> false, 1500);
    }

    private static android.app.Dialog passwordDialog() {
        android.app.Dialog shown = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.huawei.ott.gadget.dialog.PasswordDialog && dialog.isShowing()) {
                shown = dialog;
            }
        }
        return shown;
    }

    /** The view of the page that My TV's pane shows on top, once it is there. */
    private static <T extends View> T onTop(android.view.ViewGroup pane, int id) {
        settle(() -> pane.getChildAt(pane.getChildCount() - 1).findViewById(id) != null, 15000);
        return pane.getChildAt(pane.getChildCount() - 1).findViewById(id);
    }

    /** The page's save (its title bar's right text), then its result back to the page below. */
    private static void save(Activity page, int titleBar, Activity below) {
        leave(page, () -> tap(((PageNavigate) page.findViewById(titleBar)).getRightTextView()), below);
    }

    private static void leave(Activity page, Runnable action, Activity below) {
        action.run();
        settle(page::isFinishing, 15000);
        assertTrue(page.getLocalClassName() + " closed", page.isFinishing());
        ((FragmentActivity) below).getSupportFragmentManager().findFragmentById(R.id.profile_container_layout)
                .onActivityResult(0, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        settle(() -> false, 500);
    }

    /** The switch page's default-profile control is a finger's size with its word beside it; a tap marks it. */
    @Test
    public void switchPageDefaultControlIsWorded() {
        Activity profilePage = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        settle(() -> profilePage.findViewById(R.id.switch_profile_btn) != null, 15000);
        profilePage.findViewById(R.id.switch_profile_btn).performClick();
        SwitchProfileActivity switchPage = open(next(SwitchProfileActivity.class));
        View control = switchPage.findViewById(R.id.fm_select_default);
        control.performClick();
        settle(() -> false, 300);
        View mark = switchPage.findViewById(R.id.iv_select_profile);
        assertTrue(SignInTest.texts((View) control.getParent()).contains("Default profile on this device"));
        assertTrue(mark.isShown() && mark.getHeight() > 0 && control.getWidth() < ((View) control.getParent()).getWidth());
    }

    /** My TV's profile page, its switch button, then the named profile and the switch. */
    private static void switchTo(String name) {
        Activity profilePage = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        settle(() -> profilePage.findViewById(R.id.switch_profile_btn) != null, 15000);
        assertEquals("Switch profile", ((android.widget.TextView) profilePage.findViewById(R.id.switch_profile_btn)).getText().toString());
        profilePage.findViewById(R.id.switch_profile_btn).performClick();
        SwitchProfileActivity switchPage = open(next(SwitchProfileActivity.class));
        assertEquals("Switch profile", ((android.widget.TextView) switchPage.findViewById(R.id.switch_profile_btn)).getText().toString());
        GridView grid = switchPage.findViewById(R.id.profile_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((com.huawei.ott.model.vsp.node.Profile) grid.getItemAtPosition(i)).getName())) {
                shadowOf(grid).performItemClick(i);
            }
        }
        // The chosen profile shows its mark.
        settle(() -> false, 300);
        assertTrue(VodJobsTest.first(grid, v -> v.getId() == R.id.avatar_choose && v.isShown() && v.getHeight() > 0) != null);
        switchPage.findViewById(R.id.switch_profile_btn).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
