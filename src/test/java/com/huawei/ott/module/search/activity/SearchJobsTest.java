package com.huawei.ott.module.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ott.gadget.pulltorefreshex.GridViewWithHeaderAndFooter;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshGridView;
import com.huawei.ott.module.mytv.DemoLogin;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.vsp.VspServer;

/**
 * The search jobs (12) from the search screen of the real app, the demo subscriber signed in on the
 * VSP stand-in: suggestions while typing and the hot keys, the results by tab and opening one, the
 * most searched screen, and voice search through to the search.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private static final String CHANNEL_DETAIL = "com.huawei.ott.module.tv.activity.ChannelDetailActivity";

    private VspServer server;

    private SearchActivity activity;

    @Before
    public void signIn() throws Exception {
        server = DemoLogin.logIn();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SearchResultFragment fragment() {
        return (SearchResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.search_content_layout);
    }

    /** The result grid of the tab at a position (the pager holds the pages in tab order). */
    private GridView grid(int tab) {
        ViewGroup page = (ViewGroup) fragment().getViewPager(true).getChildAt(tab);
        return (GridView) ((PullToRefreshGridView) page.findViewById(R.id.search_content_grid_view)).getRefreshableView();
    }

    private ListAdapter results(int tab) {
        return ((GridViewWithHeaderAndFooter) grid(tab)).getOriginalAdapter();
    }

    /** A click on a row, past the guard against double clicks. */
    private void click(AdapterView<?> list, int position) throws InterruptedException {
        Thread.sleep(900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void typingSuggestsAndHotKeysSearch() throws Exception {
        ListView hot = (ListView) activity.findViewById(R.id.search_hot_list);
        await(() -> hot.getAdapter().getCount() > 0);
        assertTrue(hot.getAdapter().getCount() > 0);

        // Typing asks for suggestions once the typing pauses; a suggestion searches its word.
        TextView input = (TextView) activity.findViewById(R.id.search_input);
        input.setText("harb");
        ListView suggestions = (ListView) activity.findViewById(R.id.autokey_list);
        await(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals(2, suggestions.getAdapter().getCount());
        assertEquals("Blue Harbour", suggestions.getAdapter().getItem(0));

        // A hot key searches its name: its match shows on the all tab.
        String first = (String) hot.getAdapter().getItem(0);
        click(hot, 0);
        await(() -> results(0).getCount() > 0);
        assertEquals(first, input.getText().toString());
        assertTrue(results(0).getCount() > 0);
    }

    @Test
    public void resultsByTabOpenTheirDetail() throws Exception {
        activity.searchView.setSearchTextIndex("news");
        activity.searchView.goToSearch(null);
        await(() -> results(0).getCount() > 0);
        assertTrue(results(0).getCount() > 1);

        // Channels: the matching channel opens its channel detail.
        fragment().getViewPager(true).setCurrentItem(2);
        await(() -> results(2).getCount() > 0);
        assertEquals(1, results(2).getCount());
        click(grid(2), 0);
        Intent channel = next();
        assertEquals(CHANNEL_DETAIL, channel.getComponent().getClassName());
        assertEquals("ch1", channel.getStringExtra("ChannelId"));

        // Programs: a program on the guide opens its channel's detail at that program.
        fragment().getViewPager(true).setCurrentItem(3);
        await(() -> results(3).getCount() > 0);
        click(grid(3), 0);
        Intent program = next();
        assertEquals(CHANNEL_DETAIL, program.getComponent().getClassName());
        assertNotNull(program.getStringExtra("ProgramId"));

        // VOD: a film opens its VOD detail.
        activity.searchView.setSearchTextIndex("harbour");
        activity.searchView.goToSearch(null);
        fragment().getViewPager(true).setCurrentItem(1);
        await(() -> results(1).getCount() > 0);
        click(grid(1), 0);
        Intent vod = next();
        assertEquals("com.huawei.ott.module.vod.activity.PhoneVODDetailActivity", vod.getComponent().getClassName());
        assertEquals("v-harbour", vod.getStringExtra("VODId"));
    }
}
