/*
 * Robolectric tests that walk the VOD screens the way a user reaches them. Each screen is built
 * from the Intent the previous one started, read with shadowOf(...).getNextStartedActivity(). The
 * test then waits with waitForTexts until the expected texts are shown and taps views found by
 * first, clickAncestor or their ids. A tap in Robolectric only records the Intent it starts; the
 * test checks that Intent or launches it itself. waitForTexts gives up after 30 seconds without
 * failing, so most tests assert on the texts it returns. openTopic chains the home fragment, the
 * category manager and a category's detail to reach the topic page used by the first three tests.
 */
package com.huawei.ott.module.vod;

import static com.huawei.ott.module.vod.VodJobsTest.clickAncestor;
import static com.huawei.ott.module.vod.VodJobsTest.find;
import static com.huawei.ott.module.vod.VodJobsTest.first;
import static com.huawei.ott.module.vod.VodJobsTest.waitForTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ott.composite.recycleview.PosterList;
import com.huawei.ott.module.recommend.activity.TopPickForYouActivity;
import com.huawei.ott.module.vod.activity.CategoryDetailActivity;
import com.huawei.ott.module.vod.activity.CategoryManageActivity;
import com.huawei.ott.module.vod.activity.PhoneVODDetailActivity;
import com.huawei.ott.module.vod.activity.TrailerPosterActivity;
import com.huawei.ott.module.vod.activity.VODMoreRecommendedActivity;
import com.huawei.ott.module.vod.activity.VODRecommendActivity;
import com.huawei.ott.module.vod.activity.VODStillBrowseActivity;
import com.huawei.ott.module.vod.activity.VODStillGridActivity;
import com.huawei.ott.module.vod.home.VODHomeFragment;
import com.huawei.ott.module.vod.topic.VODTopicActivity;
import com.huawei.ott.module.vod.view.GenreView;
import com.huawei.ott.module.vod.view.ScaleImageView;
import com.huawei.ott.module.vod.view.TrailerPoster;
import com.huawei.ott.module.vod.view.VODHorizontalPosterList;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.service.dynamic.node.TopicService;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.tmobiletv.vinson.R;

import java.time.Duration;
import java.util.List;


/**
 * The rest of VOD browsing: topics, stills, trailers, more recommended and top picks,
 * each opened as the app opens it, signed in as demo against the VSP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VodBrowsingJobsTest {
    /**
     * The rule wraps every test, and openTopic depends on the sign-in it performs, since that
     * sign-in feeds TopicService.
     */
    @Rule
    public final DemoLogin.LoggedIn demo = new DemoLogin.LoggedIn(false);

    /**
     * A topic reached from the VOD home lists its films, and a tap on one starts its detail with
     * that film's VODId.
     */
    @Test
    public void theVodHomesCategoriesLeadToATopic() throws Exception {
        Activity topic = openTopic("vod-films-picks");
        List<String> texts = waitForTexts(topic, "Critics' picks", "Blue Harbour", "Night Train");
        // Checks the last wanted text, because waitForTexts returns whatever it saw when it times
        // out.
        assertTrue(texts.toString(), texts.contains("Night Train"));
        GridView grid = topic.findViewById(R.id.vod_poster_view);
        // Position 0 is the first poster in the grid, so the started detail must carry the first
        // film's id.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("v-harbour", shadowOf(topic).getNextStartedActivity().getStringExtra("VODId"));
    }

    /** A topic of style two on a tablet: its films side by side, each whole, under the subject's picture; a film opens. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void onATabletAStyleTwoTopicShowsItsFilmsSideBySide() throws Exception {
        // A tablet in landscape, so the style-two layout lays the films out in a RecyclerView row.
        Activity topic = openTopic("vod-films-late");
        waitForTexts(topic, "Late shows", "Films for after dark.", "Night Train", "Dark Woods");
        RecyclerView films = topic.findViewById(R.id.recyclerview);
        // Index 2 is the third film; its right edge inside the list's width means it is fully
        // visible without scrolling.
        View last = films.getChildAt(2);
        assertTrue(last.getRight() <= films.getWidth() && topic.findViewById(R.id.subject_image).getHeight() > 100);
        last.performClick();
        assertEquals("v-dark-woods", shadowOf(topic).getNextStartedActivity().getStringExtra("VODId"));
    }

    /** A topic of style three on a phone: its title over its intro, each film's picture over its name; a film opens. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void aStyleThreeTopicShowsEachFilmsPicture() throws Exception {
        // The same islands topic that the seasons test below starts from.
        Activity topic = openTopic("vod-films-islands");
        waitForTexts(topic, "Life by the sea", "Stories from the coast and the islands.", "Blue Harbour", "Island Life");
        GridView films = topic.findViewById(R.id.vod_ads_image);
        // The second cell's picture must be taller than 200 px, which is 100 dp at the xhdpi
        // density these qualifiers set.
        assertTrue(films.getChildAt(1).findViewById(R.id.vod_poster_show).getHeight() > 200);
        films.performItemClick(films.getChildAt(1), 1, 1);
        assertEquals("v-island", shadowOf(topic).getNextStartedActivity().getStringExtra("VODId"));
    }

    /** On a phone a season's page lists the series' seasons: their title and a worded "View all" over the posters side by side. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void aSeasonsPageShowsItsSeasonsUnderTheirTitle() throws Exception {
        Activity topic = openTopic("vod-films-islands");
        waitForTexts(topic, "Island Life");
        GridView films = topic.findViewById(R.id.vod_ads_image);
        films.performItemClick(films.getChildAt(1), 1, 1);
        // The film's detail is built from the Intent the grid click recorded, as the app would
        // open it.
        Activity film = Robolectric.buildActivity(PhoneVODDetailActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        waitForTexts(film, "Season 2");
        GridView seasons = film.findViewById(R.id.vod_ads_image);
        // The second season entry opens another detail page, the season's own.
        seasons.performItemClick(seasons.getChildAt(1), 1, 1);
        Activity season = Robolectric.buildActivity(PhoneVODDetailActivity.class, shadowOf(film).getNextStartedActivity()).setup().get();
        waitForTexts(season, "SEASONS", "Spring", "View all");
        // Its player is set up once its first episodes came, which may be after the seasons: a tap waits for it.
        ViewGroup player = season.findViewById(R.id.vod_playview_stub);
        // The loop stops when the player stub gets a child or after 30 seconds, whichever comes
        // first. Each round lets the main looper advance 100 ms.
        for (long end = System.currentTimeMillis() + 30000; player.getChildCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        PosterList row = season.findViewById(R.id.allseasons_list);
        RecyclerView posters = row.findViewById(R.id.posterlist_vod_recyclerview);
        // Window coordinates; index 1 is the y value, so the comparison below means the row's
        // title sits above its posters.
        int[] title = new int[2], list = new int[2];
        row.findViewById(R.id.posterlist_vod_name).getLocationInWindow(title);
        posters.getLocationInWindow(list);
        // The second poster has to fit inside the list, and "View all" must be at least 48 px tall
        // to give a tap room.
        assertTrue(title[1] < list[1]
                && posters.getChildAt(1).getRight() <= posters.getWidth() && row.getViewAll().getHeight() >= 48);
        row.getViewAll().performClick();
        assertEquals(VODRecommendActivity.class.getName(), shadowOf(season).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the VOD home's categories to the Collections page, whose subject's "view all" opens its topic page. */
    private static Activity openTopic(String subject) throws Exception {
        // The sign-in starts the launcher query, which hands the topic address to TopicService.
        long deadline = System.currentTimeMillis() + 15000;
        // Polls TopicService for up to 15 seconds, idling the main looper between checks. If the
        // topic never arrives, the later steps fail instead.
        while (TopicService.getInstance().getTopic("vod-films-picks") == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before waitForTexts starts
        // reading them.
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VODHomeFragment()).commitNow();
        waitForTexts(home, "New releases", "Collections");
        // The category row's last item, the "more" picture, opens the categories page.
        first(home.getWindow().getDecorView(), v -> v instanceof GenreView && v.isShown()
                && ((GenreView) v).getGerNameView().getVisibility() == View.GONE).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryManageActivity.class.getName(), intent.getComponent().getClassName());
        Activity manage = Robolectric.buildActivity(CategoryManageActivity.class, intent).setup().get();
        waitForTexts(manage, "New releases", "Collections");
        // The second category cell has to be Collections, checked by its name before it is
        // clicked.
        GridView categories = manage.findViewById(R.id.dragablegridview_category_manage);
        assertEquals("Collections", ((TextView) categories.getChildAt(1).findViewById(R.id.textview_category_name)).getText().toString());
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        intent = shadowOf(manage).getNextStartedActivity();
        // CategoryDetailActivity is opened with this flag set, as the category screen test in
        // VodJobsTest also does.
        assertTrue(intent.getBooleanExtra("CATEGORY_DETAIL", false));

        // A subject with children shows its subjects; the one with a topic opens the topic page.
        Activity category = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        waitForTexts(category, "Critics' picks", "Blue Harbour");
        // Each subject's "view all" is told apart by its content description, which equals the
        // subject's id.
        View viewAll = findByDescription(category.getWindow().getDecorView(), subject);
        // getGlobalVisibleRect returns true only when some part of the view is on screen, so a
        // hidden "view all" fails here before the click.
        assertTrue(viewAll.getGlobalVisibleRect(new Rect()));
        viewAll.performClick();
        Intent topicIntent = shadowOf(category).getNextStartedActivity();
        assertEquals(VODTopicActivity.class.getName(), topicIntent.getComponent().getClassName());
        return Robolectric.buildActivity(VODTopicActivity.class, topicIntent).setup().get();
    }

    /**
     * From a film's detail, the stills row opens a grid of its three stills. The trailers row
     * opens a list whose pick is handed back as the activity result.
     */
    @Test
    public void theDetailOpensTheFilmsStillsAndTrailers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVODDetailActivity.class)
                .putExtra("VODId", "v-penguins");
        Activity detail = Robolectric.buildActivity(PhoneVODDetailActivity.class, intent).setup().get();
        waitForTexts(detail, "Penguin Parade");

        // Stills: the still row's "view all" opens the grid with the film's stills.
        View stillsAll = ((VODHorizontalPosterList) detail.findViewById(R.id.still_horizontal_list)).getViewAll();
        stillsAll.performClick();
        Intent stillIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(VODStillGridActivity.class.getName(), stillIntent.getComponent().getClassName());
        Activity stills = Robolectric.buildActivity(VODStillGridActivity.class, stillIntent).setup().get();
        GridView grid = stills.findViewById(R.id.gridview_still);
        // The adapter holds one item per still; item 2 is the third and is matched by its URL
        // ending.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(String.valueOf(grid.getAdapter().getItem(2)).endsWith("/img/v-penguins-still3.png"));

        // Trailers: the trailer row's "view all" opens them all; a pick goes back to the detail.
        Thread.sleep(1000); // a second click at once counts as a double click
        View trailersAll = ((TrailerPoster) detail.findViewById(R.id.trailler_horizontal_list)).getViewAll();
        trailersAll.performClick();
        Intent trailerIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TrailerPosterActivity.class.getName(), trailerIntent.getComponent().getClassName());
        Activity trailers = Robolectric.buildActivity(TrailerPosterActivity.class, trailerIntent).setup().get();
        List<String> texts = waitForTexts(trailers, "01:35", "05:10");
        assertTrue(texts.toString(), texts.contains("05:10"));
        RecyclerView list = trailers.findViewById(R.id.recycler_view_trailer);
        // Picking the second trailer finishes the list with result code 1017 and index 1 instead
        // of starting a new page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1017, shadowOf(trailers).getResultCode());
        assertEquals(1, shadowOf(trailers).getResultIntent().getIntExtra("trailers_index", -1));
    }

    /** On a phone a still opened from the film's stills grows under a pinch of two fingers drawn apart. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void onAPhoneAStillGrowsUnderAPinch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVODDetailActivity.class)
                .putExtra("VODId", "v-penguins");
        Activity detail = Robolectric.buildActivity(PhoneVODDetailActivity.class, intent).setup().get();
        waitForTexts(detail, "Penguin Parade");
        ((VODHorizontalPosterList) detail.findViewById(R.id.still_horizontal_list)).getViewAll().performClick();
        Activity stills = Robolectric.buildActivity(VODStillGridActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        GridView grid = stills.findViewById(R.id.gridview_still);
        // Opening the first still puts the browse page at picture 1 of 3, which "1/3" confirms.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity browse = Robolectric.buildActivity(VODStillBrowseActivity.class, shadowOf(stills).getNextStartedActivity()).setup().get();
        waitForTexts(browse, "1/3");
        // The pager lays its pages side by side, so the page in view, the first one, is the image
        // whose left edge is 0.
        ScaleImageView still = (ScaleImageView) first(browse.findViewById(R.id.vod_stills_viewpager),
                v -> v instanceof ScaleImageView && v.getLeft() == 0);
        float[] before = new float[9], after = new float[9];
        still.getImageMatrix().getValues(before);
        float x = still.getWidth() / 2f, y = still.getHeight() / 2f;
        // The first finger goes down 50 px left of centre, then a second goes down 50 px right of
        // it. The two moves spread them to 200 and then 300 px apart, three times the starting
        // 100. The test requires the scale to more than double.
        browse.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, x, y, -50));
        // The pointer index is shifted into the action, so index 1 marks the second finger as the
        // one going down.
        browse.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, -50, 50));
        browse.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, x, y, -100, 100));
        browse.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, x, y, -150, 150));
        still.getImageMatrix().getValues(after);
        assertTrue(before[Matrix.MSCALE_X] + " -> " + after[Matrix.MSCALE_X], after[Matrix.MSCALE_X] > 2 * before[Matrix.MSCALE_X]);
    }

    /** Fingers side by side on a level through (x, y), each at its offset from x. */
    private static MotionEvent fingers(int action, float x, float y, float... offsets) {
        // Pointer ids match their indices, 0 to n-1. Every finger shares y, so only the horizontal
        // spread changes between events.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[offsets.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[offsets.length];
        for (int i = 0; i < offsets.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + offsets[i];
            coords[i].y = y;
        }
        // Times, meta state, buttons, device, edge flags, source and flags are all 0, and the x
        // and y precision are 1. The number of offsets sets the pointer count, so one offset gives
        // a single-finger event.
        return MotionEvent.obtain(0, 0, action, offsets.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * A series opened with trailers_index set still shows its title and its episode numbers 01 to
     * 04.
     */
    @Test
    public void aSeriesOpenedAtOneOfItsTrailersShowsItsDetail() throws Exception {
        // As the set-top box's info opens it while the box plays the series' trailer: no episode
        // is selected then.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVODDetailActivity.class)
                .putExtra("VODId", "v-lighthouse").putExtra("trailers_index", 0);
        Activity detail = Robolectric.buildActivity(PhoneVODDetailActivity.class, intent).setup().get();
        List<String> texts = waitForTexts(detail, "The Lighthouse Keepers", "01", "04");
        // Asserting "04" means all four episode numbers were laid out, not just the first.
        assertTrue(texts.toString(), texts.contains("The Lighthouse Keepers") && texts.contains("04"));
    }

    /**
     * A section further down the VOD home opens its more-recommended page, which lists the
     * section's films in order.
     */
    @Test
    public void aVodHomeSectionOpensItsMoreRecommendedList() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VODHomeFragment()).commitNow();
        waitForTexts(home, "For you - Films", "Blue Harbour");
        // The section lies further down the home's list, as far as a user scrolls.
        ListView sections = (ListView) first(home.getWindow().getDecorView(), v -> v instanceof ListView && v.isShown());
        // Selecting the last entry scrolls the list to its end, which makes the adapter lay out
        // the lower sections.
        sections.setSelection(sections.getCount() - 1);
        waitForTexts(home, "Latest - Films");
        assertTrue(clickAncestor(home.getWindow().getDecorView(), "Latest - Films"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VODMoreRecommendedActivity.class.getName(), intent.getComponent().getClassName());

        Activity more = Robolectric.buildActivity(VODMoreRecommendedActivity.class, intent).setup().get();
        // The section's title over its films, the latest first.
        List<String> texts = waitForTexts(more, "Latest - Films", "Blue Harbour", "Night Train", "Laugh Lines");
        // Collected texts follow the order of the view tree, so comparing indices checks the order
        // on screen: Night Train, then Laugh Lines, then Blue Harbour.
        assertTrue(texts.toString(), texts.indexOf("Night Train") < texts.indexOf("Laugh Lines")
                && texts.indexOf("Laugh Lines") < texts.indexOf("Blue Harbour"));
    }

    /**
     * Top picks load the recommended films instead of the page's error message.
     */
    @Test
    public void topPicksShowTheRecommendedFilms() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopPickForYouActivity.class)
                .putExtra("title_bar_name", "For you");
        Activity picks = Robolectric.buildActivity(TopPickForYouActivity.class, intent).setup().get();
        List<String> texts = waitForTexts(picks, "Top picks for you", "Blue Harbour");
        assertTrue(texts.toString(), texts.contains("Blue Harbour") && !texts.contains("Something went wrong. Try again."));
    }

    private static View findByDescription(View view, String description) {
        // The description must match exactly, and the view needs a click listener, so a view
        // without a click listener that has the same description is skipped.
        return first(view, v -> description.contentEquals(String.valueOf(v.getContentDescription())) && v.hasOnClickListeners());
    }
}
