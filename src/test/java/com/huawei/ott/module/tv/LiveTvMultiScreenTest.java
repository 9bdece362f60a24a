package com.huawei.ott.module.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.ott.composite.player.view.MultipleView;
import com.huawei.ott.composite.player.view.VideoPlayViewManager;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.multiple.FourPlayerActivity;
import com.huawei.ott.module.multiple.ThreePlayerActivity;
import com.huawei.ott.module.multiple.TwoPlayerActivity;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;

import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubs.vsp.Plays;
import stubs.vsp.VspServer;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * Multi-screen, in a JVM of its own (the players' engine state is process-wide): two
 * channels chosen on the channel detail page play side by side, each up to the licence; the
 * players' own channel picker adds a third, then a fourth.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvMultiScreenTest {
    private VspServer server;

    @Before
    public void signIn() throws Exception {
        server = LiveTvScreensTest.signInOnWifi();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Two channels of the list handed to the channel detail page as its channel chooser hands them (nothing on the page opens a chooser). */
    private Activity openTwoScreens() throws Exception {
        ListView rows = LiveTvScreensTest.clickFirstChannel();
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        DemoLogin.settle(null);
        detail.onChannelsChosen(Arrays.asList((ChannelPlaybill) rows.getItemAtPosition(0), (ChannelPlaybill) rows.getItemAtPosition(1)));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(TwoPlayerActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(TwoPlayerActivity.class, open).setup().get();
    }

    /** Each player's channel, once each got its PlayChannel answer and stopped at the refused licence. */
    private static String channelsStoppedAtTheLicence(int players) throws Exception {
        VideoPlayViewManager views = VideoPlayViewManager.getInstance();
        DemoLogin.settle(null);
        // Each player's surface is created once, as Android does when the player shows.
        for (int i = 0; i < players; i++) {
            Plays.createSurface(views.getView(i));
        }
        StringBuilder channels = new StringBuilder();
        for (int i = 0; i < players; i++) {
            long deadline = System.currentTimeMillis() + 30000;
            while (!"error".equals(views.getView(i).getViewShowType()) && System.currentTimeMillis() < deadline) {
                DemoLogin.settle(null);
            }
            assertEquals("error", views.getView(i).getViewShowType());
            // The player's frame is an outline over it: the channel rows fill their poster frames, not it.
            assertNull(((GradientDrawable) views.getView(i).findViewById(R.id.multiple_play_view_frame_thin).getBackground()).getColor());
            // Its licence message has its room inside the thin frame.
            View note = views.getView(i).findViewById(R.id.text_view_play_prompt_error);
            assertTrue(((View) note.getParent()).getPaddingLeft() >= note.getResources().getDimensionPixelOffset(R.dimen.multiple_play_view_padding));
            channels.append(i == 0 ? "" : ",").append(views.getView(i).getPlayable().getChannel().getChannelId());
        }
        return channels.toString();
    }

    /** The page's close, mode and channel controls show, of a finger's size, light on the dark around them; a finger taps one's middle. */
    private static void tap(Activity screen, int tapped) throws Exception {
        View page = screen.getWindow().getDecorView();
        Bitmap drawn = drawn(page);
        int[] at = new int[2];
        for (int id : new int[] {R.id.imageView_multiple_close, R.id.imageView_multiple_mode, R.id.imageView_multiple_channel}) {
            View control = screen.findViewById(id);
            control.getLocationInWindow(at);
            int x = at[0] + control.getWidth() / 2, y = at[1] + control.getHeight() / 2;
            assertTrue(control.getHeight() >= 48 * page.getResources().getDisplayMetrics().density
                    && Color.luminance(drawn.getPixel(x, y)) - Color.luminance(drawn.getPixel(at[0] + 2, y)) > 0.5f);
            if (id == tapped) {
                touch(page, x, y);
            }
        }
    }

    private static Bitmap drawn(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn;
    }

    private static void touch(View page, int x, int y) throws Exception {
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        DemoLogin.settle(null);
    }

    /** One test for all: in a second test of this JVM the players' engine finds Android's media router emptied. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoChannelsPlayTogetherThenThePickerAddsAThirdAndAFourth() throws Exception {
        Activity screen = openTwoScreens();
        String playing = channelsStoppedAtTheLicence(2);
        assertEquals("ch1,ch2", playing);
        // The players stroke a frame of their own: the shape of ON DEMAND's genre buttons (GenreView) keeps its 1dp outline.
        assertEquals(1, (int) ReflectionHelpers.getField(screen.getDrawable(R.drawable.corners).getConstantState(), "mStrokeWidth"));
        // The mode control opens the modes, each picture in the row that takes its tap: float's row floats the second player and marks its picture.
        View second = VideoPlayViewManager.getInstance().getView(1);
        int width = second.getWidth();
        tap(screen, R.id.imageView_multiple_mode);
        View modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), floatRow = modes.findViewById(R.id.float_click);
        assertTrue(floatRow.getHeight() > 0 && modes.findViewById(R.id.float_image).getParent() == floatRow);
        floatRow.performClick();
        DemoLogin.settle(null);
        assertTrue(second.getWidth() < width);
        assertEquals(R.drawable.multiple_two_2_on_and, shadowOf(modes.findViewById(R.id.float_image).getBackground()).getCreatedFromResId());
        for (int players = 3; players <= 4; players++) {
            tap(screen, R.id.imageView_multiple_channel);
            // The picker comes with the playing channels ticked; one more is ticked and the choice confirmed.
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ListView channels = ((PullToRefreshListView) picker.findViewById(R.id.multiple_channel_list)).getRefreshableView();
            ChannelPlaybill added = (ChannelPlaybill) channels.getItemAtPosition(players - 1);
            // Its rows show their poster frames.
            assertTrue(channels.getChildAt(0).findViewById(R.id.layout_channel_poster).getHeight() > 0);
            // Their dark names read on the rows' own light ground, over the dark panel.
            View row = channels.getChildAt(0);
            assertTrue(Color.luminance(drawn(row).getPixel(2, 2)) - Color.luminance(((TextView) row.findViewById(R.id.textView_channel_name)).getCurrentTextColor()) > 0.5f);
            channels.performItemClick(channels.getAdapter().getView(players - 1, null, channels), players - 1, players - 1);
            picker.findViewById(R.id.choose_text).performClick();
            Class<? extends Activity> next = players == 3 ? ThreePlayerActivity.class : FourPlayerActivity.class;
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(next.getName(), open.getComponent().getClassName());
            screen = Robolectric.buildActivity(next, open).setup().get();
            playing += "," + added.getChannelDetail().getId();
            assertEquals(playing, channelsStoppedAtTheLicence(players));
        }
        // In float mode a tap on a small player makes it the main, full-screen one.
        MultipleView players = screen.findViewById(R.id.playview_multiple);
        tap(screen, R.id.imageView_multiple_mode);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.float_click).performClick();
        DemoLogin.settle(null);
        // It shows its error mark, and a finger on its middle reaches it past the page's controls.
        View small = players.getViewMap().get(1);
        assertTrue(small.findViewById(R.id.show_error).isShown() && small.findViewById(R.id.show_error).getBackground() != null);
        int[] at = new int[2];
        // A finger on another small player that the system takes back (a cancel, no lift) does not keep the next tap from the one tapped.
        View other = players.getViewMap().get(2);
        other.getLocationInWindow(at);
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + other.getWidth() / 2, at[1] + other.getHeight() / 2, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, at[0] + other.getWidth() / 2, at[1] + other.getHeight() / 2, 0));
        small.getLocationInWindow(at);
        touch(screen.getWindow().getDecorView(), at[0] + small.getWidth() / 2, at[1] + small.getHeight() / 2);
        assertEquals(small, players.getViewMap().get(0));
        assertEquals(players.getWidth(), small.getWidth());
        // Close leaves the page.
        tap(screen, R.id.imageView_multiple_close);
        assertTrue(screen.isFinishing());
    }
}
