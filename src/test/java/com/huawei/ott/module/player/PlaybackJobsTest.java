package com.huawei.ott.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRouter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.download.task.PlayRightManager;
import com.huawei.ott.download.task.playright.DownloadTaskManager;
import com.huawei.ott.model.vsp.control.ModifyProfileControl;
import com.huawei.ott.model.session.Session;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.request.ModifyProfileRequest;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.model.gw.control.QueryPVRControl;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.QueryPVRRequest;
import com.huawei.ott.model.gw.response.QueryPVRResponse;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.mytv.recording.AddProgramRecordActivity;
import com.huawei.ott.module.player.activity.FullPlayActivity;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.play.PlayHelper;
import com.huawei.playerinterface.outputblocking.MediaRouterCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import nl.tmobiletv.vinson.R;

import stubs.vsp.Callbacks;
import stubs.vsp.Guide;
import stubs.vsp.Plays;
import stubs.vsp.VspServer;

/**
 * Playback from the app's own player activities against the VSP stand-in: each play
 * request gets its URL from the stand-in and goes on to the player, which stops at the player
 * licence that the stand-in always refuses; the user sees the play view's error prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    private VspServer server;

    @Before
    public void logIn() throws Exception {
        // On Wi-Fi: over a mobile network the player first asks whether to use mobile data.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = DemoLogin.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Plays a channel the way the player's channel switcher does (PlaybackSwitcher: BTV). */
    private static PlayView playChannel(String channel, String media) {
        PlayView view = Plays.playView();
        PlayRightManager.getInstance().playChannel(new DownloadTaskManager(view.getContext(),
                new Callbacks().of(PlayRequestContext.class), view, null), channel, null, media, "BTV", null, false, null, 999);
        return view;
    }

    private static void awaitShowType(PlayView view, String type) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!type.equals(view.getViewShowType()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(type, view.getViewShowType());
    }

    /**
     * Live, catch-up and a recording, one after another: the engine's event thread serves only the
     * first Robolectric environment of a JVM, so the plays that reach the engine share one test.
     */
    @Test
    public void liveCatchUpAndARecordingPlayUpToTheLicence() throws Exception {
        // Live, as the player's channel switcher starts it.
        PlayView live = playChannel("ch1", "ch1-hd");
        String url = Plays.untilRefused(live);
        assertTrue(url, url.endsWith("/media/live/ch1-hd.m3u8"));
        Plays.assertRefused(live);

        // Catch-up of a past program, as the guide starts it.
        String past = Guide.airingAt(server, "ch1", System.currentTimeMillis() - 3 * 3600000L);
        PlayView catchUp = Plays.playView();
        PlayHelper.getInstance().playCutvChannel(catchUp.getContext(), new Callbacks().of(PlayRequestContext.class), "ch1",
                past, "ch1-hd", false, null, null, null, false);
        url = Plays.untilRefused(catchUp);
        assertTrue(url, url.endsWith("/media/cutv/" + past + ".m3u8"));
        Plays.assertRefused(catchUp);

        // A recording, from the full-screen player as the recording pages start it.
        String program = Guide.airingAt(server, "ch1", System.currentTimeMillis());
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddProgramRecordActivity.class)
                .putExtra("ChannelId", "ch1").putExtra("ProgramId", program)
                .putExtra("channelName", "ch1").putExtra("isSupportRecordNPVR", true);
        Robolectric.buildActivity(AddProgramRecordActivity.class, add).setup().get()
                .findViewById(R.id.button_add_record).performClick();
        DemoLogin.settle(null);
        // The recordings, as the recording list asks for them.
        Callbacks calls = new Callbacks();
        new QueryPVRControl(calls.of(QueryPVRControl.Callback.class))
                .queryPVR(new QueryPVRRequest(null, "STARTTIME:ASC", "20", "0"));
        assertEquals("onQueryPVRSuccess", calls.await());
        PVRTask task = ((QueryPVRResponse) calls.args.get()[0]).getPVRTaskList().get(0);

        // Played, left by back (its bookmark kept) and played again; the player's guides were seen before.
        PlayerPreference.getInstance().putBoolean("IS_SHOW", true);
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int watching = routeWatchers();
        for (int play = 0; play < 2; play++) {
            PlayHelper.getInstance().startPvrPlayActivityDefault(list, task, null, null);
            ActivityController<FullPlayActivity> player = Robolectric.buildActivity(FullPlayActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup();
            PlayView view = player.get().findViewById(R.id.playerview);
            url = Plays.untilRefused(view);
            Plays.assertRefused(view);
            assertTrue(url, url.endsWith("/media/npvr/" + task.getId() + ".m3u8"));
            player.get().onBackPressed();
            player.pause().stop().destroy();
            DemoLogin.settle(null);
        }
        // The players left by back no longer watch the video route.
        assertEquals("route watchers of players left by back", watching, routeWatchers());
    }

    /** The player engines' watchers of the video route that the system's media router holds. */
    private static int routeWatchers() {
        int count = 0;
        for (Object watcher : ReflectionHelpers.<List<?>>getField(
                ReflectionHelpers.getStaticField(MediaRouter.class, "sStatic"), "mCallbacks")) {
            if (ReflectionHelpers.getField(watcher, "cb") instanceof MediaRouterCallback) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aChannelOutsideTheSubscriptionShowsTheSubscribePrompt() throws Exception {
        PlayView view = playChannel("ch4", "ch4-hd");
        awaitShowType(view, "subscribe");

        assertTrue(view.isNeedSubscribeProduct());
        assertNotNull(PlayCacheManager.getTertiaryClickListener(999));
        assertNull(view.getPlayable().getPlayURL());
    }

    @Test
    public void aChannelOverTheProfileRatingAsksForThePassword() throws Exception {
        // The caches the app starts once logged in (LoginHandler), then the profile's rating set to 6+.
        Session session = SessionService.getInstance().getSession();
        OTTApplication.getInstance().startServiceCacheAndHeartbeat(session.getVSPURL(), session.getProfileId(), "");
        Callbacks calls = new Callbacks();
        Profile profile = new Profile();
        profile.setRatingId("6");
        new ModifyProfileControl(calls.of(ModifyProfileControl.Callback.class))
                .modifyProfile(new ModifyProfileRequest(profile));
        assertEquals("onModifyProfileSuccess", calls.await());

        PlayView view = playChannel("ch5", "ch5-hd");
        // The stand-in refuses with 146021008 (over the rating, not locked): the parental prompt.
        awaitShowType(view, "programUnlock");

        assertTrue(view.isLockedNeedPlayChannel());
        assertNotNull(PlayCacheManager.getPrimaryClickListener(999));
        assertNull(view.getPlayable().getPlayURL());
    }
}
