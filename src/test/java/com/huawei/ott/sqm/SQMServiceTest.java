/*
 * Tests SQMService's reporting. setUp binds the shadow RemoteService for ClientBinder and obtains
 * the service through getInstance with a main-looper Handler. It installs the Device helper, which
 * counts crash-log requests, takes a media service for Playback, and clears queued error events.
 * The tests check that a login error is held until registration succeeds and reporting is on, and
 * that buffering right after a seek is not counted as a stall. They also check that the stall
 * count resets on reopen, and that a scenario recorded while a report is sent survives it.
 * tearDown unregisters and turns reporting off.
 */
package com.huawei.ott.sqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.ott.sqm.bean.CrashLog;
import com.huawei.ott.sqm.bean.LocationInfo;
import com.huawei.ott.sqm.bean.Scenario;
import com.huawei.ott.sqm.helper.SQMHelper;
import com.huawei.ott.sqm.helper.SQMPlayHelper;
import com.huawei.remoteplayer.RemoteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** Quality reporting: registration with the SQM server, error events and stall counting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SQMServiceTest {
    private SQMService service;
    private SQMMediaService media;
    /**
     * Incremented by Device.getCrashLogs; a count above zero shows that registration asked for
     * crash logs.
     */
    private int crashLogRequests;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to RemoteService returns its host binder, so ClientBinder can connect inside the
        // Robolectric process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RemoteService.class), RemoteService.getHost(app));
        ClientBinder.getInstance(app);
        // Runs the posted bind callbacks before the SQM service is created.
        shadowOf(Looper.getMainLooper()).idle();
        service = SQMService.getInstance(app, new Handler(Looper.getMainLooper()));
        service.setSQMHelper(new Device());
        media = service.getSQMMediaService(new Playback());
        // Clears error events left by an earlier test, so the list checks start from empty.
        SQMReportErrorEvent.removeAllErrorEvent();
    }

    @After
    public void tearDown() {
        service.unRegiste();
        service.setReportSwitch(false);
    }

    @Test
    public void loginErrorWaitsForRegistrationThenIsSent() throws Exception {
        service.setReportSwitch(true);
        // Both errors arrive before registration; the login error must be kept until it can be
        // sent.
        service.getSQMUIService().onLoginError("/VSP/V3/Login", "157021001", "wrong password");
        service.getSQMUIService().onPopupError("/VSP/V3/PlayVOD", "146020006", "not subscribed");
        // Registers with type 1; waitForRegistration then polls isRegisteSuccess for up to about 4
        // s.
        service.registe("http://127.0.0.1:1/sqm", "sqm-session", "sqm-token", 1);
        waitForRegistration();

        assertTrue(service.isRegisteSuccess());
        assertTrue(crashLogRequests > 0);
        // The login error was sent; the popup error is not a reported type and was never kept.
        assertNull(SQMReportErrorEvent.getErrorEventList());
    }

    @Test
    public void withoutServerOrConsentNothingIsSent() throws Exception {
        service.setReportSwitch(true);
        // Empty server details: 300 ms later registration must still not have succeeded.
        service.registe("", "", "", 1);
        Thread.sleep(300);
        assertFalse(service.isRegisteSuccess());

        // With reporting off, registration still goes ahead, but the login error is kept instead
        // of sent and no crash logs are requested.
        service.setReportSwitch(false);
        service.registe("http://127.0.0.1:1/sqm", "user", "key", SQMService.SERVER_TYPE_DIGEST);
        waitForRegistration();
        service.getSQMUIService().onLoginError("/VSP/V3/Login", "157021001", "wrong password");
        assertEquals(0, crashLogRequests);
        List<?> waiting = SQMReportErrorEvent.getErrorEventList();
        assertNotNull(waiting);
        // Exactly one event waits, the login error.
        assertEquals(1, waiting.size());
    }

    @Test
    public void onlyRealStallsAreCounted() throws Exception {
        // onOpen and onPlayStarting come before any buffering that is counted.
        media.onOpen();
        media.onPlayStarting();
        stall();
        assertEquals(1, service.getDataPick().getStallingCount());

        // The rebuffering after a seek is not a stall; the next one is.
        media.onSeekStart();
        media.onSeekComplete();
        stall();
        assertEquals(1, service.getDataPick().getStallingCount());
        stall();
        assertEquals(2, service.getDataPick().getStallingCount());

        // Release and reopen start the count again at 0.
        media.beforeRelease();
        media.onOpen();
        assertEquals(0, service.getDataPick().getStallingCount());
    }

    @Test
    public void callRecordedWhileReportIsSentIsKeptForTheNextReport() throws Exception {
        // Reporting is on and registration has finished, as in the first sending test.
        service.setReportSwitch(true);
        service.registe("http://127.0.0.1:1/sqm", "sqm-session", "sqm-token", 1);
        waitForRegistration();
        SQMUIService ui = service.getSQMUIService();
        ui.recordAppScenario(scenario("VODList"));
        // A call ends on another thread just as the report has been sent.
        Thread[] late = new Thread[1];
        // When the [reportStatistics] debug line is logged, this hook starts one thread that
        // records Login and waits up to 300 ms for it, so the call lands while the report is being
        // made.
        service.setSQMLog(new SQMLog() {
            @Override public void debug(String model, String message) {
                // The null check makes the hook act on the first matching message only.
                if (late[0] == null && message.contains("[reportStatistics]")) {
                    late[0] = new Thread(() -> ui.recordAppScenario(scenario("Login")));
                    late[0].start();
                    try {
                        late[0].join(300);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            @Override public void info(String model, String message) { }
            @Override public void error(String model, String message) { }
        });
        try {
            ui.reportStatistics();
            // late[0] is set only if the debug hook ran, so this line also depends on that log
            // message being emitted.
            late[0].join();
        } finally {
            // Removes the hook even if the report throws, so later tests start no extra threads.
            service.setSQMLog(null);
        }
        // VODList was reported and removed; Login, recorded late, stays for the next report.
        assertFalse(ScenarioCounter.containsScenario("VODList"));
        assertTrue(ScenarioCounter.containsScenario("Login"));
    }

    /**
     * Start 1000 and end 1400 give a successful scenario 400 apart.
     */
    private static Scenario scenario(String key) {
        Scenario scenario = new Scenario();
        scenario.setKey(key);
        scenario.setStartTime(1000L);
        scenario.setEndTime(1400L);
        scenario.setSuccess(true);
        return scenario;
    }

    /**
     * Drops buffering to 30, waits 250 ms, then reports 100; outside a seek this pair counts as
     * one stall.
     */
    private void stall() throws InterruptedException {
        media.onBufferingUpdate(30);
        Thread.sleep(250);
        media.onBufferingUpdate(100);
    }

    /**
     * Up to 40 polls 100 ms apart, about 4 s; it returns without failing, so callers assert on
     * isRegisteSuccess where it matters.
     */
    private void waitForRegistration() throws InterruptedException {
        for (int i = 0; i < 40 && !service.isRegisteSuccess(); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Fixed device values; only getCrashLogs has a side effect, the request count.
     */
    private class Device implements SQMHelper {
        @Override public LocationInfo getLocationInfo() { return null; }
        @Override public String getCAFile() { return "ott.pem"; }
        @Override public String getNTPDomain() { return "ntp.local"; }
        @Override public String getRRSIP() { return "127.0.0.1"; }
        @Override public long getTimeOfLastBoot() { return 1000L; }
        @Override public List<CrashLog> getCrashLogs() {
            crashLogRequests++;
            CrashLog log = new CrashLog();
            log.setCrashTime("2000");
            log.setCrashCause("SIGSEGV");
            return Collections.singletonList(log);
        }
        @Override public String getDeviceId() { return "device-1"; }
        @Override public String getDeviceType() { return "ANDROID_PHONE"; }
        @Override public String getLogicalDeviceID() { return "logical-1"; }
        @Override public String getSubscriberId() { return "subscriber-1"; }
        @Override public String getVSPURL() { return "http://127.0.0.1"; }
        @Override public String getEdsURL() { return "http://127.0.0.1"; }
        @Override public String getSessionId() { return "session-1"; }
        @Override public String getCarrierID() { return "carrier-1"; }
        @Override public long queryNtpTime() { return System.currentTimeMillis(); }
    }

    /**
     * Fixed playback metrics for the media service, such as position 10000 of duration 60000.
     */
    private static class Playback implements SQMPlayHelper {
        @Override public String getContentID() { return "vod-1"; }
        @Override public String getPlaybackID() { return "playback-1"; }
        @Override public String getPlayURL() { return "http://127.0.0.1/vod-1.m3u8"; }
        @Override public int getBufferTime() { return 2000; }
        @Override public int getCurrentPosition() { return 10000; }
        @Override public int getDuration() { return 60000; }
        @Override public long getFirstPackageTime() { return System.currentTimeMillis(); }
        @Override public int getPlayBitrate() { return 2048000; }
        @Override public String getStreamIP() { return "127.0.0.1"; }
        @Override public int getStreamPort() { return 80; }
        @Override public int getPlayType() { return 0; }
        @Override public String getVideoCodec() { return "H.264"; }
        @Override public int getVideoHeight() { return 720; }
        @Override public int getVideoMaxHeight() { return 1080; }
        @Override public int getVideoMaxWidth() { return 1920; }
        @Override public int getVideoWidth() { return 1280; }
        @Override public int getFrameRate() { return 25; }
        @Override public String getVideoQualitySetByUser() { return "Auto"; }
        @Override public int getVideoResolutionHeight() { return 720; }
        @Override public int getVideoResolutionWidth() { return 1280; }
        @Override public boolean isPlayingBTV() { return false; }
        @Override public int getDownloadSize() { return 1024000; }
        @Override public int getDownloadSpeed() { return 4096000; }
    }
}
