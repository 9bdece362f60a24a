package com.huawei.ott.composite.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.ott.composite.player.bean.Playable;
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
import com.huawei.ott.sdk.errorcode.ErrorCode;
import com.huawei.ott.player.callback.PlayVodTarget;
import com.huawei.ott.vsp.OTTVSP;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import nl.tmobiletv.vinson.R;

import stubs.vsp.VspServer;

/**
 * Playback (job 10) of a VOD: PlayHelper asks the VSP stand-in for the play URL (PlayVOD) and
 * hands it to the play view, whose player then stops at the player licence, which the stand-in
 * never grants, and the view shows its error prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlaybackTest {
    private VspServer server;

    private final AtomicReference<String> called = new AtomicReference<String>();

    private final AtomicReference<Object[]> args = new AtomicReference<Object[]>();

    @Before
    public void signIn() throws Exception {
        server = new VspServer(0).start();
        new LoginRouteControl(callback(LoginRouteControl.Callback.class))
                .loginRoute(server.edsUrl(), new LoginRouteRequest().setSubscriberId("demo"));
        assertEquals("onLoginRouteSuccess", await(called));
        OTTVSP.setEPGURL(((LoginRouteResponse) args.get()[0]).getVSPURL());
        AuthenticateBasic basic = new AuthenticateBasic();
        basic.setUserId("demo");
        basic.setClientPassword("demo");
        new AuthenticateControl(callback(AuthenticateControl.Callback.class))
                .authenticate(new AuthenticateRequest(basic, new AuthenticateDevice("play-test", "4", "phone", "Phone")));
        assertEquals("onAuthenticateSuccess", await(called));
    }

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T callback(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : 0;
            }
            if (method.getName().startsWith("on") && !method.getName().equals("onSQMReport")) {
                args.set(a);
                called.set(method.getName());
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    /** Runs the main looper until the reference is set, and hands its value back. */
    private static <T> T await(AtomicReference<T> ref) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (ref.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("nothing came", ref.get());
        return ref.getAndSet(null);
    }

    @Test
    public void vodUrlFromTheServerReachesThePlayerWhichStopsAtTheLicence() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayView view = new PlayView(activity, null);
        activity.setContentView(view);
        Playable playable = new Playable();
        playable.setPlayType(0);
        view.setPlayable(playable);
        VideoPlayViewManager.getInstance().addView(view);

        PlayHelper.getInstance().playVod(activity, callback(PlayVodTarget.class), "v-harbour", null,
                "v-harbour-hd", false, null, null, false, false, null);

        // The view waits for its surface; Android creates it once the view is shown, the host doesn't.
        boolean surfaced = false;
        long deadline = System.currentTimeMillis() + 30000;
        while (!"error".equals(view.viewShowType) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!surfaced && view.getPlayable().getPlayURL() != null) {
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view.surfaceView).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
                surfaced = true;
            }
            Thread.sleep(20);
        }
        // The view got the stand-in's URL for that media, and the refused licence stopped it there.
        assertTrue(view.getPlayable().getPlayURL().endsWith("/media/vod/v-harbour-hd.m3u8"));
        assertEquals("error", view.viewShowType);
        assertNotNull(view.errorMessage);
        assertEquals(ErrorCode.findError("AndroidPlayer", "AndroidPlayer", "200001").getMessage(), view.errorMessage);
        assertNotNull(view.findViewById(R.id.image_view_play_prompt_error));
    }

    @Test
    public void aLockedChannelAsksForTheProfilePasswordInsteadOfPlaying() throws Exception {
        new CreateLockControl(callback(CreateLockControl.Callback.class))
                .createLock(new CreateLockRequest("CHANNEL", new Lock("ch1", null)));
        assertEquals("onCreateLockSuccess", await(called));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayView view = new PlayView(activity, null);
        activity.setContentView(view);
        view.setPlayable(new Playable());
        VideoPlayViewManager.getInstance().addView(view);

        PlayRightManager.getInstance().playChannel(new DownloadTaskManager(activity, callback(PlayVodTarget.class),
                view, null), "ch1", null, "ch1-hd", "BTV", null, false, null, 999);

        // The stand-in refuses with 146021007: the view waits behind the unlock prompt, no URL given.
        AtomicReference<View.OnClickListener> unlock = new AtomicReference<View.OnClickListener>();
        long deadline = System.currentTimeMillis() + 30000;
        while (unlock.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            unlock.set(PlayCacheManager.getPrimaryClickListener(999));
            Thread.sleep(20);
        }
        assertNotNull(unlock.get());
        assertTrue(view.isLockedNeedPlayChannel());
        assertNull(view.getPlayable().getPlayURL());
    }
}
