/*
 * Each test puts a poster row on screen in a fresh activity, feeds it a Category and a listener
 * that records taps as strings, and checks visibility, position and the recorded events. The
 * populated case idles the looper and runs a measure and layout pass before touching posters,
 * because the list's children only exist after layout. The empty case checks the row straight
 * after setData with no idling, so the empty state must be set synchronously.
 */
package com.huawei.ott.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.catalog.Category;
import com.huawei.ott.catalog.Program;
import com.huawei.ott.composite.postlistview.view.PosterListListener;
import com.huawei.ott.composite.postlistview.view.PosterListView;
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
 * The home's poster row: built from a category it shows its title over its posters and reports a
 * tapped poster and the worded view-all entry with its arrow; an empty category hides the row behind the retry message, and a category
 * without view-all hides that entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosterListViewTest {
    /**
     * Created without attributes, so the row must build its own layout from the context alone.
     */
    private PosterListView row;

    /**
     * Holds "all" for a view-all tap and "position:programId" for a poster tap, in tap order.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OTTSDK.init(activity.getApplication());
        row = new PosterListView(activity);
        activity.setContentView(row);
    }

    /**
     * One recorder serves both tests; only the first produces events.
     */
    private final PosterListListener listener = new PosterListListener() {
        @Override
        public void onViewAllClick() {
            events.add("all");
        }

        @Override
        public void onItemClick(View clickedView, int position, String programId) {
            // Poster position and id go into one string, e.g. "1:Night Train" for the second
            // poster.
            events.add(position + ":" + programId);
        }
    };

    @Test
    public void postersAreShownAndTapsReported() {
        // The second argument is true here and false in the empty case, whose view-all entry ends
        // up invisible.
        Category category = new Category("Films", true);
        // The first constructor argument is what the listener later receives as programId.
        category.setItems(Arrays.asList(new Program("Blue Harbour", null), new Program("Night Train", null)));
        row.setData(category, listener);
        // Runs work the row posted during setData before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // A layout pass makes the list bind its posters.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // AT_MOST 1920 lets the row pick its own height, which then becomes the laid-out height.
        row.layout(0, 0, 1080, row.getMeasuredHeight());

        RecyclerView list = (RecyclerView) row.findViewById(R.id.listview_posterlist);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The adapter holds one item per program, no header or footer.
        assertEquals(2, list.getAdapter().getItemCount());
        // With items present, the retry message is gone, not merely invisible.
        assertEquals(View.GONE, row.findViewById(R.id.item_no_result_layout).getVisibility());
        // The title stands over the posters, beside a worded "View all" with its arrow.
        int[] title = new int[2];
        int[] posters = new int[2];
        row.findViewById(R.id.textview_posterlist_title).getLocationInWindow(title);
        list.getLocationInWindow(posters);
        // The y positions are in window coordinates; the message prints both when the order is
        // wrong.
        assertTrue(title[1] + " / " + posters[1], title[1] < posters[1]);
        assertEquals("View all", ((TextView) row.findViewById(R.id.textview_posterlist_viewall)).getText().toString());
        // A non-null drawable shows the arrow image was actually set.
        assertTrue(((ImageView) row.findViewById(R.id.imageview_posterlist_arrow)).getDrawable() != null);
        // Child 1 exists only because the layout pass bound the visible posters.
        list.getChildAt(1).performClick();
        row.findViewById(R.id.layout_posterlist_viewalllayout).performClick();
        // The poster tap is recorded before the view-all tap, and neither is recorded twice.
        assertEquals(Arrays.asList("1:Night Train", "all"), events);
    }

    @Test
    public void emptyCategoryShowsTheRetryMessage() {
        // A category with no items set; nothing is idled or laid out.
        row.setData(new Category("Empty", false), listener);

        assertEquals(View.GONE, row.findViewById(R.id.listview_posterlist).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_no_result_layout).getVisibility());
        // INVISIBLE, not GONE, so the entry keeps its space in the row while hidden.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.layout_posterlist_viewalllayout).getVisibility());
    }
}
