/*
 * Drives playback end to end against a VspServer created in signIn before each test and stopped
 * afterwards. signIn routes and then authenticates the demo subscriber, so each test starts with
 * the EPG address and session from that server. Each step makes a control call with a Callbacks
 * proxy as its callback and then blocks in calls.await, which returns the name of the callback
 * method that fired; the test checks that name and reads the callback's arguments from calls.args.
 * One test follows a VOD play request into a PlayView up to the refused licence, and the other
 * follows a channel play request into the lock prompt.
 */
package com.huawei.ott.composite.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.huawei.ott.download.task.PlayRightManager;
import com.huawei.ott.download.task.playright.DownloadTaskManager;
import com.huawei.ott.model.vsp.control.AuthenticateControl;
import com.huawei.ott.model.vsp.control.CreateLockControl;
import com.huawei.ott.model.vsp.control.LoginRouteControl;
import com.huawei.ott.model.vsp.node.AuthenticateBasic;
import com.huawei.ott.model.vsp.node.AuthenticateDevice;
import com.huawei.ott.model.vsp.node.Lock;
import com.huawei.ott.model.vsp.request.AuthenticateRequest;
import com.huawei.ott.model.vsp.request.CreateLockRequest;
import com.huawei.ott.model.vsp.request.LoginRouteRequest;
import com.huawei.ott.model.vsp.response.LoginRouteResponse;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.player.callback.PlayVodTarget;
import com.huawei.ott.vsp.OTTVSP;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.vsp.Callbacks;
import stubs.vsp.Plays;
import stubs.vsp.VspServer;

/**
 * Playback of a VOD: PlayHelper asks the VSP stand-in for the play URL (PlayVOD) and
 * hands it to the play view, whose player then stops at the player licence, which the stand-in
 * never grants, and the view shows its error prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlaybackTest {
    /**
     * Created anew in signIn and stopped in stop, so no server instance is shared between tests.
     */
    private VspServer server;

    /**
     * One proxy serves every call in a test, so each await must come right after the call whose
     * callback it checks.
     */
    private final Callbacks calls = new Callbacks();

    @Before
    public void signIn() throws Exception {
        server = new VspServer(0).start();
        // Login routing must come first because its response carries the VSP address that the
        // Authenticate call and all later controls use.
        new LoginRouteControl(calls.of(LoginRouteControl.Callback.class))
                .loginRoute(server.edsUrl(), new LoginRouteRequest().setSubscriberId("demo"));
        assertEquals("onLoginRouteSuccess", calls.await());
        // Argument 0 of the success callback is the LoginRouteResponse; its VSP URL becomes the
        // global EPG address through OTTVSP.setEPGURL.
        OTTVSP.setEPGURL(((LoginRouteResponse) calls.args.get()[0]).getVSPURL());
        AuthenticateBasic basic = new AuthenticateBasic();
        basic.setUserId("demo");
        basic.setClientPassword("demo");
        // The session this sign-in leaves is the one under which both tests make their play and
        // lock calls.
        new AuthenticateControl(calls.of(AuthenticateControl.Callback.class))
                .authenticate(new AuthenticateRequest(basic, new AuthenticateDevice("play-test", "4", "phone", "Phone")));
        assertEquals("onAuthenticateSuccess", calls.await());
    }

    @After
    public void stop() {
        // Runs even when a test fails, so a server from one test is not still running when the
        // next test starts.
        server.stop();
    }

    @Test
    public void vodUrlFromTheServerReachesThePlayerWhichStopsAtTheLicence() throws Exception {
        PlayView view = Plays.playView();
        view.getPlayable().setPlayType(0);

        // Plays content v-harbour with media v-harbour-hd; the other arguments are null or false,
        // and the PlayVodTarget callbacks go to the same Callbacks proxy.
        PlayHelper.getInstance().playVod(view.getContext(), calls.of(PlayVodTarget.class), "v-harbour", null,
                "v-harbour-hd", false, null, null, false, false, null);

        // The view got the stand-in's URL for that media, and the refused licence stopped it there.
        assertTrue(Plays.untilRefused(view).endsWith("/media/vod/v-harbour-hd.m3u8"));
        // untilRefused only waited for the URL, so the refused state of the view is checked
        // separately here.
        Plays.assertRefused(view);
    }

    @Test
    public void aLockedChannelAsksForTheProfilePasswordInsteadOfPlaying() throws Exception {
        // The CHANNEL lock on ch1 has to exist before the play request so that the server answers
        // that request with its lock error.
        new CreateLockControl(calls.of(CreateLockControl.Callback.class))
                .createLock(new CreateLockRequest("CHANNEL", new Lock("ch1", null)));
        assertEquals("onCreateLockSuccess", calls.await());
        PlayView view = Plays.playView();

        // The final 999 is the same key that the loop below passes to
        // PlayCacheManager.getPrimaryClickListener to find the prompt's unlock listener.
        PlayRightManager.getInstance().playChannel(new DownloadTaskManager(view.getContext(), calls.of(PlayVodTarget.class),
                view, null), "ch1", null, "ch1-hd", "BTV", null, false, null, 999);

        // The stand-in refuses with 146021007: the view waits behind the unlock prompt, no URL given.
        AtomicReference<View.OnClickListener> unlock = new AtomicReference<View.OnClickListener>();
        // Polls for up to 30 s. Each pass drains the main looper so that posted UI work runs, then
        // looks up the listener, then sleeps 20 ms so that background threads can make progress.
        long deadline = System.currentTimeMillis() + 30000;
        while (unlock.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            unlock.set(PlayCacheManager.getPrimaryClickListener(999));
            Thread.sleep(20);
        }
        // A null value means the deadline passed without the prompt registering its unlock
        // listener.
        assertNotNull(unlock.get());
        assertTrue(view.isLockedNeedPlayChannel());
        assertNull(view.getPlayable().getPlayURL());
        // The prompt covers the player, its text with the unlock button under it, not over it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View title = view.findViewById(R.id.text_view_play_unlock_title);
        View button = view.findViewById(R.id.button_play_unlock);
        // The prompt background is found through the title's parent and must be exactly as tall as
        // the whole view.
        assertEquals(view.getHeight(), ((View) title.getParent()).findViewById(R.id.play_view_prompt_background).getHeight());
        // The height check on the title comes first, because with a zero-height title the bottom
        // and top comparison would prove nothing.
        assertTrue(title.getHeight() > 0 && button.getTop() >= title.getBottom());
    }
}
