package com.huawei.ott.module.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.tv.activity.LiveTVHomeCategoryFragment;
import com.huawei.ott.module.tv.activity.PadTVGuideActivity;
import com.huawei.ott.module.tv.activity.PadTVGuideFragment;
import com.huawei.ott.module.tv.activity.ProgramListFragment;
import com.huawei.ott.module.tv.activity.TimeLineController;
import com.huawei.ott.module.tv.activity.TvGuideTimeLineDebug;
import com.huawei.ott.tvguide.adapter.PadTVGuideTimeBarAdapter;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stubs.vsp.Guide;
import stubs.vsp.VspServer;

/**
 * The TV guide (job 7) by day and by time of day, on its own screen and as the tablet live TV home's tab, signed in as demo on the VSP stand-in (its own JVM: the guide's
 * time line and scroll state are process-wide).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvGuideTest {
    private VspServer server;

    @Before
    public void signIn() throws Exception {
        server = DemoLogin.logIn();
        DemoLogin.startCaches();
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

        Field day = PadTVGuideActivity.class.getDeclaredField("dateIndex");
        day.setAccessible(true);
        int today = day.getInt(guide);
        guide.onItemClick(null, today + 1, 0);
        DemoLogin.settle(null);
        DemoLogin.settle(null);
        assertEquals(today + 1, day.getInt(guide));
        rows = (ViewGroup) guide.getCurrentProgramFragment().getView().findViewById(R.id.layout_container);
        assertEquals(5, rows.getChildCount());
        assertTrue(((ViewGroup) rows.getChildAt(0)).getChildCount() > 0);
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
        // Added hidden, then shown, as the main screen does with its live TV tab.
        FragmentManager screen = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        LiveTVHomeCategoryFragment home = new LiveTVHomeCategoryFragment();
        screen.beginTransaction().add(android.R.id.content, home).hide(home).commitNow();
        screen.beginTransaction().show(home).commitNow();
        DemoLogin.settle(null);
        // Its tabs: favourites, all channels, then the first subject, News.
        home.onItemClick(null, 2, 2);
        DemoLogin.settle(null);
        DemoLogin.settle(null);
        PadTVGuideFragment news = null;
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            news = page instanceof PadTVGuideFragment && page.getUserVisibleHint() ? (PadTVGuideFragment) page : news;
        }
        assertEquals(2, dragToTheEvening(news.getProgramGrid(), news.getView().findViewById(R.id.viewPager_timeBar),
                TvGuideTimeLineDebug.getInstance().getMsPerPixel()));
    }

    /** Drags today's time bar to 20:10; each row's cell at the left edge is the stand-in's program then. */
    private int dragToTheEvening(ProgramListFragment today, ViewPager timeBars, int msPerPixel) {
        long evening = today.getStartTime() + (20 * 60 + 10) * 60000L;
        int x = (int) ((evening - today.getStartTime()) / msPerPixel);
        ((PadTVGuideTimeBarAdapter) timeBars.getAdapter()).getItem(timeBars.getCurrentItem())
                .unregisterHomeRefreshReceiver().scrollTo(x, 0);
        HorizontalScrollView programs = today.unregisterHomeRefreshReceiver();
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
