package com.huawei.ott.module.mytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ott.bookmark.BookmarkManager;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.model.vsp.control.CreateReminderControl;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshPinnedListView;
import com.huawei.ott.module.tv.reminder.OTTFirebaseMessagingService;
import com.huawei.ott.service.ReminderNotificationService;
import com.google.firebase.messaging.RemoteMessage;
import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.composite.player.bean.DownloadTaskInfo;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.module.mytv.download.DownloadFragment;
import com.huawei.ott.module.mytv.download.DownloadListActivity;
import com.huawei.ott.module.mytv.download.DownloadTaskUtils;
import com.huawei.ott.module.player.activity.FullPlayActivity;
import com.huawei.ott.download.task.DownloadCreator;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.player.callback.DownloadVODTarget;
import com.huawei.ott.module.mytv.common.CommonContent;
import com.huawei.ott.module.mytv.common.ContentUtil;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.vod.VodJobsTest;
import com.huawei.ott.module.mytv.history.HistoryActivity;
import com.huawei.ott.module.vod.presenter.VodDetailCallback;
import com.huawei.ott.module.vod.presenter.VodDetailPresenter;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Activity;
import android.app.Dialog;

import nl.tmobiletv.vinson.R;
import stubs.vsp.Plays;

/**
 * My TV's lists for the demo account on the VSP stand-in: a watched film shows in the
 * history, a film made a favourite on its detail page shows in the favourites, and the purchased
 * list is empty while billing answers unpaid; a pushed message is in the message list;
 * a downloaded film is listed and plays offline, and a downloaded series opens the download list screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTvListsTest {
    private static final String FILM = "v-harbour";

    @Rule
    public final DemoLogin.LoggedIn demo = new DemoLogin.LoggedIn(false);

    /** The films of the My TV list on a page, as its adapter holds them. */
    private static Set<String> films(Activity page) throws InterruptedException {
        DemoLogin.settle(null);
        PullToRefreshBase<?> refresh = page.findViewById(R.id.mytv_refresh_abslistview);
        ListAdapter adapter = ((AbsListView) refresh.getRefreshableView()).getAdapter();
        Set<String> films = new HashSet<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            VOD vod = adapter.getItem(i) == null ? null : ContentUtil.getVod((CommonContent) adapter.getItem(i));
            if (vod != null) {
                films.add(vod.getId());
            }
        }
        return films;
    }

    /**
     * The list's child row is shown: inside a list taller than the row (a list that wraps its content gets 10 px), with
     * its poster at full size and its name (a row held to a fixed height too small cuts them).
     */
    static void assertRowShown(android.view.ViewGroup list, int child, int name) throws InterruptedException {
        DemoLogin.settle(null);
        View row = list.getChildAt(child);
        assertTrue("row " + child + " laid out", row != null && row.getHeight() > 0 && row.getTop() < list.getHeight()
                && row.getHeight() <= list.getHeight());
        View poster = row.findViewById(R.id.imageview_poster);
        assertTrue("poster whole", poster == null || !poster.isShown() || poster.getHeight() == poster.getLayoutParams().height);
        assertTrue("name shown", row.findViewById(name).isShown() && row.findViewById(name).getHeight() > 0);
    }

    static MyPhoneActivity open(MyPhoneActivity.ActivityType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPhoneActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(MyPhoneActivity.class, intent).setup().get();
    }

    /** A bookmark of the item, as the player leaves it after watching up to the given second. */
    private static void watched(String type, String item, String second) {
        Bookmark bookmark = new Bookmark();
        bookmark.setBookmarkType(type);
        bookmark.setItemId(item);
        bookmark.setRangeTime(second);
        BookmarkManager.getInstance().createBookmarks(Collections.singletonList(bookmark));
    }

    @Test
    public void watchedFilmIsInHistory() throws Exception {
        watched("VOD", FILM, "600");
        DemoLogin.settle(null);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        history.findViewById(R.id.history_type_tab_vod).performClick();
        assertEquals(Collections.singleton(FILM), films(history));
        PullToRefreshBase<?> refresh = history.findViewById(R.id.mytv_refresh_abslistview);
        assertRowShown((ListView) refresh.getRefreshableView(), 1, R.id.textview_content_name);
        // In edit mode the history's delete button shows with its word.
        history.getEditToggle().performClick();
        DemoLogin.settle(null);
        TextView delete = history.findViewById(R.id.history_content_viewer).findViewById(R.id.mytv_text_delete);
        assertTrue(delete.isShown());
        assertEquals(history.getString(R.string.btn_delete), delete.getText().toString());
    }

    /** A program watched in catch-up is listed on the history's first tab, catch-up (a bookmarked playbill's bookmark is its range time). */
    @Test
    public void watchedCatchUpIsInHistory() throws Exception {
        String program = stubs.vsp.Guide.airingAt(demo.server, "ch1", System.currentTimeMillis() - 2 * 3600000L);
        watched("PROGRAM", program, "300");
        DemoLogin.settle(null);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        PullToRefreshBase<?> refresh = history.findViewById(R.id.mytv_refresh_abslistview);
        assertRowShown((ListView) refresh.getRefreshableView(), 0, R.id.textview_content_name);
        assertEquals(stubs.vsp.Guide.named(demo.server, program), ((TextView) ((ListView) refresh.getRefreshableView())
                .getChildAt(0).findViewById(R.id.textview_content_name)).getText().toString());
    }

    /** On a tablet, My TV's History pane shows each watched program as a card: its texts whole, no swipe Delete beside it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void tabletHistoryShowsCards() throws Exception {
        watched("PROGRAM", stubs.vsp.Guide.airingAt(demo.server, "ch1", System.currentTimeMillis() - 2 * 3600000L), "300");
        DemoLogin.settle(null);
        androidx.fragment.app.FragmentActivity screen = tabletMyTv();
        screen.findViewById(R.id.my_home_history).performClick();
        DemoLogin.settle(null);
        View card = ((android.view.ViewGroup) screen.findViewById(R.id.history_content_viewer).findViewById(R.id.mytv_refresh_abslistview)
                .findViewById(R.id.front_layout).getParent());
        assertTrue(!card.findViewById(R.id.mytv_text_item_delete).isShown());
        TextView watched = card.findViewById(R.id.textview_third_line);
        assertTrue(watched.isShown() && watched.getHeight() >= watched.getLineHeight());
        // The pane's Edit, beside its tabs, ticks the card for its Delete.
        View edit = screen.findViewById(R.id.mytv_text_edit);
        assertTrue(edit.isShown() && edit.getWidth() > 0);
        edit.performClick();
        card.findViewById(R.id.front_layout).performClick();
        screen.findViewById(R.id.mytv_text_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        DemoLogin.settle(null);
        assertTrue(screen.findViewById(R.id.history_content_viewer).findViewById(R.id.front_layout) == null);
    }

    /** The tablet's My TV pane (MyHomeFragment2), as its tab shows it. */
    static androidx.fragment.app.FragmentActivity tabletMyTv() throws InterruptedException {
        androidx.fragment.app.FragmentActivity screen = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.huawei.ott.module.mytv.base.MyHomeFragment2()).commitNow();
        DemoLogin.settle(null);
        return screen;
    }

    /** On a tablet, Remind me's Edit veils each card's poster and leaves it seen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void tabletRemindersKeepTheirPostersInEditMode() throws Exception {
        String program = stubs.vsp.Guide.airingAt(demo.server, "ch1", System.currentTimeMillis() + 3 * 3600000L);
        ProgramRequests.createReminder("ch1", program, null, null, (CreateReminderControl.Callback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {CreateReminderControl.Callback.class}, (o, m, a) -> null), "test");
        DemoLogin.settle(null);
        androidx.fragment.app.FragmentActivity screen = tabletMyTv();
        screen.findViewById(R.id.my_home_reminder).performClick();
        DemoLogin.settle(null);
        View card = shown(screen, R.id.front_layout);
        int shown = middle(card.findViewById(R.id.imageview_poster));
        shown(screen, R.id.mytv_text_edit).performClick();
        DemoLogin.settle(null);
        int edited = middle(card.findViewById(R.id.imageview_poster));
        assertTrue(Integer.toHexString(edited), edited != shown && edited != android.graphics.Color.WHITE);
    }

    /** On a tablet a bought pass's card in the purchased grid reads its name under its poster. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void tabletPurchasedPassReadsItsName() throws Exception {
        stubs.vsp.Purchases.bought(demo.server, "demo", "pass-final", "Cup Final pass", "The final live, for 48 hours");
        androidx.fragment.app.FragmentActivity screen = tabletMyTv();
        screen.findViewById(R.id.my_home_purchased).performClick();
        DemoLogin.settle(null);
        TextView name = (TextView) shown(screen, R.id.textview_content_name);
        assertTrue(name.getWidth() + "x" + name.getHeight(), name.getLineCount() == 1 && name.getWidth() > 0);
    }

    private static View shown(Activity screen, int id) {
        return VodJobsTest.first(screen.getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
    }

    /** The colour the view draws in its middle. */
    private static int middle(View view) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void favouriteFilmIsInFavourites() throws Exception {
        VodDetailCallback.VodView view = (VodDetailCallback.VodView) Proxy.newProxyInstance(
                VodDetailCallback.VodView.class.getClassLoader(), new Class<?>[] {VodDetailCallback.VodView.class},
                (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
        new VodDetailPresenter(RuntimeEnvironment.getApplication(), view).toggleFavorite(false, FILM, "VodDetail");
        DemoLogin.settle(null);

        MyPhoneActivity favourites = open(MyPhoneActivity.ActivityType.FAVORITE_VIDEO);
        assertEquals(Collections.singleton(FILM), films(favourites));
        ListView list = (ListView) ((PullToRefreshBase<?>) favourites.findViewById(R.id.mytv_refresh_abslistview)).getRefreshableView();
        assertRowShown(list, 0, R.id.textview_content_name);
        // Edit: the Select all / Delete bar shows; Delete with nothing ticked asks "Delete all?", its message over one row
        // of both buttons, and deletes nothing; the ticked row is deleted.
        favourites.getEditToggle().performClick();
        View page = favourites.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(page.findViewById(R.id.mytv_layout_bottom_edit_bar).isShown());
        page.findViewById(R.id.mytv_text_delete).performClick();
        DemoLogin.settle(null);
        Dialog question = ShadowDialog.getLatestDialog();
        View message = question.findViewById(R.id.message);
        View no = question.findViewById(R.id.negativeButton);
        View yes = question.findViewById(R.id.positiveButton);
        assertTrue(no.getHeight() > 0 && no.getWidth() > 0 && no.getTop() == yes.getTop() && yes.getLeft() > no.getRight());
        assertTrue(message.getBottom() <= ((View) no.getParent()).getTop());
        yes.performClick();
        assertEquals(Collections.singleton(FILM), films(favourites));
        if (!favourites.getEditToggle().isChecked()) {
            favourites.getEditToggle().performClick();
        }
        list.getChildAt(0).findViewById(R.id.front_layout).performClick();
        page.findViewById(R.id.mytv_text_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(Collections.emptySet(), films(favourites));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void purchasedListIsEmpty() throws Exception {
        MyPhoneActivity purchased = open(MyPhoneActivity.ActivityType.PURCHASED);
        DemoLogin.settle(null);
        assertEquals(View.VISIBLE, purchased.findViewById(R.id.purchase_no_data_layout).getVisibility());
        assertEquals(View.GONE, purchased.findViewById(R.id.purchase_grid_view).getVisibility());
        // The filters and the no-data text lie on the screen.
        assertTrue(VodJobsTest.onScreen(purchased, purchased.getString(R.string.no_data_purchased)));
        assertTrue(purchased.findViewById(R.id.layout_purchased_filter_first).getGlobalVisibleRect(new Rect()));
    }

    /** A bought pass (no film of its own) opens a dialog of its name over its description, none of the list's views in it. */
    @Test
    public void aPurchasedPassShowsItsDialog() throws Exception {
        stubs.vsp.Purchases.bought(demo.server, "demo", "pass-final", "Cup Final pass", "The final live, for 48 hours");
        MyPhoneActivity purchased = open(MyPhoneActivity.ActivityType.PURCHASED);
        DemoLogin.settle(null);
        android.widget.GridView grid = purchased.findViewById(R.id.purchase_grid_view);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        DemoLogin.settle(null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView name = dialog.findViewById(R.id.textview_reminder_name);
        TextView description = dialog.findViewById(R.id.textview_reminder_detail_info);
        assertEquals("Cup Final pass", name.getText().toString());
        int[] top = new int[2];
        int[] below = new int[2];
        name.getLocationInWindow(top);
        description.getLocationInWindow(below);
        assertTrue(description.isShown() && description.getHeight() > 0 && below[1] >= top[1] + name.getHeight());
        assertEquals(null, VodJobsTest.first(dialog, v -> v instanceof TextView && v.isShown() && v != name && v != description
                && v.getId() != R.id.negativeButton));
    }

    /** A message pushed by Firebase, as the app's messaging service takes it, is in the message list once its notification is tapped. */
    @Test
    public void pushedMessageIsListed() throws Exception {
        OTTFirebaseMessagingService service = Robolectric.buildService(OTTFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("vsp@push").addData("mode", "5").addData("validTime", "20991231235959").addData("content",
                "{\"Command\":\"appmessage\",\"messageTitle\":\"New film\",\"contentType\":\"VOD\","
                        + "\"actionType\":\"0\",\"contentId\":\"" + FILM + "\"}").build());
        DemoLogin.settle(null);
        // Read in the list (its row opens the film), then its notification tapped: ReminderNotificationService keeps
        // the stored message once, read or not.
        MyPhoneActivity read = open(MyPhoneActivity.ActivityType.MESSAGES);
        DemoLogin.settle(null);
        ListView unread = ((PullToRefreshPinnedListView) read.findViewById(R.id.my_messages_listview)).getRefreshableView();
        unread.getChildAt(unread.getHeaderViewsCount()).findViewById(R.id.front_layout).performClick();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildIntentService(ReminderNotificationService.class, tapped).handleIntent();

        MyPhoneActivity messages = open(MyPhoneActivity.ActivityType.MESSAGES);
        DemoLogin.settle(null);
        PullToRefreshPinnedListView refresh = messages.findViewById(R.id.my_messages_listview);
        ListView list = refresh.getRefreshableView();
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("New film", ((TextView) row.findViewById(R.id.message_name)).getText().toString());
        assertRowShown(list, list.getHeaderViewsCount(), R.id.message_name);
        // Out of edit mode, the page shows no edit controls of its own (the title bar holds the edit toggle).
        View page = messages.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(!page.findViewById(R.id.mytv_text_edit).isShown() && !page.findViewById(R.id.mytv_text_delete).isShown());
    }

    /**
     * Downloads a VOD as its detail page starts it (the download right, then the tasks at the chosen
     * bitrate) and waits until the engine has fetched every task from the stand-in; returns the ids started.
     */
    private static Object download(String vodId) throws Exception {
        onWifiWithStorage();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<VODDetail> detail = new AtomicReference<>();
        VodDetailCallback.VodView view = (VodDetailCallback.VodView) Proxy.newProxyInstance(
                VodDetailCallback.VodView.class.getClassLoader(), new Class<?>[] {VodDetailCallback.VodView.class},
                (p, m, a) -> {
                    if (m.getName().equals("showVodDetail")) {
                        detail.set(((GetVODDetailResponse) a[0]).getVODDetail());
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        new VodDetailPresenter(activity, view).loadVodDetail(vodId);
        DemoLogin.settle(null);
        AtomicReference<Object[]> urls = new AtomicReference<>();
        AtomicReference<Object> tasks = new AtomicReference<>();
        DownloadVODTarget target = (DownloadVODTarget) Proxy.newProxyInstance(DownloadVODTarget.class.getClassLoader(),
                new Class<?>[] {DownloadVODTarget.class}, (p, m, a) -> {
                    if (m.getName().equals("getVODDetail")) {
                        return detail.get();
                    } else if (m.getName().equals("onDownloadUrlListResult")) {
                        urls.set(a);
                    } else if (m.getName().equals("onDownloadResult")) {
                        tasks.set(a[0]);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
                });
        PlayHelper.getInstance().downloadVod(activity, target, false, null);
        DemoLogin.settle(null);
        DownloadCreator.getInstance().createVODDownload(target, (List<String>) urls.get()[0], detail.get(), 5000,
                System.currentTimeMillis(), (String) urls.get()[1]);
        awaitFetched();
        return tasks.get();
    }

    /**
     * On Wi-Fi, where the app downloads by default, and with the host's storage: Robolectric reports no blocks until
     * a volume is given.
     */
    static void onWifiWithStorage() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(PathManager.getAppRootPath(), 1000, 600, 600);
    }

    /** Waits until the engine has fetched every download task from the stand-in. */
    static void awaitFetched() throws InterruptedException {
        DemoLogin.settle(null);
        for (long deadline = System.currentTimeMillis() + 60000; System.currentTimeMillis() < deadline; ) {
            boolean fetched = true;
            for (DownloadTaskInfo task : DownloadController.getInstance().getDownloadTasks(null,
                    Collections.singletonMap("profileId", ""))) {
                fetched &= "3".equals(DownloadTaskUtils.getState(task));
            }
            if (fetched) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Opens the downloaded list as My TV does and, off the network, plays its first row: the player gets the task's
     * offline URL (play type 6) and stops at the refused licence. Returns the row's task.
     */
    static DownloadTaskInfo playFirstDownloadOffline() throws Exception {
        MyPhoneActivity downloaded = open(MyPhoneActivity.ActivityType.DOWNLOADED);
        PullToRefreshBase<?> refresh = downloaded.findViewById(R.id.mytv_refresh_abslistview);
        AbsListView rows = (AbsListView) refresh.getRefreshableView();
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && (rows.getAdapter() == null || rows.getAdapter().isEmpty()); ) {
            DemoLogin.settle(null);
        }
        DownloadTaskInfo task = (DownloadTaskInfo) rows.getAdapter().getItem(0);
        assertRowShown(rows, 0, R.id.textview_content_name);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ((DownloadFragment) downloaded.getSupportFragmentManager().getFragments().get(0)).onStatusClick(0, false);
        Intent play = shadowOf(downloaded).getNextStartedActivity();
        FullPlayActivity player = Robolectric.buildActivity(FullPlayActivity.class, play).setup().get();
        PlayView playView = player.findViewById(R.id.playerview);
        String url = Plays.untilRefused(playView);
        assertEquals(6, playView.getPlayable().getPlayType());
        assertEquals("offline://" + task.getTaskId(), url);
        Plays.assertRefused(playView);
        // The full-screen top bar reads the channel, then the program beside it (they lay one over the other).
        assertTrue(player.findViewById(R.id.text_view_play_program).getLeft() >= player.findViewById(R.id.text_view_play_title).getRight());
        return task;
    }

    /**
     * A film is downloaded as its detail page starts it (the download right, then the task
     * at the chosen bitrate), is listed among the downloads once fetched, and a click there plays it
     * offline: the player gets the task's offline URL (play type 6) and stops at the refused licence.
     */
    @Test
    public void downloadedFilmIsListedAndPlaysOffline() throws Exception {
        assertEquals(Collections.singletonList(FILM), download(FILM));
        DownloadTaskInfo task = playFirstDownloadOffline();
        assertTrue(task.getContentPath(), task.getContentPath().endsWith("/" + FILM + "-hd.m3u8"));
        assertTrue(new java.io.File(task.getContentPath()).length() > 0);
    }

    /**
     * The episodes of a downloaded series are one row of the downloaded list, which opens the download
     * list screen titled with the series and listing its episodes.
     */
    @Test
    public void downloadedSeriesOpensItsDownloadList() throws Exception {
        assertEquals(4, ((List<?>) download("v-lighthouse")).size());
        MyPhoneActivity downloaded = open(MyPhoneActivity.ActivityType.DOWNLOADED);
        PullToRefreshBase<?> refresh = downloaded.findViewById(R.id.mytv_refresh_abslistview);
        AbsListView rows = (AbsListView) refresh.getRefreshableView();
        int series = -1;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && series < 0; ) {
            DemoLogin.settle(null);
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                Object row = rows.getAdapter().getItem(i);
                if (row instanceof DownloadTaskInfo && DownloadTaskUtils.getDownloadDetail((DownloadTaskInfo) row).getDownloadType() == 1) {
                    series = i;
                }
            }
        }
        ((DownloadFragment) downloaded.getSupportFragmentManager().getFragments().get(0)).onStatusClick(series, false);
        Intent next = shadowOf(downloaded).getNextStartedActivity();
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class, next).setup().get();
        DemoLogin.settle(null);
        assertEquals("The Lighthouse Keepers", ((PageNavigate) list.findViewById(R.id.my_sub_activity_titlebar)).getCenterText().getText().toString());
        AbsListView episodes = (AbsListView) ((PullToRefreshBase<?>) list.findViewById(R.id.mytv_refresh_abslistview)).getRefreshableView();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < episodes.getAdapter().getCount(); i++) {
            if (episodes.getAdapter().getItem(i) instanceof DownloadTaskInfo) {
                names.add(DownloadTaskUtils.getDownloadDetail((DownloadTaskInfo) episodes.getAdapter().getItem(i)).getContentId());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("v-lighthouse-e1", "v-lighthouse-e2", "v-lighthouse-e3", "v-lighthouse-e4")), names);
    }
}
