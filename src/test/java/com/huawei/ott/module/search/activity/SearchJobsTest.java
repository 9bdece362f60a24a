package com.huawei.ott.module.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.pulltorefreshex.GridViewWithHeaderAndFooter;
import com.huawei.ott.gadget.pulltorefreshex.PullToRefreshGridView;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.vod.VodJobsTest;
import com.huawei.ott.sdk.voice.VoiceControllerTest;
import com.huawei.ott.search.SearchResultItem;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import stubs.vsp.VspServer;

/**
 * Searching from the search screen of the real app, the demo subscriber signed in on the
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
        ShadowAudioRecord.clearSource();
        server.stop();
        // The loading dialog is kept across screens: it goes with the test's windows.
        LoadingDialog.resetAndDismiss();
    }

    static void await(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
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
        // The hot keys show under the box, with the link to the most searched.
        assertTrue(hot.isShown());
        assertTrue(activity.findViewById(R.id.search_more_arrow).isShown());

        // Typing asks for suggestions once the typing pauses; they show in place of the hot keys,
        // and a tapped one searches its word, which the history keeps.
        TextView input = (TextView) activity.findViewById(R.id.search_input);
        input.setText("harb");
        ListView suggestions = (ListView) activity.findViewById(R.id.autokey_list);
        await(() -> suggestions.getAdapter().getCount() > 0);
        assertTrue(suggestions.isShown());
        assertEquals(2, suggestions.getAdapter().getCount());
        View suggestion = suggestions.getAdapter().getView(0, null, suggestions);
        assertEquals("Blue Harbour", ((TextView) suggestion.findViewById(R.id.auto_text)).getText().toString());
        suggestion.performClick();
        await(() -> results(0).getCount() > 0);
        assertEquals("Blue Harbour", input.getText().toString());
        input.setText("");
        AdapterView<?> history = (AdapterView<?>) activity.findViewById(R.id.search_history_list);
        assertTrue(history.isShown());
        assertEquals("Blue Harbour", history.getAdapter().getItem(0));

        // A hot key searches its name: its match shows on the all tab.
        String first = (String) hot.getAdapter().getItem(1);
        click(hot, 1);
        await(() -> results(0).getCount() > 0 && ((SearchResultItem) results(0).getItem(0)).getContent().getVOD() != null
                && first.equals(((SearchResultItem) results(0).getItem(0)).getContent().getVOD().getName()));
        assertEquals(first, input.getText().toString());
    }

    @Test
    public void aWordThatFindsNothingShowsNoResults() throws Exception {
        TextView input = (TextView) activity.findViewById(R.id.search_input);
        input.setText("zebra");
        // The keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View noData = fragment().getViewPager(true).getChildAt(0).findViewById(R.id.no_data_layout);
        await(() -> noData.isShown());
        assertEquals("No results", ((TextView) noData.findViewById(R.id.no_data_text_img)).getText().toString());
    }

    /** The RECORDINGS tab with no matching recording shows the no-results view, as the other tabs do. */
    @Test
    public void recordingsWithNoMatchShowNoResults() throws Exception {
        activity.searchView.setSearchTextIndex("news");
        activity.searchView.goToSearch(null);
        await(() -> results(0).getCount() > 0);
        fragment().getViewPager(true).setCurrentItem(4);
        View noData = fragment().getViewPager(true).getChildAt(4).findViewById(R.id.no_data_layout);
        await(noData::isShown);
        assertEquals("No results", ((TextView) noData.findViewById(R.id.no_data_text_img)).getText().toString());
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
    /**
     * On a phone a result row stands its texts beside its poster, not under it, and the result tabs share the
     * screen's width: the last, RECORDINGS, opens its page, and each tab's label is whole once selected.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resultRowsAndEachResultTabAreWholeOnAPhone() throws Exception {
        activity.searchView.setSearchTextIndex("news");
        activity.searchView.goToSearch(null);
        await(() -> shown(grid(0), R.id.search_program_name) != null);
        View poster = shown(grid(0), R.id.search_program_poster);
        View name = shown(grid(0), R.id.search_program_name);
        Rect posterRect = new Rect();
        Rect nameRect = new Rect();
        poster.getGlobalVisibleRect(posterRect);
        name.getGlobalVisibleRect(nameRect);
        assertTrue(posterRect + " " + nameRect, nameRect.left >= posterRect.right && nameRect.top < posterRect.bottom);
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.search_category_layout);
        View last = tabs.getChildAt(tabs.getChildCount() - 1);
        assertEquals("RECORDINGS", ((TextView) last.findViewById(R.id.search_category_item_textview)).getText().toString());
        last.performClick();
        assertEquals(4, fragment().getViewPager(true).getCurrentItem());
        // Whichever tab is selected, its label bold, the bar stays within the screen.
        for (int tab = 4; tab >= 0; tab--) {
            fragment().getViewPager(true).setCurrentItem(tab);
            await(() -> !tabs.isLayoutRequested());
            assertTrue(tab + ": " + tabs.getWidth(), tabs.getWidth() <= tabs.getRootView().getWidth());
        }
    }

    /** On a phone a program's row button, shown with no recording or reminder, opens the program's detail. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aProgramRowsButtonOpensItsDetailOnAPhone() throws Exception {
        activity.searchView.setSearchTextIndex("news");
        activity.searchView.goToSearch(null);
        await(() -> results(0).getCount() > 0);
        fragment().getViewPager(true).setCurrentItem(3);
        await(() -> shown(grid(3), R.id.program_layout_button) != null);
        View button = shown(grid(3), R.id.program_layout_button);
        assertTrue(button.getWidth() + "x" + button.getHeight(), button.getWidth() >= 48 && button.getHeight() >= 48);
        Thread.sleep(900);
        button.performClick();
        Intent detail = next();
        assertEquals("com.huawei.ott.module.tv.activity.DialogProgramDetailActivity", detail.getComponent().getClassName());
        assertEquals(((com.huawei.ott.model.vsp.node.Playbill) results(3).getItem(0)).getId(), detail.getStringExtra("play_bill_id"));
    }

    private static View shown(View view, int id) {
        return VodJobsTest.first(view, v -> v.getId() == id && v.isShown() && v.getWidth() > 0);
    }

    /**
     * ON DEMAND's search, opened on the films (as VODHomeFragment opens it), looks for videos on the
     * films' light page: a film's title stands readable under its poster.
     */
    @Test
    public void onDemandSearchShowsAFilmsTitleUnderItsPoster() throws Exception {
        Intent intent = new Intent(activity, SearchActivity.class).putExtra("searchCategory", "Videos")
                .putExtra("subjectID", "vod-films");
        SearchActivity films = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        TextView input = (TextView) films.findViewById(R.id.search_input);
        input.setText("harbour");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pages = ((SearchResultFragment) films.getSupportFragmentManager()
                .findFragmentById(R.id.search_content_layout)).getViewPager(true);
        GridViewWithHeaderAndFooter grid = ((PullToRefreshGridView) pages.getChildAt(pages.getCurrentItem())
                .findViewById(R.id.search_content_grid_view)).getRefreshableView();
        await(() -> grid.getOriginalAdapter().getCount() > 0);
        TextView title = (TextView) grid.getOriginalAdapter().getView(0, null, grid).findViewById(R.id.search_vod_name);
        assertEquals("Blue Harbour", title.getText().toString());
        assertNotEquals(films.getResources().getColor(R.color.wl_C1), title.getCurrentTextColor());
    }

    /** Hands a screen's result back to the search screen, as the system does when it closes. */
    private void returnResult(android.app.Activity child) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(child.isFinishing());
        shadowOf(activity).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void mostSearchedPicksAKeywordToSearch() throws Exception {
        activity.findViewById(R.id.search_hot_more_layout).performClick();
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(PhoneMostSearchActivity.class.getName(), intent.getComponent().getClassName());
        PhoneMostSearchActivity most = Robolectric.buildActivity(PhoneMostSearchActivity.class, intent).setup().get();
        ViewPager pages = (ViewPager) most.findViewById(R.id.result_pages);
        RecyclerView series = (RecyclerView) pages.getChildAt(0).findViewById(R.id.search_result_list);
        await(() -> series.getAdapter().getItemCount() > 0);
        assertEquals(2, series.getAdapter().getItemCount());

        // The movies tab loads its own board when it is shown; a film picked there is searched.
        pages.setCurrentItem(1);
        RecyclerView movies = (RecyclerView) pages.getChildAt(1).findViewById(R.id.search_result_list);
        await(() -> movies.getAdapter().getItemCount() > 0);
        assertEquals(5, movies.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = movies.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(movies, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        String name = ((TextView) row.itemView.findViewById(R.id.search_most_watched_name)).getText().toString();
        row.itemView.performClick();
        returnResult(most);
        await(() -> results(0).getCount() > 0);
        assertEquals(name, ((TextView) activity.findViewById(R.id.search_input)).getText().toString());

        // The page bar's back button closes the screen.
        PhoneMostSearchActivity again = Robolectric.buildActivity(PhoneMostSearchActivity.class, intent).setup().get();
        again.findViewById(R.id.page_navigate_left_img).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void voiceSearchSearchesTheSpokenTitle() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.mic_icon).performClick();
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(VoiceSearchActivity.class.getName(), intent.getComponent().getClassName());
        VoiceSearchActivity voice = Robolectric.buildActivity(VoiceSearchActivity.class, intent).setup().get();

        // Held down on the microphone while the words are said, then released to send them.
        VoiceControllerTest.supplyMicrophone(VoiceControllerTest.say("night train"));
        View mic = voice.findViewById(R.id.micro_phone);
        long down = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long up = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, 10, 0));
        await(voice::isFinishing);
        returnResult(voice);
        await(() -> results(0).getCount() > 0);
        assertEquals("night train", ((TextView) activity.findViewById(R.id.search_input)).getText().toString());
        SearchResultItem item = (SearchResultItem) results(0).getItem(0);
        assertEquals("Night Train", item.getContent().getVOD().getName());
    }
}
