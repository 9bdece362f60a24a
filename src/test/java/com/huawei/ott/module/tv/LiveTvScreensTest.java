package com.huawei.ott.module.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.FloatView;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.composite.tabbar.TabId;
import com.huawei.ott.composite.tabbar.TabItem;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.service.dynamic.LauncherService;
import com.huawei.ott.util.PreferenceStore;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.model.vsp.control.CreateReminderControl;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.model.vsp.control.QueryReminderControl;
import com.huawei.ott.model.vsp.request.QueryReminderRequest;
import com.huawei.ott.model.vsp.response.QueryReminderResponse;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.tv.reminder.OTTFirebaseMessagingService;
import com.huawei.ott.service.ReminderNotificationService;
import com.google.firebase.messaging.RemoteMessage;
import android.app.Notification;
import android.app.NotificationManager;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.module.tv.activity.DialogProgramDetailActivity;
import com.huawei.ott.gadget.tabbar.HorizontalScrollTabBar;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.tvguide.adapter.PlaybillPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.huawei.ott.module.tv.activity.ChannelListActivity;
import com.huawei.ott.module.tv.activity.NewTVHomeFragment;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.module.login.SignInTest;
import com.huawei.ott.module.base.main.MainServiceManager;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.dlna.DlnaService;
import com.huawei.ott.module.vod.VodJobsTest;
import com.huawei.ott.sdk.dlna.core.upnp.ControlPoint;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import stubs.stb.StbServer;
import stubs.vsp.Guide;
import stubs.vsp.Plays;
import stubs.vsp.VspServer;

/**
 * Live TV on its own screens, signed in as demo on the VSP stand-in at home on Wi-Fi: the
 * channel list opens a channel whose live play stops at the player licence, and the player's mini guide
 * another; the live TV tab's list of all channels; the detail page's favourite and lock buttons, My TV's favourite
 * channels listing and sorting them, its locked channels, the lock lifted with the profile password after a wrong one
 * is refused, a wrong PIN refused for a locked channel's play; TV guide: a program of the channel's next day
 * reminded from its detail, a reminder's push notification, tapped, and the reminder listed and deleted in My TV.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvScreensTest {
    private VspServer server;


    @Before
    public void signIn() throws Exception {
        server = signInOnWifi();
    }

    /** Demo logged in at home on Wi-Fi, the caches started (LiveTvMultiScreenTest too). */
    static VspServer signInOnWifi() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VspServer server = DemoLogin.logIn();
        DemoLogin.startCaches();
        return server;
    }

    @After
    public void stop() {
        server.stop();
        ReflectionHelpers.callStaticMethod(ToastManager.class, "dismissToast");
    }

    /** The channel list as the live TV tab opens it (all channels), its first row clicked; its rows. */
    static ListView clickFirstChannel() throws Exception {
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        DemoLogin.settle(null);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView_channelList)).getRefreshableView();
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return rows;
    }

    private ActivityController<ChannelDetailActivity> page;

    private ChannelDetailActivity openFirstChannel() throws Exception {
        clickFirstChannel();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ch1", open.getStringExtra("ChannelId"));
        page = Robolectric.buildActivity(ChannelDetailActivity.class, open).setup();
        ChannelDetailActivity detail = page.get();
        DemoLogin.settle(null);
        return detail;
    }

    @Test
    public void channelFromTheListPlaysUpToTheLicence() throws Exception {
        PlayView view = (PlayView) openFirstChannel().findViewById(R.id.playview_live);
        // Before it plays, the full screen's back-30 s button waits for a started stream in full screen.
        assertFalse(view.findViewById(R.id.play_full_back_thirty).isShown());
        // Auto play is off: the play prompt's button, in the player's middle, is there to be tapped.
        View play = view.findViewById(R.id.image_view_play_prompt_autoplay);
        assertTrue(play.isShown() && play.getWidth() > 0 && play.getTop() > 0);
        play.performClick();
        Plays.untilRefused(view);
        // PlayChannel answered, the player refused for want of a licence and shows its error.
        assertEquals("error", view.getViewShowType());
        // The small player keeps its own top bar, without the full screen's.
        assertTrue(view.findViewById(R.id.relative_layout_top_small).isShown());
        assertFalse(view.findViewById(R.id.relative_layout_top_full).isShown());
        // Its retry button shows a picture to tap.
        View retry = view.findViewById(R.id.image_view_play_prompt_error);
        assertTrue(retry.isShown() && retry.getWidth() > 0);
        // Its ground is dark, so the bars' white title and times read over it.
        android.graphics.Bitmap ground = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view
                .findViewById(R.id.play_view_prompt_background)).getDrawable()).getBitmap();
        assertTrue(android.graphics.Color.red(ground.getPixel(0, 0)) < 0x80);
    }

    /** The small player's float and picture-in-picture buttons show their pictures; the float one floats the channel in a window that is seen and holds the stream's surface, and the window, tapped, opens the channel again. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void floatButtonsShowAndTheFloatWindowOpensTheChannelAgain() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        PlayView view = (PlayView) openFirstChannel().findViewById(R.id.playview_live);
        view.findViewById(R.id.image_view_play_prompt_autoplay).performClick();
        Plays.untilRefused(view);
        for (int id : new int[] {R.id.image_view_play_float_small, R.id.image_view_play_pip_small}) {
            View button = view.findViewById(id);
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888);
            button.draw(new android.graphics.Canvas(drawn));
            assertTrue(android.graphics.Color.alpha(drawn.getPixel(button.getWidth() / 2, button.getHeight() / 2)) > 0x80);
        }
        view.findViewById(R.id.image_view_play_float_small).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        View window = windows.get(windows.size() - 1);
        // The window shows where it is, on a player's black ground, and the stream's controller draws on its surface.
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(shown));
        assertEquals(android.graphics.Color.BLACK, shown.getPixel(window.getWidth() / 2, window.getHeight() / 2));
        assertEquals(((ViewGroup) window).getChildAt(0),
                ReflectionHelpers.getField(FloatView.getInstance().getPlayController(), "surfaceView"));
        window.performClick();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayView player = Robolectric.buildActivity(ChannelDetailActivity.class, again).setup().get().findViewById(R.id.playview_live);
        DemoLogin.settle(null);
        assertEquals("ch1", player.getPlayable().getChannel().getChannelId());
    }

    /** On mobile data the player asks first: its prompt, over the whole player and clear of the title, has a button to go on. */
    @Test
    public void mobileDataPromptGoesOnByItsButton() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        PlayView view = (PlayView) openFirstChannel().findViewById(R.id.playview_live);
        view.findViewById(R.id.image_view_play_prompt_autoplay).performClick();
        DemoLogin.settle(null);
        View playOn = view.findViewById(R.id.image_view_play_prompt_network);
        assertTrue(playOn.isShown() && playOn.getWidth() > 0);
        assertEquals(view.getWidth(), view.findViewById(R.id.play_view_prompt_background).getWidth());
        playOn.performClick();
        DemoLogin.settle(null);
        assertFalse(playOn.isShown());
        // The question that follows goes on by its Continue, and the channel plays up to the licence.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Plays.untilRefused(view);
        assertEquals("error", view.getViewShowType());
    }

    /** The channel page's player played up to the licence, then its full-screen button tapped. */
    private static PlayView fullScreenAfterRefusal(ChannelDetailActivity detail) throws Exception {
        PlayView view = (PlayView) detail.findViewById(R.id.playview_live);
        view.findViewById(R.id.image_view_play_prompt_autoplay).performClick();
        Plays.untilRefused(view);
        view.findViewById(R.id.image_view_play_change_to_full).performClick();
        return view;
    }

    /** An error met in full screen, back in the small player: the message and retry stand between its bars. */
    @Test
    public void errorFromFullScreenFitsTheSmallPlayer() throws Exception {
        ChannelDetailActivity detail = openFirstChannel();
        PlayView view = fullScreenAfterRefusal(detail);
        DemoLogin.settle(null);
        detail.onBackPressed();
        DemoLogin.settle(null);
        int[] retryAt = new int[2];
        int[] barAt = new int[2];
        View retry = view.findViewById(R.id.image_view_play_prompt_error);
        retry.getLocationInWindow(retryAt);
        view.findViewById(R.id.image_view_play_change_to_full).getLocationInWindow(barAt);
        assertTrue(retryAt[1] + " " + barAt[1], retry.isShown() && retryAt[1] + retry.getHeight() <= barAt[1]);
    }

    /** A phone's full screen turns the screen: the channel page stays, its player filling the landscape screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void fullScreenOnPhoneTurnsTheSamePage() throws Exception {
        ChannelDetailActivity detail = openFirstChannel();
        PlayView view = fullScreenAfterRefusal(detail);
        // The screen turns as asked (only orientation and size change: the app's own language stays).
        android.content.res.Configuration turned = new android.content.res.Configuration(detail.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = 640;
        turned.screenHeightDp = 360;
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(page.configurationChange(turned).get() == detail);
        DemoLogin.settle(null);
        assertEquals(1280, view.getWidth());
        assertEquals(720, view.getHeight());
    }

    /** The channel page's day list: the program on now has its play button, of a finger's size. */
    @Test
    public void channelPageProgramOnNowHasItsPlayButton() throws Exception {
        ChannelDetailActivity detail = openFirstChannel();
        ViewPager pager = detail.findViewById(R.id.viewPager_programList);
        View onNow = VodJobsTest.first(((PlaybillPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(),
                v -> v instanceof TextView && "On now".equals(((TextView) v).getText().toString()));
        View play = ((View) onNow.getParent()).findViewById(R.id.layout_operation);
        assertTrue(play.getWidth() + "x" + play.getHeight(), play.getHeight() > 0 && play.findViewById(R.id.imageView_play).getWidth() > 0);
    }

    /** The channel page's day list: the program that ended last, within the channel's catch-up time, has its play button. */
    @Test
    public void channelPageProgramJustEndedHasItsPlayButton() throws Exception {
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        DemoLogin.settle(null);
        ListView channels = ((PullToRefreshListView) list.findViewById(R.id.listView_channelList)).getRefreshableView();
        // Cartoon Bay's programs last 30 or 60 minutes: the one before the program on now began within the 2 h of catch-up.
        channels.performItemClick(channels.getAdapter().getView(2, null, channels), 2, 2);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ch3", open.getStringExtra("ChannelId"));
        page = Robolectric.buildActivity(ChannelDetailActivity.class, open).setup();
        DemoLogin.settle(null);
        ViewPager pager = page.get().findViewById(R.id.viewPager_programList);
        ListView rows = ((PlaybillPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.lv_detail);
        long now = System.currentTimeMillis();
        int row = 0;
        while (OTTFormat.convertSimpleLong(((PlaybillLite) rows.getAdapter().getItem(row + 1)).getEndTime()) <= now) {
            row++;
        }
        if (OTTFormat.convertSimpleLong(((PlaybillLite) rows.getAdapter().getItem(row)).getEndTime()) > now) {
            // Just after midnight it ended on the day before.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            DemoLogin.settle(null);
            rows = ((PlaybillPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.lv_detail);
            row = rows.getAdapter().getCount() - 1;
        }
        View ended = rows.getAdapter().getView(row, null, rows);
        assertEquals(View.VISIBLE, ended.findViewById(R.id.imageView_play).getVisibility());
        assertTrue(ended.findViewById(R.id.layout_operation).hasOnClickListeners());
    }

    /** The channel page's push button hands the channel to the set-top box chosen, which plays it. */
    @Test
    public void channelIsPushedToTheBox() throws Exception {
        StbServer box = new StbServer().start();
        ControlPoint.setSearchAddress(box.ssdpAddress());
        // The DLNA service as the main screen binds it: its start opens discovery.
        ReflectionHelpers.setStaticField(MainServiceManager.class, "dlnaBinder",
                Robolectric.buildService(DlnaService.class).create().get().onBind(null));
        try {
            ChannelDetailActivity detail = openFirstChannel();
            PlayView view = (PlayView) detail.findViewById(R.id.playview_live);
            view.findViewById(R.id.image_view_play_prompt_autoplay).performClick();
            Plays.untilRefused(view);
            SignInTest.settle(() -> !DlnaManager.getInstance().getDevices().isEmpty(), 15000);
            View push = detail.findViewById(R.id.imageView_shift);
            assertTrue(push.isShown() && push.getWidth() > 0);
            push.performClick();
            ListView devices = VodJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
            devices.performItemClick(devices.getChildAt(0), 0, 0);
            SignInTest.settle(() -> "PLAYING".equals(box.transportState()), 15000);
            assertTrue(box.currentUri(), box.currentUri().contains("ContentID=ch1"));
        } finally {
            DlnaManager.resetInstance();
            ReflectionHelpers.setStaticField(MainServiceManager.class, "dlnaBinder", null);
            ControlPoint.setSearchAddress(null);
            box.stop();
        }
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheChannel() throws Exception {
        ChannelDetailActivity detail = openFirstChannel();
        View favourite = detail.findViewById(R.id.imageView_favorite);
        favourite.performClick();
        DemoLogin.settle(null);
        assertTrue(favourite.isSelected());
        assertEquals("[ch1]", ChannelDetailTool.getInstance().getFavoriteChannelIdList(-1, 0).toString());
        favourite.performClick();
        DemoLogin.settle(null);
        assertFalse(favourite.isSelected());
        assertTrue(ChannelDetailTool.getInstance().getFavoriteChannelIdList(-1, 0).isEmpty());
    }

    /** The channel names My TV's favourite channels page shows, once it has loaded. */
    private static String favouriteNames(MyPhoneActivity page) {
        RecyclerView rows = page.findViewById(R.id.rcv_favorite);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.append(i == 0 ? "" : ",").append(((TextView) rows.getChildAt(i)
                    .findViewById(R.id.textview_content_name)).getText());
        }
        return names.toString();
    }

    private static MyPhoneActivity openFavourites() throws Exception {
        MyPhoneActivity page = Robolectric.buildActivity(MyPhoneActivity.class, new Intent()
                .putExtra("type", MyPhoneActivity.ActivityType.FAVORITE_CHANNEL)).setup().get();
        DemoLogin.settle(null);
        return page;
    }

    @Test
    public void favouritesListShowsTheAddedChannelsAndKeepsANewOrder() throws Exception {
        openFirstChannel().findViewById(R.id.imageView_favorite).performClick();
        DemoLogin.settle(null);
        ChannelDetailActivity second = Robolectric.buildActivity(ChannelDetailActivity.class,
                new Intent().putExtra("ChannelId", "ch2")).setup().get();
        DemoLogin.settle(null);
        second.findViewById(R.id.imageView_favorite).performClick();
        DemoLogin.settle(null);

        long opened = System.currentTimeMillis();
        MyPhoneActivity page = openFavourites();
        assertEquals("Harbour News,City Sports", favouriteNames(page));
        // Each row with the program its channel airs now (the one before, where a program ended while the page opened).
        List<String> airing = Guide.namesAiring(server, "ch1", opened, System.currentTimeMillis());
        assertTrue(airing.toString(), airing.contains(((TextView) ((RecyclerView) page.findViewById(R.id.rcv_favorite))
                .getChildAt(0).findViewById(R.id.textview_second_line)).getText().toString()));
        // A phone edits through the title bar's toggle: the page shows no toggle of its own over the rows.
        Fragment list = page.getSupportFragmentManager().findFragmentById(R.id.my_sub_fragment);
        assertFalse(list.getView().findViewById(R.id.mytv_edit_view).isShown());
        // Edit mode, the second row dragged above the first, edit mode left: the order is saved.
        page.getEditToggle().setChecked(true);
        RecyclerView rows = page.findViewById(R.id.rcv_favorite);
        Field helper = list.getClass().getDeclaredField("itemTouchHelper");
        helper.setAccessible(true);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        favouriteNames(page); // lays the rows out again after edit mode's refresh
        ((ItemTouchHelper.Callback) callback.get(helper.get(list))).onMove(rows,
                rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(0));
        page.getEditToggle().setChecked(false);
        DemoLogin.settle(null);
        assertEquals("City Sports,Harbour News", favouriteNames(page));
        assertEquals("City Sports,Harbour News", favouriteNames(openFavourites()));
    }

    /** The channel list's title opens its categories, each in view, and News, tapped, lists its two channels alone. */
    @Test
    public void channelListTitleOpensTheCategoriesAndNewsListsItsChannels() throws Exception {
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        DemoLogin.settle(null);
        list.findViewById(R.id.page_navigate_title_expand_txt).performClick();
        DemoLogin.settle(null);
        GridView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gridView_category);
        assertEquals("News", ((Subject) categories.getAdapter().getItem(2)).getName());
        assertEquals(categories.getCount(), categories.getChildCount());
        assertTrue(categories.getChildAt(2).getHeight() > 0);
        categories.performItemClick(categories.getChildAt(2), 2, 0);
        DemoLogin.settle(null);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView_channelList)).getRefreshableView();
        assertEquals("News", ((TextView) list.findViewById(R.id.page_navigate_title_expand_txt)).getText().toString());
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    /** The live TV tab as the phone's main screen shows it: its favourites page, then all channels, each row in view. */
    @Test
    public void liveTvTabListsEveryChannel() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewTVHomeFragment()).commitNow();
        DemoLogin.settle(null);
        ViewGroup tabs = screen.findViewById(R.id.tv_home_subject_select).findViewById(R.id.items_layout);
        SignInTest.settle(() -> tabs.getChildCount() > 1, 15000);
        assertEquals("All channels", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The categories' tabs stand over the channels, not under them at the page's foot.
        int[] tabsAt = new int[2];
        int[] pagesAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        screen.findViewById(R.id.view_pager_tv_home).getLocationInWindow(pagesAt);
        assertTrue(tabsAt[1] + tabs.getHeight() <= pagesAt[1]);
        tabs.getChildAt(1).performClick();
        DemoLogin.settle(null);
        ListView rows = screen.findViewById(R.id.tv_home_all_channel_list);
        assertEquals(5, rows.getCount());
        assertEquals(5, rows.getChildCount());
        assertTrue(rows.getChildAt(4).getBottom() + " of " + rows.getHeight(), rows.getChildAt(4).getBottom() <= rows.getHeight());
    }

    /** A phone's live TV tab with no favourites: no player before a row's play, the ad over the pages' corner, the TV guide line once a page is chosen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void favouritesPageWithNoneHasNothingStray() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewTVHomeFragment()).commitNow();
        View ad = screen.findViewById(R.id.tv_home_ads_view);
        ViewGroup tabs = screen.findViewById(R.id.tv_home_subject_select).findViewById(R.id.items_layout);
        SignInTest.settle(() -> ad.getHeight() > 0 && tabs.getChildCount() > 1, 15000);
        assertEquals(null, screen.findViewById(R.id.play_view));
        View pages = screen.findViewById(R.id.view_pager_tv_home);
        assertTrue(ad.isShown() && ad.getBottom() == pages.getBottom() && ad.getRight() == pages.getRight());
        View guide = screen.findViewById(R.id.step_tvguide_linear);
        assertFalse(guide.isShown());
        tabs.getChildAt(1).performClick();
        DemoLogin.settle(null);
        assertTrue(guide.isShown());
    }

    /** The live TV tab's Favourites page shows a favourite channel's row with its picture and play button. */
    @Test
    public void favouriteChannelRowShowsItsPictureAndPlayButton() throws Exception {
        openFirstChannel().findViewById(R.id.imageView_favorite).performClick();
        DemoLogin.settle(null);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewTVHomeFragment()).commitNow();
        DemoLogin.settle(null);
        View row = screen.findViewById(R.id.tv_home_item_play_list);
        assertTrue(row.findViewById(R.id.relative_layout_program_post).getHeight() > 0
                && row.findViewById(R.id.relative_layout_play_image).getWidth() > 0);
    }

    /** A phone's Favourites row's play button plays the channel in the row's preview up to the licence, then says so. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void favouriteRowsPlayButtonPlaysInThePreview() throws Exception {
        openFirstChannel().findViewById(R.id.imageView_favorite).performClick();
        DemoLogin.settle(null);
        // The main screen as the launcher screen leaves it, its LIVE TV tab on its Favourites page.
        SignInTest.settle(new java.io.File(LauncherService.getInstance().getSavedFilePath())::exists, 30000);
        PreferenceStore.getInstance().putBoolean("dataCleared", false);
        ActivityController<PhoneMainActivity> home = Robolectric.buildActivity(PhoneMainActivity.class).setup();
        PhoneMainActivity main = home.get();
        GridView tabs = main.findViewById(R.id.gridview_main_bottom);
        for (int i = 0; i < tabs.getCount(); i++) {
            if (((TabItem) tabs.getItemAtPosition(i)).getTabId() == TabId.LIVE_TV) {
                tabs.performItemClick(tabs.getAdapter().getView(i, null, tabs), i, i);
            }
        }
        SignInTest.settle(() -> main.findViewById(R.id.relative_layout_play_image) != null, 15000);
        RuntimeEnvironment.getApplication().getSystemService(Context.MEDIA_ROUTER_SERVICE); // as Plays.untilRefused
        main.findViewById(R.id.relative_layout_play_image).performClick();
        // PlayChannel gives the preview its stream; the refused licence stops it and the row says it can't play.
        PlayView preview = main.findViewById(R.id.play_view);
        SignInTest.settle(() -> preview.getPlayable() != null && preview.getPlayable().getPlayURL() != null, 15000);
        assertTrue(preview.getPlayable().getPlayURL().endsWith("/media/live/ch1-hd.m3u8"));
        Plays.createSurface(preview);
        SignInTest.settle(() -> "error".equals(preview.getViewShowType()), 30000);
        assertTrue(main.findViewById(R.id.error_layout).isShown());
        home.pause().stop().destroy(); // no main screen stays up for the reminder's test
    }

    @Test
    public void lockedChannelIsListedInMyTv() throws Exception {
        openFirstChannel().findViewById(R.id.imageView_lock).performClick();
        DemoLogin.settle(null);
        long opened = System.currentTimeMillis();
        MyPhoneActivity page = Robolectric.buildActivity(MyPhoneActivity.class, new Intent()
                .putExtra("type", MyPhoneActivity.ActivityType.LOCKED_CHANNELS)).setup().get();
        DemoLogin.settle(null);
        ListView list = (ListView) ((PullToRefreshBase<?>) page.findViewById(R.id.mytv_refresh_abslistview)).getRefreshableView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Harbour News", ((TextView) row.findViewById(R.id.textview_content_name)).getText().toString());
        // With the program it airs now, as the live TV tab shows it.
        List<String> airing = Guide.namesAiring(server, "ch1", opened, System.currentTimeMillis());
        assertTrue(airing.toString(), airing.contains(((TextView) row.findViewById(R.id.textview_second_line)).getText().toString()));
    }

    /** In full screen the player's mini guide lists the channels; the one tapped plays. */
    @Test
    public void miniGuidePlaysTheChannelTapped() throws Exception {
        PlayView view = (PlayView) openFirstChannel().findViewById(R.id.playview_live);
        view.findViewById(R.id.image_view_play_prompt_autoplay).performClick();
        Plays.untilRefused(view);
        // A user who has seen the full screen's gesture guide (it waits for the player's window by re-posting itself,
        // which the host's looper never gets past).
        PlayerPreference.getInstance().putBoolean("play_gesture", false);
        View full = view.findViewById(R.id.image_view_play_change_to_full);
        assertTrue(full.isShown() && full.getWidth() > 0);
        full.performClick();
        DemoLogin.settle(null);
        // The phone's full screen starts with its top bar down; a tap on the picture brings it, with the guide's button.
        View guideButton = view.findViewById(R.id.image_view_play_anthology);
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        SignInTest.settle(guideButton::isShown, 3000);
        assertTrue(guideButton.isShown() && guideButton.getWidth() > 0);
        guideButton.performClick();
        DemoLogin.settle(null);
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Both tabs have their room (the favourites tab had none beside a full-width all-channels tab).
        assertTrue(guide.getContentView().findViewById(R.id.text_view_play_favorite_root).getWidth() > 0);
        ListView channels = ((PullToRefreshListView) guide.getContentView().findViewById(R.id.list_view_play_chanel_list_all))
                .getRefreshableView();
        int row = -1;
        for (int i = 0; i < channels.getChildCount(); i++) {
            TextView name = channels.getChildAt(i).findViewById(R.id.text_view_play_chanel_name_text);
            row = name != null && "Cartoon Bay".contentEquals(name.getText()) ? i : row;
        }
        int position = channels.getFirstVisiblePosition() + row;
        channels.performItemClick(channels.getChildAt(row), position, channels.getItemIdAtPosition(position));
        DemoLogin.settle(null);
        assertEquals("ch3", view.getPlayable().getChannel().getChannelId());
    }

    @Test
    public void lockedChannelIsUnlockedWithTheProfilePassword() throws Exception {
        ChannelDetailActivity detail = openFirstChannel();
        View lock = detail.findViewById(R.id.imageView_lock);
        lock.performClick();
        DemoLogin.settle(null);
        assertTrue(lock.isSelected());
        lock.performClick();
        ShadowSettings.setCanDrawOverlays(true);
        ReflectionHelpers.callStaticMethod(ToastManager.class, "dismissToast");
        // The password dialog: its message over the field, over one row of Cancel and OK; the disabled OK's word reads.
        SignInTest.settle(() -> false, 300);
        android.app.Dialog pin = ShadowDialog.getLatestDialog();
        TextView ok = pin.findViewById(R.id.ok_button);
        View cancel = pin.findViewById(R.id.cancel_button);
        View field = pin.findViewById(R.id.edit_text);
        assertTrue(pin.findViewById(R.id.nomal_guide).getBottom() <= field.getTop() && field.getBottom() <= ((View) ok.getParent()).getTop());
        assertTrue(cancel.getTop() == ok.getTop() && ok.getLeft() > cancel.getRight() && !ok.isEnabled());
        assertTrue(android.graphics.Color.red(((android.graphics.drawable.ColorDrawable) ok.getBackground()).getColor())
                - android.graphics.Color.red(ok.getCurrentTextColor()) > 0x40);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("9999");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        DemoLogin.settle(null);
        assertTrue("a wrong password keeps the lock", lock.isSelected());
        assertEquals("The password is incorrect. The channel stays locked.", SignInTest.shownMessage());
        lock.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("1234");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        DemoLogin.settle(null);
        assertFalse(lock.isSelected());
    }

    /** A locked channel asks for the PIN before it plays; a wrong one is refused with its message. */
    @Test
    public void lockedChannelRefusesAWrongPin() throws Exception {
        openFirstChannel().findViewById(R.id.imageView_lock).performClick();
        DemoLogin.settle(null);
        PlayView view = (PlayView) openFirstChannel().findViewById(R.id.playview_live);
        view.findViewById(R.id.image_view_play_prompt_autoplay).performClick();
        DemoLogin.settle(null);
        view.findViewById(R.id.button_play_unlock).performClick();
        ShadowSettings.setCanDrawOverlays(true);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("9999");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        DemoLogin.settle(null);
        assertEquals("The PIN is incorrect. The channel can't be played.", SignInTest.shownMessage());
    }

    /** The day's tab of the channel detail tapped, then its first program still to come: that program's detail. */
    private static DialogProgramDetailActivity openFirstProgramToCome(ChannelDetailActivity detail, int day) throws Exception {
        HorizontalScrollTabBar days = detail.findViewById(R.id.tab_date_select);
        ((ViewGroup) days.findViewById(R.id.items_layout)).getChildAt(day).performClick();
        DemoLogin.settle(null);
        ViewPager pager = detail.findViewById(R.id.viewPager_programList);
        ListView rows = ((PlaybillPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.lv_detail);
        int row = 0;
        while (OTTFormat.convertSimpleLong(((PlaybillLite) rows.getAdapter().getItem(row)).getStartTime()) <= System.currentTimeMillis()) {
            row++;
        }
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DialogProgramDetailActivity program = Robolectric.buildActivity(DialogProgramDetailActivity.class, open).setup().get();
        DemoLogin.settle(null);
        return program;
    }

    /** A phone's program detail, opened from the next day's list, sets the reminder and closes; opened again, it offers to remove it. */
    @Test
    public void programDetailSetsAReminderThenOffersToRemoveIt() throws Exception {
        ChannelDetailActivity detail = openFirstChannel();
        int tomorrow = ((HorizontalScrollTabBar) detail.findViewById(R.id.tab_date_select)).getSelectedPosition() + 1;
        DialogProgramDetailActivity program = openFirstProgramToCome(detail, tomorrow);
        TextView remind = program.findViewById(R.id.button_second);
        assertEquals(program.getString(R.string.reminder_title), remind.getText().toString());
        remind.performClick();
        DemoLogin.settle(null);
        assertTrue(program.isFinishing());
        program = openFirstProgramToCome(detail, tomorrow);
        assertEquals(program.getString(R.string.cancel_reminder),
                ((TextView) program.findViewById(R.id.button_second)).getText().toString());
    }

    /** The reminders the stand-in keeps for the profile, asked as ReminderFragment asks. */
    private int reminderCount() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<Object>();
        new QueryReminderControl((QueryReminderControl.Callback)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {QueryReminderControl.Callback.class},
                        (o, m, a) -> {
                            if (m.getName().equals("onQueryReminderSuccess")) {
                                answer.set(a[0]);
                            }
                            return null;
                        })).queryReminder(new QueryReminderRequest(20, 0));
        DemoLogin.settle(null);
        List<?> list = ((QueryReminderResponse) answer.get()).getReminderList();
        return list == null ? 0 : list.size();
    }

    @Test
    public void reminderIsNotifiedAndDeletedFromTheList() throws Exception {
        String program = Guide.airingAt(server, "ch1", System.currentTimeMillis() + 3 * 3600000L);
        // Set as the guide's program detail sets it (LiveTvJobsTest presses that button).
        ProgramRequests.createReminder("ch1", program, null, null, (CreateReminderControl.Callback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {CreateReminderControl.Callback.class}, (o, m, a) -> null), "test");
        DemoLogin.settle(null);

        // The push for it arrives through Firebase and becomes a notification.
        new OTTFirebaseMessagingService().onMessageReceived(new RemoteMessage.Builder("vsp@push")
                .addData("title", "Program Reminder")
                .addData("content", "{\"Command\":\"103\",\"programmeID\":\"" + program + "\"}").build());
        DemoLogin.settle(null);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Tapping it runs ReminderNotificationService, which opens the sign-in when no main screen is up.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ReminderNotificationService.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildIntentService(ReminderNotificationService.class, tapped).handleIntent();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.huawei.ott.module.login.activity.LoginActivity", opened.getComponent().getClassName());

        // My TV's reminder list: edit, select all, delete, confirm.
        MyPhoneActivity reminders = Robolectric.buildActivity(MyPhoneActivity.class, new Intent()
                .putExtra("type", MyPhoneActivity.ActivityType.REMINDER)).setup().get();
        DemoLogin.settle(null);
        assertEquals(1, reminderCount());
        View page = reminders.getSupportFragmentManager().findFragmentById(R.id.my_sub_fragment).getView();
        // Listed: a row shows the program.
        ListView list = (ListView) ((PullToRefreshBase<?>) page.findViewById(R.id.mytv_refresh_abslistview)).getRefreshableView();
        List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.textview_content_name);
            names.add(name == null ? null : name.getText().toString());
        }
        assertTrue(names.toString(), names.contains(Guide.named(server, program)));
        // The section's title row takes the pinned header's place, so the reminder's row starts below it.
        DemoLogin.settle(null);
        assertTrue(list.getChildAt(0).getHeight() > 0 && list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom());
        reminders.getEditToggle().setChecked(true);
        page.findViewById(R.id.mytv_text_clear).performClick();
        page.findViewById(R.id.mytv_text_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        DemoLogin.settle(null);
        assertEquals(0, reminderCount());
    }
}
