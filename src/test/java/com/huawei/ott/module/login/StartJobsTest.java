/*
 * Robolectric tests drive the app's start-up screens against a VspServer started inside each test.
 * The screens covered are the main screen's upgrade offer leading to the About page's download and
 * installer, the web tab and the home's link loading pages on the VSP, the splash giving way to
 * the first-run guide, and server settings steering the sign-in. Every test assigns the shared
 * server field, and the @After hook stops it. The static helpers settle and next, imported from
 * SignInTest, pump the app until a condition holds or an activity is started.
 */
package com.huawei.ott.module.login;

import static com.huawei.ott.module.login.SignInTest.next;
import static com.huawei.ott.module.login.SignInTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.tabbar.TabId;
import com.huawei.ott.composite.tabbar.TabItem;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.service.dynamic.LauncherService;
import com.huawei.ott.util.PreferenceStore;
import com.huawei.ott.service.UpgradeService;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.vsp.OTTVSP;
import com.huawei.ott.module.config.activity.ConfigActivity;
import com.huawei.ott.module.login.activity.LoginActivity;
import com.huawei.ott.module.login.activity.SignPrivacyStatementActivity;
import com.huawei.ott.module.setting.activity.SettingBaseActivity;
import com.huawei.ott.module.mytv.vip.WebViewActivity;
import com.huawei.ott.module.vod.VodJobsTest;
import com.huawei.ott.composite.postlistview.view.PosterListView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import java.io.File;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;

import stubs.vsp.VspServer;

/**
 * The start of the app around the sign-in: server settings, guest and offline starts, the upgrade
 * check and the web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Assigned by each test, either through DemoLogin.logIn or a new VspServer; stop() shuts it
     * down after the test.
     */
    private VspServer server;

    @Before
    public void startStandIn() throws Exception {
        // Lets the app's overlay check pass for every test in the class.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void theMainScreenOffersANewerRelease() throws Exception {
        server = DemoLogin.logIn();
        // The stand-in answers plain HTTP: the setting that lets the upgrade check use it, read as
        // the start reads it.
        CaTypeConstants config = AppConfig.getConfig();
        config.setUseHttps(false);
        AppConfig.saveConfig(config);
        // OTTVSP keeps its own HTTPS check flag, so it is copied from the config just saved;
        // otherwise the upgrade check would still expect HTTPS against a plain HTTP server.
        OTTVSP.setCheckHttps(AppConfig.getInstance().isCheckHttps());
        Intent intent = new Intent().putExtra("MainActivityRefresh", true);
        Robolectric.buildActivity(PhoneMainActivity.class, intent).setup();
        // The main screen starts the upgrade check once per launch.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services queue up; this drains them until UpgradeService's intent appears,
        // skipping any other service the main screen started, and ends null if the queue runs dry.
        while (check != null && !UpgradeService.class.getName().equals(check.getComponent().getClassName())) {
            check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertTrue("upgrade check started", check != null);
        // Robolectric does not run started services itself, so the queued intent is handed to a
        // built UpgradeService through onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(UpgradeService.class, check).create().startCommand(0, 1);
        String offer = RuntimeEnvironment.getApplication().getString(R.string.version_update);
        // Passes only once the latest dialog is the app's CustomDialog and its message view reads
        // the version_update string.
        settle(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && offer.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()), 6000);
        // Pinning the English text makes a changed resource string fail here as well.
        assertEquals("A new version is available", offer);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Later, on the About page: "Update now" downloads the release and hands it to the installer.
        // (The app keeps its storage root from its process's start; here each test has its own.)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.huawei.ott.sdk.ottutil.android.PathManager.class,
                "EXTERNAL_ROOT_PATH", RuntimeEnvironment.getApplication().getFilesDir().getCanonicalPath() + "/");
        // Dismissing the offer leaves the update to be started from the About page.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        android.os.Bundle about = new android.os.Bundle();
        // The "transmit_id" value inside the "bundle" extra selects the page SettingBaseActivity
        // opens; the next lines expect that page to hold the upgrade button.
        about.putInt("transmit_id", 2);
        Activity page = Robolectric.buildActivity(SettingBaseActivity.class, new Intent().putExtra("bundle", about)).setup().get();
        TextView update = page.findViewById(R.id.upgrade_button);
        assertEquals("Update now", update.getText().toString());
        update.performClick();
        // A one-slot array lets the polling lambda keep what it found between calls.
        Intent[] install = new Intent[1];
        settle(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each poll takes one started activity; only an intent with data is kept, and once
            // found it is not replaced by later starts that carry none.
            install[0] = started != null && started.getData() != null ? started : install[0];
            return install[0] != null;
        }, 15000);
        // The installer must be given the Android package MIME type and a URI under the authority
        // the app shares the downloaded file through.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.huawei.dhott", install[0].getData().getAuthority());
    }

    /** Robolectric's WebView records loaded pages but not posted ones: this one records both. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // The body is decoded with the default charset, and loadUrl records the URL so
            // getLastLoadedUrl covers posted pages too.
            posted = new String(postData);
            loadUrl(url);
        }
    }

    /** Signs in and opens the main screen once the launcher file is saved, as the login does. */
    private Activity mainScreenAfterTheLauncher() throws Exception {
        server = DemoLogin.logIn();
        // The launcher file is written in the background after login; the main screen is built
        // only once it exists.
        File launcher = new File(LauncherService.getInstance().getSavedFilePath());
        settle(launcher::exists, 30000);
        // As the launcher screen leaves it, and as the login opens the main screen.
        PreferenceStore.getInstance().putBoolean("dataCleared", false);
        return Robolectric.buildActivity(PhoneMainActivity.class,
                new Intent().putExtra("MainActivityRefresh", true)).setup().get();
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void theLaunchersWebTabPostsItsPageOnTheVsp() throws Exception {
        Activity main = mainScreenAfterTheLauncher();
        GridView tabs = main.findViewById(R.id.gridview_main_bottom);
        // Every tab whose id is WEBVIEW is clicked with a view freshly made by the adapter, so the
        // click does not depend on the grid having laid out its children.
        for (int i = 0; i < tabs.getCount(); i++) {
            if (((TabItem) tabs.getItemAtPosition(i)).getTabId() == TabId.WEBVIEW) {
                tabs.performItemClick(tabs.getAdapter().getView(i, null, tabs), i, i);
            }
        }
        // The web view is inflated only after the tab is chosen, hence the wait before extracting
        // its shadow.
        settle(() -> main.findViewById(R.id.vip_web_view) != null, 15000);
        PostingWebView page = Shadow.extract(main.findViewById(R.id.vip_web_view));
        // The launcher's path, on the VSP the session names, with the subscriber's token.
        assertEquals(server.edsUrl().replace("/EDS/V3/LoginRoute", "/web/club"), page.getLastLoadedUrl());
        // The subscriber's token must be the last field of the posted body; the body itself is the
        // failure message.
        assertTrue(page.posted, page.posted.endsWith("&userToken="
                + SessionService.getInstance().getSession().getUserToken()));
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void theHomesLinkOpensItsPageOnTheVsp() throws Exception {
        Activity main = mainScreenAfterTheLauncher();
        // The home's "More" row (a group of type "0"), its one poster tapped.
        settle(() -> VodJobsTest.first(main.getWindow().getDecorView(), view -> view instanceof TextView
                && "More".equals(((TextView) view).getText().toString())) != null, 15000);
        View more = VodJobsTest.first(main.getWindow().getDecorView(), view -> view instanceof PosterListView
                && VodJobsTest.first(view, text -> text instanceof TextView && "More".equals(((TextView) text).getText().toString())) != null);
        // A condition that is never true makes settle simply pump the app for the full budget,
        // giving the row time to fill before the tap.
        settle(() -> false, 1000);
        VodJobsTest.find(more, RecyclerView.class).getChildAt(0).performClick();
        // next returns the intent the poster tap started; building the activity from it runs its
        // page load.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, next(WebViewActivity.class)).setup().get();
        PostingWebView page = Shadow.extract(web.findViewById(R.id.vip_web_view));
        assertEquals(server.edsUrl().replace("/EDS/V3/LoginRoute", "/web/help"), page.getLastLoadedUrl());
    }

    @After
    public void stop() {
        // Guards against a test that failed before assigning the server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theLaunchersSplashShowsItsPictureOverTheScreenThenTheGuide() throws Exception {
        server = new VspServer(0).start();
        // With no sign-in, LoginActivity opens on its splash.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The splash's picture covers the screen; the ad's countdown and skip wait for an ad.
        android.widget.ImageView picture = login.findViewById(R.id.iv_animation);
        View screen = login.findViewById(android.R.id.content);
        assertTrue(picture.isShown() && picture.getDrawable() != null);
        // Joining width and height into one string shows both sizes when they differ.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        // No ad is served, so the skip button and countdown must stay hidden.
        assertTrue(!login.findViewById(R.id.btn_skip).isShown() && !login.findViewById(R.id.tv_duration).isShown());
        settle(() -> login.findViewById(R.id.guide_enter).isShown(), 15000);
        // Once the guide's enter button shows, the splash picture must be gone.
        assertTrue(!picture.isShown());
    }

    @Test
    public void serverSettingsPointTheSignInAtTheirAddress() throws Exception {
        server = new VspServer(0).start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(() -> login.findViewById(R.id.guide_enter).isShown(), 15000);
        // The first-run guide's dots: the page shown looks selected, the others not.
        android.view.ViewGroup dots = login.findViewById(R.id.guide_dots);
        // Comparing the current drawable's constant state tells the dots apart by what they draw
        // rather than by object identity.
        assertNotEquals(((android.widget.ImageView) dots.getChildAt(0)).getDrawable().getCurrent().getConstantState(),
                ((android.widget.ImageView) dots.getChildAt(1)).getDrawable().getCurrent().getConstantState());
        login.findViewById(R.id.guide_enter).performClick();
        settle(() -> login.findViewById(R.id.login_btn).isShown(), 15000);
        // The settings entry is on the screen, where a user can tap it.
        assertTrue(login.findViewById(R.id.login_help).getWidth() > 0);
        login.findViewById(R.id.login_help).performClick();
        Activity settings = Robolectric.buildActivity(ConfigActivity.class, next(ConfigActivity.class)).setup().get();
        ((EditText) settings.findViewById(R.id.cfg_first_eds)).setText(server.edsUrl());
        ((PageNavigate) settings.findViewById(R.id.config_top_navigate)).getRightTextView().performClick();
        assertTrue(settings.isFinishing());
        assertEquals(server.edsUrl(), AppConfig.getConfig().getEdsAddress());

        // Lets the saved address reach the login screen before the credentials are typed.
        settle(() -> false, 1000);
        ((EditText) login.findViewById(R.id.login_id)).setText("demo");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("demo");
        login.findViewById(R.id.login_btn).performClick();
        // Signing in against the newly set address succeeds only if the next screen started is the
        // privacy statement.
        next(SignPrivacyStatementActivity.class);
    }
}
