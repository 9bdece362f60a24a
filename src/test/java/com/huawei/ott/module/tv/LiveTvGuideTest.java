package com.huawei.ott.module.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.login.SignInTest;
import com.huawei.ott.composite.player.cast.PlayerPreference;
import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.model.vsp.control.QueryReminderControl;
import com.huawei.ott.model.gw.node.LiveTVHomeSubject;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.request.QueryReminderRequest;
import com.huawei.ott.model.vsp.response.QueryReminderResponse;
import com.huawei.ott.module.tv.activity.LiveTVHomeCategoryFragment;
import com.huawei.ott.module.tv.activity.PadChannelDetailActivity;
import com.huawei.ott.module.tv.activity.PadProgramDetailActivity;
import com.huawei.ott.module.tv.activity.PadTVGuideActivity;
import com.huawei.ott.module.tv.activity.PadTVGuideFragment;
import com.huawei.ott.module.tv.activity.ProgramListFragment;
import com.huawei.ott.module.tv.activity.TimeLineController;
import com.huawei.ott.module.tv.activity.TvGuideTimeLineDebug;
import com.huawei.ott.tvguide.adapter.DateAdapter;
import com.huawei.ott.tvguide.adapter.HomeCategoryAdapter;
import com.huawei.ott.tvguide.adapter.PadTVGuideTimeBarAdapter;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubs.vsp.Callbacks;
import stubs.vsp.Guide;
import stubs.vsp.Plays;
import stubs.vsp.VspServer;

/**
 * The TV guide by day and by time of day, on its own screen and as the tablet live TV home's tab, where a
 * program tapped opens its channel or its detail with the reminder, signed in as demo on the VSP stand-in (its own JVM:
 * the guide's time line and scroll state are process-wide).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvGuideTest {
    private VspServer server;

    @Before
    public void signIn() throws Exception {
        server = LiveTvScreensTest.signInOnWifi();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void guideShowsTodayThenTheNextDay() throws Exception {
        // Opened from the live TV home's guide entry.
        PadTVGuideActivity guide = Robolectric.buildActivity(PadTVGuideActivity.class).setup().get();
        DemoLogin.settle(null);
        DemoLogin.settle(null);
        // One row per subscribed channel, each filled with that day's programs along the time line.
        ViewGroup rows = (ViewGroup) guide.getCurrentProgramFragment().getView().findViewById(R.id.layout_container);
        assertEquals(5, rows.getChildCount());
        assertTrue(((ViewGroup) rows.getChildAt(0)).getChildCount() > 0);
        // Each channel's name stands beside its logo in its row, not under it over the next row.
        View channel = ((ViewGroup) guide.findViewById(R.id.layout_channelList)).getChildAt(0);
        assertTrue(channel.findViewById(R.id.textView_channel_name).getLeft() >= channel.findViewById(R.id.imageView_poster).getRight());

        View grid = guide.findViewById(R.id.scrollview_channel_program);
        int top = grid.getTop() + ((View) grid.getParent()).getTop();

        Field day = PadTVGuideActivity.class.getDeclaredField("dateIndex");
        day.setAccessible(true);
        int today = day.getInt(guide);
        drawFrames(guide);
        // Dragged to 06:00, so the offset carried over does not hang on the clock (just after midnight it is 0).
        guide.getCurrentProgramFragment().getScrollView()
                .scrollTo(6 * 3600000 / TimeLineController.getInstance().getMsPerPixel(), 0);
        guide.onItemClick(null, today + 1, 0);
        DemoLogin.settle(null);
        DemoLogin.settle(null);
        assertEquals(today + 1, day.getInt(guide));
        // Drawn, as a screen draws its frames: the new day's rows stand under the time bar's labels.
        drawFrames(guide);
        int barX = ((PadTVGuideTimeBarAdapter) ((ViewPager) guide.findViewById(R.id.viewPager_timeBar)).getAdapter())
                .getItem(today + 1).getScrollView().getScrollX();
        assertTrue(barX > 0);
        assertEquals(barX, guide.getCurrentProgramFragment().getScrollView().getScrollX());
        rows = (ViewGroup) guide.getCurrentProgramFragment().getView().findViewById(R.id.layout_container);
        assertEquals(5, rows.getChildCount());
        assertTrue(((ViewGroup) rows.getChildAt(0)).getChildCount() > 0);
        // Now off the day shown, its bubble stands in the corner beside the time bar, pushing no row down.
        View bubble = guide.findViewById(R.id.image_bubble_now);
        assertTrue(bubble.isShown() && bubble.getWidth() > 0);
        assertTrue(bubble.getRight() <= guide.findViewById(R.id.viewPager_timeBar).getLeft());
        assertTrue(grid.getTop() + ((View) grid.getParent()).getTop() <= top);
    }

    /** Draws the window frame by frame for a second, as a screen does; smooth scrolls move only then. */
    private static void drawFrames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        for (int frame = 0; frame < 20; frame++) {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A channel whose first program began the day before: the program after it starts at its own time. */
    @Test
    public void rowBegunTheDayBeforeKeepsToItsTimes() throws Exception {
        PadTVGuideActivity guide = Robolectric.buildActivity(PadTVGuideActivity.class).setup().get();
        DemoLogin.settle(null);
        ProgramListFragment today = guide.getCurrentProgramFragment();
        long midnight = today.getStartTime();
        ChannelPlaybill channel = new ChannelPlaybill();
        channel.setPlaybillLiteList(new ArrayList<>(Arrays.asList(program("late", midnight - 3600000L, midnight + 3600000L),
                program("next", midnight + 3600000L, midnight + 7200000L))));
        // As the guide's query hands a page of channels on.
        Method fill = PadTVGuideActivity.class.getDeclaredMethod("fillProgramRows", List.class, int.class, long.class);
        fill.setAccessible(true);
        fill.invoke(guide, Collections.singletonList(channel), 0, midnight);
        DemoLogin.settle(null);
        ViewGroup row = (ViewGroup) ((ViewGroup) today.getView().findViewById(R.id.layout_container)).getChildAt(0);
        // The app's filler in front (nothing of it today), the late program from midnight, the next one at 01:00.
        assertEquals("next", today.getCellMap().get("ch1").getPlaybill(2).getId());
        assertEquals(3600000L / TimeLineController.getInstance().getMsPerPixel(), row.getChildAt(2).getLeft(), 1);
    }

    /** A program between others keeps its own margins: the padding on both sides of its title, not the last one's. */
    @Test
    public void guideProgramsKeepTheirOwnMargins() throws Exception {
        PadTVGuideActivity guide = Robolectric.buildActivity(PadTVGuideActivity.class).setup().get();
        DemoLogin.settle(null);
        ViewGroup row = (ViewGroup) ((ViewGroup) guide.getCurrentProgramFragment().getView()
                .findViewById(R.id.layout_container)).getChildAt(0);
        int padding = guide.getResources().getDimensionPixelSize(R.dimen.tvguide_program_item_padding);
        // The app's filler before midnight comes first, then the day's first program, which a program begun the day
        // before leaves as narrow as a few minutes; the whole program after it.
        View program = row.getChildAt(2);
        assertEquals(padding, title(program).getLeft());
        assertEquals(program.getWidth() - padding, title(program).getRight());
    }

    /** The cell's title and icons, between its dividers. */
    private static View title(View cell) {
        for (int i = 0; ; i++) {
            if (((ViewGroup) cell).getChildAt(i) instanceof LinearLayout) {
                return ((ViewGroup) cell).getChildAt(i);
            }
        }
    }

    private static PlaybillLite program(String id, long start, long end) {
        PlaybillLite program = new PlaybillLite();
        program.setId(id);
        program.setName(id);
        program.setChannelId("ch1");
        program.setStartTime(String.valueOf(start));
        program.setEndTime(String.valueOf(end));
        return program;
    }

    /** On a tablet the time bar dragged to the evening carries every channel's row to the programs then on. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void timeBarDraggedToTheEveningShowsTheProgramsThen() throws Exception {
        PadTVGuideActivity guide = Robolectric.buildActivity(PadTVGuideActivity.class).setup().get();
        DemoLogin.settle(null);
        DemoLogin.settle(null);
        assertEquals(5, dragToTheEvening(guide.getCurrentProgramFragment(), guide.findViewById(R.id.viewPager_timeBar),
                TimeLineController.getInstance().getMsPerPixel()));
    }

    /** The tablet's live TV home shows a subject's tab as a guide, with the same time bar. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void liveTvHomeSubjectTabFollowsItsTimeBar() throws Exception {
        PadTVGuideFragment news = newsTab();
        assertEquals(2, dragToTheEvening(news.getProgramGrid(), news.getView().findViewById(R.id.viewPager_timeBar),
                TvGuideTimeLineDebug.getInstance().getMsPerPixel()));
    }

    /** On a tablet the live TV home's All channels tab shows what is on now in its wall, beside the channels' list. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void liveTvHomeAllChannelsShowsWhatIsOn() throws Exception {
        long opened = System.currentTimeMillis();
        View page = liveTvHome(1).getView();
        TextView big = page.findViewById(R.id.relative_layout_post_first).findViewById(R.id.text_view_big_post_name);
        assertTrue(big.isShown());
        List<String> airing = Guide.namesAiring(server, "ch1", opened, System.currentTimeMillis());
        assertTrue(airing.toString(), airing.contains(big.getText().toString()));
        ListView channels = page.findViewById(R.id.tv_home_all_channel_list);
        assertEquals(5, channels.getCount() - channels.getFooterViewsCount());
    }

    /** A tablet's live TV home row whose channel came without its detail shows its program on now; binding it crashes nothing. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void liveTvHomeRowWithoutItsChannelDetailShowsItsProgram() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlaybillLite weather = new PlaybillLite();
        weather.setName("Weather");
        weather.setStartTime(String.valueOf(System.currentTimeMillis() - 600000));
        weather.setEndTime(String.valueOf(System.currentTimeMillis() + 1200000));
        ChannelPlaybill playbill = new ChannelPlaybill();
        playbill.setPlaybillLiteList(Collections.singletonList(weather));
        LiveTVHomeSubject news = new LiveTVHomeSubject();
        news.setId("ch-news");
        news.setName("News");
        news.setChannelPlaybillList(Collections.singletonList(playbill));
        // The home's subject rows, as WhatOnCategoryListFragment lists them (the adapter leaves out the first).
        ListView rows = new ListView(screen);
        rows.setAdapter(new HomeCategoryAdapter(screen, Arrays.asList(new LiveTVHomeSubject(), news)));
        screen.setContentView(rows);
        DemoLogin.settle(null);
        assertEquals("Weather", ((TextView) rows.findViewById(R.id.recycleview_tv_home_item_name)).getText().toString());
    }

    /** The tablet's live TV home with the tab at the position opened: favourites, all channels, then the subjects. */
    private static LiveTVHomeCategoryFragment liveTvHome(int tab) throws Exception {
        // Added hidden, then shown, as the main screen does with its live TV tab.
        FragmentManager screen = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        LiveTVHomeCategoryFragment home = new LiveTVHomeCategoryFragment();
        screen.beginTransaction().add(android.R.id.content, home).hide(home).commitNow();
        screen.beginTransaction().show(home).commitNow();
        DemoLogin.settle(null);
        home.onItemClick(null, tab, tab);
        DemoLogin.settle(null);
        DemoLogin.settle(null);
        return home;
    }

    /** The tablet's live TV home, its News tab open (a guide of its two channels). */
    private static PadTVGuideFragment newsTab() throws Exception {
        // Its tabs: favourites, all channels, then the first subject, News.
        LiveTVHomeCategoryFragment home = liveTvHome(2);
        PadTVGuideFragment news = null;
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            news = page instanceof PadTVGuideFragment && page.getUserVisibleHint() ? (PadTVGuideFragment) page : news;
        }
        return news;
    }

    /** Taps the cell of the program on a channel at a time in a day's page of the guide; what that starts. */
    private Intent tapProgram(ProgramListFragment day, String channel, long time) {
        String program = Guide.airingAt(server, channel, time);
        ViewGroup rows = (ViewGroup) day.getView().findViewById(R.id.layout_container);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int cell = 0; channel.equals(row.getTag()) && cell < row.getChildCount(); cell++) {
                if (program.equals(day.getCellMap().get(channel).getPlaybill(cell).getId())) {
                    row.getChildAt(cell).performClick();
                }
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** On a tablet the program on now, tapped in the guide, opens its channel, which plays up to the licence. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletGuideOpensTheChannelOnNow() throws Exception {
        PadTVGuideFragment news = newsTab();
        Intent open = tapProgram(news.getProgramGrid(), "ch1", System.currentTimeMillis());
        assertEquals("ch1", open.getStringExtra("ChannelId"));
        // The page plays in full screen at once, whose gesture guide this user has seen (the guide waits for the
        // player's window by re-posting itself, which the host's idle never gets past).
        PlayerPreference.getInstance().putBoolean("play_gesture", false);
        Activity channel = Robolectric.buildActivity(PadChannelDetailActivity.class, open).setup().get();
        DemoLogin.settle(null);
        PlayView view = (PlayView) channel.findViewById(R.id.playview_live);
        // The player takes the whole page.
        assertEquals(channel.findViewById(android.R.id.content).getHeight(), view.getHeight());
        view.findViewById(R.id.image_view_play_prompt_autoplay).performClick();
        Plays.untilRefused(view);
        Plays.assertRefused(view);
        // Its back button shows before the title and leaves the page; a tap on the picture hides the bars, the next
        // brings them back.
        View back = view.findViewById(R.id.image_view_play_back_full);
        assertTrue(back.isShown() && back.getWidth() > 0);
        tapPicture(view);
        assertFalse(back.isShown());
        tapPicture(view);
        assertTrue(back.isShown());
        back.performClick();
        assertTrue(channel.isFinishing());
    }

    private static void tapPicture(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        SignInTest.settle(() -> false, 1500);
    }

    /** On a tablet a later program, tapped in the guide, opens its detail, where a reminder is set. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletGuideProgramGetsAReminder() throws Exception {
        PadTVGuideFragment news = newsTab();
        // A program two hours ahead, on the next day's page when that is past midnight.
        long later = System.currentTimeMillis() + 2 * 3600000L;
        if (later >= news.getProgramGrid().getStartTime() + 24 * 3600000L) {
            pickTomorrow(news);
        }
        Intent open = tapProgram(news.getProgramGrid(), "ch1", later);
        assertEquals(Guide.airingAt(server, "ch1", later), open.getStringExtra("play_bill_id"));
        Activity detail = Robolectric.buildActivity(PadProgramDetailActivity.class, open).setup().get();
        DemoLogin.settle(null);
        // Favourite and lock are buttons in the title bar, and the favourite tapped marks the channel.
        View favourite = detail.findViewById(R.id.imageView_favorite);
        View lock = detail.findViewById(R.id.imageView_lock);
        assertTrue(favourite.getBottom() < 100 && favourite.getWidth() > 20 && favourite.getWidth() < 100);
        assertEquals(favourite.getTop(), lock.getTop());
        favourite.performClick();
        DemoLogin.settle(null);
        assertTrue(favourite.isSelected());
        // The recommendations show as posters side by side, each of a poster's shape.
        ViewGroup recommended = detail.findViewById(R.id.grid_view_program_recommend);
        View poster = recommended.getChildAt(0).findViewById(R.id.image_view_recommend_program_post);
        assertTrue(poster.getWidth() < recommended.getWidth() / 2 && poster.getHeight() > poster.getWidth() / 2);
        Button remind = detail.findViewById(R.id.button_second);
        assertEquals(detail.getString(R.string.reminder_title), remind.getText().toString());
        assertTrue(remind.isShown());
        remind.performClick();
        DemoLogin.settle(null);
        assertEquals(detail.getString(R.string.cancel_reminder), remind.getText().toString());
        // The reminder as My TV's list asks for it.
        Callbacks calls = new Callbacks();
        new QueryReminderControl(calls.of(QueryReminderControl.Callback.class)).queryReminder(new QueryReminderRequest(20, 0));
        assertEquals("onQueryReminderSuccess", calls.await());
        assertEquals(Guide.airingAt(server, "ch1", later),
                ((QueryReminderResponse) calls.args.get()[0]).getReminderList().get(0).getPlaybill().getId());
    }

    /** On a tablet a program's detail, open while the sign-in changes, loads again and takes its loading away. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletProgramDetailLoadsAgainAfterSignIn() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PadProgramDetailActivity.class)
                .putExtra("play_bill_id", Guide.airingAt(server, "ch1", System.currentTimeMillis() + 2 * 3600000L));
        PadProgramDetailActivity detail = Robolectric.buildActivity(PadProgramDetailActivity.class, open).setup().get();
        DemoLogin.settle(null);
        View loading = detail.findViewById(R.id.loading_program_detail);
        assertFalse(loading.isShown());
        // As the page's receiver passes on the sign-in broadcast.
        detail.refreshData(new Intent("com.huawei.ott.login.activity.fresh"));
        DemoLogin.settle(null);
        assertFalse("the detail's loading stays up after the sign-in", loading.isShown());
    }

    /** A program's detail opened from the player waits to close by itself; a tap starts the wait again and ends the old one's thread. */
    @Test
    public void programDetailFromThePlayerEndsTheWaitATapRestarts() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PadProgramDetailActivity.class)
                .putExtra("play_bill_id", Guide.airingAt(server, "ch1", System.currentTimeMillis()))
                .putExtra("is_from_play_activity", true);
        Activity detail = Robolectric.buildActivity(PadProgramDetailActivity.class, open).setup().get();
        DemoLogin.settle(null);
        Field wait = PadProgramDetailActivity.class.getDeclaredField("hideTimer");
        wait.setAccessible(true);
        FutureTask<Thread> itsThread = new FutureTask<Thread>(Thread::currentThread);
        ((Timer) wait.get(detail)).schedule(new TimerTask() {
            @Override
            public void run() {
                itsThread.run();
            }
        }, 0);
        Thread thread = itsThread.get(5, TimeUnit.SECONDS);
        detail.findViewById(R.id.text_view_program_time).performClick();
        thread.join(2000);
        assertFalse("the wait the tap replaced keeps its thread", thread.isAlive());
    }

    /** On a tablet the guide's title arrow, tapped, opens the channel categories and points up while they are open. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletGuideTitleArrowPointsUpWhileTheCategoriesAreOpen() throws Exception {
        PadTVGuideActivity guide = Robolectric.buildActivity(PadTVGuideActivity.class).setup().get();
        DemoLogin.settle(null);
        android.widget.ImageView arrow = guide.findViewById(R.id.page_navigate_center_img);
        assertEquals(R.drawable.ic_wl_arrow_down_short, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        SignInTest.settle(() -> false, 1000);
        arrow.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(R.drawable.ic_wl_arrow_up_short, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    /**
     * On a tablet the guide's date, tapped, lists the days; the next day picked fills the rows with its programs, the
     * time bar and the rows each in view; the advertisement shows in a small box, taking no room of theirs.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletGuideShowsTheNextDay() throws Exception {
        PadTVGuideFragment news = newsTab();
        View page = news.getView();
        int tomorrow = pickTomorrow(news);
        ProgramListFragment day = news.getProgramGrid();
        assertEquals(day, news.getProgramFragment(tomorrow));
        assertTrue(day.getCellMap().get("ch1").getCount() > 0);
        assertTrue(page.findViewById(R.id.viewPager_timeBar).getHeight() > 0);
        assertTrue(day.getView().getHeight() > 0);
        assertTrue(page.findViewById(R.id.scrollview_channel_program).getHeight() > page.getHeight() / 2);
        // The stand-in's ad shows in its small box, in a corner over the rows.
        View ad = page.findViewById(R.id.tv_guide_ads_view);
        SignInTest.settle(() -> ad.getHeight() > 0 && ad.isShown(), 15000);
        assertTrue(ad.isShown());
        assertTrue(ad.getHeight() > 0 && ad.getWidth() < page.getWidth() / 2);
    }

    /** Picks the next day in the guide's date list, as a user does; its position. */
    private static int pickTomorrow(PadTVGuideFragment news) throws Exception {
        news.getView().findViewById(R.id.layout_date_select).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView days = popup.getContentView().findViewById(R.id.listView_dates);
        int tomorrow = ((DateAdapter) days.getAdapter()).getSelectedPosition() + 1;
        days.performItemClick(days.getAdapter().getView(tomorrow, null, days), tomorrow, tomorrow);
        DemoLogin.settle(null);
        DemoLogin.settle(null);
        return tomorrow;
    }

    /** Drags today's time bar to 20:10; each row's cell at the left edge is the stand-in's program then. */
    private int dragToTheEvening(ProgramListFragment today, ViewPager timeBars, int msPerPixel) {
        long evening = today.getStartTime() + (20 * 60 + 10) * 60000L;
        int x = (int) ((evening - today.getStartTime()) / msPerPixel);
        ((PadTVGuideTimeBarAdapter) timeBars.getAdapter()).getItem(timeBars.getCurrentItem())
                .getScrollView().scrollTo(x, 0);
        HorizontalScrollView programs = today.getScrollView();
        assertEquals(x, programs.getScrollX());
        ViewGroup rows = (ViewGroup) programs.findViewById(R.id.layout_container);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            int cell = 0;
            while (row.getChildAt(cell).getRight() <= x) {
                cell++;
            }
            String channel = (String) row.getTag();
            assertEquals(Guide.airingAt(server, channel, evening), today.getCellMap().get(channel).getPlaybill(cell).getId());
        }
        return rows.getChildCount();
    }
}
