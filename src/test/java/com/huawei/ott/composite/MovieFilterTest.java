/*
 * Each test builds a filter bar inside a fresh Robolectric activity and hands it genre, area and
 * year lists plus a preselected genre. It idles the main looper so the posted row fill runs,
 * clicks children of the rows or the sort labels, and compares the strings the callback collected.
 * Reports reach the test only through the callback set in setUp, so the expected lists are
 * complete histories of every report.
 */
package com.huawei.ott.composite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;

import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.composite.moviefilter.view.MovieFilter;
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
 * The VOD category list's filter bar: rows of genres, areas and years with one choice each, the
 * genre chosen by name, and the four sorts; a new choice reports all four, a repeated one or an
 * item without key reports nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MovieFilterTest {
    /**
     * Rebuilt for each test by setUp, so no choice or row carries over between tests.
     */
    private MovieFilter filter;

    /** Each report as sort/genre/area/year keys. */
    private final List<String> reports = new ArrayList<String>();

    /**
     * JUnit makes a new test instance per test, so reports also starts empty each time.
     */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OTTSDK.init(activity.getApplication());
        filter = new MovieFilter(activity, Robolectric.buildAttributeSet().build());
        // The rows are filled by a post, which runs once the bar is on screen.
        activity.setContentView(filter);
        // The four keys are joined with slashes so a whole report compares as one string; a null
        // key would show up as "null".
        filter.setFilterCallback((sort, genre, area, year) -> reports.add(
                sort.getKey() + "/" + genre.getKey() + "/" + area.getKey() + "/" + year.getKey()));
    }

    /**
     * A null key builds an item the bar must show but never report, like the "Broken" genre.
     */
    private static FilterItem item(String key, String name) {
        FilterItem item = new FilterItem();
        item.setKey(key);
        item.setName(name);
        return item;
    }

    /**
     * The cast relies on each row being a LinearLayout whose children are the clickable items in
     * data order.
     */
    private LinearLayout row(int id) {
        return (LinearLayout) filter.findViewById(id);
    }

    @Test
    public void choicesAreReportedOnceEach() {
        // The preselected genre has no key, only the name "Comedy", so it must match the genre row
        // by name.
        filter.setFilterData(
                Arrays.asList(item("all", "All"), item("drama", "Drama"), item("comedy", "Comedy"), item(null, "Broken")),
                Arrays.asList(item("all", "All"), item("nl", "Netherlands")),
                Arrays.asList(item("all", "All"), item("2020", "2020")), item(null, "Comedy"));
        // Without idling, the posted fill has not run and every row still has no children.
        shadowOf(Looper.getMainLooper()).idle();
        // The keyless "Broken" item still gets a view, at index 3.
        assertEquals(4, row(R.id.linearlayout_vod_filter_genre_container).getChildCount());

        // Comedy was chosen by name: choosing it again reports nothing, Drama does.
        row(R.id.linearlayout_vod_filter_genre_container).getChildAt(2).performClick();
        // The earlier click on Comedy at index 2 reported nothing; Drama at index 1 is new, so the
        // first report has drama with the area and year still at all.
        row(R.id.linearlayout_vod_filter_genre_container).getChildAt(1).performClick();
        // Index 3 is the keyless item, so no report follows and drama stays the chosen genre.
        row(R.id.linearlayout_vod_filter_genre_container).getChildAt(3).performClick();
        // The area report keeps drama from the genre row and the year at all.
        row(R.id.linearlayout_vod_filter_area_container).getChildAt(1).performClick();
        // Both reports carry AVGSCORE:DESC, the sort in effect before any sort label is tapped.
        assertEquals(Arrays.asList("AVGSCORE:DESC/drama/all/all", "AVGSCORE:DESC/drama/nl/all"), reports);

        // The first hot tap reports PLAYTIMES:DESC; the second is a repeat and adds nothing.
        filter.findViewById(R.id.textview_vod_filter_hot).performClick();
        filter.findViewById(R.id.textview_vod_filter_hot).performClick();
        // Top goes back to AVGSCORE:DESC, and the genre and area chosen earlier stay.
        filter.findViewById(R.id.textview_vod_filter_top).performClick();
        assertEquals(Arrays.asList("AVGSCORE:DESC/drama/all/all", "AVGSCORE:DESC/drama/nl/all",
                "PLAYTIMES:DESC/drama/nl/all", "AVGSCORE:DESC/drama/nl/all"), reports);
    }

    /**
     * The null entry at the head of the genre list must be skipped without losing the items after
     * it.
     */
    @Test
    public void aGenreListStartingWithAGapStillShowsAndReports() {
        // With a null preselected genre, nothing is chosen by name, so any genre tap is new.
        filter.setFilterData(Arrays.asList(null, item("drama", "Drama"), item("comedy", "Comedy")),
                Arrays.asList(item("all", "All")), Arrays.asList(item("all", "All")), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The null entry gets no view: Drama sits at index 0 and Comedy at index 1.
        assertEquals(2, row(R.id.linearlayout_vod_filter_genre_container).getChildCount());

        // Index 1 is Comedy, not Drama, because the gap shifted every genre down one place.
        row(R.id.linearlayout_vod_filter_genre_container).getChildAt(1).performClick();
        assertEquals(Arrays.asList("AVGSCORE:DESC/comedy/all/all"), reports);
    }
}
