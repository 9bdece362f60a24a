/*
 * Exercises PullToRefreshListView as the content of a Robolectric activity, with the SDK
 * initialised from that activity's application before the view is built. The first test starts
 * refreshes in code with doPullRefreshing and idles the main looper after each pull so that posted
 * work reaches the listener; the calls list records each callback in order. refreshComplete has to
 * be called before a later pull reaches the listener again. The second test checks that the
 * no-data hint appears and disappears with the flag passed to updateNoData.
 */
package com.huawei.ott.gadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshBase;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshListView;
import com.huawei.ott.sdk.OTTSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A pull-to-refresh list shows its rows, tells its listener to refresh under either name the
 * screens use, and shows the empty state only while it has nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {
    private Activity activity;

    private PullToRefreshListView refreshView;

    /**
     * Holds the listener callbacks in the order they ran, and the assertions compare against the
     * whole list.
     */
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the content view set
        // below is attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OTTSDK.init(activity.getApplication());
        refreshView = new PullToRefreshListView(activity);
        activity.setContentView(refreshView);
    }

    @Test
    public void showsRowsAndRefreshesThroughEitherName() throws Exception {
        // The inner ListView is what the wrapper refreshes, so the adapter and the row counts go
        // to it rather than to the wrapper.
        ListView list = refreshView.getRefreshableView();
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("one", "two", "three")));
        // Header and footer rows are subtracted so that only adapter rows count; for example, with
        // one header the list's getCount would be 4 and the result would still be 3.
        assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // a screen that names the pull-down refresh onPullDownToRefresh
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                calls.add("down");
            }
        });
        // The looper idle that follows runs whatever doPullRefreshing posted before the list is
        // checked.
        refreshView.doPullRefreshing(false, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("down"), calls);

        // a second pull while refreshing starts no second refresh
        refreshView.doPullRefreshing(false, 0);
        ShadowLooper.idleMainLooper();
        // There is still only one entry, because a pull made while the first refresh is running
        // does not call the listener again.
        assertEquals(1, calls.size());

        // one that names it onRefresh, after the first refresh completed
        refreshView.refreshComplete();
        // The new listener replaces the first one, which is why the next pull adds refresh2 and no
        // second "down".
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view) {
                calls.add("refresh2");
            }
        });
        refreshView.doPullRefreshing(false, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("down", "refresh2"), calls);

        // Once the refresh is done, its header (the spinner, its animation now loaded) lies above the list again.
        LottieAnimationView spinner = refreshView.findViewById(nl.tmobiletv.vinson.R.id.progressbar_release_to_refresh_loading);
        refreshView.refreshComplete();
        // Polls for up to 15 s, advancing the looper clock 16 ms per step, until the Lottie
        // composition has loaded and the wrapper has scrolled back to 0.
        long deadline = System.currentTimeMillis() + 15000;
        while ((spinner.getComposition() == null || refreshView.getScrollY() != 0) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // One last idle runs anything the final step posted, before window positions are read.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        int[] listAt = new int[2];
        refreshView.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // When the Y coordinates in the window are equal, the top of the wrapper and the top of
        // the list coincide, so no header space is left showing above the list.
        assertEquals(at[1], listAt[1]);
    }

    @Test
    public void emptyStateFollowsTheData() {
        // The first flag turns the hint on with the given string; the middle flag is false in both
        // calls.
        refreshView.updateNoData(true, false, nl.tmobiletv.vinson.R.string.no_search_result);
        View noData = refreshView.getNoDateHintText();
        // isShown is true only if the hint and each of its ancestors are visible, so this also
        // checks the hint as it sits in the attached view hierarchy.
        assertTrue(noData.isShown());
        assertEquals(activity.getString(nl.tmobiletv.vinson.R.string.no_search_result),
                refreshView.getNoDateHintText().getText().toString());

        // The same hint view, kept in noData, is checked again after the flag flips to false.
        refreshView.updateNoData(false, false, nl.tmobiletv.vinson.R.string.no_search_result);
        assertTrue(!noData.isShown());
    }
}
