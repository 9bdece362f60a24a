package com.huawei.ott.module.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.gadget.banner.PosterGalleryView;
import com.huawei.ott.model.vsp.control.CreateBookmarkControl;
import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.Picture;
import com.huawei.ott.model.vsp.request.CreateBookmarkRequest;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.module.login.SignInTest;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.player.activity.SubscribeActivity;
import com.huawei.ott.module.vod.activity.CategoryDetailActivity;
import com.huawei.ott.module.vod.activity.FromCastGetVodListActivity;
import com.huawei.ott.module.vod.home.VODHomeFragment;
import com.huawei.ott.module.vod.activity.PadVODDetailActivity;
import com.huawei.ott.module.vod.activity.PhoneVODDetailActivity;
import com.huawei.ott.module.vod.activity.RateDialog;
import com.huawei.ott.module.vod.activity.VODShareDialog;
import com.huawei.ott.module.vod.adapter.CastAdapter;
import com.huawei.ott.module.vod.view.TrailerPoster;
import com.huawei.ott.module.vod.view.VODEpisodeView;
import com.huawei.ott.module.vod.view.VODHorizontalPosterList;
import com.huawei.ott.module.vod.view.PhoneVODInformationLayout;
import com.huawei.ott.module.vod.view.VODInformationBaseLayout;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.module.vod.presenter.VodDetailCallback;
import com.huawei.ott.module.vod.presenter.VodDetailPresenter;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import nl.tmobiletv.vinson.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import stubs.vsp.Callbacks;
import stubs.vsp.Configuration;
import stubs.vsp.Plays;

/**
 * VOD browsing through the category screen and VOD detail through the detail
 * presenter, signed in as demo against the VSP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VodJobsTest {
    @Rule
    public final DemoLogin.LoggedIn demo = new DemoLogin.LoggedIn(false);

    private final Callbacks calls = new Callbacks();

    @Test
    public void categoryScreenShowsItsSubjectsFilms() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                CategoryDetailActivity.class)
                .putExtra("CATEGORY_DETAIL", true).putExtra("CATEGORY_ID", "vod").putExtra("CATEGORY_NAME", "Video on demand");
        Activity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        // The category's subjects, each with its first films, as the screen shows them.
        List<String> expected = Arrays.asList("VIDEO ON DEMAND", "Films", "Blue Harbour", "Series", "The Lighthouse Keepers");
        List<String> texts = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + 30000;
        while (!texts.containsAll(expected) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.containsAll(expected));
    }

    @Test
    public void vodHomeShowsItsCategoriesAndATabOpensOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VODHomeFragment()).commitNow();
        // The VOD subjects as tabs, the first one's films below them.
        List<String> texts = waitForTexts(activity, "Films", "Series", "Kids", "For you - Films", "Blue Harbour");
        assertTrue(texts.toString(), texts.contains("Blue Harbour"));
        // The sections lie on the screen, not in a list of the placeholder height.
        assertTrue(onScreen(activity, "For you - Films"));
        assertTrue(click(activity.getWindow().getDecorView(), "Series"));
        texts = waitForTexts(activity, "For you - Series");
        assertTrue(texts.toString(), texts.contains("For you - Series"));
        // Kids has no banner subject: its sections come all the same. (A user's taps are further
        // apart than the app's double-tap guard.)
        Thread.sleep(1000);
        assertTrue(click(activity.getWindow().getDecorView(), "Kids"));
        texts = waitForTexts(activity, "Penguin Parade");
        assertTrue(texts.toString(), texts.contains("Penguin Parade"));
    }

    @Test
    public void vodHomeShowsItsSectionsWhereTheOperatorSetsNoBanners() throws Exception {
        // An operator whose configuration maps no VOD subject to a banner subject.
        Configuration.set(demo.server, "banner_subject_ids", "");
        DemoLogin.logIn(demo.server);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VODHomeFragment()).commitNow();
        List<String> texts = waitForTexts(activity, "Films", "For you - Films", "Blue Harbour");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("For you - Films", "Blue Harbour")));
    }

    /** Whether a view showing the text is drawn within the screen. */
    public static boolean onScreen(Activity activity, String text) {
        View shown = first(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.contentEquals(((TextView) v).getText()) && v.getGlobalVisibleRect(new Rect()));
        return shown != null;
    }

    @Test
    public void aCategoryOfTheVodHomeIsFilteredByGenreAndArea() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VODHomeFragment()).commitNow();
        waitForTexts(home, "New releases");
        // The category row holds the film subject's children.
        assertTrue(clickAncestor(home.getWindow().getDecorView(), "New releases"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("vod-films-new", intent.getStringExtra("CATEGORY_ID"));
        Activity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        List<String> texts = waitForTexts(activity, "Drama", "Abroad", "Blue Harbour", "Laugh Lines", "Dark Woods");
        assertTrue(texts.toString(), texts.contains("Dark Woods"));
        assertTrue(onScreen(activity, "Abroad"));

        assertTrue(click(activity.getWindow().getDecorView(), "Drama"));
        waitForTexts(activity, "Night Train");
        assertTrue(click(activity.getWindow().getDecorView(), "Abroad"));
        long deadline = System.currentTimeMillis() + 15000;
        while (texts.contains("Blue Harbour") && System.currentTimeMillis() < deadline) {
            texts = waitForTexts(activity, "Night Train", "Dark Woods");
        }
        assertTrue(texts.toString(), texts.contains("Night Train") && texts.contains("Dark Woods")
                && !texts.contains("Blue Harbour") && !texts.contains("Laugh Lines"));
        assertTrue(onScreen(activity, "Dark Woods"));
    }

    /** On a tablet the categories stand beside the banner, its picture whole, and a tap opens one. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void onAPadTheVodHomesCategoriesStandBesideTheBanner() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VODHomeFragment()).commitNow();
        waitForTexts(home, "New releases", "Collections");
        View category = first(home.getWindow().getDecorView(),
                v -> v instanceof TextView && "New releases".contentEquals(((TextView) v).getText()));
        Rect shown = new Rect();
        assertTrue(category.getGlobalVisibleRect(shown));
        assertTrue(shown.left >= home.findViewById(R.id.ads_banner).getRight());
        // The banner's picture beside them keeps the banner's height.
        assertEquals(home.getResources().getDimensionPixelSize(R.dimen.vod_adsbanner_height),
                home.findViewById(R.id.ads_banner_image).getHeight());
        assertTrue(clickAncestor(home.getWindow().getDecorView(), "New releases"));
        assertEquals("vod-films-new", shadowOf(home).getNextStartedActivity().getStringExtra("CATEGORY_ID"));
    }

    static boolean click(View view, String text) {
        View found = first(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners());
        return found != null && found.performClick();
    }

    /** Clicks the nearest clickable view around the text, as a tap on it does. */
    static boolean clickAncestor(View view, String text) {
        View shown = first(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && clickable(v) != null);
        return shown != null && clickable(shown).performClick();
    }

    private static View clickable(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void filmDetailOnPhoneResumesFromTheBookmarkUpToTheLicenceAndOpensItsSettingsAndQualities() throws Exception {
        Bookmark bookmark = new Bookmark();
        bookmark.setBookmarkType(Bookmark.BookmarkType.VOD);
        bookmark.setItemId("v-laugh");
        bookmark.setRangeTime("600");
        new CreateBookmarkControl(calls.of(CreateBookmarkControl.Callback.class))
                .createBookmark(new CreateBookmarkRequest(Arrays.asList(bookmark)));
        assertEquals("onCreateBookmarkSuccess", calls.await());

        Activity activity = film(PhoneVODDetailActivity.class, "v-laugh").get();
        List<String> texts = waitForTexts(activity, "Laugh Lines");
        assertTrue(texts.toString(), texts.contains("Laugh Lines"));
        // The detail starts the film from where it was left, and the refused licence stops it.
        PlayView view = find(activity.getWindow().getDecorView(), PlayView.class);
        assertTrue(Plays.untilRefused(view).endsWith("/media/vod/v-laugh-hd.m3u8"));
        assertEquals(600, view.getPlayable().getBookmark());
        Plays.assertRefused(view);

        // The player's settings gear opens the settings over the refused play, its player released.
        view.findViewById(R.id.image_view_play_setting).performClick();
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(settings.isShowing());
        assertEquals(4, ((ListView) settings.getContentView().findViewById(R.id.playback_speed_list)).getCount());
        // Its quality button ("Auto") lists the choices, the chosen one's dark text on a light ground.
        SignInTest.settle(() -> false, 1000);
        view.findViewById(R.id.text_view_play_bitrate).performClick();
        View qualities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView choices = qualities.findViewById(R.id.list_view_play_bitrate_list);
        TextView auto = choices.getAdapter().getView(0, null, choices).findViewById(R.id.text_view_play_text_show);
        assertEquals("Auto", auto.getText().toString());
        assertTrue(android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) qualities.getBackground()).getColor())
                - android.graphics.Color.luminance(auto.getCurrentTextColor()) > 0.5f);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void filmDetailOnPadPlaysUpToTheLicenceAndSoDoesATrailer() throws Exception {
        Activity activity = film(PadVODDetailActivity.class, "v-penguins").get();
        List<String> texts = waitForTexts(activity, "Penguin Parade");
        assertTrue(texts.toString(), texts.contains("Penguin Parade"));
        PlayView view = find(activity.getWindow().getDecorView(), PlayView.class);
        assertTrue(Plays.untilRefused(view).endsWith("/media/vod/v-penguins-sd.m3u8"));
        assertEquals(0, view.getPlayable().getBookmark());
        Plays.assertRefused(view);

        // A trailer picked in the trailer row plays its clip file up to the licence too, with an
        // error prompt of its own.
        View filmPrompt = view.findViewById(R.id.text_view_play_prompt_error);
        RecyclerView trailers = find(activity.findViewById(R.id.trailler_horizontal_list), RecyclerView.class);
        trailers.measure(0, 0);
        trailers.layout(0, 0, 1000, 300);
        trailers.findViewHolderForAdapterPosition(0).itemView.performClick();
        View prompt = filmPrompt;
        long deadline = System.currentTimeMillis() + 30000;
        while ((prompt == null || prompt == filmPrompt) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            prompt = view.findViewById(R.id.text_view_play_prompt_error);
        }
        assertEquals(8, view.getPlayable().getPlayType());
        Plays.assertRefused(view);
    }

    /** On a tablet the player's full-screen button gives the player the whole screen; back gives the page back. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void filmDetailOnPadGoesFullScreenAndBack() throws Exception {
        Activity activity = film(PadVODDetailActivity.class, "v-harbour").get();
        waitForTexts(activity, "Blue Harbour");
        PlayView view = find(activity.getWindow().getDecorView(), PlayView.class);
        Plays.untilRefused(view);
        view.findViewById(R.id.image_view_play_change_to_full).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1280x800", view.getWidth() + "x" + view.getHeight());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("720x405", view.getWidth() + "x" + view.getHeight());
        assertTrue(activity.findViewById(R.id.scrollView).isShown());
    }

    /** A phone's film page shows its like count with its picture; full screen turns the screen: the page stays, its player filling the landscape screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void filmDetailOnPhoneTurnsToFullScreen() throws Exception {
        ActivityController<PhoneVODDetailActivity> page = film(PhoneVODDetailActivity.class, "v-harbour");
        waitForTexts(page.get(), "Blue Harbour");
        View like = page.get().findViewById(R.id.like_ratingbar);
        assertTrue(like.getWidth() + "x" + like.getHeight(), like.isShown() && like.getWidth() > 0 && like.getHeight() > 0);
        PlayView view = find(page.get().getWindow().getDecorView(), PlayView.class);
        Plays.untilRefused(view);
        view.findViewById(R.id.image_view_play_change_to_full).performClick();
        // The screen turns as asked (only orientation and size change: the app's own language stays).
        android.content.res.Configuration turned = new android.content.res.Configuration(page.get().getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = 640;
        turned.screenHeightDp = 360;
        RuntimeEnvironment.setQualifiers("+land");
        Activity shown = page.get();
        assertTrue(page.configurationChange(turned).get() == shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1280x720", view.getWidth() + "x" + view.getHeight());
    }

    /**
     * On a tablet the recommendations fill the pane beside the film, and the cast shows under its title; a cast
     * member's box opens with her films and closes.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void filmDetailOnPadShowsRecommendationsBesideItAndItsCast() throws Exception {
        Activity activity = film(PadVODDetailActivity.class, "v-harbour").get();
        waitForTexts(activity, "Blue Harbour", "RECOMMENDED", "Night Train");
        // Its info line leaves out the like count, and the count's picture with it.
        assertTrue(!activity.findViewById(R.id.like_ratingbar).isShown());
        View recommended = first(activity.findViewById(R.id.right_layout),
                v -> v instanceof TextView && "Night Train".contentEquals(((TextView) v).getText()));
        Rect shown = new Rect();
        assertTrue(recommended.getGlobalVisibleRect(shown));
        assertTrue(shown.left >= activity.findViewById(R.id.vod_playview_stub).getWidth());
        RecyclerView cast = find(activity.findViewById(R.id.cast_horizontal_list), RecyclerView.class);
        View first = cast.getChildAt(0).findViewById(R.id.imageview_cast);
        assertEquals("Mia Stone", first.getContentDescription());
        assertTrue(first.getHeight() > 0 && first.getWidth() < cast.getWidth() / 2);
        // Her circle opens her box over the recommendations, a row for each of her two films, and its close
        // picture closes it.
        first.performClick();
        View box = activity.findViewById(R.id.pad_right_view_content);
        ListView films = find(box, ListView.class);
        SignInTest.settle(() -> films.getChildCount() == 2, 15000);
        assertEquals(2, films.getChildCount());
        View close = box.findViewById(R.id.close_right_view_image);
        assertTrue(close.getWidth() + "x" + close.getHeight(), close.isShown() && close.getWidth() >= 32 && close.getHeight() >= 32);
        close.performClick();
        assertTrue(!box.isShown());
    }

    /** On a tablet a cast circle that showed a member's picture, given to one without a picture, shows her initials. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void aCastCircleReusedForAMemberWithoutAPictureDropsTheOldPicture() throws Exception {
        Activity activity = film(PadVODDetailActivity.class, "v-harbour").get();
        waitForTexts(activity, "Blue Harbour", "RECOMMENDED");
        RecyclerView cast = find(activity.findViewById(R.id.cast_horizontal_list), RecyclerView.class);
        CastAdapter adapter = (CastAdapter) cast.getAdapter();
        Cast pictured = new Cast(), plain = new Cast();
        pictured.setCastName("Mia Stone");
        pictured.setPicture(new Picture());
        pictured.getPicture().setIconList(Arrays.asList("http://127.0.0.1:" + demo.server.port() + "/img/mia-icon.png"));
        plain.setCastName("Ann Reed");
        adapter.setCasts(Arrays.asList(pictured));
        adapter.notifyDataSetChanged();
        SignInTest.settle(() -> cast.getChildCount() > 0
                && ((ImageView) cast.getChildAt(0).findViewById(R.id.imageview_cast)).getDrawable() != null, 15000);
        adapter.setCasts(Arrays.asList(plain));
        adapter.notifyDataSetChanged();
        DemoLogin.settle(null);
        ImageView circle = cast.getChildAt(0).findViewById(R.id.imageview_cast);
        assertEquals("Ann Reed", circle.getContentDescription());
        assertTrue(String.valueOf(circle.getDrawable()), circle.getDrawable() == null);
    }

    /** On a tablet the trailers' View all opens their box across the pane, each trailer a row of its picture beside its length. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void trailersBoxOnPadListsTheTrailersAcrossThePane() throws Exception {
        Activity activity = film(PadVODDetailActivity.class, "v-penguins").get();
        waitForTexts(activity, "Penguin Parade", "05:10");
        ((TrailerPoster) activity.findViewById(R.id.trailler_horizontal_list)).getViewAll().performClick();
        View box = activity.findViewById(R.id.pad_right_view_content);
        RecyclerView trailers = find(box, RecyclerView.class);
        SignInTest.settle(() -> trailers.getChildCount() == 2, 5000);
        View row = trailers.getChildAt(1);
        assertEquals(box.getWidth(), row.getWidth());
        assertTrue(row.findViewById(R.id.textview_duration).getLeft() > row.findViewById(R.id.imageview_trailer).getRight());
    }

    /** On a tablet the full-screen player's episodes control opens the series' numbers, each with room and readable on the dark panel; one picked there plays. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void aSeriesEpisodesOpenInTheFullScreenPlayerOnAPad() throws Exception {
        Activity activity = film(PadVODDetailActivity.class, "v-lighthouse").get();
        waitForTexts(activity, "The Lighthouse Keepers");
        PlayView view = find(activity.getWindow().getDecorView(), PlayView.class);
        Plays.untilRefused(view);
        view.findViewById(R.id.image_view_play_change_to_full).performClick();
        SignInTest.settle(() -> false, 500);
        // A tap on the picture shows the controls (or hides them, shown).
        View episodes = view.findViewById(R.id.image_view_play_anthology);
        for (int tap = 0; tap < 2 && !episodes.isShown(); tap++) {
            long now = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 640, 300, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 640, 300, 0));
            SignInTest.settle(() -> false, 500);
        }
        // A user's taps are further apart than the app's double-tap guard.
        SignInTest.settle(() -> false, 1000);
        assertTrue(episodes.isShown() && episodes.performClick());
        SignInTest.settle(() -> false, 500);
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView first = panel.findViewById(R.id.episode_number);
        assertEquals("01", first.getText().toString());
        assertTrue(first.getWidth() + "x" + first.getHeight(), first.getWidth() >= 32 && first.getHeight() >= 32);
        assertTrue(android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) first.getBackground()).getColor())
                - android.graphics.Color.luminance(first.getCurrentTextColor()) > 0.5f);
        // "03" picked there plays that episode (up to the licence), and the page names it.
        SignInTest.settle(() -> false, 1000);
        android.widget.GridView grid = panel.findViewById(R.id.episode_gridview);
        grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
        SignInTest.settle(() -> "v-lighthouse-e3-hd".equals(view.getPlayable().getMediaId()) && "error".equals(view.getViewShowType()), 15000);
        assertEquals("v-lighthouse-e3-hd", view.getPlayable().getMediaId());
        Plays.assertRefused(view);
        assertTrue(null != first(activity.findViewById(R.id.vod_information_layout),
                v -> v instanceof TextView && ((TextView) v).getText().toString().contains("Episode 03")));
    }

    /** On a tablet a series' recommendations open from their View all as posters in the pane, not bands of colour. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void aSeriesRecommendationsOpenOnAPadAsPosters() throws Exception {
        Activity activity = film(PadVODDetailActivity.class, "v-lighthouse").get();
        waitForTexts(activity, "The Lighthouse Keepers", "RECOMMENDED");
        ((VODHorizontalPosterList) activity.findViewById(R.id.recommend_list)).getViewAll().performClick();
        waitForTexts(activity, "Recommended", "Penguin Parade");
        View poster = activity.findViewById(R.id.poster_image_view);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.recommend_poster_height), poster.getHeight());
    }

    @Test
    public void aSeriesOpensAtItsFirstEpisodeAndAnotherIsPicked() throws Exception {
        Activity activity = film(PhoneVODDetailActivity.class, "v-lighthouse").get();
        List<String> texts = waitForTexts(activity, "The Lighthouse Keepers", "01");
        assertTrue(texts.toString(), texts.contains("01"));
        PlayView view = find(activity.getWindow().getDecorView(), PlayView.class);
        waitForUrl(view, "/media/vod/v-lighthouse-e1-hd.m3u8");

        RecyclerView episodes = activity.findViewById(R.id.horziontal_episode_list);
        assertEquals(4, episodes.getAdapter().getItemCount());
        // Several episodes show side by side: the third is picked where it stands, unscrolled.
        View third = episodes.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(third.getRight() <= episodes.getWidth());
        third.performClick();
        waitForUrl(view, "/media/vod/v-lighthouse-e3-hd.m3u8");
    }

    /** A phone's series header: its episode count beside an expand control with room, which opens the episode panel under the player. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void aSeriesHeaderOpensTheEpisodePanelFromItsExpandControl() throws Exception {
        Activity activity = film(PhoneVODDetailActivity.class, "v-lighthouse").get();
        waitForTexts(activity, "The Lighthouse Keepers", "01");
        View count = activity.findViewById(R.id.episode_count_textview);
        View expand = activity.findViewById(R.id.imageview_episode_expand);
        assertEquals("4", ((TextView) count).getText().toString());
        assertTrue(expand.getWidth() + "x" + expand.getHeight(), expand.getWidth() >= 48 && expand.getHeight() >= 48);
        assertTrue(count.getLeft() > 0 && expand.getLeft() > count.getRight());
        ((View) expand.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The panel lies under the player, its close button with room.
        View panel = find(activity.getWindow().getDecorView(), VODEpisodeView.class);
        assertTrue(panel.isShown() && panel.getTop() >= activity.findViewById(R.id.vod_playview_stub).getBottom() - 2);
        View close = panel.findViewById(R.id.episode_close_btn);
        assertTrue(close.getHeight() >= 48);
        close.performClick();
        assertTrue(!panel.isShown());
    }

    /** A phone's film page opens its description sheet from the worded opener, the storyline in it, and closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void aFilmsDescriptionSheetOpensOnAPhoneAndCloses() throws Exception {
        Activity activity = film(PhoneVODDetailActivity.class, "v-harbour").get();
        waitForTexts(activity, "Blue Harbour");
        View opener = activity.findViewById(R.id.info_viewalllayout);
        assertTrue(opener.getHeight() >= 48 && clickAncestor(opener, activity.getString(R.string.view_details)));
        List<String> texts = waitForTexts(activity, "A fisherman and his boat.");
        assertTrue(texts.toString(), texts.contains("A fisherman and his boat."));
        View sheet = find(activity.getWindow().getDecorView(), PhoneVODInformationLayout.class);
        // A cast member opens her films' page, its back control with room and no error shown over her films,
        // each film whole in the grid though one's name wraps.
        sheet.findViewById(R.id.imageview_cast).performClick();
        Activity cast = Robolectric.buildActivity(FromCastGetVodListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(waitForTexts(cast, "The Lighthouse Keepers").contains("Blue Harbour"));
        assertTrue(cast.findViewById(R.id.cast_title_bar).getHeight() >= 48 && !cast.findViewById(R.id.no_data_view_cast).isShown());
        ViewGroup grid = cast.findViewById(R.id.movies_list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertTrue(grid.getChildAt(i).getBottom() <= grid.getHeight() - grid.getPaddingBottom());
        }
        sheet.findViewById(R.id.info_close_image).performClick();
        assertTrue(!sheet.isShown());
    }

    /** A film's page, opened at a film. */
    private static <T extends Activity> ActivityController<T> film(Class<T> page, String vodId) {
        // As the VOD tab's films open it, under the main screen's tab bar.
        return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page).putExtra("VODId", vodId)
                .putExtra("hasBottomTab", true)).setup();
    }

    private static void waitForUrl(PlayView view, String ending) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        String url = null;
        while ((url == null || !url.endsWith(ending)) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            url = view.getPlayable() == null ? null : view.getPlayable().getPlayURL();
        }
        assertTrue(String.valueOf(url), url != null && url.endsWith(ending));
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(View view, Class<T> type) {
        return (T) first(view, type::isInstance);
    }

    /** The first view, the given one or one within it in the order they are laid out, that the test takes; or null. */
    public static View first(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> waitForTexts(Activity activity, String... wanted) throws Exception {
        List<String> expected = Arrays.asList(wanted);
        List<String> texts = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + 30000;
        while (!texts.containsAll(expected) && System.currentTimeMillis() < deadline) {
            // Under the test's clock, which stands still while the looper runs, a banner's scroll
            // animation posts itself for ever: the banners of every window stay put.
            for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
                first(root, v -> {
                    if (v instanceof PosterGalleryView) {
                        ((PosterGalleryView) v).stopAutoScroll();
                    }
                    return false;
                });
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aFilmIsRatedAndTheStandInKeepsTheScore() throws Exception {
        // An operator that rates films instead of liking them.
        Configuration.set(demo.server, "vod_islike", "0");
        DemoLogin.logIn(demo.server);
        RateDialog dialog = openRating("v-harbour");
        assertEquals(page(dialog, R.string.your_score) + " 0", ((TextView) dialog.findViewById(R.id.textview_score)).getText().toString());
        // Four stars: a tap on the fourth star's right half.
        ViewGroup stars = dialog.findViewById(R.id.view_ratingbar);
        View fourth = stars.getChildAt(3);
        float x = fourth.getLeft() + fourth.getWidth() * 0.75f;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        assertTrue(dialog.findViewById(R.id.button_submit).isEnabled());
        dialog.findViewById(R.id.button_submit).performClick();
        DemoLogin.settle(new AtomicBoolean());
        assertTrue(!dialog.isShowing());

        // The film's detail, loaded again, has the user's score from the stand-in.
        dialog = openRating("v-harbour");
        assertEquals(page(dialog, R.string.your_score) + " 8", ((TextView) dialog.findViewById(R.id.textview_score)).getText().toString());
    }

    private static String page(RateDialog dialog, int id) {
        return dialog.getContext().getString(id);
    }

    /** The film's detail page and the rating dialog that its rate button opens. */
    private static RateDialog openRating(String vodId) throws Exception {
        Activity activity = film(PhoneVODDetailActivity.class, vodId).get();
        waitForTexts(activity, "Blue Harbour");
        activity.findViewById(R.id.imageview_vod_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void aFilmIsSharedThroughTheChooserWithItsPoster() throws Exception {
        // The app reads its folders once a process; this one ran earlier tests in other data folders.
        String files = RuntimeEnvironment.getApplication().getFilesDir().getCanonicalPath() + "/";
        ReflectionHelpers.setStaticField(PathManager.class, "APP_ROOT_PATH", files);
        ReflectionHelpers.setStaticField(PathManager.class, "EXTERNAL_ROOT_PATH", files);
        Activity activity = film(PhoneVODDetailActivity.class, "v-harbour").get();
        waitForTexts(activity, "Blue Harbour");
        // The detail's share action opens the share page with the operator's share targets.
        ((VODInformationBaseLayout.ActionListener) activity).onAction(4);
        Intent shareIntent = shadowOf(activity).getNextStartedActivity();
        Activity share = Robolectric.buildActivity(VODShareDialog.class, shareIntent).setup().get();
        assertTrue(clickAncestor(share.getWindow().getDecorView(), share.getString(R.string.share_more)));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Blue Harbour"));
        // The poster goes through the app's file provider.
        assertEquals("com.huawei.dhott", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void detailLoadsAndALikeIsCountedAndTakenBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VodDetailPresenter presenter = new VodDetailPresenter(activity, calls.of(VodDetailCallback.VodView.class));
        presenter.loadVodDetail("v-harbour");
        assertEquals("showVodDetail", calls.await());
        assertEquals("Blue Harbour", ((GetVODDetailResponse) calls.args.get()[0]).getVODDetail().getName());

        // The detail page passes whether the film is liked now: not yet liked adds the like.
        presenter.toggleLike(false, "v-harbour");
        assertEquals("showLikes", calls.await());
        assertEquals("1 ", calls.args.get()[0]);
        presenter.toggleLike(true, "v-harbour");
        assertEquals("showLikes", calls.await());
        assertEquals("0 ", calls.args.get()[0]);
    }
}
