package stubs.vsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.ott.composite.player.bean.Playable;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.sdk.errorcode.ErrorCode;

import nl.tmobiletv.vinson.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * For the playback tests: a play view, the surface that the host never creates, and the wait for the player
 * licence, which the stand-in always refuses (the view's error prompt, player error 200001).
 */
public final class Plays {
    private Plays() {
    }

    /** A play view as the player pages hold it, registered under the main player's index. */
    public static PlayView playView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayView view = new PlayView(activity, null);
        activity.setContentView(view);
        view.setPlayable(new Playable());
        VideoPlayViewManager.getInstance().addView(view);
        return view;
    }

    /** Android creates the view's surface once the view is shown; the host doesn't, so its callbacks are told. */
    public static void createSurface(VideoPlayView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) view.findViewById(R.id.surface_play)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * Runs the main looper until the view shows its error prompt (30 s at most), creating the surface once a URL
     * came. Hands back the URL the view was given (the view clears it when the player is released).
     */
    public static String untilRefused(VideoPlayView view) throws InterruptedException {
        // The host resets Android's static media router state between tests, which a running app
        // never does; the player engine of an earlier test still holds a router on it.
        RuntimeEnvironment.getApplication().getSystemService(Context.MEDIA_ROUTER_SERVICE);
        String url = null;
        long deadline = System.currentTimeMillis() + 30000;
        while (!"error".equals(view.getViewShowType()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (url == null && view.getPlayable() != null && view.getPlayable().getPlayURL() != null) {
                url = view.getPlayable().getPlayURL();
                createSurface(view);
            }
            Thread.sleep(20);
        }
        return url;
    }

    /** The error prompt is up, with the text for the refused licence. */
    public static void assertRefused(VideoPlayView view) {
        assertEquals("error", view.getViewShowType());
        assertNotNull(view.findViewById(R.id.image_view_play_prompt_error));
        String refused = ErrorCode.findError("AndroidPlayer", "AndroidPlayer", "200001").getMessage();
        assertNotNull(refused);
        assertEquals(refused, ((TextView) view.findViewById(R.id.text_view_play_prompt_error)).getText().toString());
    }
}
