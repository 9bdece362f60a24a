package com.huawei.ott.module.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.module.base.main.MainServiceManager;

import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.module.dlna.activity.KeyBoardInputActivity;
import com.huawei.ott.module.dlna.view.RemoterChannelInfoView;
import com.huawei.ott.module.dlna.voice.VoiceRemoterActivity;
import com.huawei.ott.module.login.SignInTest;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.module.vod.VodJobsTest;
import com.huawei.ott.module.vod.activity.PhoneVODDetailActivity;
import com.huawei.ott.sdk.dlna.bean.OTTDLNAURLInfor;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.dlna.core.upnp.ControlPoint;
import com.huawei.ott.sdk.dlna.engine.DLNA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import nl.tmobiletv.vinson.R;

import stubs.stb.StbServer;
import stubs.vsp.Guide;
import stubs.vsp.Plays;
import stubs.vsp.VspServer;

/**
 * The set-top box through DlnaManager: a signed-in subscriber's app finds the stand-in box, pushes a
 * channel to it (the box plays it and reports it), the remote page opens naming the box, and a
 * remote key reaches the box once it is chosen again from the device list that the remote page's
 * title opens, searched again.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaManagerTest
{
    private StbServer box;

    @Before
    public void setUp() throws Exception
    {
        box = new StbServer().start();
        ControlPoint.setSearchAddress(box.ssdpAddress());
        SessionService.getInstance().getSession().setUserId("subscriber1");
        // The DLNA service as the main screen binds it: its start opens discovery.
        ReflectionHelpers.setStaticField(MainServiceManager.class, "dlnaBinder",
                Robolectric.buildService(DlnaService.class).create().get().onBind(null));
    }

    @After
    public void tearDown()
    {
        DlnaManager.resetInstance();
        ReflectionHelpers.setStaticField(MainServiceManager.class, "dlnaBinder", null);
        ControlPoint.setSearchAddress(null);
        box.stop();
    }

    /** Runs the main looper (its clock too) until the condition holds, for up to 15 s. */
    private static void await(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void findsTheBoxPushesAChannelAndSendsAKey() throws Exception
    {
        DlnaManager manager = DlnaManager.getInstance();
        await(() -> !manager.getDevices().isEmpty());
        OTTSTBDevice device = manager.getDevices().get(0);
        assertEquals("Living room box", device.getDeviceName());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OTTDLNAURLInfor info = DlnaModule.getInstance().buildDlnaUrlInfo("channel1", 1, 1, 0,
                "http://127.0.0.1/live/channel1.m3u8");
        assertTrue(manager.shiftToStb(activity, info, device, null));
        assertTrue(DlnaModule.getInstance().isRemoteDevice(device));

        Intent remote = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceRemoterActivity.class.getName(), remote.getComponent().getClassName());
        assertTrue(remote.getBooleanExtra("from_shift", false));

        await(() -> "PLAYING".equals(box.transportState()));
        assertEquals("http://127.0.0.1/live/channel1.m3u8", box.currentUri());
        await(() -> manager.getPlayingContent() != null);
        assertEquals("Living room box", manager.getConnectedDeviceName());

        // The remote page, as every one opened while the box is connected, names it; its title opens the
        // device list, whose refresh searches again; the box's row is chosen.
        Activity page = Robolectric.buildActivity(VoiceRemoterActivity.class, remote).setup().get();
        PageNavigate title = page.findViewById(R.id.remote_top);
        assertEquals("Living room box", title.getCenterText().getText().toString());
        title.getCenterText().performClick();
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.findViewById(R.id.imageview_remoter_refresh).performClick();
        ListView devices = list.findViewById(R.id.listview_device);
        chooseTheBox(devices);
        assertEquals("Living room box", title.getCenterText().getText().toString());

        ShiftManager.getInstance().sendRemoteKey("0x0101");
        await(() -> box.keys().contains("0x0101"));
    }

    /** The box's row, once the device list shows it, tapped. */
    private static void chooseTheBox(ListView devices) throws InterruptedException
    {
        await(() -> devices.getCount() > 0);
        View row = null;
        for (int i = 0; i < devices.getCount(); i++)
        {
            View item = devices.getAdapter().getView(i, null, devices).findViewById(R.id.layout_item_wrap);
            row = item.getVisibility() == View.VISIBLE ? item : row;
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The box chosen in the remote's device list, then searched again: found again, it is named and takes the keys untapped. */
    @Test
    public void aSearchAgainLeavesTheNamedBoxTakingTheKeys() throws Exception
    {
        PageNavigate title = Robolectric.buildActivity(VoiceRemoterActivity.class).setup().get().findViewById(R.id.remote_top);
        title.getCenterText().performClick();
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        chooseTheBox(list.findViewById(R.id.listview_device));
        list.findViewById(R.id.imageview_remoter_refresh).performClick();
        await(() -> !DlnaManager.getInstance().getDevices().isEmpty()
                && "Living room box".equals(title.getCenterText().getText().toString()));
        ((Activity) title.getContext()).findViewById(R.id.imageview_channel_up).performClick();
        await(() -> box.keys().contains("0x0101"));
    }

    /** Text pasted into the remote's keyboard reaches the box whole, and clearing it sends a delete a character. */
    @Test
    public void keyboardSendsPastedTextWhole() throws Exception
    {
        remoteWithTheBox();
        EditText field = Robolectric.buildActivity(KeyBoardInputActivity.class).setup().get().findViewById(R.id.edit_remoter);
        field.setText("abc");
        await(() -> box.keys().containsAll(Arrays.asList("a", "b", "c")));
        field.setText("");
        await(() -> Collections.frequency(box.keys(), "0x006A") == 3);
    }

    /** The text that the box's field holds: the characters typed to it, each delete key taking the last. */
    private String boxText()
    {
        StringBuilder text = new StringBuilder();
        for (String key : box.keys())
        {
            if ("0x006A".equals(key))
            {
                text.setLength(Math.max(0, text.length() - 1));
            }
            else if (key.length() == 1)
            {
                text.append(key);
            }
        }
        return text.toString();
    }

    /** The remote opened and the box chosen in its device list. */
    private static Activity remoteWithTheBox() throws Exception
    {
        // The box found before the remote opens, as a user opens it: its title then opens the list without a search again.
        await(() -> !DlnaManager.getInstance().getDevices().isEmpty());
        Activity remote = Robolectric.buildActivity(VoiceRemoterActivity.class).setup().get();
        ((PageNavigate) remote.findViewById(R.id.remote_top)).getCenterText().performClick();
        chooseTheBox(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview_device));
        return remote;
    }

    /** The remote's model (0 touch, 3 keyboard) chosen from the list that its title's right button opens. */
    private static void chooseModel(Activity remote, int position)
    {
        remote.findViewById(PageNavigateIds.rightImageRes).performClick();
        ListView models = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        models.performItemClick(models.getAdapter().getView(position, null, models), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A character typed into the middle of the keyboard's text, one deleted there, then the text cut to a trailing space: the box's text stays the field's. */
    private void editsReachTheBoxAsTheFieldHoldsThem(EditText field) throws Exception
    {
        field.setText("abd");
        await(() -> "abd".equals(boxText()));
        field.getText().insert(2, "c");
        await(() -> "abcd".equals(boxText()));
        field.getText().delete(1, 2);
        await(() -> "acd".equals(boxText()));
        field.setText("ab ");
        await(() -> "ab".equals(boxText()));
        field.getText().delete(0, 2);
        await(() -> boxText().isEmpty());
    }

    /** On a phone, edits mid-text and a word deleted before its trailing space leave the box's text as the field's. */
    @Test
    public void phoneKeyboardMirrorsEditsToTheBox() throws Exception
    {
        Activity remote = remoteWithTheBox();
        chooseModel(remote, 3);
        editsReachTheBoxAsTheFieldHoldsThem(remote.findViewById(R.id.edit_remoter));
    }

    /** On a phone, the keyboard left for the touch remote before its soft keyboard comes up: the remote still sends keys. */
    @Test
    public void phoneKeyboardLeftAtOnceLeavesTheRemoteWorking() throws Exception
    {
        Activity remote = remoteWithTheBox();
        chooseModel(remote, 3);
        chooseModel(remote, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        remote.findViewById(R.id.imageview_channel_up).performClick();
        await(() -> box.keys().contains("0x0101"));
    }

    /** The tablet's keyboard page, as its remote opens it: edits mid-text and a word deleted before its trailing space leave the box's text as the field's. */
    @Test
    public void keyboardPageMirrorsEditsToTheBox() throws Exception
    {
        remoteWithTheBox();
        editsReachTheBoxAsTheFieldHoldsThem(Robolectric.buildActivity(KeyBoardInputActivity.class).setup().get()
                .findViewById(R.id.edit_remoter));
    }

    /**
     * Signed in as demo, the channel pushed to the box (which has told it plays it) and the remote opened as the push
     * opens it: its panel shows the programme that the channel airs now, as the stand-in's guide gives it.
     */
    private RemoterChannelInfoView panelAfterPushing(VspServer server, Activity activity) throws Exception
    {
        long pushed = System.currentTimeMillis();
        await(() -> !DlnaManager.getInstance().getDevices().isEmpty());
        DlnaManager.getInstance().shiftToStb(activity, DlnaModule.getInstance().buildDlnaUrlInfo("ch1", 1, 1, -1, null),
                DlnaManager.getInstance().getDevices().get(0), null);
        Intent remote = shadowOf(activity).getNextStartedActivity();
        await(() -> DlnaManager.getInstance().getPlayingContent() != null);
        shadowOf(Looper.getMainLooper()).idle();
        RemoterChannelInfoView panel = Robolectric.buildActivity(VoiceRemoterActivity.class, remote).setup().get()
                .findViewById(R.id.layout_channel_remoter);
        await(() -> panel.isShown() && Guide.namesAiring(server, "ch1", pushed, System.currentTimeMillis()).contains(name(panel)));
        return panel;
    }

    private static String name(RemoterChannelInfoView panel)
    {
        TextView name = panel.findViewById(R.id.textview_program_name);
        return name == null ? null : name.getText().toString();
    }

    /**
     * The remote's panel shows the channel pushed, and, paused and resumed (a page over it, then back), follows the box
     * as a film is pushed to it.
     */
    @Test
    public void remotePanelShowsWhatTheBoxPlays() throws Exception
    {
        VspServer server = DemoLogin.logIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoterChannelInfoView panel = panelAfterPushing(server, activity);
        new android.app.Instrumentation().callActivityOnPause((Activity) panel.getContext());
        new android.app.Instrumentation().callActivityOnResume((Activity) panel.getContext());
        DlnaManager.getInstance().shiftToStb(activity, DlnaModule.getInstance().buildDlnaUrlInfo("v-penguins", 2, 1, 0,
                null), DlnaManager.getInstance().getDevices().get(0), null);
        await(() -> "Penguin Parade".equals(name(panel)));
        server.stop();
    }

    /** The panel's open-info bar grows it over the remote to show the programme's details. */
    @Test
    public void remotePanelOpensItsDetails() throws Exception
    {
        VspServer server = DemoLogin.logIn();
        RemoterChannelInfoView panel = panelAfterPushing(server, Robolectric.buildActivity(Activity.class).setup().get());
        View details = panel.findViewById(R.id.textview_introduce);
        assertFalse(details.getGlobalVisibleRect(new android.graphics.Rect()));
        // The remote's start asks the box again, and each answer shows the programme anew (collapsed): a user's tap
        // comes after those.
        SignInTest.settle(() -> false, 2000);
        panel.findViewById(R.id.layout_open_info).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(((View) panel.getParent()).getHeight(), panel.getHeight());
        assertTrue(details.getGlobalVisibleRect(new android.graphics.Rect()));
        server.stop();
    }

    /** Pull back, confirmed, opens the channel page on the phone at the channel that the box plays. */
    @Test
    public void remotePanelPullsTheChannelBack() throws Exception
    {
        VspServer server = DemoLogin.logIn();
        RemoterChannelInfoView panel = panelAfterPushing(server, Robolectric.buildActivity(Activity.class).setup().get());
        panel.findViewById(R.id.layout_pullback).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ch1", page.getStringExtra("ChannelId"));
        server.stop();
    }

    /** A tap on the remote's touch area sends OK to the box, which the remote, opened again, names and reaches. */
    @Test
    public void touchAreaLeavesTheBoxChosen() throws Exception
    {
        VspServer server = DemoLogin.logIn();
        RemoterChannelInfoView panel = panelAfterPushing(server, Robolectric.buildActivity(Activity.class).setup().get());
        View touch = ((Activity) panel.getContext()).findViewById(R.id.gesture_ground);
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 0));
        await(() -> box.keys().contains("0x000D"));
        Activity remote = Robolectric.buildActivity(VoiceRemoterActivity.class).setup().get();
        assertEquals("Living room box", ((PageNavigate) remote.findViewById(R.id.remote_top)).getCenterText().getText()
                .toString());
        remote.findViewById(R.id.imageview_channel_up).performClick();
        await(() -> box.keys().contains("0x0101"));
        server.stop();
    }

    /** The box stopped (its own Stop), the panel hides, and pull back, confirmed, plays nothing. */
    @Test
    public void remotePanelHidesWhenTheBoxStops() throws Exception
    {
        VspServer server = DemoLogin.logIn();
        RemoterChannelInfoView panel = panelAfterPushing(server, Robolectric.buildActivity(Activity.class).setup().get());
        panel.findViewById(R.id.layout_pullback).performClick();
        DLNA.getInstance().stop();
        await(() -> !panel.isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> !panel.isOnPullBackClick());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        server.stop();
    }

    /** On a tablet the remote's title, no box found, reads whole. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabletRemoteTitleReadsWhole() throws Exception
    {
        box.stop();
        PageNavigate bar = Robolectric.buildActivity(VoiceRemoterActivity.class).setup().get()
                .findViewById(R.id.remote_top);
        await(() -> "Tap to search for devices".equals(bar.getCenterText().getText().toString())
                && !bar.getCenterText().isLayoutRequested());
        TextView title = bar.getCenterText();
        assertTrue(title.getPaint().measureText(title.getText().toString()) <= title.getWidth());
    }

    /** On a film's page the player's push button (shift) hands the film to the box chosen in the device list. */
    @Test
    public void filmPagePushButtonPushesTheFilm() throws Exception
    {
        VspServer server = DemoLogin.logIn();
        await(() -> !DlnaManager.getInstance().getDevices().isEmpty());
        Activity page = Robolectric.buildActivity(PhoneVODDetailActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), PhoneVODDetailActivity.class).putExtra("VODId", "v-penguins")).setup().get();
        VodJobsTest.waitForTexts(page, "Penguin Parade");
        PlayView player = VodJobsTest.find(page.getWindow().getDecorView(), PlayView.class);
        Plays.untilRefused(player);
        // The push button is in the full screen's top bar.
        player.findViewById(R.id.image_view_play_change_to_full).performClick();
        View push = player.findViewById(R.id.image_view_play_shift);
        await(() -> push.isShown() && push.getWidth() > 0);
        // A user's taps are further apart than the player's double-tap guard.
        SignInTest.settle(() -> false, 1000);
        push.performClick();
        ListView devices = VodJobsTest.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), ListView.class);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        await(() -> box.currentUri().contains("mediaType=2") && box.currentUri().contains("mediaCode=v-penguins"));
        server.stop();
    }
}
