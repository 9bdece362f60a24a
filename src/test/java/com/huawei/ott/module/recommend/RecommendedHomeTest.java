package com.huawei.ott.module.recommend;

import static com.huawei.ott.module.vod.VodJobsTest.find;
import static com.huawei.ott.module.vod.VodJobsTest.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.ott.composite.banner.AdsBanner;
import com.huawei.ott.composite.banner.ExtraInfoLayout;
import com.huawei.ott.composite.banner.PosterViewPager;
import com.huawei.ott.composite.fixedlist.view.FixedGridListView;
import com.huawei.ott.composite.fixedlist.view.PadFixedListView;
import com.huawei.ott.composite.horizontalfeatureview.view.HorizontalFeatureView;
import com.huawei.ott.composite.postlistview.view.PosterListView;
import com.huawei.ott.composite.verticalfeatureview.view.VerticalFeatureView;
import com.huawei.ott.module.base.main.PadMainActivity;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.recommend.activity.FeaturedVideoDetailActivity;
import com.huawei.ott.module.recommend.activity.FeaturedVideosListActivity;
import com.huawei.ott.module.recommend.activity.HotPlayBillActivity;
import com.huawei.ott.module.recommend.activity.RecommendFragment;
import com.huawei.ott.module.recommend.view.ChannelProgramListView;
import com.huawei.ott.module.search.activity.SearchActivity;
import com.huawei.ott.module.tv.activity.ChannelListActivity;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.service.dynamic.LauncherService;
import com.huawei.ott.util.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import nl.tmobiletv.vinson.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.vsp.VspServer;

/**
 * The recommended home: the demo subscriber signs in, the app fetches the launcher from
 * the VSP stand-in, and the main screen's home tab shows its banner and poster groups filled from
 * the stand-in's home subjects.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedHomeTest {
    private VspServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signedInHomeShowsTheBannerAndPosterGroups() throws Exception {
        showsTheHomeGroups(PhoneMainActivity.class);
    }

    /** A first sign-in (no customize config kept yet) reports its success once the launcher is saved, so the home opens on it. */
    @Test
    public void aFirstSignInReportsItsSuccessWithTheLauncherSaved() throws Exception {
        File launcher = new File(LauncherService.getInstance().getSavedFilePath());
        launcher.delete();
        SessionService.getInstance().getSession().setQueryCustomizeConfigResponse(null);
        server = DemoLogin.logIn();
        assertTrue(launcher.length() > 0);
    }

    /** A tablet opens its own main screen, whose home page is PadRecommendedFragmentDynamic. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletTheHomeShowsTheSameGroups() throws Exception {
        showsTheHomeGroups(PadMainActivity.class);
    }

    /** A group's "View all" opens its page: the group's subject over its films, a film opens its detail. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void aGroupsViewAllOpensItsFilmsAndAFilmItsDetail() throws Exception {
        View root = home(PadMainActivity.class);
        find(root, PosterListView.class).findViewById(R.id.layout_posterlist_viewalllayout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(FeaturedVideoDetailActivity.class, open).setup().get();
        GridView films = page.findViewById(R.id.poster_gridview);
        long deadline = System.currentTimeMillis() + 15000;
        while (films.getChildCount() < 3 && System.currentTimeMillis() < deadline) {
            DemoLogin.settle(null);
        }
        assertEquals("New this week", ((TextView) page.findViewById(R.id.subject_name)).getText().toString());
        assertEquals(3, films.getChildCount());
        films.performItemClick(films.getChildAt(0), 0, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("v-harbour", detail.getStringExtra("VODId"));
    }

    /** The tablet's fixed group: its title over the lead film's picture and two whole rows of posters, a worded "View all". */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void onATabletTheFixedGroupShowsItsFilmsWhole() throws Exception {
        PadFixedListView group = find(home(PadMainActivity.class), PadFixedListView.class);
        View title = group.findViewById(R.id.left_title_text);
        View lead = group.findViewById(R.id.layout_first).findViewById(R.id.poster_image);
        RecyclerView grid = group.findViewById(R.id.recyclerview);
        View viewAll = group.findViewById(R.id.right_layout);
        int[] titleAt = new int[2];
        int[] leadAt = new int[2];
        title.getLocationInWindow(titleAt);
        lead.getLocationInWindow(leadAt);
        assertTrue(titleAt[1] + title.getHeight() <= leadAt[1]);
        assertTrue(lead.getWidth() + "x" + lead.getHeight(), lead.getHeight() > 100 && lead.getWidth() < 2 * lead.getHeight());
        assertTrue(viewAll.getHeight() > 0 && texts(viewAll).contains("View all"));
        assertTrue(grid.getChildCount() > 4);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each row whole, its poster's picture filling the box that the adapter sizes, over its name.
            View poster = grid.getChildAt(i);
            assertTrue(poster.getBottom() <= grid.getHeight());
            assertTrue(poster.findViewById(R.id.poster_image).getHeight() > poster.findViewById(R.id.item_recyclerview_layout).getHeight() / 2);
        }
        viewAll.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("SUBJECT_JSON_KEY").contains("\"ID\":\"vod\""));
        grid.getChildAt(0).findViewById(R.id.poster_image).performClick();
        assertEquals("v-penguins", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("VODId"));
    }

    /** The search bar of the phone's home opens the search screen. */
    @Test
    public void theHomesSearchBarOpensSearch() throws Exception {
        View root = home(PhoneMainActivity.class);
        View bar = root.findViewById(R.id.recommend_titlebar).findViewById(R.id.page_navigate_center_layout);
        bar.findViewById(R.id.home_search_view_hint_layout).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }

    /** The big ad opens over the home in its box, the close button on its picture's corner, and closes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBigAdShowsInItsBoxAndCloses() throws Exception {
        View ad = home(PhoneMainActivity.class).findViewById(R.id.ads_big_view_bg);
        View picture = ad.findViewById(R.id.img_advertise);
        long deadline = System.currentTimeMillis() + 15000;
        while (!(ad.isShown() && picture.getHeight() > 0) && System.currentTimeMillis() < deadline) {
            DemoLogin.settle(null);
        }
        assertTrue(ad.isShown());
        assertTrue(picture.getWidth() + " of " + ad.getWidth(), picture.getWidth() < ad.getWidth());
        View close = ad.findViewById(R.id.close_layout);
        int[] at = new int[2];
        int[] closeAt = new int[2];
        picture.getLocationInWindow(at);
        close.getLocationInWindow(closeAt);
        assertEquals(at[0] + picture.getWidth(), closeAt[0] + close.getWidth());
        assertTrue(at[1] + " / " + closeAt[1], Math.abs(at[1] - closeAt[1]) <= 1);
        close.performClick();
        assertFalse(ad.isShown());
    }

    /** The phone's fixed list: its title over its grid of films, a worded "View all" beside it, the refresh button under it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePhonesFixedListShowsItsTitleOverItsGrid() throws Exception {
        View list = find(home(PhoneMainActivity.class), FixedGridListView.class);
        View grid = list.findViewById(R.id.fixed_gridview);
        assertTrue(texts(list).containsAll(Arrays.asList("All-Titles", "View all", "Night Train")));
        assertTrue(list.findViewById(R.id.left_title_text).getBottom() <= grid.getTop());
        assertTrue(list.findViewById(R.id.right_layout).getHeight() > 0);
        View refresh = list.findViewById(R.id.refresh_layout);
        assertTrue(refresh.getTop() >= grid.getBottom() && refresh.getTop() - grid.getBottom() < 16 && refresh.getHeight() > 0);
    }

    /** A group of type "1" (Films, its elements the child subjects): its "View all" opens a shelf per child subject. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void aGroupOfSubjectsOpensTheirShelves() throws Exception {
        opensTheShelves(PhoneMainActivity.class);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void onATabletAGroupOfSubjectsOpensTheirShelves() throws Exception {
        opensTheShelves(PadMainActivity.class);
    }

    /** Each shelf shows its subject's name and films; a film opens its detail, the shelf's name its subject's page. */
    private void opensTheShelves(Class<? extends Activity> mainScreen) throws Exception {
        View films = first(home(mainScreen), v -> v instanceof PosterListView && texts(v).contains("Films"));
        films.findViewById(R.id.layout_posterlist_viewalllayout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View page = Robolectric.buildActivity(FeaturedVideosListActivity.class, open).setup().get().getWindow().getDecorView();
        long deadline = System.currentTimeMillis() + 15000;
        while (!texts(page).contains("Collections") && System.currentTimeMillis() < deadline) {
            DemoLogin.settle(null);
        }
        assertTrue(texts(page).toString(), texts(page).containsAll(Arrays.asList("New releases", "Night Train", "Laugh Lines",
                "Blue Harbour", "Collections")));
        // The shelf's posters stand whole in its row, which doesn't scroll: none is cut at its edge.
        RecyclerView row = find(page, RecyclerView.class);
        for (int i = 0; i < row.getChildCount(); i++) {
            assertTrue(row.getChildAt(i).getRight() <= row.getWidth() || row.getChildAt(i).getLeft() >= row.getWidth());
        }
        row.getChildAt(0).performClick();
        assertEquals("v-night-train", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("VODId"));
        View name = first(page, v -> v.getId() == R.id.featured_videos_item && texts(v).contains("Collections"))
                .findViewById(R.id.layout_feature_name);
        assertTrue(texts(name).contains("Collections"));
        // Its arrow, a square picture beside the name.
        android.graphics.Rect arrow = ((TextView) name.findViewById(R.id.textview_feature_name)).getCompoundDrawables()[2].getBounds();
        assertEquals(arrow.width(), arrow.height());
        name.performClick();
        Intent subject = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeaturedVideoDetailActivity.class.getName(), subject.getComponent().getClassName());
        assertTrue(subject.getStringExtra("SUBJECT_JSON_KEY").contains("\"ID\":\"vod-films-collections\""));
    }

    /** The channel group (HList "804"): what its channels play now, several across, each over a bar of how far it has played; its "View all" opens their list under its title bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void aChannelGroupShowsItsChannelsAcrossAndItsViewAllTheirList() throws Exception {
        View group = shown(home(PhoneMainActivity.class), v -> v instanceof ChannelProgramListView
                && texts(v).contains("Live-All channels") && ((ViewGroup) v.findViewById(R.id.listview_widelist)).getChildCount() > 0);
        ViewGroup row = group.findViewById(R.id.listview_widelist);
        assertTrue(row.getChildAt(0).getWidth() + " of " + row.getWidth(), row.getChildAt(0).getWidth() * 2 < row.getWidth());
        assertFalse(((ProgressBar) row.getChildAt(0).findViewById(R.id.progressbar_program)).isIndeterminate());
        DemoLogin.startCaches();
        group.findViewById(R.id.layout_widelist_viewalllayout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(ChannelListActivity.class, open).setup().get();
        ProgressBar playing = (ProgressBar) shown(list.getWindow().getDecorView(), v -> v.getId() == R.id.progressbar_program);
        assertTrue(list.findViewById(R.id.pageNavigate).getBottom() <= list.findViewById(R.id.listView_channelList).getTop());
        assertFalse(playing.isIndeterminate());
    }

    /** The live group (HChannelList): its "View all" lists what each channel plays now, under the page's title bar. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void theLiveGroupsViewAllListsWhatTheChannelsPlayNow() throws Exception {
        View group = shown(home(PadMainActivity.class), v -> v instanceof ChannelProgramListView && texts(v).contains("On now-Live TV"));
        DemoLogin.startCaches();
        group.findViewById(R.id.layout_widelist_viewalllayout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(HotPlayBillActivity.class, open).setup().get();
        assertTrue(null != shown(page.findViewById(R.id.recommend_more_gridview),
                v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("Harbour News | ")));
        assertTrue(page.findViewById(R.id.recm_more_top).getBottom() <= page.findViewById(R.id.recommend_more_scrollview).getTop());
    }

    /** The home's Topic group (type "3" over Critics' picks): the subject's name over its films; a film opens its detail. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void theTopicGroupShowsItsFilmsAndAFilmOpensItsDetail() throws Exception {
        opensATopicFilm(PhoneMainActivity.class, VerticalFeatureView.class);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void onATabletTheTopicGroupShowsItsFilmsAndAFilmOpensItsDetail() throws Exception {
        opensATopicFilm(PadMainActivity.class, HorizontalFeatureView.class);
    }

    private void opensATopicFilm(Class<? extends Activity> mainScreen, Class<? extends View> topicView) throws Exception {
        View topic = shown(home(mainScreen), topicView::isInstance);
        assertTrue(texts(topic).containsAll(Arrays.asList("Critics' picks", "Night Train", "Blue Harbour")));
        find(topic, RecyclerView.class).getChildAt(0).performClick();
        assertEquals("v-night-train", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("VODId"));
    }

    /** A tablet's strip: each tile shows its film's still, and a tap on a film's tile shows that film in the banner. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onATabletATapOnAStripTileShowsItsFilmInTheBanner() throws Exception {
        AdsBanner banner = find(home(PadMainActivity.class), AdsBanner.class);
        RecyclerView strip = banner.findViewById(R.id.small_poster_gallery);
        // The stand-in's stills are plain pictures of a colour of their own: three tiles, three colours.
        Set<Integer> colours = new HashSet<Integer>();
        long deadline = System.currentTimeMillis() + 30000;
        while (colours.size() < 3 && System.currentTimeMillis() < deadline) {
            DemoLogin.settle(null);
            colours.clear();
            for (int i = 0; i < strip.getChildCount(); i++) {
                Bitmap still = ((BitmapDrawable) ((ImageView) strip.getChildAt(i).findViewById(R.id.small_poster_iamge)).getDrawable()).getBitmap();
                colours.add(still.getPixel(still.getWidth() / 2, still.getHeight() / 2));
            }
        }
        assertEquals(3, colours.size());
        PosterViewPager pager = banner.getViewPager();
        int tile = (pager.getRealPosition(pager.getCurrentItem()) + 1) % 3;
        strip.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.small_poster_iamge).performClick();
        assertEquals(tile, pager.getRealPosition(pager.getCurrentItem()));
    }

    /** The home tab's view made anew (its fragment detached and attached again): the next render fills the new page, the banner and the poster groups in it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void aHomeViewMadeAnewShowsTheGroupsAgain() throws Exception {
        View root = home(PhoneMainActivity.class);
        android.content.Context context = ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0).getContext();
        while (!(context instanceof FragmentActivity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment home = null;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof RecommendFragment) {
                home = fragment;
            }
        }
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.huawei.ott.heartbeat.channel.update"));
        View page = home.getView();
        long deadline = System.currentTimeMillis() + 10000;
        while (find(page, PosterListView.class) == null && System.currentTimeMillis() < deadline) {
            DemoLogin.settle(null);
        }
        PosterListView row = find(page, PosterListView.class);
        assertTrue("the new page shows the poster groups", row != null && texts(row).contains("New this week"));
        assertTrue(find(page, AdsBanner.class) != null);
    }

    /** The first view within root that the test takes, once it shows there (within 30 s); or null. */
    private static View shown(View root, Predicate<View> test) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (first(root, test) == null && System.currentTimeMillis() < deadline) {
            DemoLogin.settle(null);
        }
        return first(root, test);
    }

    /** The main screen as the login opens it, signed in as demo, once its home shows a poster group. */
    private View home(Class<? extends Activity> mainScreen) throws Exception {
        server = DemoLogin.logIn();
        File launcher = new File(LauncherService.getInstance().getSavedFilePath());
        long deadline = System.currentTimeMillis() + 30000;
        while (!launcher.exists() && System.currentTimeMillis() < deadline) {
            DemoLogin.settle(null);
        }
        assertTrue("launcher downloaded", launcher.exists());

        // As the launcher screen leaves it, and as the login opens the main screen.
        PreferenceStore.getInstance().putBoolean("dataCleared", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mainScreen)
                .putExtra("MainActivityRefresh", true).putExtra("MainActivityDownloadLauncherSuccess", true);
        View root = Robolectric.buildActivity(mainScreen, intent).setup().get().getWindow().getDecorView();
        deadline = System.currentTimeMillis() + 30000;
        while (find(root, PosterListView.class) == null && System.currentTimeMillis() < deadline) {
            DemoLogin.settle(null);
        }
        return root;
    }

    private void showsTheHomeGroups(Class<? extends Activity> mainScreen) throws Exception {
        View root = home(mainScreen);
        // The launcher's tabs, named after the stand-in's subjects.
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("HOME", "ALL CHANNELS", "VIDEO ON DEMAND")));
        // The banner holds the films of "Featured" (800) and names the one in front.
        AdsBanner banner = find(root, AdsBanner.class);
        assertEquals(3, banner.getViewPager().getPosterCount());
        // The film in front shows its picture (a phone's banner its still, a tablet's its background), blurred behind it too.
        assertTrue(null != shown(banner, v -> v.getId() == R.id.blurred_background_image_view
                && ((ImageView) v).getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() != null));
        // A tablet's small poster strip: the films side by side, under the front film's texts.
        RecyclerView strip = banner.findViewById(R.id.small_poster_gallery);
        assertTrue(!strip.isShown() || strip.getChildCount() == 3 && find(root, ExtraInfoLayout.class).getBottom() <= banner.getViewPager().getBottom());
        List<String> shown = new ArrayList<String>();
        collect(find(root, ExtraInfoLayout.class), shown);
        shown.retainAll(Arrays.asList("Blue Harbour", "Night Train", "The Lighthouse Keepers"));
        assertFalse(shown.isEmpty());
        // The poster row "New this week" (home-new) holds its three films.
        PosterListView row = find(root, PosterListView.class);
        texts.clear();
        collect(row, texts);
        assertTrue(texts.toString(), texts.contains("New this week"));
        assertEquals(3, find(row, RecyclerView.class).getAdapter().getItemCount());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
