package com.huawei.ott.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.ott.composite.player.view.PlayView;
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

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        long deadline = System.currentTimeMillis() + 10000;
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

    private static void assertLicenceRefused(PlayView view) {
        assertEquals("error", view.getViewShowType());
        assertNotNull(view.findViewById(R.id.image_view_play_prompt_error));
    }

    @Test
    public void aRecordingPlaysFromTheFullScreenPlayerUpToTheLicence() throws Exception {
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
        long deadline = System.currentTimeMillis() + 5000;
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
        String url = playUntilRefused(view);

        assertTrue(url.endsWith("/media/npvr/" + task.getId() + ".m3u8"));
        assertLicenceRefused(view);
    }
}
