package com.huawei.ott.module.mytv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.login.flow.AccountNavigator;
import com.huawei.ott.model.vsp.response.AuthenticateResponse;
import com.huawei.ott.service.presenter.LoginPresenter;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import stubs.vsp.VspServer;

/**
 * For the My TV tests: the demo account logged in on the VSP stand-in.
 */
public final class DemoLogin {
    private DemoLogin() {
    }

    /** Starts the stand-in, points the app at it and logs in as demo through LoginPresenter. */
    public static VspServer logIn() throws Exception {
        return logIn(new VspServer(0).start());
    }

    /** Points the app at the running stand-in and logs in as demo (again) through LoginPresenter. */
    public static VspServer logIn(VspServer server) throws Exception {
        // A new sign-in starts a new user's session: an earlier test's last tap is no double tap for the app's guard.
        ReflectionHelpers.setStaticField(DealSecondClickUtil.class, "lastClickTime", 0L);
        CaTypeConstants config = AppConfig.getConfig();
        config.setEdsAddress(server.edsUrl());
        AppConfig.saveConfig(config);
        final AtomicBoolean done = new AtomicBoolean();
        final LoginPresenter[] presenter = new LoginPresenter[1];
        presenter[0] = new LoginPresenter(new LoginPresenter.Callback() {
            public void onNeedChangeDefaultPassword(boolean isGuest, String deviceId, String deviceName) { }
            public void onNeedDeviceReplace(AuthenticateResponse response) { }
            public void onNeedUpdatePrivacyStatement(AuthenticateResponse authenticateResponse) {
                presenter[0].doAfterAuthenticateSuccess();
            }
            public void onGetLoginResponseSuccess() { }
            public void onNeedAuthenticate() {
                presenter[0].doAuthenticate(AccountNavigator.buildCADeviceInfo());
            }
            public void onLoginPresenterFail(ErrorMessage errorMessage, boolean isGuest, boolean isAuthenticate) { }
            public void onLoginPresenterException(String exceptionId) { }
            public void onLoginPresenterSuccess(boolean isGuest, boolean forceSwitch) {
                done.set(true);
            }
            public void onQueryCustomizeConfigSuccess(boolean isGuest) { }
            public void onShowSwitchProfileActivity(AuthenticateResponse authenticateResponse) {
                done.set(true);
            }
        });
        presenter[0].setDeviceId(com.huawei.ott.OTTApplication.getDeviceUid()); // as LoginHandler does
        presenter[0].setIP(AppConfig.getInstance().getIp());
        presenter[0].setDeviceId(com.huawei.ott.OTTApplication.getDeviceUid());
        presenter[0].setUseHTTPS(AppConfig.getInstance().isUseHttps());
        // As LoginHandler does: the device id goes with the authentication.
        presenter[0].setDeviceId(com.huawei.ott.OTTApplication.getDeviceUid());
        presenter[0].login(false, "demo", "demo", false);
        // A loaded machine may take longer than one settling round.
        for (int round = 0; round < 4 && !done.get(); round++) {
            settle(done);
        }
        assertTrue("logged in", done.get());
        return server;
    }

    /** Starts the caches and heartbeat as LoginHandler does after login, and waits for the channels. */
    public static void startCaches() throws InterruptedException {
        com.huawei.ott.model.session.Session session =
                com.huawei.ott.model.session.SessionService.getInstance().getSession();
        com.huawei.ott.OTTApplication.getInstance().startServiceCacheAndHeartbeat(session.getVSPURL(),
                session.getProfileId(), session.getProfile() != null ? session.getProfile().getLang() : "");
        for (int i = 0; i < 5 && com.huawei.ott.model.vsp.tool.ChannelDetailTool.getInstance()
                .getChannelDetailHashMap().isEmpty(); i++) {
            settle(null);
        }
    }

    /**
     * For a test class: demo logged in on a stand-in of its own before each test, the stand-in stopped after it; with
     * messages, the app may draw its message bar, which goes with the test.
     */
    public static final class LoggedIn extends ExternalResource {
        private final boolean messages;

        public VspServer server;

        public LoggedIn(boolean messages) {
            this.messages = messages;
        }

        @Override
        protected void before() throws Exception {
            if (messages) {
                ShadowSettings.setCanDrawOverlays(true);
            }
            server = logIn();
        }

        @Override
        protected void after() {
            server.stop();
            if (messages) {
                ReflectionHelpers.callStaticMethod(com.huawei.ott.toast.ToastManager.class, "dismissToast");
            }
        }
    }

    public static void settle(AtomicBoolean until) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && (until == null || !until.get())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
