package com.huawei.ott.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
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
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.mytv.recording.AddProgramRecordActivity;
import com.huawei.ott.module.player.activity.FullPlayActivity;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.model.vsp.response.BaseResponse;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import nl.tmobiletv.vinson.R;

import stubs.vsp.Guide;
import stubs.vsp.VspServer;

/**
 * Playback (job 10) from the app's own player activities against the VSP stand-in: each play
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

    /**
     * Runs the main looper until the view shows its error prompt; the host never creates the
     * surface that Android creates once the view is shown, so it is created here when a URL came.
     * Hands back the URL the view was given (the view clears it when the player is released).
     */
    private static String playUntilRefused(PlayView view) throws InterruptedException {
        String url = null;
        long deadline = System.currentTimeMillis() + 30000;
        while (!"error".equals(view.getViewShowType()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (url == null && view.getPlayable() != null && view.getPlayable().getPlayURL() != null) {
                url = view.getPlayable().getPlayURL();
                SurfaceView surface = view.findViewById(R.id.surface_play);
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
            }
            Thread.sleep(20);
        }
        return url;
    }

    /** The error prompt is up, with the text for the refused licence (player error 200001). */
    private static void assertLicenceRefused(PlayView view) {
        assertEquals("error", view.getViewShowType());
        assertNotNull(view.findViewById(R.id.image_view_play_prompt_error));
        String refused = ErrorCode.findError("AndroidPlayer", "AndroidPlayer", "200001").getMessage();
        assertNotNull(refused);
        assertEquals(refused, ((TextView) view.findViewById(R.id.text_view_play_prompt_error)).getText().toString());
    }

    /** A play view as the player pages hold it, registered under the main player's index. */
    private static PlayView playView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayView view = new PlayView(activity, null);
        activity.setContentView(view);
        view.setPlayable(new Playable());
        VideoPlayViewManager.getInstance().addView(view);
        return view;
    }

    /** A callback of the given type that answers every call with a default. */
    @SuppressWarnings("unchecked")
    private static <T> T callback(Class<T> type, AtomicReference<String> called) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : 0;
            }
            if (called != null && !method.getName().equals("onSQMReport")) {
                called.set(method.getName());
            }
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        });
    }

    /** Plays a channel the way the player's channel switcher does (PlaybackSwitcher: BTV). */
    private static PlayView playChannel(String channel, String media) {
        PlayView view = playView();
        PlayRightManager.getInstance().playChannel(new DownloadTaskManager(view.getContext(),
                callback(PlayRequestContext.class, null), view, null), channel, null, media, "BTV", null, false, null, 999);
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
        String url = playUntilRefused(live);
        assertTrue(url, url.endsWith("/media/live/ch1-hd.m3u8"));
        assertLicenceRefused(live);

        // Catch-up of a past program, as the guide starts it.
        String past = Guide.airingAt(server, "ch1", System.currentTimeMillis() - 3 * 3600000L);
        PlayView catchUp = playView();
        PlayHelper.getInstance().playCutvChannel(catchUp.getContext(), callback(PlayRequestContext.class, null), "ch1",
                past, "ch1-hd", false, null, null, null, false);
        url = playUntilRefused(catchUp);
        assertTrue(url, url.endsWith("/media/cutv/" + past + ".m3u8"));
        assertLicenceRefused(catchUp);

        // A recording, from the full-screen player as the recording pages start it.
        String program = Guide.airingAt(server, "ch1", System.currentTimeMillis());
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddProgramRecordActivity.class)
                .putExtra("ChannelId", "ch1").putExtra("ProgramId", program)
                .putExtra("channelName", "ch1").putExtra("isSupportRecordNPVR", true);
        Robolectric.buildActivity(AddProgramRecordActivity.class, add).setup().get()
                .findViewById(R.id.button_add_record).performClick();
        DemoLogin.settle(null);
        // The recordings, as the recording list asks for them.
        AtomicReference<List<PVRTask>> tasks = new AtomicReference<List<PVRTask>>();
        new QueryPVRControl(new QueryPVRControl.Callback() {
            public void onSQMReport(MsaAccessRequest<? extends BaseRequest> q, MsaAccessResponse<? extends BaseResponse> r) {
            }

            public void onException(String msg, Exception e, BaseRequest request, String taskId) {
            }

            public void onQueryPVRFail(ErrorMessage m, QueryPVRResponse r, QueryPVRRequest q, String taskId) {
            }

            public void onQueryPVRSuccess(QueryPVRResponse response, QueryPVRRequest request, String taskId) {
                tasks.set(response.getPVRTaskList());
            }
        }).queryPVR(new QueryPVRRequest(null, "STARTTIME:ASC", "20", "0"));
        long deadline = System.currentTimeMillis() + 30000;
        while (tasks.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        PVRTask task = tasks.get().get(0);

        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayHelper.getInstance().startPvrPlayActivityDefault(list, task, null, null);
        Intent play = shadowOf(list).getNextStartedActivity();
        FullPlayActivity player = Robolectric.buildActivity(FullPlayActivity.class, play).setup().get();
        PlayView view = player.findViewById(R.id.playerview);
        url = playUntilRefused(view);
        assertTrue(url, url.endsWith("/media/npvr/" + task.getId() + ".m3u8"));
        assertLicenceRefused(view);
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
        OTTApplication.getInstance().startServiceCacheAndHeartbeat2(session.getVSPURL(), session.getProfileId(), "");
        AtomicReference<String> called = new AtomicReference<String>();
        Profile profile = new Profile();
        profile.setRatingId("6");
        new ModifyProfileControl(callback(ModifyProfileControl.Callback.class, called))
                .modifyProfile(new ModifyProfileRequest(profile));
        long deadline = System.currentTimeMillis() + 30000;
        while (called.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("onModifyProfileSuccess", called.get());

        PlayView view = playChannel("ch5", "ch5-hd");
        // The stand-in refuses with 146021008 (over the rating, not locked): the parental prompt.
        awaitShowType(view, "programUnlock");

        assertTrue(view.isLockedNeedPlayChannel());
        assertNotNull(PlayCacheManager.getPrimaryClickListener(999));
        assertNull(view.getPlayable().getPlayURL());
    }
}
