/*
 * Each test puts one tab bar, or two in turn, into a fresh activity and drives it through
 * setVODList or setNewTimeData, setSelection and clicks on the children of items_layout. Listeners
 * are set before any setSelection call, and clicks shows that only real taps are reported, never
 * programmatic selection. The last test replaces the tabs right after a selection and only then
 * idles the looper, so a scroll posted for the old tab runs against the shorter list.
 */
package com.huawei.ott.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ott.gadget.tabbar.HorizontalScrollTabBar;
import com.huawei.ott.gadget.tabbar.VODHorizontalScrollTabBar;
import com.huawei.ott.sdk.OTTSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.tmobiletv.vinson.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The title tab bar (VOD and TV home) and the TV guide's day tab bar: tabs from data, one
 * selected tab, taps reported by position, and positions outside the tabs ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabBarTest {
    private Activity activity;

    /**
     * Tapped positions; setSelection calls never add to this list.
     */
    private final List<Integer> clicks = new ArrayList<Integer>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OTTSDK.init(activity.getApplication());
    }

    @Test
    public void titleTabsSelectOneAndReportTaps() {
        VODHorizontalScrollTabBar bar = new VODHorizontalScrollTabBar(activity);
        activity.setContentView(bar);
        bar.setVODList(Arrays.asList("Movies", "Series", "Kids"));
        bar.setOnItemClickListener(new VODHorizontalScrollTabBar.OnTabSelectListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                clicks.add(position);
            }
        });
        LinearLayout items = (LinearLayout) bar.findViewById(R.id.items_layout);
        // One child per title, in list order.
        assertEquals(3, items.getChildCount());
        assertEquals("Series", ((TextView) items.getChildAt(1)).getText().toString());

        // Only the chosen tab is selected; the others are cleared.
        bar.setSelection(2);
        assertTrue(items.getChildAt(2).isSelected());
        assertFalse(items.getChildAt(0).isSelected());
        // Position 7 is past the three tabs and is ignored, so the selection stays at 2.
        bar.setSelection(7);
        assertEquals(2, bar.getSelectedPosition());

        // The tap reports position 1 even though tab 2 is selected.
        items.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicks);

        // new titles drop the old tabs and the selection
        bar.setVODList(Arrays.asList("News"));
        // The old three tabs are removed, not kept beside the new one.
        assertEquals(1, items.getChildCount());
        // New titles leave nothing selected, shown as -1.
        assertEquals(-1, bar.getSelectedPosition());
    }

    @Test
    public void dayTabsShowTodayAndUnderlineTheSelection() {
        HorizontalScrollTabBar bar = new HorizontalScrollTabBar(activity);
        activity.setContentView(bar);
        // Three day labels with three date strings; "TODAY" is at index 1.
        bar.setNewTimeData(Arrays.asList("MON 1", "TUE 2", "WED 3"), Arrays.asList("01.01", "TODAY", "03.01"),
                null, true, 1);
        bar.setOnItemClickListener(new HorizontalScrollTabBar.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                clicks.add(position);
            }
        });
        LinearLayout items = (LinearLayout) bar.findViewById(R.id.items_layout);
        // The today tab shows "TODAY" in its second text, hides week_textview and sets its label
        // in bold.
        View today = items.getChildAt(1);
        assertEquals("TODAY", ((TextView) today.findViewById(R.id.textView_week_new)).getText().toString());
        assertEquals(View.GONE, today.findViewById(R.id.week_textview).getVisibility());
        assertEquals(Typeface.BOLD, ((TextView) today.findViewById(R.id.textView_week)).getTypeface().getStyle());

        // Selecting 1 and then 2 must move the underline, not add a second one.
        bar.setSelection(1);
        bar.setSelection(2);
        assertEquals(View.VISIBLE, items.getChildAt(2).findViewById(R.id.bottom_line_new).getVisibility());
        // The previous tab's underline becomes INVISIBLE, keeping its space.
        assertEquals(View.INVISIBLE, items.getChildAt(1).findViewById(R.id.bottom_line_new).getVisibility());
        // A negative position is ignored like one past the end, so 2 stays selected.
        bar.setSelection(-1);
        assertEquals(2, bar.getSelectedPosition());

        items.getChildAt(0).performClick();
        // Only the tap is reported; the three setSelection calls added nothing.
        assertEquals(Arrays.asList(0), clicks);
    }

    @Test
    public void aScrollPostedForALostTabIsDropped() {
        VODHorizontalScrollTabBar titles = new VODHorizontalScrollTabBar(activity);
        activity.setContentView(titles);
        titles.setVODList(Arrays.asList("Movies", "Series", "Kids"));
        // Selecting tab 2 posts a scroll that has not run yet.
        titles.setSelection(2);
        titles.setVODList(Arrays.asList("News"));
        // Idling runs that scroll after the list shrank to one tab; it must neither fail nor
        // change the tabs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, titles.getTabCount());

        HorizontalScrollTabBar days = new HorizontalScrollTabBar(activity);
        activity.setContentView(days);
        // Same sequence for the day bar, with no dates and a final argument of 0.
        days.setNewTimeData(Arrays.asList("MON 1", "TUE 2", "WED 3"), null, null, false, 0);
        days.setSelection(2);
        days.setNewTimeData(Arrays.asList("MON 1"), null, null, false, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The posted scroll for the lost third day leaves the single tab in place.
        assertEquals(1, days.getTabCount());
    }
}
