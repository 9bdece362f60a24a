package com.huawei.ott.module.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ott.composite.player.view.PlayView;
import com.huawei.ott.model.vsp.control.CreateBookmarkControl;
import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.request.CreateBookmarkRequest;
import com.huawei.ott.model.vsp.response.GetVODDetailResponse;
import com.huawei.ott.module.mytv.DemoLogin;
import com.huawei.ott.module.player.activity.SubscribeActivity;
import com.huawei.ott.module.vod.activity.CategoryDetailActivity;
import com.huawei.ott.module.vod.home.VODHomeFragment;
import com.huawei.ott.module.vod.activity.PadVODDetailActivity;
import com.huawei.ott.module.vod.activity.PhoneVODDetailActivity;
import com.huawei.ott.module.vod.presenter.VodDetailCallback;
import com.huawei.ott.module.vod.presenter.VodDetailPresenter;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nl.tmobiletv.vinson.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import stubs.vsp.Callbacks;
import stubs.vsp.Plays;

/**
 * VOD browsing (job 8) through the category screen and VOD detail (job 9) through the detail
 * presenter, signed in as demo against the VSP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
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
        List<String> texts = waitForTexts(activity, "Films", "Series", "Kids", "Latest - Films", "Blue Harbour");
        assertTrue(texts.toString(), texts.contains("Blue Harbour"));
        assertTrue(click(activity.getWindow().getDecorView(), "Series"));
        texts = waitForTexts(activity, "Latest - Series", "The Lighthouse Keepers");
        assertTrue(texts.toString(), texts.contains("The Lighthouse Keepers"));
    }

    @Test
    public void aCategoryListIsFilteredByGenre() throws Exception {
        // The VOD home fetches the genres and zones that the category list's filter offers.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VODHomeFragment()).commitNow();
        waitForTexts(home, "Blue Harbour");
        // Opened as the VOD home's category row opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class)
                .putExtra("CATEGORY_DETAIL", false).putExtra("CATEGORY_ID", "vod-films").putExtra("CATEGORY_NAME", "Films");
        Activity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        List<String> texts = waitForTexts(activity, "Comedy", "Blue Harbour", "Laugh Lines", "Dark Woods");
        assertTrue(texts.toString(), texts.contains("Dark Woods"));

        assertTrue(click(activity.getWindow().getDecorView(), "Comedy"));
        long deadline = System.currentTimeMillis() + 30000;
        while (texts.contains("Blue Harbour") && System.currentTimeMillis() < deadline) {
            texts = waitForTexts(activity, "Laugh Lines");
        }
        assertTrue(texts.toString(), texts.contains("Laugh Lines") && !texts.contains("Blue Harbour") && !texts.contains("Dark Woods"));
    }

    static boolean click(View view, String text) {
        View found = first(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners());
        return found != null && found.performClick();
    }

    @Test
    public void filmDetailOnPhoneResumesFromTheBookmarkUpToTheLicenceAndOpensItsSettings() throws Exception {
        Bookmark bookmark = new Bookmark();
        bookmark.setBookmarkType(Bookmark.BookmarkType.VOD);
        bookmark.setItemId("v-laugh");
        bookmark.setRangeTime("600");
        new CreateBookmarkControl(calls.of(CreateBookmarkControl.Callback.class))
                .createBookmark(new CreateBookmarkRequest(Arrays.asList(bookmark)));
        assertEquals("onCreateBookmarkSuccess", calls.await());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVODDetailActivity.class)
                .putExtra("VODId", "v-laugh");
        Activity activity = Robolectric.buildActivity(PhoneVODDetailActivity.class, intent).setup().get();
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
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void filmDetailOnPadPlaysUpToTheLicenceAndSoDoesATrailer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PadVODDetailActivity.class)
                .putExtra("VODId", "v-penguins");
        Activity activity = Robolectric.buildActivity(PadVODDetailActivity.class, intent).setup().get();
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

    @Test
    public void aFilmNotBoughtShowsTheSubscribePromptWhichOpensItsProduct() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVODDetailActivity.class)
                .putExtra("VODId", "v-night-train");
        Activity activity = Robolectric.buildActivity(PhoneVODDetailActivity.class, intent).setup().get();
        // Billing answers unpaid: the player offers the film's rental instead of playing it.
        List<String> texts = waitForTexts(activity, "Night Train", "Rent EUR 3.99");
        assertTrue(texts.toString(), texts.contains("Rent EUR 3.99"));
        assertEquals("subscribe", find(activity.getWindow().getDecorView(), PlayView.class).getViewShowType());

        activity.findViewById(R.id.button_play_subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent subscribe = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        assertEquals("v-night-train", subscribe.getStringExtra("product:contentId"));
        assertTrue(subscribe.getStringArrayListExtra("product:productList").get(0).contains("rent-night-train"));
    }

    @Test
    public void aSeriesOpensAtItsFirstEpisodeAndAnotherIsPicked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVODDetailActivity.class)
                .putExtra("VODId", "v-lighthouse");
        Activity activity = Robolectric.buildActivity(PhoneVODDetailActivity.class, intent).setup().get();
        List<String> texts = waitForTexts(activity, "The Lighthouse Keepers", "01");
        assertTrue(texts.toString(), texts.contains("01"));
        PlayView view = find(activity.getWindow().getDecorView(), PlayView.class);
        waitForUrl(view, "/media/vod/v-lighthouse-e1-hd.m3u8");

        RecyclerView episodes = activity.findViewById(R.id.horziontal_episode_list);
        assertEquals(4, episodes.getAdapter().getItemCount());
        episodes.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForUrl(view, "/media/vod/v-lighthouse-e3-hd.m3u8");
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

    static List<String> waitForTexts(Activity activity, String... wanted) throws Exception {
        List<String> expected = Arrays.asList(wanted);
        List<String> texts = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + 30000;
        while (!texts.containsAll(expected) && System.currentTimeMillis() < deadline) {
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
