package com.huawei.ott.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Language;
import com.huawei.ott.model.vsp.node.Rating;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.mytv.base.MyHomeFragment2;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.mytv.profile.ProfileBaseActivity;
import com.huawei.ott.module.mytv.profile.ProfileEditActivity;
import com.huawei.ott.module.setting.activity.UserPreferenceActivity;
import com.huawei.ott.module.setting.activity.SettingBaseActivity;
import com.huawei.ott.module.setting.activity.SettingsActivity;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import nl.tmobiletv.vinson.R;
import stubs.vsp.VspServer;

/**
 * Settings for the demo account on the VSP stand-in: the language is changed on the language page
 * and the parental rating on the rating page, each picked from its list and saved with the title
 * bar's save button; feedback is mailed, the software notices open from the list, and the download
 * location page shows the storage and keeps the chosen location.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private VspServer server;

    @Before
    public void logIn() throws Exception {
        server = DemoLogin.logIn();
        DemoLogin.startCaches();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the row that shows a text on a page's list and saves with the title bar's right button. */
    private static void pickAndSave(Activity page, String text) throws InterruptedException {
        DemoLogin.settle(null);
        ListView list = page.findViewById(R.id.rating_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (text.equals(item instanceof Language ? ((Language) item).getName() : ((Rating) item).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        ((PageNavigate) page.findViewById(R.id.profile_level_top)).getRightTextView().performClick();
        DemoLogin.settle(null);
    }

    @Test
    public void languageChanged() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("transmit_id", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingBaseActivity.class).putExtra("bundle", bundle);
        Activity page = Robolectric.buildActivity(SettingBaseActivity.class, intent).setup().get();
        // The listed languages under their title bar, whose save can be tapped; no error text.
        assertTrue(((PageNavigate) page.findViewById(R.id.profile_level_top)).getRightTextView().getWidth() > 0);
        assertFalse(page.findViewById(R.id.level_nodata_layout).isShown());
        pickAndSave(page, "nl");

        assertEquals("nl", ResourceUtils.getLanguage());
        assertEquals("nl", SessionService.getInstance().getSession().getProfile().getLang());
    }

    @Test
    public void parentalRatingChanged() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileBaseActivity.class).putExtra("transmit_id", 3);
        ProfileBaseActivity page = Robolectric.buildActivity(ProfileBaseActivity.class, intent).setup().get();
        pickAndSave(page, "12+");

        assertEquals("12", SessionService.getInstance().getSession().getProfile().getRatingId());
        assertEquals(3, shadowOf(page).getResultCode());
    }

    /** A settings page as the settings list opens it (SettingPageFragment.openSettingPage). */
    private static Activity openPage(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("transmit_id", page);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingBaseActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(SettingBaseActivity.class, intent).setup().get();
    }

    /** The feedback written on its page goes, on send, to a mail app for the operator's address. */
    @Test
    public void feedbackIsMailed() throws Exception {
        Activity page = openPage(4);
        TextView send = ((PageNavigate) page.findViewById(R.id.setting_feedback_top)).getRightTextView();
        assertFalse(send.isEnabled());
        ((TextView) page.findViewById(R.id.edit_feedback)).setText("Great guide");
        assertTrue(send.isEnabled());
        send.performClick();

        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@localhost", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Great guide", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A phone saves a new device name with its title bar's Save; the page shows no other save button. */
    @Test
    public void deviceNameIsSavedOnAPhone() throws Exception {
        Activity page = openPage(0);
        assertNull(page.findViewById(R.id.profile_device_save_btn));
        ((TextView) page.findViewById(R.id.setting_device_edit)).setText("Kitchen");
        ((PageNavigate) page.findViewById(R.id.setting_device_top)).getRightTextView().performClick();
        DemoLogin.settle(null);
        assertEquals("Kitchen", SessionService.getInstance().getSession().getDeviceName());
    }

    /** A tablet's My TV with its settings pane open. */
    private static FragmentActivity openTabletSettings() throws InterruptedException {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyHomeFragment2()).commitNow();
        DemoLogin.settle(null);
        screen.findViewById(R.id.my_home_settings).performClick();
        DemoLogin.settle(null);
        return screen;
    }

    /** A tablet saves it in My TV's settings pane with the page's worded Save button. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void deviceNameIsSavedOnATablet() throws Exception {
        FragmentActivity screen = openTabletSettings();
        ListView list = screen.findViewById(R.id.items_listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DemoLogin.settle(null);
        ((TextView) screen.findViewById(R.id.setting_device_edit)).setText("Kitchen");
        TextView save = screen.findViewById(R.id.profile_device_save_btn);
        assertEquals(screen.getString(R.string.save), save.getText().toString());
        save.performClick();
        DemoLogin.settle(null);
        assertEquals("Kitchen", SessionService.getInstance().getSession().getDeviceName());
    }

    /** The software notices row of the settings list opens its page, whose back arrow closes it. */
    @Test
    public void softwareNoticesOpenAndClose() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.items_listView);
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SettingBaseActivity.class, next).setup().get();
        assertTrue(shown(page.getWindow().getDecorView(), page.getString(R.string.software_notice_text)));
        PageNavigate title = page.findViewById(R.id.software_top);
        title.findViewById(PageNavigateIds.leftImageRes).performClick();
        assertTrue(page.isFinishing());
    }

    /** The privacy page lists the statements, without its no-data text. */
    @Test
    public void privacyPageListsTheStatements() throws Exception {
        Activity page = openPage(5);
        ListView list = page.findViewById(R.id.items_listView);
        DemoLogin.settle(null);
        assertTrue(list.isShown() && list.getCount() > 0);
        assertFalse(page.findViewById(R.id.no_data).isShown());
    }

    /** A tablet's privacy row opens its statement over the list, on its own ground that takes the taps, the switch at the name's end; switched on, the row reads On. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void privacyStatementOpensOverTheListOnATablet() throws Exception {
        FragmentActivity screen = openTabletSettings();
        ListView settings = screen.findViewById(R.id.items_listView);
        for (int i = 0; i < settings.getChildCount(); i++) {
            if (shown(settings.getChildAt(i), screen.getString(R.string.privacy))) {
                settings.performItemClick(settings.getChildAt(i), i, i);
            }
        }
        DemoLogin.settle(null);
        ListView rows = ((View) screen.findViewById(R.id.edit_privacy_top).getParent()).findViewById(R.id.items_listView);
        // The demo sign-in here signed no statement: it is off.
        assertEquals(screen.getString(R.string.privacy_permissions_off),
                ((TextView) rows.getChildAt(2).findViewById(R.id.privacy_switch)).getText().toString());
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        DemoLogin.settle(null);
        View page = (View) screen.findViewById(R.id.privacy_top).getParent();
        View name = page.findViewById(R.id.privacy_name);
        View slip = page.findViewById(R.id.experience_btn);
        assertTrue(page.isClickable() && page.getBackground() != null && page.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        assertTrue(slip.isShown() && slip.getLeft() >= name.getRight() && slip.getTop() < name.getBottom());
        long now = android.os.SystemClock.uptimeMillis();
        slip.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        slip.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // A user's taps are further apart than the app's double-tap guard.
        com.huawei.ott.module.login.SignInTest.settle(() -> false, 1000);
        page.findViewById(PageNavigateIds.leftImageRes).performClick();
        DemoLogin.settle(null);
        assertEquals(screen.getString(R.string.privacy_permissions_on),
                ((TextView) rows.getChildAt(2).findViewById(R.id.privacy_switch)).getText().toString());
    }

    /** The preferences open from the profile page: the first step's page in its place, and confirm. */
    @Test
    public void preferencesOpenFromTheProfilePage() throws Exception {
        Activity profile = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        DemoLogin.settle(null);
        profile.findViewById(R.id.preference_layout).performClick();
        Activity page = Robolectric.buildActivity(UserPreferenceActivity.class, shadowOf(profile).getNextStartedActivity())
                .setup().get();
        assertTrue(((android.view.ViewGroup) page.findViewById(R.id.user_preference_content)).getChildCount() > 0);
        assertTrue(page.findViewById(R.id.btn_confirm).isShown());
    }

    /** The preferences page turned with the phone (recreated) shows one page in its place, not a new first page over the restored one. */
    @Test
    public void preferencesTurnedShowOnePage() throws Exception {
        Activity profile = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        DemoLogin.settle(null);
        profile.findViewById(R.id.preference_layout).performClick();
        org.robolectric.android.controller.ActivityController<UserPreferenceActivity> page = Robolectric
                .buildActivity(UserPreferenceActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        DemoLogin.settle(null);
        page.recreate();
        DemoLogin.settle(null);
        assertEquals(1, ((android.view.ViewGroup) page.get().findViewById(R.id.user_preference_content)).getChildCount());
    }

    private static boolean shown(View view, String text) {
        boolean found = view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString());
        for (int i = 0; !found && view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The download location page shows the phone's storage, and no SD card row without a card. */
    @Test
    public void downloadLocationShowsTheStorage() throws Exception {
        ShadowStatFs.registerStats(PathManager.getAppRootPath(), 1000, 600, 600);
        Activity page = openPage(7);
        assertEquals("Total: 3.9MB", ((TextView) page.findViewById(R.id.mobile_total_space)).getText().toString());
        assertEquals("Free: 2.3MB", ((TextView) page.findViewById(R.id.mobile_avaliable_space)).getText().toString());
        assertEquals(40, ((ProgressBar) page.findViewById(R.id.mobile_space_occupied_progress)).getProgress());
        assertEquals(View.GONE, page.findViewById(R.id.sd_storage_layout).getVisibility());
        // Tapping the phone row, already chosen, keeps the phone storage: the downloads page shows its space.
        page.findViewById(R.id.mobile_storage).performClick();
        Activity downloaded = Robolectric.buildActivity(MyPhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyPhoneActivity.class).putExtra("type", MyPhoneActivity.ActivityType.DOWNLOADED)).setup().get();
        DemoLogin.settle(null);
        assertTrue(((TextView) downloaded.findViewById(R.id.download_space_occupied_desc)).getText().toString().startsWith("Used: "));
    }
}
