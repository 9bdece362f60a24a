package com.huawei.ott.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ott.composite.episodeselectorview.EpisodeItem;
import com.huawei.ott.composite.episodeselectorview.EpisodeSelectorView;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.sdk.OTTSDK;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The episode selector of the VOD detail page: episodes split into pages with a tab each, a tap on
 * a tab shows its page, a tap on an episode is reported by its index in the whole list, and the
 * playing episode moves the selector to its page; a single page shows no tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpisodeSelectorTest {
    private EpisodeSelectorView selector;

    private final List<Integer> clicked = new ArrayList<Integer>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OTTSDK.init(activity.getApplication());
        selector = new EpisodeSelectorView(activity, Robolectric.buildAttributeSet().build());
        selector.setClickListener((view, index) -> clicked.add(index));
    }

    private static List<EpisodeItem> episodes(int count) {
        List<EpisodeItem> list = new ArrayList<EpisodeItem>();
        for (int i = 1; i <= count; i++) {
            EpisodeItem item = new EpisodeItem();
            item.setId(i);
            item.setNumber(i);
            list.add(item);
        }
        return list;
    }

    private GridView grid() {
        return (GridView) selector.findViewById(R.id.episode_gridview);
    }

    private TextView tab(int page) {
        return (TextView) ((LinearLayout) selector.findViewById(R.id.title_tab_layout)).getChildAt(page);
    }

    private int color(int colorRes) {
        return ColorResolver.getInstance().getColor(selector.getResources(), colorRes);
    }

    @Test
    public void pagesTabsAndTheWholeListIndex() {
        selector.setData(episodes(80), 35, 7, true, false, false);

        assertEquals(3, ((LinearLayout) selector.findViewById(R.id.title_tab_layout)).getChildCount());
        assertEquals("01-35", tab(0).getText().toString());
        assertEquals("71-80", tab(2).getText().toString());
        assertEquals(35, grid().getAdapter().getCount());

        tab(2).performClick();
        assertEquals(10, grid().getAdapter().getCount());
        selector.onItemClick(grid(), null, 3, 3);
        assertEquals(Integer.valueOf(73), clicked.get(0));

        // The playing episode 41 (index 40) brings its page, the second, with its tab selected.
        selector.setSelectIndex(40);
        assertEquals(35, grid().getAdapter().getCount());
        assertEquals(color(R.color.C23), tab(1).getCurrentTextColor());
        assertNotEquals(color(R.color.C23), tab(2).getCurrentTextColor());
        assertEquals(40, selector.getCurrentSelectedIndex());
    }

    @Test
    public void onePageHasNoTabs() {
        selector.setData(episodes(5), 35, 7, true, false, false);

        assertEquals(View.GONE, selector.findViewById(R.id.horizontal_scrollview).getVisibility());
        assertEquals(5, grid().getAdapter().getCount());
        selector.onItemClick(grid(), null, 2, 2);
        assertEquals(Integer.valueOf(2), clicked.get(0));

        // An index past the last episode counts as nothing playing.
        selector.setSelectIndex(9);
        assertEquals(-1, selector.getCurrentSelectedIndex());
    }
}
